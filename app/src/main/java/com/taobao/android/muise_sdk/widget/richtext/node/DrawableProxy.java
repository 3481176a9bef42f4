/*
 * A fixed-size drawable that holds a place until its image is supplied later. The intrinsic width
 * includes both margins, the height equals the content height, and the image is drawn into a
 * region shifted right by the left margin. As the image's callback, it forwards invalidation and
 * scheduling requests through its own callback. It draws nothing until an image is set.
 */
package com.taobao.android.muise_sdk.widget.richtext.node;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class DrawableProxy extends Drawable implements Drawable.Callback {

    private int width;
    private int height;
    private Rect region;

    @Nullable private Drawable image;

    public DrawableProxy(int contentWidth, int contentHeight, int marginLeft, int marginRight) {
        // Example: content 40, marginLeft 4 and marginRight 6 give width 50 and a region of left
        // 4, right 44.
        width = contentWidth + marginLeft + marginRight;
        height = contentHeight;

        // The region is measured from the proxy's own origin and does not depend on this
        // drawable's bounds.
        region = new Rect(marginLeft, 0, contentWidth + marginLeft, contentHeight);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Nullable
    public Drawable getImage() {
        return image;
    }

    public void setImage(@Nullable Drawable image) {
        this.image = image;

        if (this.image != null) {
            // Registering as the callback routes the image's invalidate and schedule calls to the
            // three methods at the end.
            this.image.setCallback(this);
        }

        // Redraws so the new image, or its removal, shows up.
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (image != null) {
            // Any bounds set on the image from outside are replaced by the region before it draws.
            if (!image.getBounds().equals(region)) {
                image.setBounds(region);
            }
            image.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int i) {
        if (image != null) {
            // Alpha is passed straight to the current image and not kept, so an image set later
            // does not get it.
            image.setAlpha(i);
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (image != null) {
            image.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // With no image set, the proxy reports itself as opaque.
        return image == null ? PixelFormat.OPAQUE : image.getOpacity();
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable drawable) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long l) {
        scheduleSelf(runnable, l);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {
        unscheduleSelf(runnable);
    }
}
