/*
 * Passes its stored number to the owning HorizontalTopicsAdapter's topic listener on tap; that
 * adapter fills the position field with the item's id, not its row index. Without a listener the
 * tap is ignored.
 */
package app.adapters;

import android.view.View;

import androidx.annotation.NonNull;

public final class TopicClickListener implements View.OnClickListener {
    // Class members.
    public final HorizontalTopicsAdapter holder;
    public final int position;

    public TopicClickListener(@NonNull HorizontalTopicsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.holder.listener != null) {
            this.holder.listener.onTopicSelected(this.position);
        }
    }
}
