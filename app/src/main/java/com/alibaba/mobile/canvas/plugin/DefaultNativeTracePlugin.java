package com.alibaba.mobile.canvas.plugin;

import java.util.Map;

/** Lets the native canvas engine send trace records through the registered trace plugin. */
public class DefaultNativeTracePlugin extends BasePlugin {

    public void trace(Map<String, Object> traceInfo) {
        CanvasPluginManager.getInstance().getTracePlugin().trace(traceInfo);
    }
}
