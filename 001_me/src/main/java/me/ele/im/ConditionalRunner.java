/*
 * Runnable that calls ImActions.disconnect only while ChatManager reports a login and the IM
 * feature flag is on; a null callback makes it a no-op.
 */
package me.ele.im;

import me.ele.base.FeatureFlags;

/**
 * 已登录且开关开启时断开连接
 */
public class ConditionalRunner implements Runnable {

    private ImActions callback;

    public ConditionalRunner(ImActions callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (ChatManager.isLoggedIn() && FeatureFlags.ImSdkFlags.isImEnabled()) {

            if (this.callback != null) {
                this.callback.disconnect();
            }
        }
    }
}
