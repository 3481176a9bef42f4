/*
 * One-shot singleton timer: start runs the consumer once on the Android main thread two seconds
 * later, and cancel drops a pending run. Calling start again first cancels the earlier timer.
 */
package me.ele.epaycodelib.timer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PayCodeRefreshTimer {

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialization runs that only once.
     */
    private static final class TimerInstanceHolder {
        final static PayCodeRefreshTimer instance = new PayCodeRefreshTimer();
    }

    private Disposable disposable;

    private PayCodeRefreshTimer() {
    }

    public static PayCodeRefreshTimer getInstance() {
        return TimerInstanceHolder.instance;
    }

    public void start(Consumer<Long> consumer) {
        cancel();
        // The timer emits 0L once after 2000 ms on the io scheduler, and the consumer gets it on
        // the main thread.
        disposable = Observable.timer(2000L, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(consumer)
                .subscribe();
    }

    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

}
