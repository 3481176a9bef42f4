/*
 * Builds a graphics-device report from a GraphicsDeviceDescription and passes DeviceReportSupport
 * a key from its OpenGL ES major and minor version, its version string, and a supplier that
 * produces its JSON. Each method, and the supplier, first asks AndroidInstantRuntime about its own
 * key and, when supported, forwards its arguments to $ipChange and uses that result instead.
 */
package com.taobao.tixel.tracking.android;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.retrovk.opengl.GraphicsDeviceDescription;
import com.taobao.taopai.tracking.Tracker;

public class GraphicsDeviceReportSupport {

    public static void sendGraphicsDeviceReport(
        @NonNull Context context,
        @NonNull Tracker tracker,
        @NonNull GraphicsDeviceDescription description)
    {
        if (AndroidInstantRuntime.support($ipChange, "179304")) {
            $ipChange.ipc$dispatch("179304", new Object[]{context, tracker, description});
            return;
        }

        // The key separates reports by API version, while the full version string is passed on as
        // its own value.
        DeviceReportSupport.sendReportIfChangedAsync(context, tracker,
            getGraphicsDeviceKey(description.versionMajor, description.versionMinor),
            description.version,
            // serialized lazily, only when a report is actually sent
            () -> {
                if (AndroidInstantRuntime.support($ipChange, "179299")) {
                    return (String) $ipChange.ipc$dispatch("179299", new Object[]{description});
                } else {
                    return JSON.toJSONString(description);
                }
            }) ;
    }

    private static String getGraphicsDeviceKey(int versionMajor, int versionMinor) {
        if (AndroidInstantRuntime.support($ipChange, "179282")) {
            return (String) $ipChange.ipc$dispatch("179282", new Object[]{versionMajor, versionMinor});
        } else {
            // The left operand is already a String, so '_' is appended as a character rather than
            // added as a number: major 3 and minor 2 give OPENGL_ES_3_2.
            return "OPENGL_ES_" + versionMajor + '_' + versionMinor;
        }
    }

    /**
     * Read through AndroidInstantRuntime.support at the start of each method and inside the
     * supplier.
     */
    private static transient IpChange $ipChange;

    static {
        // Runs once at class initialization, before any method here can execute.
        ReportUtil.addClassCallTime(544236154);
    }
}
