/*
 * Reports map SDK failures: each throwable is logged locally and then sent through MapLogger as
 * one of three exposure events tagged with the top app id. setEnabled switches the SDK's own error
 * logging through a reflected static field.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import com.alibaba.ariver.commonability.map.api.log.MapLog;
import com.alibaba.ariver.commonability.map.api.log.MapLogger;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Field;

public class RVSDKErrorLogger {

    private static final String TAG = "RVSDKErrorLogger";

    public static void log(Throwable tr) {
        RVLogger.e(TAG, tr);
        // A failure while building or sending the event is caught here and never reaches the
        // caller.
        try {
            String topAppId = RVMapUtils.getTopAppId();
            // The auth error is sent as event mapbox with code 2 and no message. A native library
            // load failure gets code 404, and anything else gets 500.
            if (tr instanceof RVOverseaAuthError) {
                MapLog.Builder exposeBuilder = new MapLog.Builder(ProcessUtils.getContext());
                exposeBuilder.setBusinessTag();
                exposeBuilder.setAppId(topAppId);
                exposeBuilder.setEvent("mapbox");
                exposeBuilder.setCode("2");
                MapLogger.expose(exposeBuilder.build());
            } else if (tr instanceof UnsatisfiedLinkError) {
                MapLog.Builder exposeBuilder = new MapLog.Builder(ProcessUtils.getContext());
                exposeBuilder.setBusinessTag();
                exposeBuilder.setAppId(topAppId);
                exposeBuilder.setError("UnsatisfiedLinkError");
                exposeBuilder.setCode("404");
                exposeBuilder.setErrorMessage(tr.getMessage());
                MapLogger.expose(exposeBuilder.build());
            } else {
                // For sdk errors
                MapLog.Builder exposeBuilder = new MapLog.Builder(ProcessUtils.getContext());
                exposeBuilder.setBusinessTag();
                exposeBuilder.setAppId(topAppId);
                exposeBuilder.setError("sdk");
                exposeBuilder.setCode("500");
                exposeBuilder.setErrorMessage(tr.getMessage());
                MapLogger.expose(exposeBuilder.build());
            }
        } catch (Throwable error) {
            RVLogger.e(TAG, error);
        }
    }

    public static void setEnabled(boolean enabled) {
        try {
            Class<?> aClass = Class.forName("com.amap.api.maps.ErrorLogConfig");
            // ON is static, so setBoolean takes a null receiver. A missing class or field throws
            // and is caught below.
            Field on = aClass.getField("ON");
            on.setBoolean(null, enabled);
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
    }
}
