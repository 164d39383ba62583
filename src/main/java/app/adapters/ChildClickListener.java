/*
 * Forwards a tap on a child row to the owning adapter's current listener, read at click time, as a
 * request to open details for the id fixed at bind time; with no listener set, the tap does
 * nothing.
 */
package app.adapters;

import android.view.View;

import androidx.annotation.NonNull;

public final class ChildClickListener implements View.OnClickListener {
    // Class members
    public final int childId;
    public final ChildrenAdapter parent;

    public ChildClickListener(@NonNull ChildrenAdapter parent, int childId) {
        this.parent = parent;
        this.childId = childId;
    }

    @Override
    public void onClick(View v) {
        if (this.parent.listener != null) {
            this.parent.listener.openChildDetails(childId);
        }
    }
}
