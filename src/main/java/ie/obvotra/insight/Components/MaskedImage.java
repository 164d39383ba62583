package ie.obvotra.insight.Components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.listeners.MaskedImageTarget;

import com.bumptech.glide.Glide;


import ie.obvotra.insight.R;

/**
 * Image view that shows a picture cut to the shape of a mask bitmap.
 */
public class MaskedImage extends AppCompatImageView {

    public MaskedImage(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Set the styleable attributes
        TypedArray styledAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.MaskedImage);

        // Set the image and mask
        int defaultId = 0;
        // Index 1 is the image and index 0 the mask, which defaults to blob_background. Without an
        // image, nothing is decoded or drawn.
        int imageId = styledAttributes.getResourceId(1, defaultId);
        int maskId = styledAttributes.getResourceId(0, R.drawable.blob_background);
        if (imageId != defaultId) {
            Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), imageId);
            Bitmap blobBitmap = BitmapFactory.decodeResource(getResources(), maskId);
            applyMask(imageBitmap, blobBitmap);
        }

        styledAttributes.recycle();

    }

    /**
     * The output has the image's size. The caller's mask bitmap is recycled here, unless it already
     * has the image's size, and must not be used afterwards.
     */
    public final void applyMask(Bitmap imageBitmap, Bitmap maskBitmap) {

        // Set the canvas to the correct size
        int imageWidth = imageBitmap.getWidth();
        int imageHeight = imageBitmap.getHeight();
        Bitmap outputBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);

        // Scale the mask
        int maskWidth = maskBitmap.getWidth();
        int maskHeight = maskBitmap.getHeight();
        Matrix matrix = new Matrix();
        // The mask is stretched to the image on each axis separately. For example, a 200x100 mask
        // over a 400x400 image scales by 2 and 4.
        matrix.postScale((float) imageWidth / maskWidth, (float) imageHeight / maskHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(maskBitmap, 0, 0, maskWidth, maskHeight, matrix, false);
        // A mask of the image's size comes back as the same bitmap, which is still drawn below.
        if (resizedBitmap != maskBitmap) {
            maskBitmap.recycle();
        }

        // Draw the resources on the canvas and mask the image
        canvas.drawBitmap(imageBitmap, 0, 0, null);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(resizedBitmap, 0, 0, paint);

        setImageBitmap(outputBitmap);

    }

    public final void loadMaskedUrl(String url) {

        // The mask is decoded before the request starts and handed to the target together with
        // this view.
        Bitmap blobBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blob_background);
        // Build a bitmap request and deliver it to the masking target
        Glide.with(this).asBitmap().load(url).into(new MaskedImageTarget(this, blobBitmap));

    }

}
