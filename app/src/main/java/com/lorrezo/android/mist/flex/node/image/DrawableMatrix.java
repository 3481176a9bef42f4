package com.lorrezo.android.mist.flex.node.image;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The matrix that places a drawable of its intrinsic size in a view, by scale type as ImageView
 * does, or by a position code of DisplayImageNode (TOP, TOP_LEFT ...) without scaling.
 */
public class DrawableMatrix extends Matrix {
    private boolean clipRect;

    /** The matrix for a position code; null without a drawable. */
    public static DrawableMatrix create(Drawable drawable, int viewWidth, int viewHeight, int matrixMode) {
        if (drawable == null) {
            return null;
        }
        DrawableMatrix m = new DrawableMatrix();
        place(m, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), viewWidth, viewHeight, matrixMode);
        m.clipRect = drawable.getIntrinsicWidth() > viewWidth || drawable.getIntrinsicHeight() > viewHeight;
        return m;
    }

    /** The matrix for a scale type; null for FIT_XY, where the drawable is given the view's bounds instead. */
    public static DrawableMatrix create(Drawable drawable, ImageView.ScaleType scaleType, int viewWidth, int viewHeight) {
        if (drawable == null || scaleType == ImageView.ScaleType.FIT_XY) {
            return null;
        }
        DrawableMatrix m = new DrawableMatrix();
        m.clipRect = scale(m, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), viewWidth, viewHeight, scaleType);
        return m;
    }

    /** Whether the placed drawable reaches past the view, so drawing must be clipped. */
    public boolean shouldClipRect() {
        return clipRect;
    }

    static void place(Matrix m, int dw, int dh, float vw, float vh, int mode) {
        float x;
        float y;
        switch (mode) {
            case DisplayImageNode.TOP: x = (vw - dw) / 2; y = 0; break;
            case DisplayImageNode.TOP_LEFT: x = 0; y = 0; break;
            case DisplayImageNode.TOP_RIGHT: x = vw - dw; y = 0; break;
            case DisplayImageNode.LEFT: x = 0; y = (vh - dh) / 2; break;
            case DisplayImageNode.BOTTOM_LEFT: x = 0; y = vh - dh; break;
            case DisplayImageNode.RIGHT: x = vw - dw; y = (vh - dh) / 2; break;
            case DisplayImageNode.BOTTOM: x = (vw - dw) / 2; y = vh - dh; break;
            case DisplayImageNode.BOTTOM_RIGHT: x = vw - dw; y = vh - dh; break;
            default: x = (vw - dw) / 2; y = (vh - dh) / 2; break;
        }
        m.setTranslate(Math.round(x), Math.round(y));
    }

    /** Sets the ImageView placement of the scale type; returns whether the result can reach past the view. */
    static boolean scale(Matrix m, int dw, int dh, float vw, float vh, ImageView.ScaleType scaleType) {
        switch (scaleType) {
            case MATRIX:
                m.reset();
                return dw > vw || dh > vh;
            case CENTER:
                m.setTranslate(Math.round((vw - dw) * 0.5f), Math.round((vh - dh) * 0.5f));
                return dw > vw || dh > vh;
            case CENTER_CROP: {
                float s;
                float dx = 0;
                float dy = 0;
                if (dw * vh > vw * dh) {
                    s = vh / dh;
                    dx = (vw - dw * s) * 0.5f;
                } else {
                    s = vw / dw;
                    dy = (vh - dh * s) * 0.5f;
                }
                m.setScale(s, s);
                m.postTranslate(Math.round(dx), Math.round(dy));
                return true;
            }
            case CENTER_INSIDE: {
                float s = dw <= vw && dh <= vh ? 1.0f : Math.min(vw / dw, vh / dh);
                m.setScale(s, s);
                m.postTranslate(Math.round((vw - dw * s) * 0.5f), Math.round((vh - dh * s) * 0.5f));
                return false;
            }
            case FIT_XY:
                m.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.FILL);
                return false;
            case FIT_START:
                m.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.START);
                return false;
            case FIT_END:
                m.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.END);
                return false;
            default:
                m.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
                return false;
        }
    }
}
