/*
 * Inflates its layout, keeps the container and the two shape views, and builds two endless
 * animators that setPlaying drives. The first hands each value to ValueAnimatorDispatcher with
 * kind 0. The second turns the container directly through its rotation property.
 */
package ie.obvotra.insight.Components;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.listeners.ValueAnimatorDispatcher;

import ie.obvotra.insight.R;

/**
 * Moving background of the audio player: two shapes drift apart and together while the container
 * turns slowly, and both movements run only while the audio plays.
 */
public class AnimatedBackground extends RelativeLayout {

    public RelativeLayout container;
    public ImageView topView;
    public ImageView bottomView;

    /** 0 to 100 and back, the shapes' split (ValueAnimatorDispatcher kind 0). */
    public ValueAnimator firstAnimator;
    /** One turn of the container every 60 s. */
    public ValueAnimator secondAnimator;

    public AnimatedBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.component_animated_background, this);

        container = this.findViewById(R.id.container);
        topView = this.findViewById(R.id.topView);
        bottomView = this.findViewById(R.id.bottomView);

        // With 8 s each way and REVERSE, one full there-and-back cycle takes 16 s, and the value
        // never leaves 0 to 100.
        firstAnimator = ValueAnimator.ofFloat(0f, 100f);
        firstAnimator.setDuration(8000);
        firstAnimator.setRepeatMode(ValueAnimator.REVERSE);
        firstAnimator.setRepeatCount(ValueAnimator.INFINITE);
        firstAnimator.addUpdateListener(new ValueAnimatorDispatcher(this, 0));

        secondAnimator = ObjectAnimator.ofFloat(container, View.ROTATION, 0f, 360f);
        secondAnimator.setDuration(60000);
        // Linear timing keeps the speed even at 6 degrees a second, so each repeat joins the last
        // without slowing.
        secondAnimator.setInterpolator(new LinearInterpolator());
        secondAnimator.setRepeatCount(ValueAnimator.INFINITE);
    }

    /**
     * Starts or resumes both animators while playing, and pauses them otherwise. Called on every
     * channel update, so a call that matches the current state changes nothing.
     */
    public void setPlaying(boolean playing) {
        // A paused animator still counts as started. So when playing comes back, the shapes and
        // the turn carry on from where they stopped instead of starting over.
        for (ValueAnimator animator : new ValueAnimator[] {firstAnimator, secondAnimator}) {
            if (animator == null) {
                continue;
            }
            if (playing) {
                if (!animator.isStarted()) {
                    animator.start();
                } else if (animator.isPaused()) {
                    animator.resume();
                }
            } else if (animator.isStarted()) {
                animator.pause();
            }
        }
    }
}
