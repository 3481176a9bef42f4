/*
 * Interpolates integer 2D points for Android property animation. evaluate casts its arguments to
 * Point2 and hands them to interpolate, which blends x and y linearly and writes the result into
 * one shared Point2. Each method first checks the IpChange hook and dispatches there when it is
 * supported.
 */
package me.ele.search.main;

import android.animation.TypeEvaluator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PointEvaluator implements TypeEvaluator {
    /**
     * Static hook checked at the top of each method. Only when AndroidInstantRuntime.support
     * accepts it for that method's key does the call go through ipc$dispatch instead of the body
     * below.
     */
    private static transient IpChange $ipChange;

    // Reused result instance returned by every interpolation.
    private Point2 point = new Point2();

    static {
        // Registers this class with ReportUtil when it is loaded; Point2 does the same for itself.
        ReportUtil.addClassCallTime(-166528117);
        ReportUtil.addClassCallTime(-738482422);
    }

    /**
     * Mutable integer point; the no-argument constructor leaves both coordinates at zero.
     */
    public static class Point2 {
        private static transient IpChange $ipChange;
        private int x;
        private int y;

        static {
            ReportUtil.addClassCallTime(-1723741945);
        }

        public Point2() {
        }

        public Point2(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public void setPosition(int x, int y) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "28192")) {
                change.ipc$dispatch("28192", new Object[]{this, x, y});
                return;
            }
            this.x = x;
            this.y = y;
        }

        public int getX() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "28181")) {
                return (Integer) change.ipc$dispatch("28181", new Object[]{this});
            }
            return x;
        }

        public int getY() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "28186")) {
                return (Integer) change.ipc$dispatch("28186", new Object[]{this});
            }
            return y;
        }
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Throws ClassCastException if the animator passes values that are not Point2.
        return interpolate(fraction, (Point2) startValue, (Point2) endValue);
    }

    public Point2 interpolate(float fraction, Point2 startValue, Point2 endValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28115")) {
            return (Point2) change.ipc$dispatch("28115", new Object[]{this, fraction, startValue, endValue});
        }
        // Blends in float and then truncates toward zero. For example, start (0,0), end (10,21)
        // and fraction 0.5 give x 5 and y 10.5, which becomes 10. Fractions outside 0 to 1
        // extrapolate past the endpoints.
        int x = (int) ((startValue.x + (endValue.x - startValue.x) * fraction));
        int y = (int) ((startValue.y + (endValue.y - startValue.y) * fraction));
        // Overwrites the shared instance, so a point returned earlier changes too; callers that
        // keep a value must copy its coordinates.
        point.setPosition(x, y);
        return point;
    }
}
