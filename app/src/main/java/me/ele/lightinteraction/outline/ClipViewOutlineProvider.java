/*
 * Rounded-rectangle outline provider that wraps a view's previous provider. The previous provider
 * fills the outline first, then a round rect built from the clip rect (or the full view bounds)
 * and the radius overwrites it. The setters reinstall this provider on the view so the outline is
 * rebuilt with the new values, and RadiusProperty exposes the radius to property animators.
 * Clipping only shows if the view clips to its outline, which this class does not set.
 */
package me.ele.lightinteraction.outline;

import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.Keep;

/**
 * 用来实现圆角裁剪的 OutlineProvider <br/>
 * <p/>
 * 如果需要实现其他高级效果，可以继承此类来实现
 */
public class ClipViewOutlineProvider extends ViewOutlineProvider {

    private static final String TAG = "ClipViewOutlineProvider";

    private final View view;
    /**
     * Captured once at construction, before applyOutline replaces it on the view with this
     * provider.
     */
    private final ViewOutlineProvider originalProvider;
    private Rect clipRect = null;
    private float radius = 0f;
    /**
     * Cleared just before this provider is installed and set by getOutline, so applyOutline can
     * tell whether installing it already rebuilt the outline.
     */
    private boolean outlineApplied = false;

    public ClipViewOutlineProvider(View view) {
        this.view = view;
        this.originalProvider = view != null ? view.getOutlineProvider() : null;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        if (this.originalProvider != null) {
            this.originalProvider.getOutline(view, outline);
        }
        if (outline != null) {
            // Example: a 200x100 view with no clip rect and radius 16 gets the round rect
            // 0,0,200,100 with 16px corners.
            Rect clipRect = this.clipRect == null ? new Rect(0, 0, view.getWidth(), view.getHeight()) : this.clipRect;
            outline.setRoundRect(clipRect, radius);
        }
        outlineApplied = true;
    }

    @Keep
    public void setClipRect(Rect clipRect) {
        // The incoming rect is copied, reusing the existing instance if there is one, so the
        // caller may change its Rect afterwards without affecting the outline.
        if (clipRect != null) {
            if (this.clipRect != null) {
                this.clipRect.set(clipRect);
            } else {
                this.clipRect = new Rect(clipRect);
            }
        } else {
            this.clipRect = null;
        }
        applyOutline();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        applyOutline();
    }

    public void setElevation(float elevation) {
        if (view != null) {
            view.setElevation(elevation);
        }
    }

    public float getElevation() {
        if (view != null) {
            return view.getElevation();
        }
        return 0;
    }

    public Rect getClipRect() {
        return clipRect;
    }

    public float getRadius() {
        return radius;
    }

    public void applyOutline() {
        if (view != null) {
            outlineApplied = false;
            view.setOutlineProvider(this);
            // From API 33, if installing the provider did not call getOutline synchronously,
            // invalidateOutline forces the rebuild so the new rect or radius appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !outlineApplied) {
                view.invalidateOutline();
            }
        }
    }

    /**
     * Animatable "radius" property that writes through setRadius, so each animated value reapplies
     * the outline.
     */
    public static class RadiusProperty extends Property<ClipViewOutlineProvider, Float> {


        public RadiusProperty() {
            super(Float.class, "radius");
        }

        @Override
        public Float get(ClipViewOutlineProvider provider) {
            return provider.getRadius();
        }

        @Override
        public void set(ClipViewOutlineProvider provider, Float value) {
            provider.setRadius(value);
        }
    }
}
