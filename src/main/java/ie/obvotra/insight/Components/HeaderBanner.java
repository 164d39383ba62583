/*
 * A page header that switches between a tall state, with title, subtitle, description, blob image
 * and icon, and a short state that shows only a centred title. collapse and expand animate the
 * banner height between two dimension values and cross-fade those views, and the expanded flag
 * stops them from rerunning while the state stays the same. setGridView, setListView and
 * setScrollView attach scroll watchers that estimate how far content has scrolled and switch state
 * once it passes expandedHeight.
 */
package ie.obvotra.insight.Components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.listeners.ValueAnimatorDispatcher;

import com.bumptech.glide.Glide;

import clicks.ActivityClickListener;


import ie.obvotra.insight.R;

public class HeaderBanner extends LinearLayout {

    public ImageView backButton;
    public TextView centeredTitle;
    public TextView title;
    public TextView subtitle;
    public TextView description;
    public ImageView blobImage;
    public ImageView icon;

    public Boolean expanded = true;
    /**
     * The constructor replaces these placeholders with the headerBannerHeight and
     * headerBannerHeightSmall dimensions; expandedHeight is also the scroll threshold for
     * switching state.
     */
    public int expandedHeight = 100;
    public int collapsedHeight = 200;
    public final int animationDuration = 400;

