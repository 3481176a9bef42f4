package com.lorrezo.android.mist.flex.node.image;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The local matrix of a bitmap shader that draws a drawable's bitmap inside bounds as the
 * DrawableMatrix places the drawable itself, offset to the bounds' top-left corner.
 */
public class ShaderMatrix extends Matrix {

    /** The matrix for a position code of DisplayImageNode; null without a drawable or bounds. */
    public static ShaderMatrix create(Drawable drawable, int viewWidth, int viewHeight, int matrixMode, RectF bounds) {
        if (drawable == null || bounds == null) {
            return null;
        }
        ShaderMatrix m = new ShaderMatrix();
        DrawableMatrix.place(m, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), viewWidth, viewHeight, matrixMode);
        m.postTranslate(bounds.left, bounds.top);
        return m;
    }

    /** The matrix for a scale type within the bounds; null without a drawable or bounds. */
    public static ShaderMatrix create(Drawable drawable, ImageView.ScaleType scaleType, RectF bounds) {
        if (drawable == null || bounds == null) {
            return null;
        }
        ShaderMatrix m = new ShaderMatrix();
        DrawableMatrix.scale(m, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bounds.width(), bounds.height(), scaleType);
        m.postTranslate(bounds.left, bounds.top);
        return m;
    }
}
