/*
 * Writes map log lines to RVLogger and, when the container's debug tools controller reports it is
 * enabled, also packs each line into a Bundle of level, tag and message and hands it to that
 * controller under ACTION_DEBUG_LOGGER. The four methods d, i, w and e differ only in the RVLogger
 * call and the level they store. Mirroring depends on the debug tools controller's onCreate having
 * set its enabled flag; before that, lines reach only RVLogger.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * DebugLogger controller
 *
 */
public class DebugLogger extends H5MapController {

    // patch hook, looked up by the instant-patch runtime by name
    private static transient IpChange $ipChange;

    /**
     * tag of map logs
     */
    public static final String TAG = "Map";

    /**
     * Concatenation of TAG and "Context", so the value is "MapContext".
     */
    public static final String TAG_MAP_CONTEXT = TAG + "Context";

    /**
     * key of log level
     */
    public static final String KEY_LEVEL = "LEVEL";

    /**
     * key of message
     */
    public static final String KEY_MESSAGE = "MSG";

    /**
     * key of tag
     */
    public static final String KEY_TAG = "TAG";


    /**
     * log level of debug
     */
    public static final int LOG_LEVEL_DEBUG = 0;

    /**
     * log level of info
     */
    public static final int LOG_LEVEL_INFO = 1;

    /**
     * log level of warn
     */
    public static final int LOG_LEVEL_WARN = 2;

    /**
     * log level of error
     */
    public static final int LOG_LEVEL_ERROR = 3;


    /**
     * The container must expose a debugToolsController, because every log method below reads it
     * through mMapContainer on each call.
     */
    public DebugLogger(H5MapContainer mapContainer){
        super(mapContainer);
    }


    /**
     * If the runtime hook supports this method key, the whole call is handed to it and nothing
     * below runs, so neither RVLogger nor the debug tools see the line.
     */
    public void d(String tag, String msg){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252402")) {
            ipChange.ipc$dispatch("252402", new Object[]{this, tag, msg});
            return;
        }

        RVLogger.d(tag, msg);

        // The Bundle is only built when debug tools are enabled, so disabled runs pay no
        // allocation; for example d("Map", "ready") yields LEVEL 0, TAG "Map", MSG "ready".
        if (mMapContainer.debugToolsController.isEnabled()) {
            Bundle param = new Bundle();
            param.putInt(KEY_LEVEL, LOG_LEVEL_DEBUG);
            param.putString(KEY_TAG, tag);
            param.putString(KEY_MESSAGE, msg);

            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, param);
        }
    }

    public void i(String tag, String msg){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252438")) {
            ipChange.ipc$dispatch("252438", new Object[]{this, tag, msg});
            return;
        }

        RVLogger.d(tag, msg);

        // The mirrored Bundle stores LOG_LEVEL_INFO, which is 1.
        if (mMapContainer.debugToolsController.isEnabled()) {
            Bundle param = new Bundle();
            param.putInt(KEY_LEVEL, LOG_LEVEL_INFO);
            param.putString(KEY_TAG, tag);
            param.putString(KEY_MESSAGE, msg);

            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, param);
        }
    }

    public void w(String tag, String msg){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252447")) {
            ipChange.ipc$dispatch("252447", new Object[]{this, tag, msg});
            return;
        }

        RVLogger.w(tag, msg);

        // Mirrored with LOG_LEVEL_WARN (2); for example w("Map", "slow") sends LEVEL 2, TAG "Map",
        // MSG "slow" to the debug tools controller.
        if (mMapContainer.debugToolsController.isEnabled()) {
            Bundle param = new Bundle();
            param.putInt(KEY_LEVEL, LOG_LEVEL_WARN);
            param.putString(KEY_TAG, tag);
            param.putString(KEY_MESSAGE, msg);

            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, param);
        }
    }

    public void e(String tag, String msg){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252427")) {
            ipChange.ipc$dispatch("252427", new Object[]{this, tag, msg});
            return;
        }

        RVLogger.e(tag, msg);

        // Mirrored with LOG_LEVEL_ERROR (3), the highest of the four levels defined above.
        if (mMapContainer.debugToolsController.isEnabled()) {
            Bundle param = new Bundle();
            param.putInt(KEY_LEVEL, LOG_LEVEL_ERROR);
            param.putString(KEY_TAG, tag);
            param.putString(KEY_MESSAGE, msg);

            mMapContainer.debugToolsController.sendDebugMessage(DebugToolsController.ACTION_DEBUG_LOGGER, param);
        }
    }
}