    public HeaderBanner(@NonNull final Context context,
                        @NonNull AttributeSet attrs) {
        super(context, attrs);

        // Calculate the sizes
        expandedHeight = (int) getResources().getDimension(R.dimen.headerBannerHeight);
        collapsedHeight = (int) getResources().getDimension(R.dimen.headerBannerHeightSmall);

        // Create the view
        inflate(context, R.layout.component_header_banner, this);
        backButton = findViewById(R.id.btnBack);
        centeredTitle = findViewById(R.id.txtTitleCentered);
        title = findViewById(R.id.txtTitle);
        subtitle = findViewById(R.id.txtSubtitle);
        description = findViewById(R.id.txtDescription);
        blobImage = findViewById(R.id.imgBlob);
        icon = findViewById(R.id.imgIcon);

        // Setup the toggle button
        Button debugToggle = findViewById(R.id.btnToggle);
        // The toggle button's clicks go to an ActivityClickListener given this banner.
        debugToggle.setOnClickListener(new ActivityClickListener(1, this));

        // Set the styleable attributes
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.HeaderBanner);
        // These are indexes into the HeaderBanner styleable. A missing string is null, which
        // leaves the subtitle untouched and shows the title and description as empty.
        String title = styledAttributes.getString(4);
        String subtitle = styledAttributes.getString(3);
        String description = styledAttributes.getString(1);
        setTitle(title);
        setSubtitle(subtitle);
        setDescription(description);
        try {
            // getResourceId returns the default when the attribute is absent, and 0 is never a
            // valid resource id, so the layout's own icon is kept unless one is given.
            int defaultValue = 0;
            int iconId = styledAttributes.getResourceId(0, defaultValue);
            if (iconId != defaultValue) {
                setIcon(iconId);
            }
        } catch (Exception e) {
            String message = e.getMessage();
        }
        // The back button is shown by default; INVISIBLE hides it but keeps its space, so the
        // titles do not shift.
        Boolean showBackButton = styledAttributes.getBoolean(2, true);
        if (!showBackButton) {
            backButton.setVisibility(INVISIBLE);
        }
        styledAttributes.recycle();

    }

    /**
     * The start height is passed in rather than read from the view, so a switch during a running
     * animation jumps back to the given start before animating.
     */
    public static void animateHeight(final View view,
                                     int fromHeight,
                                     int toHeight,
                                     int animationDuration) {
        final ValueAnimator heightAnimator = ValueAnimator.ofInt(fromHeight, toHeight);
        heightAnimator.setDuration(animationDuration);
        heightAnimator.addUpdateListener(new ValueAnimatorDispatcher(view, 1));
        heightAnimator.start();
    }

    /**
     * Only alpha changes; visibility stays as it was, so faded views still take their layout
     * space.
     */
    public static void fadeView(final View view,
                                Boolean fadeIn,
                                int animationDuration) {
        ValueAnimator valueAnimator;
        if (fadeIn) {
            valueAnimator = ValueAnimator.ofFloat(0,1);
        } else {
            valueAnimator = ValueAnimator.ofFloat(1,0);
        }

        valueAnimator.setDuration(animationDuration);
        valueAnimator.addUpdateListener (new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float)animation.getAnimatedValue();
                view.setAlpha(animatedValue);
                view.requestLayout();
            }
        });
        valueAnimator.start();
    }

    // Collapse the header
    public final void collapse() {

        // Animate the view bounds
        animateHeight(this, expandedHeight, collapsedHeight, animationDuration);

        // Fade out the decorative items
        fadeView(title, false, animationDuration);
        fadeView(subtitle, false, animationDuration);
        fadeView(description, false, animationDuration);
        fadeView(blobImage, false, animationDuration);
        fadeView(icon, false, animationDuration);

        // Fade in the centered title
        fadeView(centeredTitle, true, animationDuration);

        // The flag is set at once, not when the animations end, so scroll callbacks during the
        // animation do not start collapse again.
        expanded = false;
    }

    // Expand the header
    public final void expand() {

        // Animate the view bounds
        animateHeight(this, collapsedHeight, expandedHeight, animationDuration);

        // Fade in the decorative items
        fadeView(title, true, animationDuration);
        fadeView(subtitle, true, animationDuration);
        fadeView(description, true, animationDuration);
        fadeView(blobImage, true, animationDuration);
        fadeView(icon, true, animationDuration);

        // Fade out the centered title
        fadeView(centeredTitle, false, animationDuration);

        expanded = true;
    }

    public void setDescription(String description) {
        this.description.setText(description);
    }

    // The listener to swap the header state when scrolling in a Grid View
    public void setGridView(GridView gridView) {
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Scroll distance is estimated from the first visible child, taking every row to
                // be that child's height. Example: 3 columns, first visible position 6, item
                // height 200, child top -50 and top padding 16 give 6 / 3 = 2 rows above with
                // remainder 0, so 400 - (-50) + 16 = 466 px. A partial row, such as position 7,
                // rounds up to 3 rows.
                GridView gv = (GridView) absListView;
                int firstVisiblePosition = gv.getFirstVisiblePosition();
                View view = gv.getChildAt(0);
                int top = (view == null) ? 0 : view.getTop();
                int numColumns = gv.getNumColumns();
                // With no child yet, as with an empty adapter, the scroll counts as zero, which
                // keeps or restores the tall state.
                int actualScroll = 0;
                if (view != null) {
                    int itemHeight = view.getHeight();
                    int previousRowCount = firstVisiblePosition / numColumns;
                    int remainder = firstVisiblePosition - (numColumns * previousRowCount);
                    if (remainder > 0) {
                        previousRowCount += 1;
                    }
                    int previousRowTotalHeight = previousRowCount * itemHeight;
                    actualScroll = (previousRowTotalHeight - top) + gv.getPaddingTop();
                }
                // The comparison is strict, so a scroll exactly equal to expandedHeight keeps the
                // header tall.
                if (actualScroll > expandedHeight) {
                    if (expanded) {
                        collapse();
                    }
                } else {
                    if (!expanded) {
                        expand();
                    }
                }
            }
        });
    }

    public void setIcon(int icon) {
        this.icon.setImageResource(icon);
    }

    /**
     * Glide loads the image asynchronously, ties the request to this view's lifecycle, and
     * replaces whatever icon was set before.
     */
    public void setIconUrl(String imageUrl) {
        // Build the image request and load it into the icon
        Glide.with(this).load(imageUrl).into(icon);
    }

    // The listener to swap the header state when scrolling in a List View
    public void setListView(ListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                ListView lv = (ListView) absListView;
                int firstVisiblePosition = lv.getFirstVisiblePosition();
                View view = lv.getChildAt(0);
                int top = (view == null) ? 0 : view.getTop();
                // A list has one column, so the remainder is always 0 and the rows above equal the
                // first visible position. Example: position 4, item height 120, top -30 and no
                // padding give 480 + 30 = 510 px.
                int numColumns = 1;
                int actualScroll = 0;
                if (view != null) {
                    int itemHeight = view.getHeight();
                    int previousRowCount = firstVisiblePosition / numColumns;
                    int remainder = firstVisiblePosition - (numColumns * previousRowCount);
                    if (remainder > 0) {
                        previousRowCount += 1;
                    }
                    int previousRowTotalHeight = previousRowCount * itemHeight;
                    actualScroll = (previousRowTotalHeight - top) + lv.getPaddingTop();
                }
                if (actualScroll > expandedHeight) {
                    if (expanded) {
                        collapse();
                    }
                } else {
                    if (!expanded) {
                        expand();
                    }
                }
            }

        });
    }

    // The listener to swap the header state when scrolling in a Scroll View
    public void setScrollView(final ScrollView scrollView) {
        // The view tree observer reports a scroll anywhere in the tree, but each call rereads this
        // scroll view's own offset, so an unrelated scroll only re-checks the same value.
        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        viewTreeObserver.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int yScroll = scrollView.getScrollY();
                if (yScroll > expandedHeight) {
                    if (expanded) {
                        collapse();
                    }
                } else {
                    if (!expanded) {
                        expand();
                    }
                }
            }
        });
    }

    public void setSubtitle(String subtitle) {
        if (subtitle != null) {
            // A null subtitle leaves the view as the layout defined it; a non-null one is also
            // made visible.
            this.subtitle.setText(subtitle);
            this.subtitle.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        // Both title views get the text because collapse and expand fade between them.
        this.title.setText(title);
        this.centeredTitle.setText(title);
    }

}
