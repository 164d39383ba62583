/*
 * A compact header with a title and a back button, both set from layout attributes when the view
 * is inflated.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;


import ie.obvotra.insight.R;

public class HeaderBannerSmall extends LinearLayout {

    public ImageButton backButton;
    public TextView title;

    public HeaderBannerSmall(@NonNull final Context context,
                             @NonNull final AttributeSet attrs) {
        super(context, attrs);

        // Create the view
        inflate(context, R.layout.component_header_banner_small, this);
        backButton = findViewById(R.id.btnBack);
        title = findViewById(R.id.txtTitle);

        // Set the styleable attributes
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.HeaderBannerSmall);
        // Index 1 of the HeaderBannerSmall styleable; a missing title is null, which the TextView
        // shows as empty.
        String title = styledAttributes.getString(1);
        setTitle(title);
        // Index 0 defaults to true. Hiding uses INVISIBLE, so the button keeps its space and the
        // title stays in place.
        Boolean showBackButton = styledAttributes.getBoolean(0, true);
        if (!showBackButton) {
            backButton.setVisibility(INVISIBLE);
        }
        styledAttributes.recycle();

    }

    public void setTitle(String title) {
        this.title.setText(title);
    }

}
