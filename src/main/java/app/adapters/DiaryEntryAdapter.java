/*
 * Lists diary entries from a JSON array and shows each entry's creation time split across date,
 * month and year labels. getView inflates or reuses a row and reads "id" and "created_at". It then
 * attaches a handler that reports the entry id to the adapter's listener when the row is tapped.
 */
package app.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import listeners.DiaryEntryListener;
import utils.TimeFormatter;

import ie.obvotra.insight.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class DiaryEntryAdapter extends BaseAdapter {
    public DiaryEntryListener listener;
    public JSONArray items;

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
            // A row that is out of range or has no integer id returns 0.
            return items.getJSONObject(position).getInt("id");
        } catch (JSONException e) {
            return 0;
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(parent.getContext(), R.layout.adapter_diary_entries, null);
        }

        TextView txtDate = view.findViewById(R.id.txtDate);
        TextView txtMonth = view.findViewById(R.id.txtMonth);
        TextView txtYear = view.findViewById(R.id.txtYear);

        JSONObject obj = null;
        try {
            obj = items.getJSONObject(position);
        } catch (JSONException ignored) {}

        try {
            final int id = obj.getInt("id");
            final String createdAt = obj.getString("created_at");

            // One created_at string is formatted three times, once per label with its own pattern,
            // so all three labels come from the same timestamp.
            final String date = TimeFormatter.formatDate(createdAt,"d");
            final String month = TimeFormatter.formatDate(createdAt,"MMMM");
            final String year = TimeFormatter.formatDate(createdAt,"yyyy");

            txtDate.setText(date);
            txtMonth.setText(month);
            txtYear.setText(year);

            // A fresh handler replaces the one a recycled row carried, so a tap reports the id of
            // the entry now shown.
            view.setOnClickListener(new DiaryEntryClickListener(this, id));

        } catch (JSONException e) {
            // On a missing field the error is logged, and the labels and handler not yet reached
            // stay as the reused view had them.
            Timber.e(e);
        }

        return view;
    }
}
