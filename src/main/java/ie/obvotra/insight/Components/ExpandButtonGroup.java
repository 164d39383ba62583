/*
 * Turns the ExpandButton children of this layout into a single-choice group: tapping a collapsed
 * button collapses every other ExpandButton child and expands the tapped one. Listeners are
 * attached once in onFinishInflate, so only children present after inflation take part.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public class ExpandButtonGroup extends LinearLayout {

    public ExpandButtonGroup(@NonNull final Context context,
                             @NonNull AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onFinishInflate() {

        super.onFinishInflate();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The class must match exactly, so ExpandButton subclasses are skipped. The listener
            // set here replaces the button's own click listener.
            if (child.getClass() == ExpandButton.class) {
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (v.getClass() == ExpandButton.class) {

                            // A tap on the already expanded button does nothing, so a tap never
                            // collapses it. The others are collapsed before setSelected(true)
                            // runs, so the selection listener sees only one expanded button.
                            ExpandButton selected = (ExpandButton) v;

                            final ViewGroup group = ExpandButtonGroup.this;

                            // Set the state
                            if (!selected.isSelected()) {

                                // Deselect other buttons in the group
                                for (int i = 0; i < group.getChildCount(); i++) {
                                    View child = group.getChildAt(i);
                                    if (selected != child && child.getClass() == ExpandButton.class) {
                                        ((ExpandButton) child).setSelected(false);
                                    }
                                }

                                // Select the correct button
                                selected.setSelected(true);
                            }

                        }

                    }
                });
            }
        }

    }

}
