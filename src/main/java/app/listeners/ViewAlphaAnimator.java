/*
 * Applies each animator value as the alpha of the ImageView given at construction; the cast
 * requires the animator to produce floats.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

public final class ViewAlphaAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public ViewAlphaAnimator(ImageView imageView) {
        view = imageView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = (float) valueAnimator.getAnimatedValue();
        view.setAlpha(f);
    }
}
