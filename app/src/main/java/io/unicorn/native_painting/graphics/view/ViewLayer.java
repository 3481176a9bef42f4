/*
 * A childless View whose dispatchDraw hands the canvas to a pluggable DispatchDrawDelegate, with
 * layout hooks turned off. setWillNotDraw(false) keeps the draw pass running. With no delegate
 * set, dispatchDraw draws nothing.
 */
package io.unicorn.native_painting.graphics.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

/**
 * 占位View，dispatchDraw 交给 DispatchDrawDelegate 处理
 */
@Keep
public final class ViewLayer extends View {

    /**
     * Can be replaced at any time; setting null stops the delegated drawing on the next draw.
     */
    private @Nullable DispatchDrawDelegate delegate;

    public ViewLayer(Context context) {
        super(context);
        setWillNotDraw(false);

        // 不影响原来描摹情况
        setClipBounds(null);
    }

    public void setDispatchDrawDelegate(@Nullable DispatchDrawDelegate targetDispatchDrawDelegate) {
        delegate = targetDispatchDrawDelegate;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (delegate != null) {
            delegate.onDispatchDraw(canvas);
        }
    }

    /**
     * A single-method interface, so a lambda can be passed to setDispatchDrawDelegate.
     */
    @FunctionalInterface
    public interface DispatchDrawDelegate {
        void onDispatchDraw(Canvas canvas);
    }

    /**
     * 完全没有布局能力
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // disable Layout，自己没有布局能力
    }



    /**
     * 没有layout
     */
    @Override
    public void forceLayout() {
        // disable forceLayout，自己没有布局能力
    }
}
