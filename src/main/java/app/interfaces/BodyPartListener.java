/*
 * Single callback carrying the numeric id of the chosen body part.
 */
package app.interfaces;

public interface BodyPartListener {
    void onBodyPartSelected(int bodyPartId);
}
