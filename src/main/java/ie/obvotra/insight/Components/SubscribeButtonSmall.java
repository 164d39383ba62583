/*
 * Inflates the small subscribe button layout into itself and adds no behaviour of its own.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ie.obvotra.insight.R;

public class SubscribeButtonSmall extends LinearLayout {

    public SubscribeButtonSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.component_subscribe_button_small, this);
    }
}
