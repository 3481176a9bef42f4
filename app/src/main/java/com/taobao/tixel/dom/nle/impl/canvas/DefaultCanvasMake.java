/*
 * Creates canvas paths and paints by building the concrete classes of this package: a timed-point
 * path, a solid color and a default backdrop mosaic. Each call returns a new object unless the
 * IpChange hook takes it over.
 */
package com.taobao.tixel.dom.nle.impl.canvas;

import androidx.annotation.ColorInt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tixel.dom.v1.canvas.CanvasMake;
import com.taobao.tixel.dom.v1.canvas.Paint2D;
import com.taobao.tixel.dom.v1.canvas.Path2D;

/**
 * <p>
 * A factory for creating canvas paths and paints.
 **/
public class DefaultCanvasMake implements CanvasMake {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-258397326);
        ReportUtil.addClassCallTime(-1298054770);
    }

    /**
     * The array is handed to the path as is, not copied, so later writes by the caller show up in
     * the path.
     */
    @Override
    public Path2D fromTimedPointArrayToPath2D(float[] timedPointArray) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179569")) {
            return (Path2D) change.ipc$dispatch("179569", new Object[]{this, timedPointArray});
        }
        return new TimedPointPath2D(timedPointArray);
    }

    /**
     * The color is an ARGB int laid out as DefaultSolidColor describes; the return type is
     * narrowed to that concrete class.
     */
    @Override
    public DefaultSolidColor createSolidColor(@ColorInt int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179563")) {
            return (DefaultSolidColor) change.ipc$dispatch("179563", new Object[]{this, color});
        }
        return new DefaultSolidColor(color);
    }

    /**
     * Always builds a mosaic of type 0 through the no-argument constructor; another type needs the
     * BackdropMosaic constructor directly.
     */
    @Override
    public Paint2D createBackdropMosaic() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "179551")) {
            return (Paint2D) change.ipc$dispatch("179551", new Object[]{this});
        }
        return new BackdropMosaic();
    }
}
