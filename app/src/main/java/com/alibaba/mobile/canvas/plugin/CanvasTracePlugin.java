package com.alibaba.mobile.canvas.plugin;

import java.util.Map;

/** Where the canvas module sends its trace records. */
public interface CanvasTracePlugin {

    void trace(Map<String, Object> traceInfo);
}
