/*
 * Fills a list with topic rows from a JSON array, each with a title, a description and a masked
 * image, and sends a tapped topic's id to a topic selection listener. getView sets the texts and a
 * new click handler on each call, so recycled rows take on the new item's data.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.BottomBarActivity;

import ie.obvotra.insight.Components.MaskedImage;
import ie.obvotra.insight.R;

import listeners.TopicSelectListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopicListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public JSONArray items;
    public TopicSelectListener listener;

    public TopicListAdapter(@NonNull final BottomBarActivity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        // A null array counts as empty.
        return this.items == null ? 0 : this.items.length();
    }

    @Override
    @Nullable
    public final Object getItem(final int i) {
        try {
            // Out-of-range indexes and non-object entries come back as null.
            return this.items.getJSONObject(i);
        } catch (final JSONException ignored) {
            return null;
        }
    }

    @Override
    public final long getItemId(final int i) {
        try {
            // Missing or non-numeric ids report 0, so such rows share that id.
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
            view = this.inflater.inflate(R.layout.adapter_topics_list, null);
        }

        final TextView title = view.findViewById(R.id.txtTitle);
        final TextView description = view.findViewById(R.id.txtDescription);
        final MaskedImage image = view.findViewById(R.id.maskedImage);

        JSONObject item;
        try {
            item = this.items.getJSONObject(i);
        } catch (final JSONException ignored) {
            item = null;
        }
        // A missing or mistyped field skips the remaining steps, so a recycled row keeps its
        // earlier content, and its click handler is removed.
        try {
            final int id = item.getInt("id");
            final String titleString = item.getString("title");
            final String descriptionString = item.getString("description");
            // isNull covers both a missing key and JSON null; in either case loadMaskedUrl is
            // skipped and the image view keeps whatever it last showed.
            final String imageUrl = item.isNull("image_file_url") ? null : item.getString("image_file_url");
            if (imageUrl != null) {
                image.loadMaskedUrl(imageUrl);
            }
            title.setText(titleString);
            description.setText(descriptionString);
            // Each bind installs a listener that captures this item's id; the adapter's listener
            // is read at tap time, so it can be set or changed after binding.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(@NonNull final View v) {
                    if (TopicListAdapter.this.listener != null) {
                        TopicListAdapter.this.listener.onTopicSelected(id);
                    }
                }
            });
        } catch (final JSONException ignored) {
            view.setOnClickListener(null);
        }
        return view;
    }
}
