/*
 * Paints a backdrop that follows a two-stage bottom sheet in three parts. Above the sheet's top
 * edge is a horizontal gradient that fades in with slide progress. From that edge runs a band,
 * mGradientOffset pixels tall, of layered horizontal and vertical gradients, and below the band a
 * flat gray fill reaches the bottom of the view. onSlide sets the three rectangles from the sheet
 * position; the scroll listener shifts the band and gray fill up as a RecyclerView scrolls and
 * hides the top gradient until the next slide. onDraw paints whatever rectangles were last set.
 */
package me.ele.newretail.order.ui.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import me.ele.base.utils.ResourceUtil;
import me.ele.newretail.order.ui.behavior.TwoStagesBottomSheetBehavior;

public class GradientBlueOverlayView extends View implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    private Rect mTopRect = new Rect();
    private Rect mBottomRect = new Rect();
    private Rect mGrayRect = new Rect();

    private Drawable mHorizontalGradientDrawable = ResourceUtil.getDrawable(2131234986);
    private Drawable mVerticalGradientDrawable = ResourceUtil.getDrawable(2131232324);
    /**
     * Shares the horizontal drawable instance, so the alpha set on it in onDraw also applies
     * inside this layer.
     */
    private Drawable mLayerGradientDrawable = new LayerDrawable(new Drawable[] {mHorizontalGradientDrawable, mVerticalGradientDrawable});
    private Drawable mVerticalGrayDrawable = new ColorDrawable(ResourceUtil.getColor(2131100180));

    /**
     * Ranges from 0 to 255 and is derived in onSlide.
     */
    private int mAlpha;
    private int mGradientOffset;
    private boolean mShouldDrawTopRect = true;

    /**
     * Created only by the two-argument constructor; with the one-argument constructor,
     * getOnScrollListener returns null.
     */
    private RecyclerView.OnScrollListener mOnScrollListener;

    public GradientBlueOverlayView(Context context) {
        super(context);
    }

    public GradientBlueOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        mOnScrollListener = new RecyclerView.OnScrollListener() {

            // Running sum of dy since this listener was created; it is never reset, not even by
            // clearGradientOffset.
            private int scrollOffset;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;

                mShouldDrawTopRect = false;
                if (scrollOffset < 0 && scrollOffset >= mGradientOffset) {
                    return;
                }

                // Moves the band and gray fill up by the scrolled distance from the view's top.
                // With mGradientOffset 200 and scrollOffset 50, the band spans -50 to 150 and the
                // gray starts at 150.
                mBottomRect.set(0, -scrollOffset,
                        getMeasuredWidth(), mGradientOffset - scrollOffset);
                mGrayRect.set(0, mGradientOffset - scrollOffset,
                        getMeasuredWidth(), getMeasuredHeight());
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

        mHorizontalGradientDrawable.setBounds(mBottomRect);
        mLayerGradientDrawable.setBounds(mBottomRect);
        mVerticalGrayDrawable.setBounds(mGrayRect);
        mLayerGradientDrawable.draw(canvas);
        mVerticalGrayDrawable.draw(canvas);
    }

    public void setGradientOffset(int offset) {
        // Keeps the largest offset passed since the last clear, so 120 then 80 leaves 120. It is
        // not applied until the next onSlide or scroll.
        mGradientOffset = Math.max(mGradientOffset, offset);
    }

    public void clearGradientOffset() {
        mGradientOffset = 0;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return mOnScrollListener;
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean topStick) {
        // An offset above 1, or topStick, gives full opacity; otherwise slideOffset 0.4 gives
        // (int) 102.
        mAlpha = (int) ((slideOffset > 1 || topStick ? 1 : slideOffset) * 255);
        mShouldDrawTopRect = true;

        // At offsets of 2 or more the rectangles keep their last values, though alpha and the
        // top-gradient flag still update.
        if (slideOffset < 2) {
            mTopRect.set(0, 0, getMeasuredWidth(), top);
            mBottomRect.set(0, top, mTopRect.right, top + mGradientOffset);
            mGrayRect.set(0, top + mGradientOffset, getMeasuredWidth(), getMeasuredHeight());
            invalidate();
        }
    }

    @Override
    public void onStateChanged(int newState) {

    }
}
