package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import ie.obvotra.insight.Components.MaskedImage;

/**
 * Keeps the second bitmap so it can be paired with the delivered one when the mask is applied.
 */
public final class MaskedImageTarget extends f2.c_2<Bitmap> {
    public final MaskedImage maskedImage;
    public final Bitmap bitmap;

    public MaskedImageTarget(MaskedImage image, Bitmap bitmap) {
        this.maskedImage = image;
        this.bitmap = bitmap;
    }

    @Override
    public final void h(Drawable drawable) { }

    @Override
    public final void i(Object object) {
        // The delivered object must be a Bitmap, or this cast throws.
        Bitmap resource = (Bitmap) object;
        this.maskedImage.applyMask(resource, this.bitmap);
    }
}
