/*
 * Two static helpers: one finds the cache directory using the host context held by RuntimeHub, and
 * the other builds a cubic Bézier interpolator. Each defers to $ipChange dispatch when
 * AndroidInstantRuntime supports the method's id.
 */
package com.lorradex.template3;

import android.view.animation.Interpolator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.anim.CubicBezierInterpolator;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.files.FileUtils;
import com.lorradex.er.RuntimeHub;

import java.io.File;

@VersionInfo(value = {0, 1, 169, 72})
public class AnimUtils {
    private static transient IpChange $ipChange;

    // Requires RuntimeHub's instance to already have a host with a context; which directory is
    // chosen is left to FileUtils.getCacheDir.
    public static File getCacheDir() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "198027") ? (File) ipChange.ipc$dispatch("198027", new Object[0]) : FileUtils.getCacheDir(RuntimeHub.getInstance().getHost().getContext());
    }

    // The four floats reach CubicBezierInterpolator in the same order, and are boxed as Float only
    // on the dispatch path.
    public static Interpolator createInterpolator(float f1, float f2, float f3, float f4) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "198031")) {
            return new CubicBezierInterpolator(f1, f2, f3, f4);
        }
        return (Interpolator) ipChange.ipc$dispatch("198031", new Object[]{Float.valueOf(f1), Float.valueOf(f2), Float.valueOf(f3), Float.valueOf(f4)});
    }
}
