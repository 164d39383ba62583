/*
 * Fills a grid with topic cells from a JSON array, each showing a title and an image loaded with
 * Glide, and reports a tapped topic's id to a topic selection listener. The public items and
 * listener fields are read on each call, and getCount, getItem and getItemId follow the same
 * lookup rules as getView.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.BottomBarActivity;

import com.bumptech.glide.Glide;

import ie.obvotra.insight.R;

import listeners.TopicSelectListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicGridAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public JSONArray items;
    public TopicSelectListener listener;

    public TopicGridAdapter(@NonNull final BottomBarActivity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        // A null array counts as empty, so the grid can be attached before data arrives.
        return this.items == null ? 0 : this.items.length();
    }

    @Override
    @Nullable
    public final Object getItem(final int i) {
        try {
            // An out-of-range index or an entry that is not an object is returned as null.
            return this.items.getJSONObject(i);
        } catch (final JSONException ignored) {
            return null;
        }
    }

    @Override
    public final long getItemId(final int i) {
        try {
            // Missing or non-numeric ids report 0.
            return this.items.getJSONObject(i).getInt("id");
        } catch (final JSONException ignored) {
            return 0;
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    @NonNull
    public final View getView(final int i,
                              @Nullable View view,
                              @NonNull final ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.adapter_topics_grid, null);
        }

        final ImageView image = view.findViewById(R.id.imageView);
        final TextView title = view.findViewById(R.id.txtTitle);

        JSONObject item;
        try {
            item = this.items.getJSONObject(i);
        } catch (final JSONException ignored) {
            item = null;
        }
        // If the id or title is missing or mistyped, the remaining steps are skipped, so a recycled cell
        // keeps what it showed for its earlier position.
        try {
            final int id = item.getInt("id");
            final String titleString = item.getString("title");
            final String imageUrl = item.isNull("image_file_url") ? null : item.getString("image_file_url");
            if (imageUrl != null) {
                // Glide ties the load to the view and replaces any earlier request on the same
                // ImageView, so a recycled cell does not receive a late image meant for its old
                // position.
                Glide.with(view).load(imageUrl).into(image);
            } else {
                // Clearing the drawable when there is no URL stops a recycled cell from showing
                // the previous topic's image.
                image.setImageDrawable(null);
            }
            title.setText(titleString);
            // The anonymous listener captures this row's id, and the adapter's listener is looked
            // up only when the cell is tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(@NonNull final View v) {
                    if (TopicGridAdapter.this.listener != null) {
                        TopicGridAdapter.this.listener.onTopicSelected(id);
                    }
                }
            });
        } catch (final JSONException ignored) {
        }
        return view;
    }
}
