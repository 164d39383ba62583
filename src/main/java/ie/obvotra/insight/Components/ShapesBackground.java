/*
 * Decorative backdrop that, on its first layout, fills its container with rotated and scaled shape
 * images at random positions. The number of shapes grows with the container's area. The
 * shapesAdded flag limits this to one pass, so later layout passes and size changes leave the
 * existing shapes in place.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ie.obvotra.insight.R;

import java.util.Random;

public class ShapesBackground extends LinearLayout {

    public final Random random = new Random();
    public Boolean shapesAdded = false;
    public Context context;

    public RelativeLayout container;

    public ShapesBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.component_shapes_background, this);

        container = this.findViewById(R.id.container);
    }

    private int getNumberOfShapes() {
        int height = container.getHeight();
        int width = container.getWidth();
        // The cast makes this a float product, so large sizes cannot overflow int; 1080 by 1920
        // gives 2073600, which yields 20 shapes.
        float size = (float) width * height;
        float multiplier = size / 100000f;
        return (int)multiplier;
    }

    private float getRandomRotation() {
        // Uniform angle in degrees, from 0 up to but not including 360.
        return random.nextFloat() * 360;
    }

    private float getRandomScale() {
        // Scale from 0.5 up to but not including 1.0, drawn from Math.random rather than the
        // random field.
        return (float)(Math.random() * 0.5f + 0.5f);
    }

    private float getRandomX() {
        float minValue = 0;
        float maxValue = container.getWidth();
        // Translation from the container's left edge, anywhere from 0 up to its width.
        return minValue + random.nextFloat() * (maxValue - minValue);
    }

    private float getRandomY() {
        float minValue = 0;
        float maxValue = container.getHeight();
        return minValue + random.nextFloat() * (maxValue - minValue);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if(shapesAdded == false){
            // shape_1 and shape_3 are listed twice, so cycling with i % 5 draws them twice as
            // often as shape_2.
            int[] shapes = {R.drawable.shape_1, R.drawable.shape_1, R.drawable.shape_2, R.drawable.shape_3, R.drawable.shape_3};
            int shapeIndex;
            ImageView imageView;
            int numberOfShapes = getNumberOfShapes();

            for(int i = 0; i < numberOfShapes; i++){
                shapeIndex = i % shapes.length;
                imageView = new ImageView(context);
                imageView.setBackgroundResource(shapes[shapeIndex]);
                imageView.setTranslationX(getRandomX());
                imageView.setTranslationY(getRandomY());
                imageView.setRotation(getRandomRotation());
                float scale = getRandomScale();
                imageView.setScaleX(scale);
                imageView.setScaleY(scale);

                container.addView(imageView);
            }

            // Set even when the count was 0, so a first layout with an empty container adds no
            // shapes, and none are added later.
            shapesAdded = true;
        }
    }
}
