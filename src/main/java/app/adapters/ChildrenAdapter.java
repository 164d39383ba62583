/*
 * Feeds a list view with one row per child from a JSON array, showing each child's first name and
 * attaching a click listener that carries the child's id to the adapter's listener. getCount,
 * getItem, getItemId and getView all read the same public items array, which can be swapped from
 * outside along with the listener.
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

import listeners.ChildSelectListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class ChildrenAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public JSONArray items;
    public ChildSelectListener listener;

    public ChildrenAdapter(@NonNull final BottomBarActivity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public final int getCount() {
        // A null array counts as empty, so the list can be attached before data arrives.
        return this.items == null ? 0 : this.items.length();
    }

    @Override
    @Nullable
    public final Object getItem(final int i) {
        try {
            // An index past the end, or an entry that is not a JSON object, makes getJSONObject
            // throw, and that is reported here as null.
            return this.items.getJSONObject(i);
        } catch (final JSONException ignored) {
            return null;
        }
    }

    @Override
    public final long getItemId(final int i) {
        try {
            // Rows whose id is missing or not numeric report 0, so several such rows share that
            // id.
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
            // Inflated against the parent to get its layout parameters but not attached, because
            // the list attaches the returned view itself.
            view = this.inflater.inflate(R.layout.adapter_children, viewGroup, false);
        }

        final TextView name = view.findViewById(R.id.txtName);

        // Retrieve entry for current row.
        JSONObject item;
        try {
            item = this.items.getJSONObject(i);
        } catch (final JSONException ignored) {
            item = null;
        }

        // Retrieve model attributes.
        try {
            final int id = item.getInt("id");
            final String nameString = item.getString("first_name");

            // Set attributes on view components.
            name.setText(nameString);
            // A fresh listener on each bind replaces the one left on a recycled row; if id or
            // first_name fails to parse, the exception is logged and the row keeps its earlier
            // text and listener.
            view.setOnClickListener(new ChildClickListener(this, id));
        } catch (final JSONException e) {
            Timber.e(e);
        }
        return view;
    }
}
