/*
 * Single callback delivering the chosen mood as a plain integer.
 */
package app.interfaces;

public interface MoodSelectedListener {
    void onMoodSelected(int mood);
}
