/*
 * Maps animation progress through a curve by sampling a Path once into parallel x and y tables.
 * Each getInterpolation call then binary-searches x and interpolates linearly between the two
 * neighbouring samples. The four-float constructor builds a cubic from (0,0) to (1,1) and hands it
 * to the Path constructor, so both share one sampling path. The search expects x never to decrease
 * along the path.
 */
package com.lorradex.animation2;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Interpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 292, 230})
public class LookupPathInterpolator implements Interpolator {
    private static transient IpChange $ipChange;
    // Distance along the path between samples; a smaller value gives more table entries.
    private static final float PRECISION = 0.002f;
    public final float[] xValues;
    public final float[] yValues;

    public LookupPathInterpolator(Path path) {
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float pathLength = pathMeasure.getLength();
        // A straight diagonal of length about 1.414 gives 707 + 1 = 708 samples, the extra one
        // holding the end point.
        int numPoints = (int) (pathLength / PRECISION) + 1;
        xValues = new float[numPoints];
        yValues = new float[numPoints];
        float[] position = new float[2];
        // Sample the path at evenly spaced distances into a lookup table.
        for (int i = 0; i < numPoints; i++) {
            // Dividing by numPoints - 1 puts the last sample exactly on the path's end.
            float distance = (i * pathLength) / (numPoints - 1);
            pathMeasure.getPosTan(distance, position, null);
            xValues[i] = position[0];
            yValues[i] = position[1];
        }
    }
    
    public LookupPathInterpolator(float controlPoint1X, float controlPoint1Y, float controlPoint2X, float controlPoint2Y) {
        this(createCubicPath(controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y));
    }

    @Override
    public float getInterpolation(float input) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228216")) {
            return (Float) change.ipc$dispatch("228216", new Object[]{this, input});
        }
        // Inputs outside (0,1) clamp to the end values without a search.
        if (input <= 0) {
            return 0;
        } else if (input >= 1) {
            return 1;
        }
        // Binary search for the table segment that contains the input.
        int low = 0;
        int high = xValues.length - 1;
        // Stops when low and high are neighbours, with input lying between xValues[low] and
        // xValues[high].
        while (high - low > 1) {
            int mid = (low + high) / 2;
            if (input < xValues[mid]) {
                high = mid;
            } else {
                low = mid;
            }
        }
        float xRange = xValues[high] - xValues[low];
        // Equal x at both ends means a vertical step, and returning the lower y avoids dividing by
        // zero.
        if (xRange == 0) {
            return yValues[low];
        }
        // With x running from 0.4 to 0.5 and input 0.45, progress is 0.5, giving the y halfway
        // between the two samples.
        float segmentProgress = (input - xValues[low]) / xRange;
        float yRange = yValues[high] - yValues[low];
        return yValues[low] + (segmentProgress * yRange);
    }
    
    private static Path createCubicPath(float controlPoint1X, float controlPoint1Y, float controlPoint2X, float controlPoint2Y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228222")) {
            return (Path) change.ipc$dispatch("228222", new Object[]{controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y});
        }
        Path path = new Path();
        path.moveTo(0, 0);
        path.cubicTo(controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y, 1, 1);
        return path;
    }
}
