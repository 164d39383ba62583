/*
 * Popup container that takes the child views declared inside it in XML and moves them into an
 * inflated wrapper, which also holds a background image and a spacer stacked against it. When
 * inflation finishes, the children are moved and, outside the layout editor, two animators start:
 * an integer one from 0 to 100 and a float one that holds at 0 before rising to 1.
 * setBackgroundHeightPercent splits the container's measured height between the background and the
 * spacer. applyHeightAnimation passes an animator's current integer value to it.
 */
package ie.obvotra.insight.Components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import app.listeners.AlphaUpdateListener;
import app.listeners.ValueAnimatorDispatcher;

import ie.obvotra.insight.R;

import timber.log.Timber;

public class PopupForm extends LinearLayout {

    public static final int DEFAULT_HEIGHT_PERCENT = 0;
    public RelativeLayout wrapper;
    public LinearLayout container;
    public Space backgroundSpace;
    public ImageView background;

    public PopupForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent, so the wrapper is not yet a child of this view; onFinishInflate
        // adds it after moving the XML children.
        wrapper = (RelativeLayout)View.inflate(context, R.layout.component_popup_form, null);
        container = wrapper.findViewById(R.id.container);
        backgroundSpace = wrapper.findViewById(R.id.backgroundSpace);
        background = wrapper.findViewById(R.id.background);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();

        // Move any children to the container
        while(getChildCount() > 0){
            // Always taking index 0 keeps the children in their original order inside container.
            View child = getChildAt(0);
            removeView(child);
            container.addView(child);
        }
        // Added last, so the wrapper ends up as this view's only child.
        addView(wrapper);

        // Animate
        if(isInEditMode()){
            // In the layout editor the end state is shown at once: container fully opaque and
            // background at full height.
            container.setAlpha(1f);
            setBackgroundHeightPercent(100f);
        }
        else{
            ValueAnimator heightAnim = ValueAnimator.ofInt(0, 100);
            heightAnim.setDuration(500);
            heightAnim.addUpdateListener(new ValueAnimatorDispatcher(this, 2));
            heightAnim.start();

            // The values 0, 0, 1 are evenly spaced keyframes, so the value stays 0 for the first
            // half of the animation's progress and then climbs to 1.
            ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 0f, 1f);
            alphaAnim.setDuration(1000);
            alphaAnim.addUpdateListener(new AlphaUpdateListener(this, 2));
            alphaAnim.start();
        }
    }


    private void setBackgroundHeightPercent(float percent){
        // Uses the measured height, so before the container has been measured this is 0 and both
        // heights become 0.
        int containerHeight = container.getMeasuredHeight();
        int backgroundHeight = 0;

        if(percent > 0f){
            // Example: measured height 800 and percent 25 give background 200 and spacer 600; at 0
            // the background is 0 and the spacer takes all 800.
            float backgroundHeightFloat = containerHeight / 100f * percent;
            backgroundHeight = (int)backgroundHeightFloat;
            containerHeight = containerHeight - backgroundHeight;
        }

        if(percent == 100f){
            Timber.i("INFO: %s", String.valueOf(percent));
        }

        // The casts require both views to sit directly in a LinearLayout in component_popup_form.
        LinearLayout.LayoutParams bgParams = (LinearLayout.LayoutParams)background.getLayoutParams();
        bgParams.height = backgroundHeight;
        background.setLayoutParams(bgParams);

        LinearLayout.LayoutParams spaceParams = (LinearLayout.LayoutParams)backgroundSpace.getLayoutParams();
        spaceParams.height = containerHeight;
        backgroundSpace.setLayoutParams(spaceParams);
    }

    public static void applyHeightAnimation(PopupForm form, ValueAnimator anim){
        // The animator must produce Integer values, as heightAnim does; the int widens to float
        // for setBackgroundHeightPercent.
        int animatedValue = (int)anim.getAnimatedValue();
        form.setBackgroundHeightPercent(animatedValue);
        form.background.requestLayout();
        form.backgroundSpace.requestLayout();
    }
}
