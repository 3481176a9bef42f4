/*
 * Drawable lookups go to a delegate Resources first and fall back to base resources when the
 * delegate throws NotFoundException. The superclass is built from the original's assets, display
 * metrics and configuration, so the fallback resolves against the original's resources. Only the
 * four drawable methods shown redirect; every other lookup uses the superclass behaviour.
 */
package me.ele.altriax.monitor;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public class FallbackResources extends Resources {

    /**
     * Used without a null check, so a null delegate throws NullPointerException, which the catches
     * below do not handle.
     */
    private Resources delegate;

    public FallbackResources(Resources original, Resources delegate) {
        super(original.getAssets(), original.getDisplayMetrics(), original.getConfiguration());
        this.delegate = delegate;
    }

    @Override
    public Drawable getDrawable(int id, @Nullable Theme theme) throws NotFoundException {
        // Only NotFoundException triggers the fallback; if the base resources also lack the id,
        // their NotFoundException reaches the caller.
        try {
            return delegate.getDrawable(id, theme);
        } catch (NotFoundException e) {
            return super.getDrawable(id, theme);
        }
    }

    @Nullable
    @Override
    public Drawable getDrawableForDensity(int id, int density, @Nullable Theme theme) {
        try {
            return delegate.getDrawableForDensity(id, density, theme);
        } catch (NotFoundException e) {
            return super.getDrawableForDensity(id, density, theme);
        }
    }

    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        try {
            return delegate.getDrawable(id);
        } catch (NotFoundException e) {
            return super.getDrawable(id);
        }
    }

    @Nullable
    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        try {
            return delegate.getDrawableForDensity(id, density);
        } catch (NotFoundException e) {
            return super.getDrawableForDensity(id, density);
        }
    }
}
