/*
 * Picks the camera video recorder implementation by the running Android API level and returns it
 * through the ICameraVideoRecorder interface, so callers never depend on the concrete class.
 */
package com.alibaba.security.biometrics.service.build;

import android.content.Context;
import android.os.Build;

import com.alibaba.security.common.videorecorder.ICameraVideoRecorder;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 视频录制类实例工厂
 *
 */
public class VideoRecorderFactory {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-644590276);
    }

    public static final ICameraVideoRecorder create(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "184598")) {
            return (ICameraVideoRecorder) change.ipc$dispatch("184598", new Object[]{context});
        }
        // API level 18 and above gets VideoRecorder; older devices get LegacyVideoRecorder, built
        // with the same context.
        if (Build.VERSION.SDK_INT >= 18) {
            return new VideoRecorder(context);
        }
        return new LegacyVideoRecorder(context);
    }
}
