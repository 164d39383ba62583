package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import ie.obvotra.insight.Components.NumberSelector;

public final class NumberSnapTouchListener implements View.OnTouchListener {
    public final NumberSelector selector;

    public NumberSnapTouchListener(NumberSelector numberSelector) {
        this.selector = numberSelector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        // Events other than ACTION_UP return false so the scroll view still scrolls
        // normally.
        if (ev.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        // On release, snap the scroll position to the nearest item
        NumberSelector numberSelector = this.selector;
        int scrollX = numberSelector.scrollView.getScrollX();
        int itemWidth = numberSelector.itemWidth;
        // Rounds to the nearest multiple of itemWidth, with halves rounding up. With width 100,
        // scrollX 249 becomes 200 and 250 becomes 300. An itemWidth of 0 throws
        // ArithmeticException.
        int remainder = scrollX % itemWidth;
        int halfWidth = itemWidth / 2;
        int snappedX = scrollX - remainder;
        if (remainder >= halfWidth) {
            snappedX += itemWidth;
        }
        numberSelector.scrollView.setScrollX(snappedX);
        return true;
    }
}
