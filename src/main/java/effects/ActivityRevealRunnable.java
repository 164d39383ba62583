/*
 * Holds a screen, a kind and a view so that the scroll can run later, after layout, when the
 * view's top is known. run acts only for kind 1; any other kind does nothing.
 */
package effects;

import android.view.View;

import ie.obvotra.insight.activities.FeedbackActivity;

/**
 * Reveal step that the feedback screen posts once a newly shown view has its layout. kind 1 (the
 * one the screen uses) scrolls the screen so that the view comes to the top.
 */
public final class ActivityRevealRunnable implements Runnable {
    public final FeedbackActivity activity;
    public final int kind;
    public final View view;

    public ActivityRevealRunnable(FeedbackActivity activity, int kind, View view) {
        this.activity = activity;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            // The view is a direct child of the scroll view's content, so its top is the offset.
            activity.binding.root.smoothScrollTo(0, view.getTop());
        }
    }
}
