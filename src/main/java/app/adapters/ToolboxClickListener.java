/*
 * Handles the heart button on a content grid cell: it asks the owning ContentGridAdapter's
 * listener to add or remove the item by id, then writes the flipped toolbox flag into the
 * adapter's items and redraws.
 */
package app.adapters;

import android.view.View;

import androidx.annotation.NonNull;

import timber.log.Timber;

/**
 * Toggles a grid item's toolbox membership, from its toolbox state at bind time.
 */
public final class ToolboxClickListener implements View.OnClickListener {
    // Class members
    public final boolean inToolbox;
    public final int id;
    public final ContentGridAdapter owner;
    public final int position;

    public ToolboxClickListener(@NonNull ContentGridAdapter owner, boolean inToolbox, int id, int position) {
        this.owner = owner;
        this.inToolbox = inToolbox;
        this.id = id;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.inToolbox) {
            if (this.owner.listener != null) {
                this.owner.listener.removeFromToolbox(this.id);
            }
        } else {
            if (this.owner.listener != null) {
                this.owner.listener.addToToolbox(this.id);
            }
        }
        try {
            boolean toolbox = !inToolbox;
            if (toolbox) {
                this.owner.items.getJSONObject(this.position).put("toolbox", 1);
            } else {
                this.owner.items.getJSONObject(this.position).put("toolbox", 0);
            }
            // Redrawing rebinds the cell, which reads the new toolbox value, swaps the heart icon
            // and attaches a listener holding the new state, so a second tap reverses the first:
            // from in-toolbox, the first tap sends removeFromToolbox and writes 0, and the next
            // sends addToToolbox and writes 1.
            this.owner.notifyDataSetChanged();
        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
