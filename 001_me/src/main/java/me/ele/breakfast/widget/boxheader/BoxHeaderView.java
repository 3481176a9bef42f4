/*
 * Pull-to-refresh header that passes each refresh phase reported by a PtrFrameLayout to a
 * BoxDrawable, which draws it on this view's canvas. setUp must be called with the frame before
 * any drag, because it installs the PtrTensionIndicator that onUIPositionChange reads; the
 * indicator passed to that callback is ignored. Dragging sets the drawable's progress, begin and
 * complete call start and complete on it, and reset sets progress back to zero. Redraw requests
 * from the drawable, through its listener or through invalidateDrawable, all end in invalidate on
 * this view.
 */
package me.ele.breakfast.widget.boxheader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;
import in.srain.cube.views.ptr.indicator.PtrTensionIndicator;

public class BoxHeaderView extends View implements PtrUIHandler {

    private BoxDrawable drawable;
    private PtrTensionIndicator tensionIndicator;

    public BoxHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupDrawable();
    }

    public BoxHeaderView(Context context) {
        super(context);
        setupDrawable();
    }

    public BoxHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupDrawable();
    }

    public void setUp(@NonNull PtrFrameLayout ptrFrameLayout) {
        // The indicator is kept so position callbacks read the same instance the frame updates;
        // without this call tensionIndicator stays null.
        tensionIndicator = new PtrTensionIndicator();
        ptrFrameLayout.setPtrIndicator(tensionIndicator);
    }


    private void setupDrawable() {
        drawable = new BoxDrawable(this);
        drawable.setInvalidateListener(new InvalidateListener() {
            @Override
            public void onInvalidate() {
                BoxHeaderView.this.invalidate();
            }
        });
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height comes from the drawable's intrinsic height, while the width argument is passed on
        // unchanged.
        setMeasuredDimension(widthMeasureSpec, drawable.getIntrinsicHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();

        drawable.setBounds(paddingLeft, paddingTop, paddingLeft + right - left, paddingTop + bottom - top);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        drawable.setProgress(0f, 0);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        drawable.draw(canvas);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        drawable.start();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        drawable.complete();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The over-drag percent is capped at 1, so the progress handed on never exceeds 0.678; a
        // drag halfway through the over-drag range gives 0.5 × 0.678 = 0.339, sent with the
        // current Y position.
        final float percent = Math.min(1f, tensionIndicator.getOverDragPercent());
        drawable.setProgress(percent * 0.678f, tensionIndicator.getCurrentPosY());
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable dr) {
        if (dr == drawable) {
            invalidate();
        } else {
            super.invalidateDrawable(dr);
        }
    }

    interface InvalidateListener {
        void onInvalidate();
    }
}
