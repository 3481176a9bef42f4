/*
 * Fills its bounds with a shader supplied through setShader. GradientView uses it to paint, and
 * LinearGradientNode returns it directly as rasterized content.
 */
package com.lorrezo.android.mist.flex.node.gradient;

import android.graphics.Canvas;
import android.graphics.Shader;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.NodeDrawable;

public class LinearGradientDrawable  extends NodeDrawable {
    // hot-patch hook
    private static transient IpChange $ipChange;
    /**
     * This holds the shader to paint with; it stays null until setShader is called.
     */
    Shader mShader;

    public void setShader(Shader shader) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80859")) {
            change.ipc$dispatch("80859", new Object[]{this, shader});
            return;
        }
        mShader = shader;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "80857")) {
            change.ipc$dispatch("80857", new Object[]{this, canvas});
            return;
        }
        // mPaint belongs to the base class, so the previous shader is saved and put back after the
        // fill. A null mShader fills the rectangle with the paint as it is.
        Shader current = mPaint.getShader();
        mPaint.setShader(mShader);
        canvas.drawRect(getBounds(), mPaint);
        mPaint.setShader(current);
    }
}
