/*
 * Adapts a JSONArray of notifications for a list view. The screen sets items and listener as plain
 * fields, and getCount stays zero while items is null. Lookups differ: getItem and getItemId use
 * the opt methods and give null or 0 for a bad entry, while getView uses the strict getters.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.BottomBarActivity;

import ie.obvotra.insight.R;

import listeners.NotificationSelectListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Notification rows showing title and body; a tap reports the notification's id, content id,
 * title and body.
 */
public final class NotificationsAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public JSONArray items;
    public NotificationSelectListener listener;

    public NotificationsAdapter(@NonNull final BottomBarActivity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.length();
    }

    @Override
    @Nullable
    public Object getItem(final int i) {
        return this.items.optJSONObject(i);
    }

    @Override
    public long getItemId(final int i) {
        // A missing or non-numeric id gives 0.
        return this.items.optJSONObject(i).optInt("id");
    }

    @Override
    @NonNull
    public View getView(final int i, @Nullable View view, @NonNull final ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.adapter_notification, viewGroup, false);
        }

        final TextView title = view.findViewById(R.id.txtTitle);
        final TextView body = view.findViewById(R.id.txtBody);

        try {
            // All four fields are read before any view changes. An entry missing one of them
            // therefore leaves the row's text and click handler as they were, and only logs the
            // error.
            final JSONObject item = this.items.getJSONObject(i);
            final int id = item.getInt("id");
            final int contentId = item.getInt("content_id");
            final String titleString = item.getString("title");
            final String bodyString = item.getString("body");

            title.setText(titleString);
            body.setText(bodyString);
            // The click hands over the values captured here, not a fresh read of items.
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onNotificationSelected(id, contentId, titleString, bodyString);
                }
            });
        } catch (final JSONException e) {
            Timber.e(e);
        }
        return view;
    }
}
