/*
 * Error-mapping function that logs the throwable and turns any error into a null splash-ad map, so
 * a stream using it completes normally.
 */
package me.ele.o2oads.provider;

import java.util.Map;

import me.ele.o2oads.cpm.CpmAdItem;
import me.ele.o2oads.support.DebugUtil2;

import rx.functions.Func1;

public final class SplashAdsErrorFunc
        implements Func1<Throwable, Map<String, CpmAdItem>> {

    SplashAdsErrorFunc() {}

    @Override
    public Map<String, CpmAdItem> call(Throwable throwable) {
        DebugUtil2.logException("SplashAdsDataProvider", "ele_app_splash_ad, onErrorReturn", throwable);
        return null;
    }

}
