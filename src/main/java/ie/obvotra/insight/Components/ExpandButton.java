/*
 * A tappable card that switches between a collapsed and an expanded look by swapping its image,
 * text colours and background tint and by animating three child heights. The first onLayout pass
 * applies the collapsed sizes without animation. After that, setSelected drives expand or
 * collapse, and both update the selected field that isSelected reports. All heights derive from
 * one dimension: expanded is expandButtonHeight and collapsed is 80% of it. Selecting the button
 * also notifies an optional listener.
 */
package ie.obvotra.insight.Components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.appcompat.content.res.AppCompatResources;

import app.listeners.ScreenActionClickListener;
import app.listeners.ValueAnimatorDispatcher;


import ie.obvotra.insight.R;

public class ExpandButton extends LinearLayout {

    public final long animationDuration = 500;

    public ImageView backgroundImage;
    public ImageView bitsImage;
    public LinearLayout container;
    public TextView headerText;
    public TextView bodyText;
    public ImageView image;

    public Boolean selected = false;
    public int collapsedImage;
    public int expandedImage;
    public ColorStateList expandedTint;
    public ColorStateList collapsedTint;
    /**
     * Field initialisers run after the LinearLayout constructor, so getResources is already usable
     * here. For an expanded height of 100 px the collapsed height is 80 px.
     */
    public float expandedHeight = getResources().getDimension(R.dimen.expandButtonHeight);
    public float collapsedHeight = expandedHeight * 0.8f;
    public Boolean startExpanded = false;
    public Boolean laidOut = false;

    public ExpandButton(@NonNull final Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);

        // Create the button
        inflate(context, R.layout.component_expand_button, this);
        backgroundImage = findViewById(R.id.imgBackground);
        bitsImage = findViewById(R.id.imgBits);
        container = findViewById(R.id.llContainer);
        headerText = findViewById(R.id.txtHeader);
        bodyText = findViewById(R.id.txtText);
        image = findViewById(R.id.imgImage);

