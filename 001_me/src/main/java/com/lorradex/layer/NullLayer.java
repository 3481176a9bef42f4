/*
 * A layer that paints nothing of its own: draw only runs the base class drawing.
 */
package com.lorradex.layer;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.lorradex.animation2.AnimationComposition;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 920, 257})
public class NullLayer extends BaseLayer {

    public NullLayer(AnimationComposition composition, LayerModel layerModel) {
        super(composition, layerModel);
    }

    @Override
    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        super.draw(canvas, parentMatrix, parentAlpha);
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        // Overwrites the result of the base call, so callers always receive an empty rectangle at
        // the origin.
        outBounds.set(0, 0, 0, 0);
    }

}
