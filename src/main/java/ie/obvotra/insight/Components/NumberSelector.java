/*
 * Horizontal number picker: a row of square number labels sits inside a scroll view, and the
 * selection is the item whose left edge lines up with the current scroll offset. The constructor
 * inflates the layout, attaches NumberSnapTouchListener to the scroll view and fills labels 1 to
 * 13. The first layout pass then puts a spacer at each end of the row, so a scroll offset of zero
 * centres the first item. getSelectedNumber turns the scroll offset back into a number using
 * itemWidth and firstNumber, which populateNumbers keeps in step with the labels.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import app.listeners.NumberSnapTouchListener;

import ie.obvotra.insight.R;

public class NumberSelector extends LinearLayout {

    public HorizontalScrollView scrollView;
    public LinearLayout numbersContainer;
    public Boolean spacersAdded = false;
    /**
     * Side of each square label in pixels, read from a dimension resource; getSelectedNumber
     * divides the scroll offset by it.
     */
    public int itemWidth;
    /**
     * Value of the leftmost label, recorded by populateNumbers as the base for getSelectedNumber.
     */
    public int firstNumber;


    public NumberSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.component_number_selector, this);

        scrollView = this.findViewById(R.id.horizontalScrollView);
        numbersContainer = this.findViewById(R.id.llNumbersContainer);
        itemWidth = (int)getResources().getDimension(R.dimen.numberSelectorItem);
        scrollView.setOnTouchListener(new NumberSnapTouchListener(this));

        populateNumbers(1, 13, context);
    }

    public final Space createSpacer(Context context){
        Space space = new Space(context);
        int itemWidth = (int)getResources().getDimension(R.dimen.numberSelectorItem);
        // Half the view width less half an item, so with the row scrolled to an item's left edge
        // that item is centred; e.g. width 1000 and item 100 give a spacer of 450.
        int spaceWidth = getWidth() / 2 - itemWidth / 2;
        LayoutParams params = new LayoutParams(spaceWidth, 0);
        space.setLayoutParams(params);
        return space;
    }

    public final void populateNumbers(int numberStart, int numberEnd, Context context){
        firstNumber = numberStart;
        TextView numberTextView;
        // One params object is shared by every label, making each item itemWidth square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
        // removeAllViews also drops the spacers, and onLayout adds them only while spacersAdded is
        // false.
        numbersContainer.removeAllViews();

        for(int i = numberStart; i <= numberEnd; i++){
            numberTextView = new TextView(context);
            numberTextView.setTextColor(Color.WHITE);
            numberTextView.setGravity(Gravity.CENTER);
            numberTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            numberTextView.setTypeface(null, Typeface.BOLD);
            numberTextView.setLayoutParams(params);
            numberTextView.setText(String.valueOf(i));
            numbersContainer.addView(numberTextView);
        }
    }

    public int getSelectedNumber(){
        int currentOffsetPx = scrollView.getScrollX();
        // Integer division drops partial items: scrollX 250 with itemWidth 100 gives offset 2, so
        // with firstNumber 1 the result is 3.
        int currentItemOffset = (int)(float)currentOffsetPx / itemWidth;
        int selectedNumber = firstNumber + currentItemOffset;

        return selectedNumber;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs once, at the first layout, because createSpacer needs getWidth() to be known.
        if(spacersAdded == false){
            // Add spacers to the containing linear layout to center selections
            Context context = this.getContext();

            Space spaceStart = createSpacer(context);
            numbersContainer.addView(spaceStart, 0);

            Space spaceEnd = createSpacer(context);
            numbersContainer.addView(spaceEnd);

            spacersAdded = true;
        }
    }
}