        // Set the styleable attributes
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandButton);
        // This local string shadows the bodyText field, hence this.bodyText for the TextView; a
        // missing attribute gives null, which the TextView shows as empty.
        String bodyText = styledAttributes.getString(0);
        this.bodyText.setText(bodyText);
        try {
            // Indexes 3 and 4 of the ExpandButton styleable; both fall back to the same drawable,
            // so without these attributes the image looks the same in both states.
            collapsedImage = styledAttributes.getResourceId(3, R.drawable.parent_colour);
            expandedImage = styledAttributes.getResourceId(4, R.drawable.parent_colour);
        } catch (Exception e) {
            String message = e.getMessage();
        }
        startExpanded = styledAttributes.getBoolean(2, true);
        int expandedTintColour = R.color.pink;
        try {
            // Index 1 holds the expanded tint's colour resource; the collapsed tint is always
            // white.
            expandedTintColour = styledAttributes.getResourceId(1, R.color.pink);
        } catch (Exception e) {
            String message = e.getMessage();
        }
        this.expandedTint = AppCompatResources.getColorStateList(context, expandedTintColour);
        this.collapsedTint = AppCompatResources.getColorStateList(context, R.color.white);
        styledAttributes.recycle();

        // Setup the selectability
        this.setClickable(true);
        // A View holds only one click listener, so ExpandButtonGroup replaces this one when the
        // button sits inside a group.
        this.setOnClickListener(new ScreenActionClickListener(this, 1));
    }

    // The method to collapse the button
    public final void collapse() {

        // Change the image
        image.setImageResource(collapsedImage);
        // Change the header text colour
        headerText.setTextColor(0xffbfbfbf);
        // Change the body text colour
        bodyText.setTextColor(0xff3e3e5c);
        // Change the background tint
        backgroundImage.setBackgroundTintList(collapsedTint);

        // Animate the Container bounds
        int targetContainerHeight = (int) collapsedHeight;
        animateHeight(container, targetContainerHeight);
        // Animate the Background bounds
        int targetHeight = (int) collapsedHeight;
        animateHeight(backgroundImage, targetHeight);

        // Animate the Image bounds
        int headerTextHeight = headerText.getHeight();
        int bodyTextHeight = bodyText.getHeight() + headerTextHeight;
        // Collapsed, only three quarters of the text height is reserved: with collapsedHeight 80
        // and text heights of 16 and 24, the image animates to 80 - 0.75 * 40 = 50 px.
        int targetImageHeight = (int) (collapsedHeight - (bodyTextHeight * 0.75f));
        animateHeight(image, targetImageHeight);

        // Hide the bits
        bitsImage.setVisibility(GONE);

        this.selected = false;
    }

    // The method to expand the button
    public final void expand() {

        // Change the image
        image.setImageResource(expandedImage);
        // Change the header text colour
        headerText.setTextColor(0xffffffff);
        // Change the body text colour
        bodyText.setTextColor(0xffffffff);
        // Change the background tint
        backgroundImage.setBackgroundTintList(expandedTint);

        // Animate the Container bounds
        int targetContainerHeight = (int) expandedHeight;
        animateHeight(container, targetContainerHeight);
        // Animate the Background bounds
        float backSkew = (expandedHeight - collapsedHeight) / 2;
        // The background stops halfway between the two heights: with 100 and 80 the skew is 10, so
        // it animates to 90 px while the container reaches 100.
        int targetHeight = (int) (expandedHeight - backSkew);
        animateHeight(backgroundImage, targetHeight);

        // Animate the Image bounds
        int headerTextHeight = headerText.getHeight();
        int bodyTextHeight = bodyText.getHeight() + headerTextHeight;
        // Expanded, the full text height is subtracted, so with the same numbers the image becomes
        // 100 - 40 = 60 px.
        int targetImageHeight = (int) expandedHeight - bodyTextHeight;
        animateHeight(image, targetImageHeight);

        // Show the bits
        bitsImage.setVisibility(VISIBLE);

        this.selected = true;
    }

    /**
     * The animation starts from the view's current height, so a change made during an earlier
     * animation continues from where the view is. Each frame's value goes to a
     * ValueAnimatorDispatcher built with the view.
     */
    public final void animateHeight(final View view, int targetHeight) {
        int height = view.getHeight();
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(height, targetHeight);
        heightAnimator.setDuration(animationDuration);
        heightAnimator.addUpdateListener(new ValueAnimatorDispatcher(view, 1));
        heightAnimator.start();
    }

    @Override
    public final boolean isSelected() {
        // setSelected below never sets View's own selected flag, so this reads the field that
        // expand and collapse keep.
        return selected;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // This runs once. setLayoutParams requests another layout, and without the flag every pass
        // would reset the collapsed sizes and undo any expansion. Text heights are read after
        // super.onLayout, so they are already measured.
        if (!laidOut) {

            // Change the image
            image.setImageResource(collapsedImage);
            // Change the background tint
            backgroundImage.setBackgroundTintList(collapsedTint);

            // Set the container bounds
            int targetContainerHeight = (int) collapsedHeight;
            ViewGroup.LayoutParams containerLayout = container.getLayoutParams();
            containerLayout.height = targetContainerHeight;
            container.setLayoutParams(containerLayout);
            // Set the background bounds
            int targetHeight = (int) collapsedHeight;
            ViewGroup.LayoutParams backgroundLayout = backgroundImage.getLayoutParams();
            backgroundLayout.height = targetHeight;
            backgroundImage.setLayoutParams(backgroundLayout);

            // Set the Image bounds
            int headerTextHeight = headerText.getHeight();
            int bodyTextHeight = bodyText.getHeight() + headerTextHeight;
            int targetImageHeight = (int) (collapsedHeight - (bodyTextHeight * 0.75f));
            ViewGroup.LayoutParams imageLayout = image.getLayoutParams();
            imageLayout.height = targetImageHeight;
            image.setLayoutParams(imageLayout);

            laidOut = true;
        }

    }

    public View.OnClickListener onSelectedListener;
    public void setOnSelectedListener(View.OnClickListener listener) {
        this.onSelectedListener = listener;
    }

    @Override
    public void setSelected(boolean newSelection) {

        boolean oldSelection = selected;
        // Expand or collapse runs only on a real change, but the listener below is called whenever
        // true is passed, even if the button is already expanded.
        if (oldSelection != newSelection) {
            if (newSelection) {
                // Expand the button
                expand();
            } else {
                // Collapse the button
                collapse();
            }
        }

        if (newSelection && onSelectedListener != null) {
            onSelectedListener.onClick(this);
        }
    }

}
