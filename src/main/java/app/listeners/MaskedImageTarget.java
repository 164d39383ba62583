/*
 * Receives a Bitmap from a Glide load and passes it to MaskedImage.applyMask together with the
 * bitmap supplied at construction. onLoadCleared is empty, so this target keeps no drawable that
 * would need releasing.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import ie.obvotra.insight.Components.MaskedImage;

public final class MaskedImageTarget extends CustomTarget<Bitmap> {
    public final MaskedImage maskedImage;
    public final Bitmap bitmap;

    public MaskedImageTarget(MaskedImage image, Bitmap bitmap) {
        this.maskedImage = image;
        this.bitmap = bitmap;
    }

    @Override
    public final void onLoadCleared(@Nullable Drawable drawable) { }

    @Override
    public final void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // The loaded resource goes first and the stored bitmap second.
        this.maskedImage.applyMask(resource, this.bitmap);
    }
}
