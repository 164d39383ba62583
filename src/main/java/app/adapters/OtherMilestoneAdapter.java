/*
 * Lists further milestones in a ListView from a JSON array. Each row shows its title on a
 * background tinted by a color that TimeFormatter picks from the row position. A tap opens the
 * milestone through the adapter's listener as unlocked content. The click handler is built inline,
 * so it reads the adapter's listener field directly when the tap happens.
 */
package app.adapters;

import android.content.res.ColorStateList;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.ContentActionListener;
import utils.TimeFormatter;

import ie.obvotra.insight.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OtherMilestoneAdapter extends BaseAdapter {
    public ContentActionListener listener;
    public JSONArray items;

    @Override
    public int getCount() {
        // An unset array counts as empty.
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
            // Rows that are out of range or have no integer id give 0, so several bad rows can
            // share that id.
            return items.getJSONObject(position).getInt("id");
        } catch (JSONException e) {
            return 0;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(
                    parent.getContext(),
                    R.layout.adapter_content_other_milestone,
                    null
            );
        }

        LinearLayout llBackground = view.findViewById(R.id.llBackground);
        TextView txtTitle = view.findViewById(R.id.txtTitle);

        JSONObject obj = null;
        try {
            obj = items.getJSONObject(position);
        } catch (JSONException ignored) {}

        try {
            final int id = obj.getInt("id");
            final int typeId = obj.getInt("type_id");
            final String title = obj.getString("title");
            obj.getString("duration");

            txtTitle.setText(title);

            // The tint depends only on position, so a color belongs to a place in the list, not to
            // an item.
            int color = TimeFormatter.getBackgroundColor(position);
            llBackground.setBackgroundTintList(ColorStateList.valueOf(color));

            // The anonymous handler captures this bind's final id, title and type and replaces any
            // handler a reused view carried.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The adapter's listener is read on each click, so a listener set after
                    // binding still receives taps.
                    if (listener != null) {
                        listener.openContent(id, title, typeId, false);
                    }
                }

            });

        } catch (JSONException e) {
            // A row with a bad field is logged and returned with whatever text the reused view
            // already held, and no click listener.
            Log.v("ERROR", e.getMessage());
            view.setOnClickListener(null);
        }

        return view;
    }

}
