package app.adapters;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ie.obvotra.insight.Components.TiledImage;
import ie.obvotra.insight.R;

import app.listeners.ContentActionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.TimeFormatter;

import timber.log.Timber;

/**
 * Grid of content tiles with type, duration, lock icon or toolbox heart, and an alternating tiled
 * background.
 */
public final class ContentGridAdapter extends BaseAdapter {
    public JSONArray items;
    public ContentActionListener listener;

    /**
     * Class constructor.
     */
    public ContentGridAdapter() { }

    // Returns the item count of this adapter.
    @Override
    public final int getCount() {
        // With no items assigned the grid is empty.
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
        // An entry without a numeric "id" reports 0.
        try {
            return this.items.getJSONObject(i).getInt("id");
        } catch (final JSONException ignored) {
            return 0;
        }
    }

    // Returns a view at the given position in the grid or list.  Recycles an existing adapter
    // view if provided.
    @SuppressLint({"SetTextI18n", "DefaultLocale"})
    @Override
    @NonNull
    public final View getView(final int i, @Nullable View view, @NonNull final ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(viewGroup.getContext(), R.layout.adapter_content_grid, null);
        }

        final TiledImage tiledImage = view.findViewById(R.id.tiledImage);
        final ImageButton btnToolbox = view.findViewById(R.id.btnToolbox);
        final ImageView imgLock = view.findViewById(R.id.imgLock);
        final TextView title = view.findViewById(R.id.txtTitle);
        final TextView type = view.findViewById(R.id.txtType);
        final LinearLayout llDuration = view.findViewById(R.id.llDuration);
        final TextView txtDuration = view.findViewById(R.id.txtDuration);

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
            final String durationString = item.getString("duration");
            // Both flags are integers; any positive value counts as set.
            final boolean toolbox = item.getInt("toolbox") > 0;
            final boolean locked = item.getInt("locked") > 0;

            // Set attributes on view components.
            title.setText(titleString);
            // Unknown type ids show an empty label, which also clears a recycled tile.
            String contentType = "";
            if (typeId == 1) {
                contentType = "Article";
            } else if (typeId == 2) {
                contentType = "Audio";
            } else if (typeId == 3) {
                contentType = "Video";
            } else if (typeId == 4) {
                contentType = "Breathing Exercise";
            }
            type.setText(contentType);
            // org.json returns a JSON null as the text "null" from getString, so that string marks
            // a missing duration. INVISIBLE keeps the row's space so tiles stay aligned.
            if (!durationString.equals("null")) {
                llDuration.setVisibility(View.VISIBLE);
                txtDuration.setText(durationString);
            } else {
                llDuration.setVisibility(View.INVISIBLE);
            }

            // Locked items hide the toolbox button, so they cannot be added or removed here.
            if (locked) {
                // Content is locked.  Show the lock icon only.
                imgLock.setVisibility(View.VISIBLE);
                btnToolbox.setVisibility(View.GONE);
            } else {
                // Content is available.  Hide lock.
                // Determine whether the favourite icon needs to be currently selected.
                imgLock.setVisibility(View.GONE);
                btnToolbox.setVisibility(View.VISIBLE);
                if (toolbox) {
                    btnToolbox.setBackgroundResource(R.drawable.heart);
                } else {
                    btnToolbox.setBackgroundResource(R.drawable.heart_empty);
                }
            }

            // Determine the tiled background for the image.
            if (i % 2 == 0) {
                tiledImage.setImageResourceId(R.drawable.tiles_6);
            } else {
                tiledImage.setImageResourceId(R.drawable.tiles_6_inverse);
            }
            tiledImage.setImageColor(TimeFormatter.getImageColor(i));

            view.setOnClickListener(new GridItemClickListener(this, id, titleString, typeId, locked));
            // The toolbox state goes in with position i so the handler can update this row in items.
            btnToolbox.setOnClickListener(new ToolboxClickListener(this, toolbox, id, i));
        } catch (final JSONException e) {
            Timber.e(e);
        }
        return view;
    }
}
