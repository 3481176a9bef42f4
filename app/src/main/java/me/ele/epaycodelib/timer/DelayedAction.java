/*
 * Runs one shared delayed task: schedule replaces any pending action with a new two-second timer,
 * and cancel drops it, so only the most recently scheduled action fires.
 */
package me.ele.epaycodelib.timer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class DelayedAction {

    private Disposable disposable;

    private DelayedAction() {
    }

    /**
     * The holder class defers creating the instance until the first call.
     */
    public static DelayedAction getInstance() {
        return DelayedAction.SingletonHolder.INSTANCE;
    }

    /**
     * Cancels any pending action and runs the given one on the main thread after 2 seconds.
     */
    public void schedule(Consumer<Long> action) {
        cancel();
        // The timer waits on the io scheduler, then hands its single value, 0, to the action on
        // the Android main thread.
        disposable = Observable.timer(2000, TimeUnit.MILLISECONDS, Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(action).subscribe();
    }

    public void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }


    private static final class SingletonHolder {
        static final DelayedAction INSTANCE = new DelayedAction();
    }
}
