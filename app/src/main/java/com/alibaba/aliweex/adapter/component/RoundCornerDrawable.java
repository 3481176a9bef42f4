/*
 * Draws a rounded rectangle that fills its bounds, using a caller-supplied Paint and the same
 * radius for both corner axes. setBounds stores the bounds in rect, which draw then reads. Alpha
 * and color filter changes go straight onto the Paint. When $ipChange is non-null, each method
 * forwards its call there instead of running its own body.
 */
package com.alibaba.aliweex.adapter.component;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Implement rounded drawable
 */
public class RoundCornerDrawable extends Drawable {
    public static transient volatile IpChange $ipChange;
    /**
     * The Paint is held by reference, so alpha and color filter set here also change it for anyone
     * else using the same Paint.
     */
    private Paint mPaint;
    public int radius;
    /**
     * This is null until setBounds runs, so draw must not be called before bounds are set.
     */
    private RectF rect;

    static {
        ReportUtil.addClassCallTime(-1327869602);
    }

    public RoundCornerDrawable(Paint paint, int radius) {
        mPaint = paint;
        this.radius = radius;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setBounds.(IIII)V", new Object[]{this, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)});
        } else {
            super.setBounds(left, top, right, bottom);
            // A new RectF is made on each call to mirror the bounds in floats. For example, bounds
            // 0,0,100,40 with radius 8 draw a 100 by 40 rectangle with 8-pixel corner arcs.
            rect = new RectF(left, top, right, bottom);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("draw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas});
        } else {
            canvas.drawRoundRect(rect, radius, radius, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAlpha.(I)V", new Object[]{this, new Integer(alpha)});
        } else {
            mPaint.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setColorFilter.(Landroid/graphics/ColorFilter;)V", new Object[]{this, colorFilter});
        } else {
            mPaint.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getOpacity.()I", new Object[]{this})).intValue();
        } else {
            // On the local path this returns 0 whatever the Paint's alpha is.
            return 0;
        }
    }

    /**
     * Routes a call by the hash of its signature string. The one known hash unpacks four Numbers
     * into ints for super.setBounds, and any other string throws InstantReloadException.
     */
    public static Object ipc$super(RoundCornerDrawable drawable, String s, Object... os) throws InstantReloadException {
        switch (s.hashCode()) {
            case -1924089730:
                drawable.super$setBounds(((Number) os[0]).intValue(), ((Number) os[1]).intValue(),
                        ((Number) os[2]).intValue(), ((Number) os[3]).intValue());
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "com/alibaba/aliweex/adapter/component/RoundCornerDrawable"));
        }
    }

    private void super$setBounds(int p0, int p1, int p2, int p3) {
        super.setBounds(p0, p1, p2, p3);
    }
}
