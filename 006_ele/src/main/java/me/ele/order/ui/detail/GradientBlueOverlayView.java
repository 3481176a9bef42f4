/*
 * Draws a brand logo above the bottom sheet's top edge and a logo-plus-gradient band of height
 * gradientOffset just below it. onSlide moves both regions and sets their alpha as the sheet
 * slides. The scroll listener moves the band with list scrolling and hides the top logo. Only the
 * two-argument constructor creates that listener, so with the one-argument constructor
 * getOnScrollListener returns null.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import me.ele.ResourceUtils;
import me.ele.order.R;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;

public class GradientBlueOverlayView extends View implements TwoStagesBottomSheetBehavior.BottomSheetCallback {
    private Rect srcRect = new Rect();
    private Rect overlayRect = new Rect();
    private int gradientOffset;
    private int alpha;

    /**
     * logoDrawable is also the first layer of layeredDrawable, so the alpha and bounds set on it
     * also affect the layered draw.
     */
    private Drawable logoDrawable = ResourceUtils.getDrawable(R.drawable.brand_eleme);
    private Drawable gradientDrawable = ResourceUtils.getDrawable(R.drawable.od_bg_detail_gradient_layer);
    private Drawable layeredDrawable = new LayerDrawable(new Drawable[]{logoDrawable, gradientDrawable});

    private boolean showLogo = true;

    private RecyclerView.OnScrollListener scrollListener;

    public GradientBlueOverlayView(Context context) {
        super(context);
    }

    public GradientBlueOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        scrollListener = new RecyclerView.OnScrollListener() {
            private int totalScrollY = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Accumulates vertical scroll and shifts the band up by that amount. For example,
                // totalScrollY 30 with gradientOffset 200 gives a rect from -30 to 170. Any scroll
                // hides the top logo until the next onSlide.
                totalScrollY += dy;
                showLogo = false;
                if (totalScrollY < 0 && totalScrollY >= gradientOffset) {
                    return;
                }
                overlayRect.set(0, -totalScrollY, getMeasuredWidth(), gradientOffset - totalScrollY);
                invalidate();
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top logo is drawn only when showLogo is set. Its bounds are then moved to the band,
        // so the layered draw places the logo inside the band.
        logoDrawable.setBounds(srcRect);
        logoDrawable.setAlpha(alpha);
        if (showLogo) {
            logoDrawable.draw(canvas);
        }

        logoDrawable.setBounds(overlayRect);
        layeredDrawable.setBounds(overlayRect);
        layeredDrawable.draw(canvas);
    }

    public void setGradientOffset(int gradientOffset) {
        // The offset can only grow: a smaller value is ignored, and the field starts at 0.
        this.gradientOffset = Math.max(this.gradientOffset, gradientOffset);
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return scrollListener;
    }

    @Override
    public void onStateChanged(int newState) {

    }

    @Override
    public void onSlide(int top, double slideOffset, boolean settling) {
        // Alpha is opaque above offset 1.0 or while settling; otherwise it is proportional, so an
        // offset of 0.4 gives 102. The regions are updated only below offset 2.0.
        alpha = (slideOffset > 1.0 || settling) ? 255 : (int) (255 * slideOffset);
        showLogo = true;
        if (slideOffset < 2.0) {
            srcRect.set(0, 0, getMeasuredWidth(), top);
            overlayRect.set(0, top, srcRect.right, top + gradientOffset);
            invalidate();
        }
    }

}
