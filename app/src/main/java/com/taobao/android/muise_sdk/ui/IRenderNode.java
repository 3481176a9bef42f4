/*
 * Declares what a render node exposes to its host: canvas drawing with scroll offsets and extra
 * alpha, edge-based bounds, attach and detach, accessibility state, invalidation and border-radius
 * updates.
 */
package com.taobao.android.muise_sdk.ui;

import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.android.weex_uikit.ui.MUSNodeHost;

public interface IRenderNode {
    /**
     * 绘制自身内容
     *
     * @param nodeHost nodeHost
     */
    void draw(Canvas canvas, MUSNodeHost nodeHost, int scrollX, int scrollY, float extraAlpha);

    boolean isEnabled();

    void onParentAccessibleChange(boolean isAccessible);

    /**
     * Bounds are passed as four edges, not a position plus a size.
     */
    void applyBounds(int left, int top, int right, int bottom);

    void setContentDescription(CharSequence contentDesc);

    void attach();

    void detach();

    /**
     * 标记要重新绘制
     */
    void invalidate();

    void setNodeHost(@Nullable View nodeHost);

    void updateBorderRadius();
}
