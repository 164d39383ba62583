/*
 * Eye icon that flips a checked flag when tapped, showing an open eye when checked and a closed
 * eye otherwise. A listener passed to setOnClickListener is both registered on this view and kept
 * as checkedChangeListener. updateIcon calls that listener after every icon tap and every
 * setChecked, even when the value did not change.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ie.obvotra.insight.R;

public class VisibilityToggle extends LinearLayout implements View.OnClickListener {

    public ImageView eyeIcon;
    public Boolean checked = false;
    public OnClickListener checkedChangeListener;

    public VisibilityToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.component_visibility_toggle, this);

        eyeIcon = findViewById(R.id.imageView);
        // Only the icon toggles; a tap elsewhere on this view goes straight to the registered
        // listener without flipping checked.
        setClickListenerOnView(eyeIcon);
    }

    private void setClickListenerOnView(View v){
        v.setClickable(true);
        v.setFocusable(true);
        v.setOnClickListener(this);
    }

    public final void updateIcon(){
        if(checked){
            eyeIcon.setBackgroundResource(R.drawable.eye_open);
        }
        else{
            eyeIcon.setBackgroundResource(R.drawable.eye_closed);
        }

        // The listener receives this toggle after checked has already been updated, so it can read
        // the new value.
        if(checkedChangeListener != null){
            checkedChangeListener.onClick(this);
        }
    }

    @Override
    public final void onClick(View view) {
        checked = !checked;
        this.updateIcon();
    }

    public void setChecked(Boolean value){
        this.checked = value;
        updateIcon();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        this.checkedChangeListener = l;
    }
}
