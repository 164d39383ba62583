/*
 * Handles a tap on the first mood face of a MoodSelector. A tap counts only while selectedMood is
 * still 0: it records mood 1, animates the tapped view, dims the neutral and sad faces, and
 * reports 1 to the listener if one is set. Once a mood is chosen, every later tap on any face is
 * ignored.
 */
package app.listeners;

import android.view.View;

import app.interfaces.MoodSelectedListener;

import ie.obvotra.insight.Components.MoodSelector;

public final class MoodOneClickListener implements View.OnClickListener {
    public final MoodSelector selector;

    public MoodOneClickListener(MoodSelector moodSelector) {
        this.selector = moodSelector;
    }

    @Override
    public final void onClick(View view) {
        MoodSelector moodSelector = this.selector;
        if (moodSelector.selectedMood == 0) {
            moodSelector.selectedMood = 1;
            MoodSelector.animateFaceSelect(moodSelector, view);
            MoodSelector.dimFace(moodSelector, moodSelector.neutralFace);
            MoodSelector.dimFace(moodSelector, moodSelector.sadFace);
            MoodSelectedListener moodSelectedListener = moodSelector.listener;
            if (moodSelectedListener != null) {
                moodSelectedListener.onMoodSelected(1);
            }
        }
    }
}
