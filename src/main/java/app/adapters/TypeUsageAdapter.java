/*
 * Lists usage figures per content type in a ListView from a JSON array. Each row shows the type's
 * name, how many times it was used, and the time spent. TimeFormatter formats that time from a
 * count of seconds. Tapping a row reports the type's id and name to the adapter's
 * ChildDetailsListener through a TypeUsageClickListener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.callbacks.BottomBarActivity;
import app.listeners.ChildDetailsListener;
import utils.TimeFormatter;

import ie.obvotra.insight.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class TypeUsageAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public ChildDetailsListener listener;
    public JSONArray items;

    public TypeUsageAdapter(BottomBarActivity activity) {
        inflater = activity.getLayoutInflater();
    }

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
            // Rows that are out of range or have no integer id give 0.
            return items.getJSONObject(position).getInt("id");
        } catch (JSONException e) {
            return 0;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = inflater.inflate(R.layout.adapter_content_type_usage, parent, false);
        }

        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtUsageCount = view.findViewById(R.id.txtUsageCount);
        TextView txtUsageTime = view.findViewById(R.id.txtUsageTime);

        JSONObject obj = null;
        try {
            obj = items.getJSONObject(position);
        } catch (JSONException ignored) {}

        try {
            final int id = obj.getInt("id");
            final String name = obj.getString("name");
            final int usageCount = obj.getInt("usage_count");
            // The value is a whole number of seconds and is passed unchanged to
            // TimeFormatter.format.
            final int usageProgress = obj.getInt("usage_progress_seconds");

            txtTitle.setText(name);
            // The count is converted to text explicitly, because passing the int to setText would
            // make TextView treat it as a string resource id.
            txtUsageCount.setText(String.valueOf(usageCount));
            txtUsageTime.setText(TimeFormatter.format(usageProgress));

            // The handler is rebuilt per bind so a reused row reports the type it now shows.
            view.setOnClickListener(new TypeUsageClickListener(this, id, name));

        } catch (JSONException e) {
            // A failed field is logged, and labels not yet set keep the reused view's text.
            Timber.e(e);
        }

        return view;
    }

}
