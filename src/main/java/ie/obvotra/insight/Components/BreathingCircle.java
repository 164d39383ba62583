/*
 * Draws one filled circle whose radius follows size, which a repeating ValueAnimator drives
 * through the three phases of a round. setTimings turns seconds into milliseconds, builds that
 * animator and resets the countdown. stop ends a session, and update turns duration and
 * timeRemaining into strings and redraws. isActive decides whether new timings reset the countdown
 * and restart the round.
 */
package ie.obvotra.insight.Components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import app.interfaces.BreathingCircleListener;
import app.listeners.BreathingCircleTicker;

import utils.TimeFormatter;

import ie.obvotra.insight.R;

/**
 * The breathing circle: it grows while breathing in, stays full while holding and shrinks while
 * breathing out, round after round, and holds the session's countdown that BreathingActivity
 * starts and BreathingCircleTicker advances. Times are in milliseconds.
 */
public class BreathingCircle extends View {

    public BreathingCircleListener listener;
    /** One breathing round, repeated; null until setTimings. */
    public ValueAnimator animator;
    public boolean isActive = false;
    public int duration = 0;
    public int timeRemaining = 0;
    public Handler tickHandler;
    public BreathingCircleTicker ticker;
    public String durationString = TimeFormatter.format(0);
    public String timeRemainingString = TimeFormatter.format(0);

    private int inTime;
    private int holdTime;
    private int outTime;
    /** 0 (smallest) to 1 (full). */
    private float size = 0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BreathingCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.pink));
    }

    public void setListener(BreathingCircleListener listener) {
        this.listener = listener;
    }

    /**
     * The session length and one round's phases, all in seconds.
     */
    public void setTimings(int total, int in, int hold, int out) {
        duration = total * 1000;
        // During a session the countdown keeps running and is not reset to the new length.
        if (!isActive) {
            timeRemaining = duration;
        }
        inTime = in * 1000;
        holdTime = hold * 1000;
        outTime = out * 1000;

        ValueAnimator previous = animator;
        // Example: in 4, hold 7 and out 8 give a 19000 ms round; the animated value is the time
        // into the round.
        int round = inTime + holdTime + outTime;
        animator = ValueAnimator.ofFloat(0f, round);
        animator.setDuration(round);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            float time = (float) animation.getAnimatedValue();
            if (time < inTime) {
                size = time / inTime;
            } else if (time < inTime + holdTime || outTime == 0) {
                size = 1f;
            } else {
                size = 1f - (time - inTime - holdTime) / outTime;
            }
            invalidate();
        });
        // New timings during a session carry on with the new round.
        if (previous != null) {
            previous.cancel();
            if (isActive) {
                animator.start();
            }
        }
        update();
    }

    /**
     * Ends the session: the round stops, the ticker is taken off its handler and the circle shrinks.
     */
    public void stop() {
        isActive = false;
        if (animator != null) {
            animator.cancel();
        }
        if (tickHandler != null && ticker != null) {
            tickHandler.removeCallbacks(ticker);
        }
        size = 0f;
        update();
    }

    /**
     * Refreshes the time strings (whole seconds, the remaining time rounded up) and redraws.
     */
    public void update() {
        durationString = TimeFormatter.format(duration / 1000);
        // Adding 999 rounds up: 1500 ms shows 2 s and 1 ms shows 1 s, while a negative remainder
        // shows 0.
        timeRemainingString = TimeFormatter.format((Math.max(timeRemaining, 0) + 999) / 1000);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        // The circle never shrinks below 40% so there is always something to tap.
        float radius = maxRadius * (0.4f + 0.6f * size);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
