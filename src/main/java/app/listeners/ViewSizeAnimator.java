/*
 * Turns each float animator value into a square size, setting the view's width and height to the
 * value truncated to int, so 48.9 gives 48 by 48. setLayoutParams then applies the change and
 * requests a layout.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public final class ViewSizeAnimator implements ValueAnimator.AnimatorUpdateListener {
    public final View view;

    public ViewSizeAnimator(View view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float f = (float) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int i = (int) f;
        layoutParams.height = i;
        layoutParams.width = i;
        view.setLayoutParams(layoutParams);
    }
}
