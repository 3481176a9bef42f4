// Stand-in for the weex engine's native-view render settings (com.taobao.android.weex.config.WeexUIKitConfig).
package com.taobao.android.weex.config;

/** How an instance that renders to native views lays out and reports exposure. */
public class WeexUIKitConfig {
    private boolean incremental;
    private boolean preciseExpose;

    public void setIncremental(boolean incremental) {
        this.incremental = incremental;
    }

    public void setPreciseExpose(boolean preciseExpose) {
        this.preciseExpose = preciseExpose;
    }
}
