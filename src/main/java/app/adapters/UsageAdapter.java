/*
 * Lists usage records from a JSON array, each row showing the title of the record's nested content
 * object and its created_at value passed through TimeFormatter.formatDate with the dd/MM/yyyy
 * pattern. Rows carry no click handling; the adapter only displays the public items array, which
 * can be replaced from outside.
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

import ie.obvotra.insight.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.TimeFormatter;

public final class UsageAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public JSONArray items;

    public UsageAdapter(@NonNull final BottomBarActivity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        // A null array counts as empty.
        return this.items == null ? 0 :
                this.items.length();
    }

    @Override
    @Nullable
    public final Object getItem(final int i) {
        try {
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

    @SuppressLint("SetTextI18n")
    @Override
    @NonNull
    public final View getView(final int i,
                              @Nullable View view,
                              @NonNull final ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.adapter_usage, null);
        }

        final TextView contentTitle = view.findViewById(R.id.txtContentTitle);
        final TextView txtDate = view.findViewById(R.id.txtDate);

        JSONObject item;
        try {
            item = this.items.getJSONObject(i);
        } catch (final JSONException ignored) {
            item = null;
        }
        try {
            final String createdAt = item.getString("created_at");
            // Each record must hold a nested content object with a title; a missing created_at,
            // content or title throws, skips both setText calls and leaves a recycled row showing
            // its previous record.
            final JSONObject content = item.getJSONObject("content");
            final String contentTitleString = content.getString("title");
            contentTitle.setText(contentTitleString);
            final String formattedDate = TimeFormatter.formatDate(createdAt, "dd/MM/yyyy");
            txtDate.setText(formattedDate);
        } catch (final JSONException ignored) {
        }
        return view;
    }
}
