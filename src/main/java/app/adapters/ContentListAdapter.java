/*
 * Fills a ListView from a JSON array of content rows, reusing a recycled row view when the list
 * supplies one. Each row shows a title and duration. A locked item greys the title, swaps the type
 * icon for a lock and hides the heart button. An unlocked item shows a filled or empty heart
 * depending on its toolbox flag. Taps on the row and on the heart go to two handlers that are
 * built fresh with the row's values on every bind.
 */
package app.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.ContentActionListener;

import ie.obvotra.insight.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class ContentListAdapter extends BaseAdapter {
    public JSONArray items;
    public ContentActionListener listener;

    @Override
    public int getCount() {
        // An unset array counts as empty, so the list shows no rows until items is assigned.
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
            // A row that is out of range or has no integer "id" yields 0, so several bad rows can
            // share that id.
            return items.getJSONObject(position).getInt("id");
        } catch (JSONException e) {
            return 0;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.adapter_content_list, null);
        }

        ImageView imgIcon = view.findViewById(R.id.imgIcon);
        ImageView imgLock = view.findViewById(R.id.imgLock);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtDuration = view.findViewById(R.id.txtDuration);

        ImageButton btnToolbox = view.findViewById(R.id.btnToolbox);

        JSONObject obj = null;
        try {
            obj = items.getJSONObject(position);
        } catch (JSONException ignored) {}

        try {
            final int id = obj.getInt("id");
            final int typeId = obj.getInt("type_id");
            final String title = obj.getString("title");
            final String duration = obj.getString("duration");
            // Any positive integer counts as true: 1 or 5 set the flag, while 0 or a negative
            // value leave it off.
            final boolean toolbox = obj.getInt("toolbox") > 0;
            final boolean locked = obj.getInt("locked") > 0;

            if (locked) {
                imgIcon.setVisibility(View.GONE);
                imgLock.setVisibility(View.VISIBLE);
                txtTitle.setTextColor(Color.parseColor("#8E8E8E"));

            } else {
                imgIcon.setVisibility(View.VISIBLE);
                imgLock.setVisibility(View.GONE);
                txtTitle.setTextColor(Color.parseColor("#000000"));
            }

            txtTitle.setText(title);
            // getString returns a JSON null as the text "null", so the check compares strings and
            // shows the placeholder instead.
            if (!duration.equals("null")) {
                txtDuration.setText(duration);
            } else {
                txtDuration.setText("-:--");
            }

            // Toolbox
            if (locked) {
                // Locked rows get no heart button, so their toolbox state cannot be tapped from
                // the list.
                btnToolbox.setVisibility(View.GONE);

            } else {
                btnToolbox.setVisibility(View.VISIBLE);

                if (toolbox) {
                    btnToolbox.setBackgroundResource(R.drawable.heart);

                } else {
                    btnToolbox.setBackgroundResource(R.drawable.heart_empty);

                }
            }

            // Both handlers are rebuilt on every bind because a recycled view still carries the
            // previous row's handlers and their captured values. The toolbox handler also gets the
            // current heart state and the row position.
            view.setOnClickListener(new ListItemClickListener(this, id, title, typeId, locked));
            btnToolbox.setOnClickListener(new ListToolboxClickListener(this, toolbox, id, position));

        } catch (JSONException e) {
            // A missing or mistyped field stops binding at that point and is logged. Labels and
            // handlers not yet set keep whatever the reused view held.
            Timber.e(e);
        }

        return view;
    }

}
