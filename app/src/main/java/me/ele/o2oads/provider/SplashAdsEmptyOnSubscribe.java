/*
 * Fallback OnSubscribe that emits one null splash-ad map and then completes, unless the subscriber
 * has already unsubscribed, in which case it emits nothing.
 */
package me.ele.o2oads.provider;

import java.util.Map;

import me.ele.o2oads.cpm.CpmAdItem;
import me.ele.o2oads.support.DebugUtil2;

import rx.Observable;
import rx.Subscriber;

public final class SplashAdsEmptyOnSubscribe
        implements Observable.OnSubscribe<Map<String, CpmAdItem>> {

    SplashAdsEmptyOnSubscribe() {}

    @Override
    public void call(Subscriber<? super Map<String, CpmAdItem>> subscriber) {
        DebugUtil2.logErrorWithTag("SplashAdsDataProvider", "ele_app_splash_ad, switchIfEmpty");
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(null);
            subscriber.onCompleted();
        }
    }

}
