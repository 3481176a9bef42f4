package com.taobao.android.abilitykit.ability.pop.render.container.util;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

/**
 * Clips a layout's children to a rectangle with the given corner radii.
 */
public class AKRoundCornerLayoutUtil {

    private final View mView;
    private final float[] mRadii = new float[8];
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    public AKRoundCornerLayoutUtil(View view) {
        mView = view;
    }

    /** Radii clockwise from the top-left corner. */
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mRadii[0] = mRadii[1] = topLeft;
        mRadii[2] = mRadii[3] = topRight;
        mRadii[4] = mRadii[5] = bottomRight;
        mRadii[6] = mRadii[7] = bottomLeft;
        mView.invalidate();
    }

    /** Runs drawChildren with the canvas clipped to the rounded rectangle. */
    public void dispatchDraw(Canvas canvas, Runnable drawChildren) {
        mRect.set(0, 0, mView.getWidth(), mView.getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, mRadii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        drawChildren.run();
        canvas.restoreToCount(save);
    }
}
