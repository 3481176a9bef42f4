/*
 * Keeps one static camera display orientation in degrees, with a device adjustment applied on set:
 * plus 90 on a Meizu M9 and plus 180 on a Nexus 5X. The last static block runs after the field
 * initializer, so the adjusted default is in place from class load.
 */
package com.taobao.android.camera;

import android.os.Build;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

public class CameraConfig {
    public static transient volatile IpChange $ipChange;
    private static int cameraDisplayOrientation = 90;

    static {
        ReportUtil.addClassCallTime(-135416866);
    }

    public static int getCameraDisplayOrientation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getCameraDisplayOrientation.()I", new Object[0])).intValue();
        } else {
            return cameraDisplayOrientation;
        }
    }

    public static void setCameraDisplayOrientation(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCameraDisplayOrientation.(I)V", new Object[]{new Integer(i)});
            return;
        }
        if (Build.MODEL.contains("M9") && Build.BRAND.contains("Meizu")) {
            i += 90;
        }
        cameraDisplayOrientation = i;
        // The model is lowercased and stripped of spaces first, so "Nexus 5X" matches; there a
        // request of 90 is stored as 270.
        if (Build.MODEL.toLowerCase(Locale.US).replace(" ", "").contains("nexus5x")) {
            cameraDisplayOrientation += 180;
        }
    }

    static {
        setCameraDisplayOrientation(90);
    }
}
