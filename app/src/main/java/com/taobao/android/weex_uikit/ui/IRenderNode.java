/*
 * Contract for a drawable node tied to a host view: it draws onto a canvas, takes its bounds, and
 * is attached and detached.
 */
package com.taobao.android.weex_uikit.ui;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.Nullable;

public interface IRenderNode {

    /**
     * The caller supplies the drawing position as integer offsets and the opacity as a float with
     * each call.
     */
    void draw(Canvas canvas, MUSNodeHost node, int offsetX, int offsetY, float opacity);

    void applyBounds(int width, int height, int paddingLeft, int paddingRight);

    void attach();

    void detach();

    void setNodeHost(@Nullable View view);

    void updateBorderRadius();

    void invalidate();

    void setContentDescription(CharSequence content);

    void onParentAccessibleChange(boolean accessible);

    boolean isEnabled();
}
