/*
 * Binds milestone cards in a RecyclerView from a JSON array. onCreateViewHolder inflates a card
 * and wraps it in a holder that finds its views once. onBindViewHolder fills the title and
 * optional image, tints the card with one of three colors that cycle by position, and wires a tap
 * that opens the milestone as unlocked content. It also shows the trailing spacer on every card
 * but the last. onViewRecycled resets the title and spacer before a holder is reused.
 */
package app.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.listeners.ContentActionListener;

import ie.obvotra.insight.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView adapter for milestone cards. Items need integer "id" and "type_id", string
 * "title", and "image_file_url", which may be null.
 */
public final class MilestoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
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
        // params while leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_content_milestone, parent, false);
        return new MilestoneViewHolder(itemView);
    }

    // Binds a view holder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, final int position) {
        // Every holder comes from onCreateViewHolder, so this cast holds.
        MilestoneViewHolder holder = (MilestoneViewHolder) rawHolder;

        JSONObject obj = null;
        try {
            obj = items.getJSONObject(position);
        } catch (JSONException ignored) {}

        try {
            final int id = obj.getInt("id");
            final int typeId = obj.getInt("type_id");
            final String title = obj.getString("title");
            // isNull is checked first because getString would turn a JSON null into the text
            // "null", and that would reach Glide as a URL.
            final String imageFileUrl = obj.isNull("image_file_url") ? null : obj.getString("image_file_url");

            holder.title.setText(title);
            if (imageFileUrl != null) {
                // Load the image into the icon with Glide
                Context context = holder.icon.getContext();
                // Glide loads the image asynchronously and ties the request to the lifecycle of
                // the view's context.
                Glide.with(context).load(imageFileUrl).into(holder.icon);
            }

            int[] backgrounds = new int[]{
                    Color.parseColor("#575989"), Color.parseColor("#9093F2"), Color.parseColor("#A894E7")
            };
            // The colors repeat every three cards: position 0 takes the first, position 4 takes
            // the second because 4 % 3 = 1, and position 5 takes the third.
            int background = backgrounds[position % 3];
            holder.background.setBackgroundTintList(ColorStateList.valueOf(background));

            // The handler captures this card's id, title and type; the lock flag it reports is
            // fixed to false.
            holder.itemView.setOnClickListener(new MilestoneClickListener(this, id, title, typeId));

        } catch (JSONException e) {
            Log.e("ADAPTER_ERROR", e.getMessage());
            // Clearing the handler keeps a reused holder from opening the previous card's
            // milestone.
            holder.itemView.setOnClickListener(null);
        }

        // This runs outside the try, so even a bad row gets its spacer set. With 4 items,
        // positions 0 to 2 show the spacer and position 3 hides it, so no gap trails the last
        // card.
        if (position < getItemCount() - 1) {
            holder.spacer.setVisibility(View.VISIBLE);
        } else {
            holder.spacer.setVisibility(View.GONE);
        }
    }

    // Recycles a view holder
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder rawHolder) {
        MilestoneViewHolder holder = (MilestoneViewHolder) rawHolder;
        // Only the title and spacer are reset; the tint, icon and click handler are left for the
        // next bind to overwrite.
        holder.title.setText("");
        holder.spacer.setVisibility(View.GONE);
    }

    /**
     * Keeps the card's views found once at creation, so binding does not search the layout again.
     */
    public static final class MilestoneViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout background;
        public final ImageView icon;
        public final TextView title;
        public final Space spacer;

        public MilestoneViewHolder(View itemView) {
            super(itemView);
            this.background = itemView.findViewById(R.id.llBackground);
            this.icon = itemView.findViewById(R.id.imageView);
            this.title = itemView.findViewById(R.id.txtTitle);
            this.spacer = itemView.findViewById(R.id.space);
        }
    }
}
