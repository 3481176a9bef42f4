/*
 * Turns any error into a null map. The untyped call casts its argument to Throwable, logs it with
 * its stack trace, and returns null instead of rethrowing.
 */
package me.ele.o2oads.provider;

import java.util.Map;

import me.ele.o2oads.cpm.CpmAdWrapper;
import me.ele.o2oads.support.DebugLog;

import rx.functions.Func1;

public final class SplashErrorReturnFunc implements Func1 {
    SplashErrorReturnFunc() {
    }

    @Override
    public Object call(Object o) {
        return handleError((Throwable) o);
    }

    public Map<String, CpmAdWrapper> handleError(Throwable throwable) {
        DebugLog.errorWithTrace("SplashAdsDataProvider", "ele_app_splash_ad, onErrorReturn", throwable);
        return null;
    }
}
