/*
 * Draws the brand logo for the home toolbar, optionally over an overlay image, and follows the
 * toolbar behavior's offset callbacks. onOffsetChanged turns each offset into a logo alpha and a
 * vertical shift, onBoundsChange fits the overlay into the bounds with a matrix, and draw combines
 * both. The overlay must be set before the bounds change, since only onBoundsChange builds the
 * matrix that draw uses.
 */
package me.ele.shopping.ui.home.toolbar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import me.ele.ResourceUtils;
import me.ele.base.R;

public class HomeToolbarLogoDrawable extends Drawable implements ToolbarBehavior.OffsetListener {
    private static final float SCROLL_FACTOR = 0.25f;
    private static final String TAG = HomeToolbarLogoDrawable.class.getSimpleName();
    private Drawable logo = ResourceUtils.getDrawable(R.drawable.brand_eleme);
    @Nullable
    private Drawable overlay;
    /**
     * Logo opacity from 0 to 1; the overlay is drawn under the logo unless this is 1.
     */
    private float overlayAlpha;
    private Matrix overlayMatrix;
    private int scrollOffset;
    private HomeFragmentToolbar toolbar;

    public HomeToolbarLogoDrawable(HomeFragmentToolbar homeFragmentToolbar) {
        this.toolbar = homeFragmentToolbar;
    }

    public void setOverlay(Drawable drawable) {
        this.overlay = drawable;
        invalidateSelf();
    }

    @Override
    public void onOffsetChanged(int offset, int range) {
        if (this.overlay != null) {
            int collapsedOffset = this.toolbar.getBehavior().getMinOffset();
            // The logo fades out over the first quarter of the range above the collapsed offset
            int underLineOffset = (int) (((float) collapsedOffset) + (((float) (range - collapsedOffset)) * SCROLL_FACTOR));
            // Slope of the fade: with collapsedOffset 100 and range 500, underLineOffset is 200, f
            // is 0.01, and offset 150 gives alpha 0.5.
            float f = 1.0f / ((float) (underLineOffset - collapsedOffset));
            if (offset <= underLineOffset) {
                this.overlayAlpha = 1.0f + (((float) (offset - collapsedOffset)) * -f);
            } else {
                this.overlayAlpha = 0.0f;
            }
            // Distance below the fully expanded position; draw shifts both images up by this
            // amount.
            this.scrollOffset = range - offset;
            invalidateSelf();
        }
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.translate(0.0f, (float) (-this.scrollOffset));
        if (this.overlay == null) {
            this.logo.setAlpha(255);
            this.logo.draw(canvas);
        } else {
            // Any alpha other than 1 lets the overlay show.
            int i = (int) (this.overlayAlpha * 255.0f);
            if (i != 255) {
                canvas.save();
                canvas.concat(this.overlayMatrix);
                this.overlay.draw(canvas);
                canvas.restore();
            }
            this.logo.setAlpha(i);
            this.logo.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Alpha comes only from onOffsetChanged, so external alpha requests have no effect.
     */
    public void setAlpha(int i) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public int getOpacity() {
        return 0;
    }

    protected void onBoundsChange(Rect rect) {
        float scale;
        float translateX = 0.0f;
        super.onBoundsChange(rect);
        if (this.overlay != null) {
            this.overlayMatrix = new Matrix();
            int intrinsicWidth = this.overlay.getIntrinsicWidth();
            int intrinsicHeight = this.overlay.getIntrinsicHeight();
            float translateY = 0.0f;
            this.overlay.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;
            // Compares aspect ratios without division: a relatively wider overlay is scaled to the
            // bounds height and centred horizontally, otherwise it is scaled to the width and
            // bottom-aligned. For example, bounds of 100x50 and an overlay of 200x50 give scale 1
            // and translateX -50.
            if (intrinsicWidth * height > intrinsicHeight * width) {
                scale = ((float) height) / ((float) intrinsicHeight);
                translateX = (((float) width) - (((float) intrinsicWidth) * scale)) * 0.5f;
            } else {
                float f = ((float) width) / ((float) intrinsicWidth);
                translateY = ((float) height) - (((float) intrinsicHeight) * f);
                scale = f;
            }
            this.overlayMatrix.setScale(scale, scale);
            this.overlayMatrix.postTranslate((float) Math.round(translateX), (float) Math.round(translateY));
        }
        // The logo is stretched to the full bounds, unlike the overlay.
        this.logo.setBounds(rect);
    }
}
