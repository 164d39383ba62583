/*
 * Copies each frame's animated value to a component, so the animator must yield Float values or
 * the cast throws. Kind 1 sets rotation in degrees. Every other kind, not only 2, sets alpha, so
 * target must be a Loader2 or a PopupForm to match the kind.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.view.KeyEvent;

import ie.obvotra.insight.Components.Loader2;
import ie.obvotra.insight.Components.PopupForm;

/**
 * Applies a float animator's value to a component: kind 1 turns Loader2's image, kind 2 fades in
 * PopupForm's container.
 */
public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final KeyEvent.Callback target;
    public final int kind;

    public AlphaUpdateListener(KeyEvent.Callback target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        switch (kind) {
            case 1:
                ((Loader2) target).getBinding().imageView.setRotation(value);
                break;
            default:
                ((PopupForm) target).container.setAlpha(value);
                break;
        }
    }
}
