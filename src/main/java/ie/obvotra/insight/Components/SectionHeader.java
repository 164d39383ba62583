/*
 * Header with title and description texts, filled from the SectionHeader XML attributes at
 * construction and changeable later through setTitle and setDescription.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import ie.obvotra.insight.R;

public class SectionHeader extends LinearLayout {

    public TextView titleText;
    public TextView descriptionText;

    public SectionHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.component_section_header, this);

        titleText = this.findViewById(R.id.txtTitle);
        descriptionText = this.findViewById(R.id.txtDescription);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SectionHeader);

        // Index 1 of the styleable is the title and index 0 the description; getString returns
        // null for an attribute the tag does not set.
        String title = ta.getString(1);
        String description = ta.getString(0);

        setTitle(title);
        setDescription(description);

        ta.recycle();
    }

    public void setTitle(String title){
        titleText.setText(title);
    }

    public void setDescription(String description){
        this.descriptionText.setText(description);
    }
}
