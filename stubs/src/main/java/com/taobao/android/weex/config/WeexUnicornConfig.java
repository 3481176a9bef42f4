// Stand-in for the weex engine's canvas render settings (com.taobao.android.weex.config.WeexUnicornConfig).
package com.taobao.android.weex.config;

import java.util.HashMap;
import java.util.Map;

/** How an instance that draws on its own surface shows itself. */
public class WeexUnicornConfig {
    /** Keeps the order of MUSInstanceConfig.RenderMode, which callers map by ordinal. */
    public enum RenderMode {
        surface,
        texture,
        image,
        offscreen
    }

    private final HashMap<String, String> engineParams = new HashMap<>();
    private boolean transparent;
    private RenderMode renderMode = RenderMode.surface;
    private Object splashView;
    private boolean preLayout;
    private boolean enableNativePainting;

    public HashMap<String, String> getEngineParams() {
        return engineParams;
    }

    /** Whether the instance draws with native painting; off unless the engine turns it on. */
    public boolean isEnableNativePainting() {
        return enableNativePainting;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public void setRenderMode(RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    /** The view shown until the first frame (the program's ISplashView). */
    /** Lays the page out before it is shown, at the size handed to onPreRendering. */
    public void setPreLayout(boolean preLayout) {
        this.preLayout = preLayout;
    }

    public void setSplashView(Object splashView) {
        this.splashView = splashView;
    }
}
