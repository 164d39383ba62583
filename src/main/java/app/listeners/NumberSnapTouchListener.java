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
        // 1 is MotionEvent.ACTION_UP. Other events return false so the scroll view still scrolls
        // normally.
        if (ev.getAction() != 1) {
            return false;
        }
        // On release, snap the scroll position to the nearest item
        NumberSelector numberSelector = this.selector;
        int scrollX = numberSelector.scrollView.getScrollX();
        int i = numberSelector.itemWidth;
        // Rounds to the nearest multiple of itemWidth, with halves rounding up. With width 100,
        // scrollX 249 becomes 200 and 250 becomes 300. An itemWidth of 0 throws
        // ArithmeticException.
        int i2 = scrollX % i;
        int i3 = i / 2;
        int i4 = scrollX - i2;
        if (i2 >= i3) {
            i4 += i;
        }
        numberSelector.scrollView.setScrollX(i4);
        return true;
    }
}
