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

import app.listeners.ContentActionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Content rows showing title and a type label; a tap reports id, title, type id and lock flag.
 */
public final class ContentAdapter extends BaseAdapter {
    // Class members.
    public final LayoutInflater inflater;
    public JSONArray items;
    public ContentActionListener listener;

    /**
     * Class constructor.
     */
    public ContentAdapter(@NonNull final BottomBarActivity activity) {
        this.inflater = activity.getLayoutInflater();
    }

    // Returns the item count of this adapter.
    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.length();
    }

    // Returns an item from the adapter.
    @Override
    @Nullable
    public final Object getItem(final int i) {
        try {
            return this.items.getJSONObject(i);
        } catch (final JSONException ignored) {
            return null;
        }
    }

    // Returns the item id at the specified position.
    @Override
    public final long getItemId(final int i) {
        try {
            return this.items.getJSONObject(i).getInt("id");
        } catch (final JSONException ignored) {
            return 0;
        }
    }

    // Returns a view at the given position in the grid or list.  Recycles an existing adapter
    // view if provided.
    @SuppressLint("SetTextI18n")
    @Override
    @NonNull
    public final View getView(final int i,
                              @Nullable View view,
                              @NonNull final ViewGroup viewGroup) {
        if (view == null) {
            // Inflating against the parent without attaching keeps the XML layout params.
            view = this.inflater.inflate(R.layout.adapter_content, viewGroup, false);
        }

        final TextView title = view.findViewById(R.id.txtTitle);
        final TextView type = view.findViewById(R.id.txtType);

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
            final int typeId = item.getInt("type_id");
            final String titleString = item.getString("title");
            // "locked" is an integer flag: any positive value counts as locked, zero or negative
            // as unlocked.
            final Boolean locked = item.getInt("locked") > 0;

            // Set attributes on view components.
            title.setText(titleString);
            // Type ids 1 to 4 map to Article, Audio, Video and Breathing Exercise; any other id
            // clears the label, so a recycled row drops its previous label.
            if (typeId == 1) {
                type.setText("Article");
            } else if (typeId == 2) {
                type.setText("Audio");
            } else if (typeId == 3) {
                type.setText("Video");
            } else if (typeId == 4) {
                type.setText("Breathing Exercise");
            } else {
                type.setText("");
            }
            // A new listener per bind replaces the one from the view's previous position.
            view.setOnClickListener(new ContentClickListener(this, id, titleString, typeId, locked));
        } catch (final JSONException e) {
            Timber.e(e);
        }
        return view;
    }
}
