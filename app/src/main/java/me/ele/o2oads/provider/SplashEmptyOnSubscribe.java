/*
 * Emits one null map and then completes, unless the subscriber has already unsubscribed.
 * Downstream therefore gets an explicit null item rather than no item at all. Each call also
 * writes an error-level log line.
 */
package me.ele.o2oads.provider;

import java.util.Map;

import me.ele.o2oads.cpm.CpmAdWrapper;
import me.ele.o2oads.support.DebugLog;

import rx.Observable;
import rx.Subscriber;

public final class SplashEmptyOnSubscribe implements Observable.OnSubscribe<Map<String, CpmAdWrapper>> {
    SplashEmptyOnSubscribe() {
    }

    @Override
    public void call(Subscriber<? super Map<String, CpmAdWrapper>> subscriber) {
        DebugLog.errorWithTag("SplashAdsDataProvider", "ele_app_splash_ad, switchIfEmpty");
        if (!subscriber.isUnsubscribed()) {
            subscriber.onNext(null);
            subscriber.onCompleted();
        }

    }
}
