/*
 * Backs a list view with a JSONArray assigned straight to items, with no copy or validation. Each
 * row is inflated once and then recycled. getView fills the row with the first and last names
 * joined by a space, so Ann and Lee show as Ann Lee, and binds a click that passes the row's id to
 * listener. Malformed entries are logged rather than thrown.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callbacks.BottomBarActivity;

import ie.obvotra.insight.R;

import listeners.AccountSelectListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Lists the linked accounts from a JSON array, one row per account showing its name; tapping a
 * row reports the account's id.
 */
public final class LinkedAccountsAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public JSONArray items;
    public AccountSelectListener listener;

    public LinkedAccountsAdapter(@NonNull final BottomBarActivity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        // Until items is assigned the count is zero, so the list asks for no rows.
        return this.items == null ? 0 : this.items.length();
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
            return this.items.getJSONObject(i).getInt("id");
        } catch (final JSONException ignored) {
            // An index past the end, a non-object entry or a missing id all give 0 instead of an
            // exception.
            return 0;
        }
    }

    @Override
    @NonNull
    public final View getView(final int i,
                              @Nullable View view,
                              @NonNull final ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.adapter_linked_account, viewGroup, false);
        }

        final TextView name = view.findViewById(R.id.txtName);

        try {
            final JSONObject item = this.items.getJSONObject(i);
            final int id = item.getInt("id");
            name.setText(item.getString("first_name") + " " + item.getString("last_name"));
            view.setOnClickListener(v -> {
                // The listener is read when the row is tapped, not when it is bound, so a listener
                // set later still receives taps.
                if (this.listener != null) {
                    this.listener.onAccountSelected(id);
                }
            });
        } catch (final JSONException e) {
            Timber.e(e);
        }
        return view;
    }
}
