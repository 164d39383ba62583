/*
 * Inflates the label and badge layout in a vertical stack and copies the layout's android:text
 * attribute into the label. setHighlight only recolours the label.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ie.obvotra.insight.R;

/**
 * A button of the bottom bar: its label (android:text), a badge for unread notifications and a
 * highlight for the button of the screen on show. Its click is the android:onClick of the layout.
 */
public class BottomBarButton extends LinearLayout {

    public TextView labelText;
    public View notificationBadge;

    public BottomBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        View.inflate(context, R.layout.component_bottom_bar_button, this);
        labelText = findViewById(R.id.txtText);
        notificationBadge = findViewById(R.id.notificationBadge);

        // The array holds one attribute, so the text is at index 0. When the layout gives no text,
        // the label gets null and shows nothing. The TypedArray is recycled as soon as it has been
        // read.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        labelText.setText(ta.getString(0));
        ta.recycle();
    }

    public void setHighlight(boolean highlight) {
        labelText.setTextColor(ContextCompat.getColor(getContext(),
                highlight ? R.color.pink : R.color.darkPurple));
    }
}
