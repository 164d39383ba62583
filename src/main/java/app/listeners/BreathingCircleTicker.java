package app.listeners;

import app.interfaces.BreathingCircleListener;

import ie.obvotra.insight.Components.BreathingCircle;

/**
 * Ticks every 100 ms on the circle's handler. It reposts itself on every run until the countdown
 * reaches zero, or until the circle's stop() takes it off the handler.
 */
public final class BreathingCircleTicker implements Runnable {
    public final int delay = 100;
    public final BreathingCircle circle;

    public BreathingCircleTicker(BreathingCircle circle) {
        this.circle = circle;
    }

    @Override
    public final void run() {
        BreathingCircle circle = this.circle;
        circle.update();
        if (circle.isActive) {
            // The countdown advances only while running. The finish check below runs on every tick
            // regardless.
            circle.timeRemaining -= delay;
            BreathingCircleListener listener = circle.listener;
            if (listener != null) {
                listener.onTick();
            }
        }
        if (circle.timeRemaining <= 0) {
            circle.stop();
            BreathingCircleListener listener1 = circle.listener;
            if (listener1 != null) {
                listener1.onSessionCompleted();
            }
            return;
        }
        circle.tickHandler.postDelayed(this, (long) delay);
    }
}
