/*
 * Base drawable for UI nodes: the final draw hands painting to the subclass's onDraw, padding
 * reads as zero when unset, and invalidateSelf also invalidates the attached node. Alpha and color
 * filters are ignored.
 */
package com.taobao.android.muise_sdk.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.android.weex_uikit.ui.UINode;

public abstract class UIDrawable extends Drawable {

    private UINode attachedNode;

    @Nullable
    public Rect padding;

    /**
     * Each padding getter falls back to 0 when no Rect is set, so a null padding gives
     * getPaddingLeft() == 0.
     */
    public int getPaddingLeft() {
        return padding != null ? padding.left : 0;
    }

    public int getPaddingTop() {
        return padding != null ? padding.top : 0;
    }

    public int getPaddingBottom() {
        return padding != null ? padding.bottom : 0;
    }

    public int getPaddingRight() {
        return padding != null ? padding.right : 0;
    }

    public void setPadding(@Nullable Rect padding) {
        this.padding = padding;
    }

    @Override
    public final void draw(@NonNull Canvas canvas) {
        // Because draw is final, subclasses paint only through onDraw.
        onDraw(canvas);
    }

    public abstract void onDraw(@NonNull Canvas canvas);

    @Override
    @CallSuper
    public void invalidateSelf() {
        // Without an attached node, only the standard Drawable callback runs.
        if (attachedNode != null) {
            attachedNode.invalidate();
        }
        super.invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as opaque whatever onDraw actually paints.
        return PixelFormat.OPAQUE;
    }

    /**
     * the node container for the Drawable if could,
     * and the Drawable can notify it and update own data while it's invalidate
     *
     * @param node with the Drawable
     */
    public void setAttachedNode(UINode node) {
        this.attachedNode = node;
    }
}
