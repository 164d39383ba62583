/*
 * Handles a click on one of two regions of a BodySelector: kind 0 shows the head highlight and
 * reports part 1, and any other kind shows the arms highlight and reports part 4. The highlight is
 * always updated and made visible first, and the listener is called only if one is set.
 */
package app.listeners;

import android.view.View;

import app.interfaces.BodyPartListener;

import ie.obvotra.insight.Components.BodySelector;
import ie.obvotra.insight.R;

public final class BodyHeadArmsListener implements View.OnClickListener {
    public final BodySelector selector;
    public final int kind;

    public BodyHeadArmsListener(BodySelector selector, int kind) {
        this.kind = kind;
        this.selector = selector;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 selects the head; every other value, not just 1, falls to the arms branch.
        switch(kind) {
            case 0:
                selector.highlightView.setImageResource(R.drawable.body_head);
                selector.highlightView.setVisibility(View.VISIBLE);
                BodyPartListener bodyPartListener = selector.bodyPartListener;
                if (bodyPartListener != null) {
                    bodyPartListener.onBodyPartSelected(1);
                    return;
                }
                return;
            default:
                selector.highlightView.setImageResource(R.drawable.body_arms);
                selector.highlightView.setVisibility(View.VISIBLE);
                BodyPartListener bodyPartListener2 = selector.bodyPartListener;
                if (bodyPartListener2 != null) {
                    bodyPartListener2.onBodyPartSelected(4);
                    return;
                }
                return;
        }
    }
}
