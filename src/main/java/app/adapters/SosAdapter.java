/*
 * Fills a ListView with SOS content rows from a JSON array. Each row gets a title, a fixed
 * description chosen by content type, and a duration block shown only when a duration exists. It
 * also gets a tiled image tinted by a color derived from the row position. Taps go through a
 * RecentContentClickListener built with this adapter, so they reach whatever listener is set here
 * at click time.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callbacks.BottomBarActivity;
import app.listeners.ContentActionListener;
import utils.TimeFormatter;

import ie.obvotra.insight.Components.TiledImage;
import ie.obvotra.insight.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class SosAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public ContentActionListener listener;
    public JSONArray items;

    /**
     * Only the activity's inflater is kept, and every row is inflated with it.
     */
    public SosAdapter(BottomBarActivity activity) {
        inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length();
    }

    @Override
    public Object getItem(int position) {
        try {
            return items.getJSONObject(position);
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        try {
            return items.getJSONObject(position).getInt("id");
        } catch (JSONException e) {
            return 0;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // attachToRoot false lets the ListView attach the row itself while the parent still
            // supplies layout params.
            view = inflater.inflate(R.layout.adapter_content_sos, parent, false);
        }

        TiledImage tiledImage = view.findViewById(R.id.tiledImage);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        LinearLayout llDuration = view.findViewById(R.id.llDuration);
        TextView txtDuration = view.findViewById(R.id.txtDuration);
        TextView txtDescription = view.findViewById(R.id.txtDescription);

        JSONObject obj = null;
        try {
            obj = items.getJSONObject(position);
        } catch (JSONException ignored) {}

        try {
            final int id = obj.getInt("id");
            final String title = obj.getString("title");
            final int typeId = obj.getInt("type_id");
            final String duration = obj.getString("duration");

            txtTitle.setText(title);

            // Type 10 has its own description. Ids outside 1 to 4 and 10, for example 5, show
            // "Unknown".
            if (typeId == 1) {
                txtDescription.setText("Article");
            } else if (typeId == 2) {
                txtDescription.setText("Audio Podcast");
            } else if (typeId == 3) {
                txtDescription.setText("Video");
            } else if (typeId == 4) {
                txtDescription.setText("Breathing Exercise");
            } else if (typeId == 10) {
                txtDescription.setText("Quotes and images to help you relax");
            } else {
                txtDescription.setText("Unknown");
            }

            // A JSON null duration reads back from getString as the text "null". In that case the
            // whole duration block is hidden rather than filled with a placeholder.
            if (!duration.equals("null")) {
                llDuration.setVisibility(View.VISIBLE);
                txtDuration.setText(duration);
            } else {
                llDuration.setVisibility(View.GONE);
            }

            // The tint follows position, not content, so an item's color changes if its place in
            // the list changes.
            int color = TimeFormatter.getImageColor(position);
            tiledImage.setImageColor(color);

            // The handler is rebuilt on each bind so a reused view opens the item it now shows.
            view.setOnClickListener(new RecentContentClickListener(this, id, title, typeId));

        } catch (JSONException e) {
            // A missing field is logged, and the labels and handler not yet reached keep the
            // reused view's values.
            Timber.e(e);
        }

        return view;
    }
}
