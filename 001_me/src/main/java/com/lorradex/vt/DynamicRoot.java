/*
 * Root widget whose drawable factories each replace a shared drawable field with a new dynamic
 * drawable. wrapBitmap wraps the bitmap together with whatever drawable was stored last, so
 * calling getDrawable or createGradient first gives it a base.
 */
package com.lorradex.vt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;

import com.lorradex.meta.VersionInfo;
import com.lorradex.fat.DynamicLayoutUnit;
import com.bytedance.component.sdk.annotation.ColorInt;

@VersionInfo(value = {0, 1, 68, 2161})
public class DynamicRoot extends DynamicBaseWidgetImp {

    public DynamicGradientDrawable drawable;

    public DynamicRoot(Context context, DynamicRootView rootView, DynamicLayoutUnit layoutUnit) {
        super(context, rootView, layoutUnit);
    }

    @Override
    public boolean initialize() {
        return super.initialize();
    }

    @Override
    public DynamicGradientDrawable wrapBitmap(Bitmap image) {
        // The previous drawable is passed in before the field is overwritten. If nothing was
        // created earlier, it is null here.
        this.drawable = new DynamicBitmapDrawable(image, drawable);
        return this.drawable;
    }

    @Override
    public GradientDrawable getDrawable() {
        // Each call discards the earlier drawable and stores a fresh, empty one.
        this.drawable = new DynamicGradientDrawable();
        return drawable;
    }

    @Override
    public GradientDrawable createGradient(GradientDrawable.Orientation orientation, @ColorInt int[] colors) {
        this.drawable = new DynamicGradientDrawable(orientation, colors);
        return drawable;
    }
}
