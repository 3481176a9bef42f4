/*
 * Terminate callback that only logs the end of the splash-ad stream and changes no state.
 */
package me.ele.o2oads.provider;

import me.ele.o2oads.support.DebugUtil2;

import rx.functions.Action0;

public final class SplashAdsTerminateAction
        implements Action0 {

    SplashAdsTerminateAction() {}

    @Override
    public void call() {
        DebugUtil2.logErrorWithTag("SplashAdsDataProvider", "ele_app_splash_ad, doAfterTerminate");
    }
}
