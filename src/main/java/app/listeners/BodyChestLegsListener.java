/*
 * Handles a click on one of two regions of a BodySelector: kind 0 shows the chest highlight and
 * reports part 2, and any other kind shows the legs highlight and reports part 5. The highlight
 * image is swapped and made visible before the selector's listener is told. With no listener set,
 * only the highlight changes.
 */
package app.listeners;

import android.view.View;

import app.interfaces.BodyPartListener;

import ie.obvotra.insight.Components.BodySelector;
import ie.obvotra.insight.R;

public final class BodyChestLegsListener implements View.OnClickListener {
    public final BodySelector selector;
    public final int kind;

    public BodyChestLegsListener(BodySelector selector, int kind) {
        this.kind = kind;
        this.selector = selector;
    }

    @Override
    public final void onClick(View v) {
        // kind is fixed at construction, so each instance always takes the same branch, and any
        // value other than 0 counts as legs.
        switch(kind) {
            case 0:
                selector.highlightView.setImageResource(R.drawable.body_chest);
                selector.highlightView.setVisibility(View.VISIBLE);
                BodyPartListener bodyPartListener = selector.bodyPartListener;
                if (bodyPartListener != null) {
                    bodyPartListener.onBodyPartSelected(2);
                }
                break;
            default:
                selector.highlightView.setImageResource(R.drawable.body_legs);
                selector.highlightView.setVisibility(View.VISIBLE);
                BodyPartListener bodyPartListener2 = selector.bodyPartListener;
                if (bodyPartListener2 != null) {
                    bodyPartListener2.onBodyPartSelected(5);
                }
                break;
        }
    }
}
