// Stand-in for the weex engine's canvas extension (com.taobao.android.weex.ext.WeexUnicornExtendImpl).
package com.taobao.android.weex.ext;

import java.util.HashMap;

/** The engine's canvas extension; it records what the first drawn screen held. */
public class WeexUnicornExtendImpl implements WeexInstanceUnicornExt {
    private final HashMap<String, String> firstScreenInfo = new HashMap<>();

    public HashMap<String, String> getFirstScreenInfo() {
        return firstScreenInfo;
    }

    private int preRenderWidth;
    private int preRenderHeight;

    /** Keeps the size to lay the page out at; the canvas engine that draws it is not had here. */
    @Override
    public void onPreRendering(int width, int height) {
        preRenderWidth = width;
        preRenderHeight = height;
    }

    private final HashMap<String, Object> performanceInfo = new HashMap<>();

    /** The canvas engine's timing values of the page (e.g. "raster_end_time_stamp_opt"); empty without the engine. */
    public HashMap<String, Object> getPerformanceInfo() {
        return performanceInfo;
    }

    /** Makes the render component that was held back until the page was shown; none without the canvas engine. */
    public void ensureDelayedRenderComponent() {
    }
}
