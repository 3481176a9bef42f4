/*
 * Extends Resources built on the fallback's assets, display metrics and configuration, so every
 * lookup not overridden here is served from the fallback, and only the four drawable getters
 * consult the delegate first.
 */
package me.ele.altriax.hook;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

// Looks drawables up in the delegate first and falls back to its own assets when not found.
public class FallbackResources extends Resources {

    /**
     * Used only for drawable lookups; nothing checks it for null, so a null delegate makes each
     * getter throw an uncaught NullPointerException.
     */
    private Resources delegate;

    public FallbackResources(Resources fallback, Resources delegate) {
        super(fallback.getAssets(), fallback.getDisplayMetrics(), fallback.getConfiguration());
        this.delegate = delegate;
    }

    @Override
    public Drawable getDrawable(int id, @Nullable Theme theme) throws NotFoundException {
        try {
            return delegate.getDrawable(id, theme);
        } catch (NotFoundException e) {
            // Only NotFoundException triggers the retry; any other exception from the delegate
            // propagates, and if the fallback also lacks the id, its NotFoundException reaches the
            // caller.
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
