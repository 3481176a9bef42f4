/*
 * Supplies a fallback stream: on subscribe it logs an error, then emits a single null ad map
 * followed by completion, so downstream code gets one value instead of an empty sequence.
 */
package me.ele.o2oads.provider;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.o2oads.cpm.CpmAdData;
import me.ele.o2oads.support.DebugLog;

import rx.Observable;
import rx.Subscriber;

public final class SplashEmptyFallback implements Observable.OnSubscribe {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1858881200);
        ReportUtil.addClassCallTime(-1289798093);
    }

    SplashEmptyFallback() {
    }

    @Override
    public void call(Object p1) {
        subscribe((Subscriber) p1);
    }

    public void subscribe(Subscriber<? super Map<String, CpmAdData>> subscriber) {
        if (!AndroidInstantRuntime.support($ipChange, "52822")) {
            DebugLog.errorWithTag("SplashAdsDataProvider", "ele_app_splash_ad, switchIfEmpty");
            // Nothing is emitted once the subscriber has unsubscribed.
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(null);
                subscriber.onCompleted();
                return;
            }
            return;
        }
        // When key 52822 is supported, $ipChange takes the whole call, and nothing is logged or
        // emitted here.
        $ipChange.ipc$dispatch("52822", new Object[]{this, subscriber});
    }
}
