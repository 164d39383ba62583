/*
 * Binds recent-content cards in a RecyclerView from a JSON array. Each bind reads the id, type,
 * title and lock flag. It shows either a lock icon or an icon for the content type, and attaches a
 * ContentItemClickListener that reports those values to this adapter's listener. A spacer follows
 * every card but the last.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.ContentActionListener;

import ie.obvotra.insight.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecentContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ContentActionListener listener;
    public JSONArray items;

    // Item count
    @Override
    public int getItemCount() {
        // An unset array reports no items, so nothing binds until items is assigned.
        return items == null ? 0 : items.length();
    }

    // Item id
    @Override
    public long getItemId(int position) {
        try {
            return items.getJSONObject(position).getInt("id");
        } catch (JSONException e) {
            return 0;
        }
    }

    // Creates a view holder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the card the RecyclerView's layout
        // params without attaching it here.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_content_recent, parent, false);
        return new RecentContentViewHolder(itemView);
    }

    // Binds a view holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        // Every holder comes from onCreateViewHolder, so the cast holds.
        RecentContentViewHolder holder = (RecentContentViewHolder) rawHolder;
        TextView txtTitle = holder.title;

        JSONObject obj = null;
        try {
            obj = items.getJSONObject(position);
        } catch (JSONException ignored) {}

        try {
            final int id = obj.getInt("id");
            final int typeId = obj.getInt("type_id");
            final String title = obj.getString("title");
            // Any positive "locked" value counts as locked. The result is boxed to match the
            // Boolean parameter of ContentItemClickListener.
            final Boolean locked = obj.getInt("locked") > 0;

            txtTitle.setText(title);

            ImageView imgLock = holder.lockIcon;
            ImageView imgContentType = holder.contentTypeIcon;

            // Locked cards hide the type icon, so the content type is visible only on unlocked
            // cards.
            if (locked) {
                imgLock.setVisibility(View.VISIBLE);
                imgContentType.setVisibility(View.GONE);

            } else {
                imgLock.setVisibility(View.GONE);
                imgContentType.setVisibility(View.VISIBLE);

                final int icon;
                // Type ids 1 to 4 pick the article, audio, video and exercise icons. Any other id,
                // for example 7, falls back to the audio icon.
                if (typeId == 1) {
                    icon = R.drawable.content_article;
                } else if (typeId == 2) {
                    icon = R.drawable.content_audio;
                } else if (typeId == 3) {
                    icon = R.drawable.content_video;
                } else if (typeId == 4) {
                    icon = R.drawable.content_exercise;
                } else {
                    icon = R.drawable.content_audio;
                }
                // The icon is set as the view's background, not its image source.
                imgContentType.setBackgroundResource(icon);
            }

            holder.itemView.setOnClickListener(new ContentItemClickListener(this, id, title, typeId,
                    locked));

        } catch (JSONException e) {
            // On a missing or mistyped field the title becomes a dash and no new click handler is
            // attached.
            txtTitle.setText("-");

        }

        // This runs outside the try, so a bad row still gets its spacer set. With 3 items,
        // positions 0 and 1 show the spacer and position 2 hides it.
        if (position < getItemCount() - 1) {
            holder.spacer.setVisibility(View.VISIBLE);
        } else {
            holder.spacer.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the card's views once, when the holder is created.
     */
    public static final class RecentContentViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final Space spacer;
        public final ImageView contentTypeIcon;
        public final ImageView lockIcon;

        public RecentContentViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.txtTitle);
            this.spacer = itemView.findViewById(R.id.space);
            this.contentTypeIcon = itemView.findViewById(R.id.imgContentType);
            this.lockIcon = itemView.findViewById(R.id.imgLock);
        }
    }
}
