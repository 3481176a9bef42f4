// Stand-in for the weex engine's per-instance settings (com.taobao.android.weex.config.WeexInstanceConfig).
package com.taobao.android.weex.config;

/** The render settings that an instance is created with. */
public class WeexInstanceConfig {
    /** How an embedded instance is presented inside its parent. */
    public enum WeexEmbedPresentMode {
    }

    private WeexUIKitConfig uiKitConfig;
    private WeexUnicornConfig unicornConfig;
    private IWeexComputeScreenAdapter computeScreenAdapter;
    private WeexEmbedPresentMode weexEmbedPresentMode;

    public void setUIKitConfig(WeexUIKitConfig uiKitConfig) {
        this.uiKitConfig = uiKitConfig;
    }

    public WeexUnicornConfig getUnicornConfig() {
        return unicornConfig;
    }

    public void setUnicornConfig(WeexUnicornConfig unicornConfig) {
        this.unicornConfig = unicornConfig;
    }

    public IWeexComputeScreenAdapter getComputeScreenAdapter() {
        return computeScreenAdapter;
    }

    public void setComputeScreenAdapter(IWeexComputeScreenAdapter computeScreenAdapter) {
        this.computeScreenAdapter = computeScreenAdapter;
    }

    public void setWeexEmbedPresentMode(WeexEmbedPresentMode weexEmbedPresentMode) {
        this.weexEmbedPresentMode = weexEmbedPresentMode;
    }
}
