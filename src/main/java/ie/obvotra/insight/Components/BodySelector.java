/*
 * Inflates the body layout and gives each region its own click listener. Every listener holds this
 * selector, so each can reach highlightView and bodyPartListener. Head and arms share one listener
 * class, as do chest and legs, and the kind 0 or 1 tells them apart. The stomach uses
 * ClickListener action 3.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.clicks.ClickListener;
import app.interfaces.BodyPartListener;
import app.listeners.BodyChestLegsListener;
import app.listeners.BodyHeadArmsListener;

import ie.obvotra.insight.R;

/**
 * Body with five tappable regions. A tap shows that region's highlight and reports its part: 1 head,
 * 2 chest, 3 stomach, 4 arms, 5 legs.
 */
public class BodySelector extends LinearLayout {
    public ImageView highlightView;
    /**
     * Set by setListener; until then it is null.
     */
    public BodyPartListener bodyPartListener;

    public BodySelector(@NonNull final Context context,
                        @NonNull final AttributeSet attrs) {
        super(context, attrs);

        // Create the view
        inflate(context, R.layout.component_body_selector, this);
        highlightView = findViewById(R.id.imgHighlight);
        findViewById(R.id.regionHead).setOnClickListener(new BodyHeadArmsListener(this, 0));
        findViewById(R.id.regionChest).setOnClickListener(new BodyChestLegsListener(this, 0));
        findViewById(R.id.regionStomach).setOnClickListener(new ClickListener(3, this));
        findViewById(R.id.regionArms).setOnClickListener(new BodyHeadArmsListener(this, 1));
        findViewById(R.id.regionLegs).setOnClickListener(new BodyChestLegsListener(this, 1));
    }

    public void setListener(BodyPartListener listener) {
        this.bodyPartListener = listener;
    }
}
