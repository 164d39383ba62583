/*
 * Applies each float animator value as the view's horizontal translation, shifting it from its
 * laid-out position without a new layout pass.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.view.View;

public final class ViewTranslationAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public ViewTranslationAnimator(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = (float) valueAnimator.getAnimatedValue();
        this.view.setTranslationX(f);
    }
}
