/*
 * A loading box inflated from its own layout, with one text line for status messages.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ie.obvotra.insight.R;

public class LoaderBox extends LinearLayout {

    public TextView informationText;

    public LoaderBox(@NonNull final Context context,
                     @NonNull final AttributeSet attrs) {
        super(context, attrs);

        // Create the view
        inflate(context, R.layout.component_loader_box, this);
        informationText = findViewById(R.id.txtInformation);

    }

    public void setText(String text) {
        // Every call makes the text visible, so text set here appears whatever visibility the
        // layout gave it.
        informationText.setVisibility(VISIBLE);
        informationText.setText(text);
    }

}
