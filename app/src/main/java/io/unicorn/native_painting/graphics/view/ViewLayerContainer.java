/*
 * A ViewGroup that keeps views in the hierarchy but hides them from the framework's measure,
 * layout and draw passes. It measures as 0x0, ignores layout requests, stops invalidation at
 * itself and draws nothing on its own. Owners draw each child explicitly through drawChildPublic
 * onto a canvas of their choice.
 */
package io.unicorn.native_painting.graphics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Keep;
import androidx.annotation.VisibleForTesting;

/**
 * ViewLayer 的容器：自身不测量、不布局、不分发绘制，对外不暴露子View，
 * 子View通过 drawChildPublic 单独绘制
 */
@Keep
public final class ViewLayerContainer extends ViewGroup {
    public ViewLayerContainer(Context context) {
        super(context);
        // Clipping is off so children drawn through drawChildPublic are not clipped by this
        // group's settings.
        setClipChildren(false);
        setClipToPadding(false);

        setWillNotDraw(false);

    }

    /**
     * 自身尺寸始终为0
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    /**
     * 不分发draw
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // disable Draw，自己没有绘制能力
    }

    /**
     * 布局，viewLayerContainer没有具体布局能力
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // disable Layout，自己没有布局能力
    }

    /**
     * Callers that count children through getChildCount see none; getRealChildCount gives the true
     * count.
     */
    @Override
    public int getChildCount() {
        // 没有需要布局的孩子
        return 0;
    }

    @VisibleForTesting
    public int getRealChildCount() {
        return super.getChildCount();
    }

    /**
     * 没有布局能力，忽略forceLayout
     */
    @Override
    public void forceLayout() {
        // disable forceLayout，自己没有布局能力
    }

    @Override
    public void requestLayout() {
        // disable Layout，自己没有布局能力
    }

    @Override
    public ViewParent invalidateChildInParent(final int[] location, final Rect dirty) {
        // Returning null stops the invalidation walk here, so child invalidations never reach this
        // container's ancestors.
        return null;
    }

    /**
     * 公开 drawChild，供外部直接绘制子View
     */
    public boolean drawChildPublic(Canvas canvas, View child, long drawingTime) {
        // drawChild is protected in ViewGroup; this lets code outside the class draw one child at
        // a time.
        return super.drawChild(canvas, child, drawingTime);
    }


}
