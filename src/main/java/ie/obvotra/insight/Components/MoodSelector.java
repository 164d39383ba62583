/*
 * Shows three face images and hands each face's taps to its own click listener class, which
 * receives this selector. Static helpers animate a chosen face, growing it and sliding it back to
 * its laid-out position, and fade out and disable a face that was not chosen. The selector keeps a
 * MoodSelectedListener and a mood id in public fields.
 */
package ie.obvotra.insight.Components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.listeners.MoodOneClickListener;
import app.listeners.MoodThreeClickListener;
import app.listeners.MoodTwoClickListener;
import app.listeners.ViewAlphaAnimator;
import app.listeners.ViewSizeAnimator;
import app.listeners.ViewTranslationAnimator;

import app.interfaces.MoodSelectedListener;

import ie.obvotra.insight.R;

public class MoodSelector extends LinearLayout {
    public ImageView happyFace;
    public ImageView neutralFace;
    public ImageView sadFace;

    public MoodSelectedListener listener;
    /**
     * Both animations in animateFaceSelect use this value; dimFace uses its own 2000 ms literal.
     */
    public final int animationDuration = 2000;
    /**
     * Stays 0 until something assigns this public field; getSelectedMoodId only reads it.
     */
    public int selectedMood = 0;

    public MoodSelector(@NonNull final Context context,
                        @NonNull final AttributeSet attrs) {
        super(context, attrs);

        // Create the view
        inflate(context, R.layout.component_mood_selector, this);
        happyFace = findViewById(R.id.imgFaceHappy);
        neutralFace = findViewById(R.id.imgFaceNeutral);
        sadFace = findViewById(R.id.imgFaceSad);
        happyFace.setOnClickListener(new MoodOneClickListener(this));
        neutralFace.setOnClickListener(new MoodTwoClickListener(this));
        sadFace.setOnClickListener(new MoodThreeClickListener(this));

    }

    /**
     * The face grows from faceSizeSmall to faceSizeLarge, always starting at the small size
     * whatever its current size, and slides from its current translation to 0, its laid-out
     * position; both animations last animationDuration.
     */
    public static void animateFaceSelect(@NonNull final MoodSelector  moodSelector,
                                         @NonNull final View face) {

        // Enlarge the selected face
        ValueAnimator widthAnimation = ValueAnimator.ofFloat(
                moodSelector.getResources().getDimension( R.dimen.faceSizeSmall),
                moodSelector.getResources().getDimension( R.dimen.faceSizeLarge));
        widthAnimation.addUpdateListener(new ViewSizeAnimator(face));
        widthAnimation.setDuration(moodSelector.animationDuration);
        widthAnimation.start();

        // Centre the selected face
        float currentX = face.getTranslationX();
        float endX = 0;
        ValueAnimator animator =  ValueAnimator.ofFloat(currentX, endX);
        animator.addUpdateListener(new ViewTranslationAnimator(face));
        animator.setDuration(moodSelector.animationDuration);
        animator.start();

    }

    /**
     * The face stops taking taps before its fade starts, so a dimming face cannot be chosen during
     * the animation; alpha runs from 1 to 0 over 2000 ms.
     */
    public static void dimFace(@NonNull final MoodSelector  moodSelector,
                               @NonNull final ImageView face) {
        // Make the face not clickable
        face.setClickable(false);
        // Fade out the face
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
        animator.addUpdateListener(new ViewAlphaAnimator(face));
        animator.setDuration(2000);
        animator.start();
    }

    public int getSelectedMoodId() {
        return selectedMood;
    }

    public void setListener(MoodSelectedListener listener) {
        this.listener = listener;
    }

}
