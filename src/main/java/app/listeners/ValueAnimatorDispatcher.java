/*
 * Routes animator updates to one of four targets by kind, casting target to match. Kind 0 moves
 * and scales the two views of an AnimatedBackground, 1 sets a view's height, 2 hands off to
 * PopupForm, and any other kind sets the width of the video TextureView. Kinds 1 and 3 cast the
 * animated value to int and kind 0 casts it to float, so an animator producing another type fails
 * on that cast.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.view.KeyEvent;
import android.view.View;

import ie.obvotra.insight.Components.AnimatedBackground;
import ie.obvotra.insight.Components.PopupForm;
import ie.obvotra.insight.activities.VideoPlayerActivity;

public final class ValueAnimatorDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final KeyEvent.Callback target;
    public final int kind;

    public ValueAnimatorDispatcher(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch(kind) {
            case 0:
                AnimatedBackground background = (AnimatedBackground) target;
                float f = (float) animation.getAnimatedValue();
                int width = background.container.getWidth();
                // When f runs from 0 to 100, f2 grows to 70% of the container height and f3
                // shrinks from 1 to 0.5. For example, f = 50 on a 1000 px container gives f2 =
                // 0.7*50*10 = 350 and f3 = 1 - 0.5*0.5 = 0.75.
                float f2 = 0.7f * f * ((float) background.container.getHeight() / 100);
                float f3 = 1.0f - ((f / 100) * 0.5f);
                // The top view moves up and the bottom view moves down by the same amount, so the
                // two spread apart symmetrically.
                background.topView.setTranslationY(-f2);
                background.topView.setScaleX(f3);
                background.topView.setScaleY(f3);
                background.bottomView.setTranslationY(f2);
                background.bottomView.setScaleX(f3);
                background.bottomView.setScaleY(f3);
                break;
            case 1:
                View view = (View) target;
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                // Changing the LayoutParams field in place does not start a layout pass, so
                // requestLayout is needed for the new height to show.
                view.requestLayout();
                break;
            case 2:
                PopupForm.applyHeightAnimation((PopupForm) target, animation);
                break;
            default:
                VideoPlayerActivity activity = (VideoPlayerActivity) target;
                activity.binding.textureView.getLayoutParams().width = (int) animation.getAnimatedValue();
                activity.binding.textureView.requestLayout();
                break;
        }
    }
}
