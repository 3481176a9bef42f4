/*
 * Only writes an error-level log line under the splash provider tag each time it is called; it
 * emits nothing and changes no state.
 */
package me.ele.o2oads.provider;

import me.ele.o2oads.support.DebugLog;

import rx.functions.Action0;

public final class SplashAfterTerminateAction implements Action0 {
    SplashAfterTerminateAction() {
    }

    @Override
    public void call() {
        DebugLog.errorWithTag("SplashAdsDataProvider", "ele_app_splash_ad, doAfterTerminate");
    }
}
