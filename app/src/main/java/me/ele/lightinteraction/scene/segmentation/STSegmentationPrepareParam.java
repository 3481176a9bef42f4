/*
 * Collects the inputs for a segmentation step: a screen region, a radius in pixels, a weakly held
 * view, and a bitmap that is filled in later through setBitmap. The Builder gathers optional
 * values, and build hands them to the private constructor, which fills a missing region or radius
 * from the display metrics.
 */
package me.ele.lightinteraction.scene.segmentation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.ref.WeakReference;

import me.ele.lightinteraction.scene.transition.SceneMarker;

public class STSegmentationPrepareParam extends SceneMarker {

    final Rect region = new Rect();
    /**
     * Held weakly so this parameter object does not keep the view alive.
     */
    final WeakReference<View> viewRef;
    final float radius;
    Bitmap bitmap;

    private STSegmentationPrepareParam(Context context, Rect region, Float radius, View view) {
        viewRef = new WeakReference<>(view);
        DisplayMetrics metrics = context != null && context.getResources() != null ? context.getResources().getDisplayMetrics() : null;
        if (region != null) {
            this.region.set(region);
        } else if (metrics != null) {
            int mid = metrics.heightPixels / 2;
            this.region.set(0, mid, metrics.widthPixels, mid);
        }
        if (radius != null) {
            this.radius = radius;
        } else {
            // The default radius is 24 dp in pixels: density 3 gives 72, and without metrics the
            // 2.75 factor gives 66.
            this.radius = (metrics != null ? metrics.density : 2.75F) * 24 /* dp */;
        }
    }

    public Rect getRegion() {
        return region;
    }

    public float getRadius() {
        return radius;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        final Context context;
        View view = null;
        Rect region = null;
        Float radius = null;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Replaces any earlier region with the view's global visible rect, and a null view clears
         * it to null, so call setRegion afterwards to override it.
         */
        public Builder setView(View view) {
            Rect region = null;
            if (view != null) {
                region = new Rect();
                view.getGlobalVisibleRect(region);
            }
            setRegion(region)
                    .view = view;
            return this;
        }

        public Builder setRegion(Rect region) {
            this.region = region;
            return this;
        }

        public Builder setRadius(Float radius) {
            this.radius = radius;
            return this;
        }

        public STSegmentationPrepareParam build() {
            return new STSegmentationPrepareParam(context, region, radius, view);
        }
    }

}
