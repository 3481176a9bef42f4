/*
 * Geometry for a linear gradient drawn at an angle inside a w by h box: getEndPoint projects the
 * box corner in the angle's quadrant onto the angle's direction, giving the end point in
 * center-origin, y-up coordinates, getStartPoint mirrors it through the center, and convertCoord
 * moves a point into top-left-origin, y-down coordinates. getColorStopPercents turns color stop
 * positions into fractions of the gradient line and fills in stops that have no position.
 * setEndPointByOrientation instead places both points for a fixed GradientDrawable.Orientation.
 * Point is a mutable pair of doubles that these methods create or overwrite.
 */
package com.lorrezo.android.mist.util;

import android.graphics.drawable.GradientDrawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.FlexDimension;

import java.util.Arrays;

public class LinearGradientUtil {
    private static transient IpChange $ipChange;

    public static class Point {
        double x;

        double y;

        Point(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    private static double dot(Point v1, Point v2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81388")) {
            return ((Double)ipChange.ipc$dispatch("81388", new Object[]{v1, v2})).doubleValue();
        }
        return v1.x * v2.x + v1.y * v2.y;
    }

    private static Point mul(Point v, double a) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81436")) {
            return (Point)ipChange.ipc$dispatch("81436", new Object[]{v, a});
        }
        return new Point(v.x * a, v.y * a);
    }

    private static double len(Point v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81427")) {
            return ((Double)ipChange.ipc$dispatch("81427", new Object[]{v})).doubleValue();
        }
        return Math.sqrt(v.x * v.x + v.y * v.y);
    }

    public static double len(Point s, Point e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81432")) {
            return ((Double)ipChange.ipc$dispatch("81432", new Object[]{s, e})).doubleValue();
        }
        return Math.sqrt(Math.pow(s.x - e.x, 2.0D) + Math.pow(s.y - e.y, 2.0D));
    }

    /**
     * angle is in degrees counterclockwise from the positive x axis; the quadrant chooses the
     * corner, e.g. below 90 it is the top-right corner (w/2, h/2), and any angle of 270 or more
     * uses (w/2, -h/2).
     */
    public static Point getEndPoint(double w, double h, double angle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81405")) {
            return (Point)ipChange.ipc$dispatch("81405", new Object[]{Double.valueOf(w), Double.valueOf(h), Double.valueOf(angle)});
        }
        Point cp;
        if (angle < 90.0D) {
            cp = new Point(w / 2.0D, h / 2.0D);
        } else if (angle < 180.0D) {
            cp = new Point(-w / 2.0D, h / 2.0D);
        } else if (angle < 270.0D) {
            cp = new Point(-w / 2.0D, -h / 2.0D);
        } else {
            cp = new Point(w / 2.0D, -h / 2.0D);
        }
        double radian = Math.toRadians(angle);
        Point lp = new Point(Math.cos(radian), Math.sin(radian));
        double dot = dot(cp, lp);
        double lenCp = len(cp);
        double lenLp = len(lp);
        // lp has length 1, so len(cp) * r equals dot and the result is lp scaled by the corner's
        // projection on the direction; for w=200, h=100, angle 0, cp=(100,50), dot=100 and the end
        // point is (100,0).
        double r = dot / lenCp * lenLp;
        return mul(lp, len(cp) * r);
    }

    public static Point convertCoord(double w, double h, Point point) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81373")) {
            return (Point)ipChange.ipc$dispatch("81373", new Object[] { Double.valueOf(w), Double.valueOf(h), point });
        }
        // Moves the origin from the box center to its top-left and flips y, so (100,0) in a 200 by
        // 100 box becomes (200,50).
        return new Point(point.x + w / 2.0D, -point.y + h / 2.0D);
    }

    public static Point getStartPoint(double w, double h, Point point) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81414")) {
            return (Point)ipChange.ipc$dispatch("81414", new Object[] { Double.valueOf(w), Double.valueOf(h), point });
        }
        // The start is the end reflected through the center, which keeps the gradient line
        // centered on the box.
        return new Point(-point.x, -point.y);
    }

    /**
     * Returns null when no stop has a usable position, otherwise one fraction per stop with the
     * missing ones filled in.
     */
    public static float[] getColorStopPercents(long[] colorPos, double lineLen) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81396")) {
            return (float[])ipChange.ipc$dispatch("81396", new Object[]{colorPos, Double.valueOf(lineLen)});
        }
        float[] result = null;
        for (int i = 0; i < colorPos.length; i++) {
            int type = FlexDimension.type(colorPos[i]);
            // Only types 1 and 2 give a position: a type 1 value is converted to pixels and
            // divided by lineLen, a type 2 number is divided by 100, and every other entry keeps
            // the -1 marker.
            if (type == 1 || type == 2) {
                if (result == null) {
                    result = new float[colorPos.length];
                    Arrays.fill(result, -1.0F);
                }
                if (type == 1) {
                    result[i] = (float)(FlexDimension.getPixelValue(colorPos[i], FlexParseUtil.getDensity()) / lineLen);
                } else {
                    result[i] = (float)(FlexDimension.num(colorPos[i], type) / 100.0D);
                }
            }
        }
        if (result != null) {
            // Second pass: a missing first stop becomes 0, a missing last stop becomes 1, and each
            // run of missing stops between two known ones is spaced evenly, e.g. [-1, -1, 0.5, -1]
            // becomes [0, 0.25, 0.5, 1].
            int lastPOSPos = 0;
            for (int j = 0; j < result.length; j++) {
                if (j == 0 && Float.compare(result[j], -1.0F) == 0) {
                    result[j] = 0.0F;
                    continue;
                }
                if (Float.compare(result[j], -1.0F) == 0 && j != result.length - 1)
                    continue;
                if (j == result.length - 1 && Float.compare(result[j], -1.0F) == 0)
                    result[j] = 1.0F;
                if (j - lastPOSPos > 1)
                    splitEvenly(result, lastPOSPos, j);
                // lastPOSPos marks the most recent stop that has a value, which is the left end of
                // the next gap.
                lastPOSPos = j;
            }
        }
        return result;
    }

    private static void splitEvenly(float[] posArr, int start, int end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81458")) {
            ipChange.ipc$dispatch("81458", new Object[]{posArr, Integer.valueOf(start), Integer.valueOf(end)});
            return;
        }
        // Interpolates linearly between posArr[start] and posArr[end], which must both be set; 0
        // and 0.5 over two steps give 0.25 for the one slot between them.
        float step = (posArr[end] - posArr[start]) / (end - start);
        for (int j = start + 1; j < end; j++)
            posArr[j] = posArr[j - 1] + step;

    }

    /**
     * Overwrites both points in place; x values come from minWH and y values from maxWH, and the
     * centered coordinates use integer division, so an odd size is rounded down before it becomes
     * a double.
     */
    public static void setEndPointByOrientation(Point startPos, Point endPos, GradientDrawable.Orientation orientation, int minWH, int maxWH) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "81445")) {
            ipChange.ipc$dispatch("81445", new Object[]{startPos, endPos, orientation, Integer.valueOf(minWH), Integer.valueOf(maxWH)});
            return;
        }
        switch (orientation) {
            case TOP_BOTTOM:
                startPos.x = (minWH / 2);
                startPos.y = 0.0D;
                endPos.x = (minWH / 2);
                endPos.y = maxWH;
                return;
            case TR_BL:
                startPos.x = minWH;
                startPos.y = 0.0D;
                endPos.x = 0.0D;
                endPos.y = maxWH;
                return;
            case RIGHT_LEFT:
                startPos.x = minWH;
                startPos.y = (maxWH / 2);
                endPos.x = 0.0D;
                endPos.y = (maxWH / 2);
                return;
            case BR_TL:
                startPos.x = minWH;
                startPos.y = maxWH;
                endPos.x = 0.0D;
                endPos.y = 0.0D;
                return;
            case BOTTOM_TOP:
                startPos.x = (minWH / 2);
                startPos.y = maxWH;
                endPos.x = (minWH / 2);
                endPos.y = 0.0D;
                return;
            case BL_TR:
                startPos.x = 0.0D;
                startPos.y = maxWH;
                endPos.x = minWH;
                endPos.y = 0.0D;
                return;
            case LEFT_RIGHT:
                startPos.x = 0.0D;
                startPos.y = (maxWH / 2);
                endPos.x = minWH;
                endPos.y = (maxWH / 2);
                return;
            case TL_BR:
                startPos.x = 0.0D;
                startPos.y = 0.0D;
                endPos.x = minWH;
                endPos.y = maxWH;
                return;
        }
    }
}
