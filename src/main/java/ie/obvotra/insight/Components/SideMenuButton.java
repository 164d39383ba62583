/*
 * Menu entry with an icon and a label, set from the SideMenuButton XML attributes when built and
 * changeable through setIcon and setText.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;


import ie.obvotra.insight.R;

public class SideMenuButton extends LinearLayout {

    public ImageView iconImage;
    public TextView labelText;

    public SideMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.component_side_menu_button, this);
        iconImage = findViewById(R.id.imgImage);
        labelText = findViewById(R.id.txtText);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SideMenuButton);

        // Index 1 of the styleable is the label and index 0 the icon resource.
        String label = ta.getString(1);
        labelText.setText(label);

        // The icon defaults to R.drawable.star when the attribute is unset; any exception while
        // reading or applying it is caught, so construction continues without that icon.
        try{
            int iconId = ta.getResourceId(0, R.drawable.star);
            iconImage.setBackgroundResource(iconId);
        }
        catch(Exception ex){
            ex.getMessage();
        }

        ta.recycle();
    }

    public void setIcon(int iconId){
        iconImage.setBackgroundResource(iconId);
    }

    public void setText(String text){
        labelText.setText(text);
    }
}
