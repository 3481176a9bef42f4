/*
 * Holds the place of an image that may arrive later. It reports a fixed intrinsic size that
 * includes the horizontal margins and draws the wrapped drawable only inside the region between
 * them. Alpha, color filter and opacity are passed to the wrapped drawable when one is set. As
 * that drawable's callback, it relays its invalidation and scheduling requests through its own
 * callback, so late-loaded or animated images repaint the host. Until setImage supplies a
 * drawable, draw paints nothing.
 */
package com.taobao.android.weex_uikit.widget.richtext.node;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DrawableProxy extends Drawable implements Drawable.Callback {
    private int width;
    private int height;
    private Rect region;

    /**
     * Intrinsic width includes both margins, while the drawing region leaves them out. For
     * example, width 40, marginLeft 5 and marginRight 3 give an intrinsic width of 48 and a region
     * from x 5 to 45.
     */
    public DrawableProxy(int width, int height, int marginLeft, int marginRight) {
        int right = width + marginLeft;
        this.width = right + marginRight;
        this.height = height;
        this.region = new Rect(marginLeft, 0, right, height);
    }

    @Override
    public int getIntrinsicWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127929")) {
            return (int) ipChange.ipc$dispatch("127929", new Object[]{this});
        }
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127923")) {
            return (int) ipChange.ipc$dispatch("127923", new Object[]{this});
        }
        return height;
    }
    private static transient IpChange $ipChange;
    @Nullable
    private Drawable image;

    @Nullable
    public Drawable getImage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127911")) {
            return (Drawable) ipChange.ipc$dispatch("127911", new Object[]{this});
        }
        return image;
    }

    public void setImage(@Nullable Drawable image) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127985")) {
            ipChange.ipc$dispatch("127985", new Object[]{this, image});
            return;
        }
        // The new drawable takes this proxy as its callback so its own invalidations reach
        // invalidateSelf; a repaint is requested either way, including when image is null.
        this.image = image;
        if (null != image) {
            image.setCallback(this);
        }
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127899")) {
            ipChange.ipc$dispatch("127899", new Object[]{this, canvas});
            return;
        }
        if (null == image) {
            return;
        }
        // The fixed region is enforced on every draw, so if something else changes the image's
        // bounds they are reset here. The region does not follow this proxy's own bounds.
        if (!image.getBounds().equals(region)) {
            image.setBounds(region);
        }
        image.draw(canvas);
    }



    @Override
    public void setAlpha(int alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127970")) {
            ipChange.ipc$dispatch("127970", new Object[]{this, alpha});
            return;
        }
        if (null == image) {
            return;
        }
        image.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127977")) {
            ipChange.ipc$dispatch("127977", new Object[]{this, colorFilter});
            return;
        }
        if (null == image) {
            return;
        }
        image.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127932")) {
            return (int) ipChange.ipc$dispatch("127932", new Object[]{this});
        }
        if (null == image) {
            return PixelFormat.OPAQUE;
        }
        return image.getOpacity();
    }


    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127946")) {
            ipChange.ipc$dispatch("127946", new Object[]{this, who});
            return;
        }
        // Any invalidation from the wrapped drawable becomes an invalidation of this proxy and
        // reaches whatever callback is set on it.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(@NonNull Drawable who, @NonNull Runnable what, long when) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127962")) {
            ipChange.ipc$dispatch("127962", new Object[]{this, who, what, when});
            return;
        }
        // Scheduling requests from the wrapped drawable, such as frame timing for an animated
        // image, are relayed through this proxy's own callback.
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(@NonNull Drawable who, @NonNull Runnable what) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"127991")) {
            ipChange.ipc$dispatch("127991", new Object[]{this, who, what});
            return;
        }
        unscheduleSelf(what);
    }
}
