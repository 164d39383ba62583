/*
 * Background that shows a region of an endlessly repeated tile bitmap, chosen by the view's
 * position on screen, so that neighbouring TiledImage views line up on one continuous pattern.
 * Image, tint colour and corner radius come from XML attributes at construction. On the first
 * layout with a non-zero image, the bitmap is decoded, cut to the view's rectangle, optionally
 * rounded and tinted, and set as the background. tilesLoaded limits this to one pass, so
 * setImageResourceId and setImageColor take effect only if called before that layout.
 */
package ie.obvotra.insight.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;


import ie.obvotra.insight.R;

public class TiledImage extends LinearLayout {

    public int imageResourceId;
    public int imageColor;
    /**
     * Used as the corner radius in pixels; any value above 0 switches to a rounded drawable.
     */
    public int tileOffset;
    public Boolean tilesLoaded = false;

    public TiledImage(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.TiledImage);
        // Index 0 is the image, defaulting to tiles_3; index 1 is the tint, where 0 means none;
        // index 2 is the radius in pixels.
        imageResourceId = ta.getResourceId(0, R.drawable.tiles_3);
        imageColor = ta.getColor(1, 0);
        tileOffset = ta.getDimensionPixelSize(2, 0);

        ta.recycle();
    }

    public void setImageResourceId(int value){
        imageResourceId = value;
    }

    public void setImageColor(int value){
        imageColor = value;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if(tilesLoaded == false && imageResourceId != 0){
            int[] location = new int[2];
            getLocationOnScreen(location);
            int xLocation = location[0];
            int yLocation = location[1];
            int width = getWidth();
            int height = getHeight();
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imageResourceId);

            // Cut out the part of the endlessly repeated tile that lies under this view
            int sourceWidth = bitmap.getWidth();
            int sourceHeight = bitmap.getHeight();
            // Screen position modulo tile size gives where this view falls inside one tile; e.g. a
            // 200×200 tile with the view at x 450, y 130 gives 50 and 130.
            int initialCropX = xLocation % sourceWidth;
            int initialCropY = yLocation % sourceHeight;
            // adjust for negative X and Y
            if (initialCropX < 0) {
                // Java's % keeps the sign of the dividend, so x -30 gives -30, which this moves to
                // 170 for a 200-wide tile.
                initialCropX = sourceWidth + initialCropX;
            }
            if (initialCropY < 0) {
                initialCropY = sourceHeight + initialCropY;
            }
            int targetCropX = initialCropX + width;
            int targetCropY = initialCropY + height;
            // How far the view runs past the tile's right and bottom edges; with crop 50,130, a
            // 300×100 view and a 200×200 tile, extraX is 150 and extraY is 30.
            int extraX = Math.max(0, targetCropX - sourceWidth);
            int extraY = Math.max(0, targetCropY - sourceHeight);
            Bitmap slice;

            if ((extraX == 0) && (extraY == 0)) {
                slice = Bitmap.createBitmap(bitmap, initialCropX, initialCropY, width, height);
            } else {
                // Builds a larger source that covers the whole crop; the example gives 350×230.
                Bitmap newSource = Bitmap.createBitmap(sourceWidth + extraX, sourceHeight + extraY, bitmap.getConfig());
                Canvas sourceCanvas = new Canvas(newSource);
                int xCount = 1;
                if (extraX > 0) {
                    // Number of tile copies needed to cover the widened source: ceil(350 / 200) is
                    // 2 across, and likewise 2 down, so four draws, with the canvas clipping any
                    // overflow.
                    xCount = (int) Math.ceil((extraX + sourceWidth) / (float)sourceWidth);
                }
                int yCount = extraY > 0 ? (int) Math.ceil((extraY + sourceHeight) / (float)sourceHeight) : 1;

                for (int i=0; i < xCount; i++) {
                    for (int j=0; j < yCount; j++) {
                        sourceCanvas.drawBitmap(bitmap, i * sourceWidth, j * sourceHeight, null);
                    }
                }

                slice = Bitmap.createBitmap(newSource, initialCropX, initialCropY, width, height);
            }

            if(slice != null){
                Drawable drawable;

                // A positive tileOffset rounds the corners; otherwise the slice is used with
                // square corners.
                if(tileOffset > 0){
                    RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(getResources(), slice);
                    drawable = roundedDrawable;
                    float radius = tileOffset;
                    // Apply the corner radius
                    roundedDrawable.setCornerRadius(radius);
                }
                else{
                    drawable = new BitmapDrawable(getResources(), slice);
                }

                // mutate keeps the colour filter on this drawable alone; MULTIPLY multiplies the
                // slice's colours by the tint.
                if(imageColor != 0){
                    drawable.mutate().setColorFilter(imageColor, PorterDuff.Mode.MULTIPLY);
                }

                setBackground(drawable);
            }
            // Set even if no slice was produced, so this work runs only once.
            tilesLoaded = true;
        }
    }
}
