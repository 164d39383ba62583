/*
 * Subscription option showing a label and a price, with a trial variant in which a trial section,
 * with its own price text, replaces the plain price. The label and trial mode come from XML
 * attributes; the price is set in code.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import ie.obvotra.insight.R;

public class SubscriptionButton extends LinearLayout {

    public TextView labelText;
    public TextView priceText;
    public TextView trialPriceText;

    public LinearLayout trialContainer;

    public SubscriptionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.component_subscription_button, this);

        labelText = this.findViewById(R.id.txtLabel);
        priceText = this.findViewById(R.id.txtPrice);
        trialContainer = this.findViewById(R.id.trial);
        trialPriceText = this.findViewById(R.id.txtPriceTrial);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SubscriptionButton);

        String label = ta.getString(1);
        labelText.setText(label);

        // Index 2 selects trial mode and is false when absent; index 1 is the label.
        setTrial(ta.getBoolean(2, false));

        ta.recycle();
    }

    public void setPrice(String price){
        priceText.setText(price);
        // Both price views get the same text, so the shown price is correct whichever one setTrial
        // makes visible.
        trialPriceText.setText(price);
    }

    public void setText(String text){
        labelText.setText(text);
    }

    public void setTrial(boolean trial){
        // Exactly one of the two is visible, and GONE frees the hidden one's space.
        trialContainer.setVisibility(trial ? VISIBLE : GONE);
        priceText.setVisibility(trial ? GONE : VISIBLE);
    }
}
