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

    /** Makes the render component that was held back until the page was shown; none without the canvas engine. */
    public void ensureDelayedRenderComponent() {
    }
}
