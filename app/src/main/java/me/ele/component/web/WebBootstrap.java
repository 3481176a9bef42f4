/*
 * Keeps process-wide flags that make web view setup run once, plus a config hook that trims the
 * shared web view pool. initCore and initWebView each return early once their flag is set.
 * applyConfig passes its value to the pool and, in debug builds, clears coreReady so that initCore
 * may run again.
 */
package me.ele.component.web;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.DebugConfig;

public class WebBootstrap {

    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    private static boolean coreReady = false;

    private WebBootstrap() {
    }

    public static final String encodedBlobA = "PttJhcHwN+Q+LebPI8yk61de4DtilWSVBuz0TcF4oP6UQDjrC12bl8EUx89IZGEIfdxKtVCTXSJbm6SXU8zR8Q==";

    public static final String encodedBlobB = "nSQRgWP/rmhcK0o2iWEqM58n8H//nE/eqnayDX6Rmj+UiXkx230VEWD0nnFEnRGCaBh5SO6x4sF+RIq2qF+PNQ==";

    static void initCore() {
        if (coreReady) {
            return;
        }

        coreReady = true;
    }

    public static void initWebView(Context context) {
        if (initialized.get()) {
            return;
        }

        initialized.set(true);

    }

    @Deprecated
    public static void release() {

    }

    public static void applyConfig(int config) {
        WebViewPool.getInstance().trim(config);

        if (DebugConfig.enabled && coreReady) {
            coreReady = false;
        }
    }

}
