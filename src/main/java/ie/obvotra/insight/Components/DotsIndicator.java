/*
 * Draws one dot per ViewPager page in a centred horizontal row and shows the current page's dot
 * larger and with its own drawable. setViewPager builds the dots from the adapter's page count,
 * marks the pager's current item, and registers a listener that calls selectDot on every page
 * selection. The two drawables come from layout attributes, with built-in defaults when they are
 * absent.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;


import ie.obvotra.insight.R;

public class DotsIndicator extends LinearLayout {

    public Context context;
    public int dotDrawable;
    public int selectedDotDrawable;

    /**
     * These sizes go straight into layout params, so they are raw pixels that do not scale with
     * screen density: unselected dots are 26 px square and the selected one is 40 px.
     */
    public final int dotSize = 26;
    public final int selectedDotSize = 40;

    public DotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        this.context = context;

        TypedArray styledAttributes = context.obtainStyledAttributes(
                attrs, R.styleable.DotsIndicator);

        try {
            // Indexes 0 and 1 of the DotsIndicator styleable; getResourceId returns the fallback
            // drawable when an attribute is absent, and the finally block recycles the array
            // whether or not this throws.
            this.dotDrawable = styledAttributes.getResourceId(
                    0, R.drawable.dot);
            this.selectedDotDrawable = styledAttributes.getResourceId(
                    1, R.drawable.dot_selected);
        } catch (Exception e) {
            String message = e.getMessage();
        } finally {
            styledAttributes.recycle();
        }
    }

    /**
     * Each dot starts at the selected size, and every dot but the last gets a 20 px right margin
     * so no gap trails the row; selectDot then shrinks all dots but one. With a count of 0 the row
     * is just emptied.
     */
    private void setDots(int dotCount) {
        removeAllViews();
        for (int i = 0; i < dotCount; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.MarginLayoutParams params = new LinearLayout.LayoutParams(
                    selectedDotSize, selectedDotSize);
            if (i < dotCount - 1) {
                params.setMargins(0, 0, 20, 0);
            }
            imageView.setLayoutParams(params);
            imageView.setImageResource(dotDrawable);
            addView(imageView);
        }
    }

    /**
     * A position outside 0 to childCount - 1, such as -1, leaves every dot small and unselected.
     * Each child is cast to ImageView, so this relies on setDots having built all the children.
     */
    public final void selectDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            ImageView imageView = (ImageView) getChildAt(i);
            if (i == position) {
                imageView.setImageResource(selectedDotDrawable);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = params.height = selectedDotSize;
                imageView.setLayoutParams(params);
            } else {
                imageView.setImageResource(dotDrawable);
                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = params.height = dotSize;
                imageView.setLayoutParams(params);
            }
        }
    }

    /**
     * The pager must already have an adapter because its page count is read at once, and pages
     * added later get no dots.
     */
    public void setViewPager(ViewPager viewPager) {

        setDots(viewPager.getAdapter().getCount());

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        };
        // Register the listener in the pager's listener list
        viewPager.addOnPageChangeListener(pageChangeListener);

        // The listener reacts only to later selections, so the pager's current page is marked once
        // here.
        selectDot(viewPager.getCurrentItem());

    }

}
