/*
 * Returns an easing curve from (0,0) to (1,1) shaped by two cubic Bézier control points. On API 21
 * and later it uses the platform PathInterpolator; on older releases it uses
 * LookupPathInterpolator, a table-sampled version of the same curve.
 */
package com.lorradex.animation2;

import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 292, 280})
public final class Interpolators {
    // When AndroidInstantRuntime.support accepts this hook for a method's string key, that method
    // returns the result of ipc$dispatch and skips its own body.
    private static transient IpChange $ipChange;

    public static Interpolator create(float controlPoint1X, float controlPoint1Y, float controlPoint2X, float controlPoint2Y) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "228201")) {
            return (Interpolator) change.ipc$dispatch("228201", new Object[]{controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y});
        }
        // PathInterpolator exists only from API 21, so older devices fall back to sampling the
        // curve.
        if (Build.VERSION.SDK_INT >= 21) {
            return new PathInterpolator(controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y);
        } else {
            return new LookupPathInterpolator(controlPoint1X, controlPoint1Y, controlPoint2X, controlPoint2Y);
        }
    }
}
