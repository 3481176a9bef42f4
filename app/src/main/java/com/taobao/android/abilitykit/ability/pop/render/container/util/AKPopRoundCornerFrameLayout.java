/*
 * A FrameLayout whose child drawing goes through an AKRoundCornerLayoutUtil helper. dispatchDraw
 * hands the helper the canvas and a runnable that performs the normal child drawing, so the helper
 * controls what happens around it. Corner radii set here go to the same helper. This is the
 * wrapper view whose translationY the gesture classes move.
 */
package com.taobao.android.abilitykit.ability.pop.render.container.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AKPopRoundCornerFrameLayout extends FrameLayout {

    private AKRoundCornerLayoutUtil mRoundCornerLayoutHelper;

    /**
     * Every constructor chains here, so the helper exists before any draw or setRadius call.
     */
    public AKPopRoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRoundCornerLayoutHelper = new AKRoundCornerLayoutUtil(this);

    }


    public AKPopRoundCornerFrameLayout(Context context) {
        this(context, null);
    }


    public AKPopRoundCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Applies one radius to all four corners.
     */
    public void setRadius(float radius) {
        setRadius(radius, radius, radius, radius);
    }

    public void setRadius(final float topLeftRadius, final float topRightRadius, final float bottomRightRadius,
        final float bottomLeftRadius) {
        mRoundCornerLayoutHelper.setRadius(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        mRoundCornerLayoutHelper.dispatchDraw(canvas, new Runnable() {
            @Override
            public void run() {
                // The qualified super call runs FrameLayout's own child drawing from inside the
                // anonymous runnable.
                AKPopRoundCornerFrameLayout.super.dispatchDraw(canvas);
            }
        });
    }


}
