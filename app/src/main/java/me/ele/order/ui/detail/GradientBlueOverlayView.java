/*
 * Paints a brand band above a bottom sheet and a layered gradient band, mGradientOffset tall, just
 * below the sheet's top edge. The sheet behaviour calls onSlide, which sizes both bands from the
 * sheet top and fades them with the slide. Scrolling the inner list through getOnScrollListener
 * hides the top band and shifts the gradient band up. onDraw paints from the shared rectangles and
 * flags.
 */
package me.ele.order.ui.detail;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;
import me.ele.base.utils.ResourceUtils;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;

public class GradientBlueOverlayView extends View implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    private Rect mTopRect = new Rect();
    private Rect mBottomRect = new Rect();
    private int mGradientOffset;
    private int mAlpha;
    /**
     * This drawable is also the first layer of mLayerGradientDrawable, so the alpha set in onDraw
     * fades the bottom band too.
     */
    private Drawable mHorizontalGradientDrawable = ResourceUtils.getDrawable(R.drawable.brand_eleme);
    private Drawable mVerticalGradientDrawable = ResourceUtils.getDrawable(R.drawable.od_bg_detail_gradient_layer);
    private Drawable mLayerGradientDrawable = new LayerDrawable(new Drawable[]{mHorizontalGradientDrawable, mVerticalGradientDrawable});
    private boolean mShouldDrawTopRect = true;
    private boolean mIsNoGradient = false;

    public GradientBlueOverlayView(Context context) {
        super(context);
    }

    public GradientBlueOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor creates the listener, so a view built with the context-only
        // constructor returns null from getOnScrollListener.
        mOnScrollListener = new RecyclerView.OnScrollListener() {
            private int scrollY;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollY totals all scrolling since the listener was created; a list scrolled
                // down 30 px places the band from -30 to mGradientOffset - 30.
                scrollY += dy;
                mShouldDrawTopRect = false;
                if (scrollY < 0 && scrollY >= mGradientOffset) {
                    return;
                }
                mBottomRect.set(0, -scrollY, getMeasuredWidth(), mGradientOffset - scrollY);
                invalidate();
            }
        };
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mHorizontalGradientDrawable.setBounds(mTopRect);
        mHorizontalGradientDrawable.setAlpha(mAlpha);
        if (mShouldDrawTopRect) {
            mHorizontalGradientDrawable.draw(canvas);
        }
        if (!mIsNoGradient) {
            mHorizontalGradientDrawable.setBounds(mBottomRect);
            mLayerGradientDrawable.setBounds(mBottomRect);
            mLayerGradientDrawable.draw(canvas);
        }
    }

    public void setCloseGradientDraw(boolean mIsNoGradient) {
        this.mIsNoGradient = mIsNoGradient;
    }

    public void setGradientOffset(int offset) {
        // The offset only grows until clearGradientOffset resets it, so setting 100 and then 80
        // keeps 100.
        mGradientOffset = Math.max(mGradientOffset, offset);
    }

    public void clearGradientOffset() {
        mGradientOffset = 0;
    }

    private RecyclerView.OnScrollListener mOnScrollListener;

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean settling) {
        // Alpha follows the slide fraction, so 0.5 gives 127, and it is fully opaque past 1 or
        // while settling.
        mAlpha = (int) ((slideOffset > 1 || settling) ? 255 : 255 * slideOffset);
        mShouldDrawTopRect = true;
        // From an offset of 2 upward the alpha and top-band flag still change, but both rectangles
        // keep their last positions.
        if (!(slideOffset < 2)) {
            return;
        }
        mTopRect.set(0, 0, getMeasuredWidth(), top);
        mBottomRect.set(0, top, mTopRect.right, top + mGradientOffset);
        invalidate();
    }

    @Override
    public void onStateChanged(int newState) {
    }

}
