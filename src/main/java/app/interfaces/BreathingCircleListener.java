/*
 * Two callbacks: one fired per timer tick, one when the session ends.
 */
package app.interfaces;

public interface BreathingCircleListener {
    void onTick();

    void onSessionCompleted();
}
