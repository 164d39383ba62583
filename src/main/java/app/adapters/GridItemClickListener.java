/*
 * Holds a grid cell's id, title, type and locked flag as read at bind time and, on tap, hands them
 * to the owning ContentGridAdapter's listener to open that content; the listener is looked up only
 * when tapped, and if none is set nothing happens.
 */
package app.adapters;

import android.view.View;

import androidx.annotation.NonNull;

public final class GridItemClickListener implements View.OnClickListener {
    // Class members
    public final int id;
    public final String title;
    public final boolean locked;
    public final int type;
    public final ContentGridAdapter owner;

    public GridItemClickListener(@NonNull ContentGridAdapter owner, int id, String title, int type,
                                 boolean locked) {
        this.owner = owner;
        this.id = id;
        this.title = title;
        this.type = type;
        this.locked = locked;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.listener != null) {
            this.owner.listener.openContent(id, title, type, locked);
        }
    }
}
