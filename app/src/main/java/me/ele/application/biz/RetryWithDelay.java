/*
 * Turns a stream of failures into a stream of retry signals, the shape RxJava's retryWhen expects.
 * Each error is mapped either to a timer that fires after delayMillis, which signals another
 * attempt, or to that same error, which ends the sequence. All observables built from one instance
 * share a single counter.
 */
package me.ele.application.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

public class RetryWithDelay implements Func1 {
    private static transient IpChange $ipChange;
    private final int maxAttempts;
    private final int delayMillis;
    /**
     * Set to zero only in the constructor and never reset, so all subscriptions that use this
     * instance draw on one budget.
     */
    private int retryCount;

    @Override
    public Object call(Object obj) {
        // The raw Func1 receives the error stream as an Object and casts it before delegating.
        return buildRetryObservable((Observable) obj);
    }

    public RetryWithDelay(int maxAttempts, int delayMillis) {
        this.maxAttempts = maxAttempts;
        this.delayMillis = delayMillis;
        this.retryCount = 0;
    }

    public Observable<?> buildRetryObservable(Observable<? extends Throwable> attempts) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37578")) {
            return (Observable) ipChange.ipc$dispatch("37578", new Object[]{this, attempts});
        }
        return attempts.flatMap(new Func1() {
            private static transient IpChange $ipChange;

            @Override
            public Object call(Object obj) {
                return retryAfterDelay((Throwable) obj);
            }

            public Observable<?> retryAfterDelay(Throwable error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37562")) {
                    return (Observable) ipChange.ipc$dispatch("37562", new Object[]{this, error});
                }
                // Example with maxAttempts 3: the first error raises the count to 1 and retries,
                // the second raises it to 2 and retries, and the third raises it to 3, which fails
                // 3 < 3. The error is then passed on, so at most maxAttempts minus one retries
                // follow the first try.
                int i = RetryWithDelay.this.retryCount + 1;
                RetryWithDelay.this.retryCount = i;
                if (i < RetryWithDelay.this.maxAttempts) {
                    return Observable.timer(RetryWithDelay.this.delayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(error);
            }
        });
    }
}
