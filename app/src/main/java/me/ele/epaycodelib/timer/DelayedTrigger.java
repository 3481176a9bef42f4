/*
 * Runs one debounced action on the Android main thread two seconds after the most recent request.
 * A single shared instance holds the pending RxJava timer. Each schedule call disposes the
 * previous timer before starting a new one, so only the last action in a burst fires. cancel drops
 * a pending action without running it.
 */
package me.ele.epaycodelib.timer;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DelayedTrigger {
    private static transient IpChange $ipChange;

    /**
     * The one pending timer subscription, shared by every caller of the singleton, so one caller's
     * schedule replaces another's; null before any schedule and after cancel.
     */
    private Disposable timer;

    static {
        ReportUtil.addClassCallTime(-791038948);
    }

    private DelayedTrigger() {
    }

    private static final class SingletonHolder {
        static final DelayedTrigger INSTANCE;

        static {
            ReportUtil.addClassCallTime(-624901292);
            // Created on first getInstance call, when the holder class initialises.
            INSTANCE = new DelayedTrigger();
        }
    }

    public static DelayedTrigger getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36338")) {
            return (DelayedTrigger) change.ipc$dispatch("36338", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    /**
     * 防抖用，事件不会立刻执行，而是在规定时间后执行。
     * 如果在目标时间之前再次调用，则会取消上次事件，使用新的事件重新计时。
     */
    public void schedule(Consumer<Long> action) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36340")) {
            change.ipc$dispatch("36340", new Object[]{this, action});
        } else {
            // Disposing first keeps at most one timer alive: calls at 0 ms and 1500 ms run only
            // the second action, at 3500 ms.
            cancel();
            // The timer emits 0L on an io thread, and the action receives it after the switch to
            // the main thread.
            timer = Observable.timer(2000L, TimeUnit.MILLISECONDS, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(action)
                    .subscribe();
        }
    }

    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "36342")) {
            change.ipc$dispatch("36342", new Object[]{this});
        } else {
            if (timer != null) {
                timer.dispose();
                // Clearing the field makes a repeated cancel a no-op.
                timer = null;
            }
        }

    }
}
