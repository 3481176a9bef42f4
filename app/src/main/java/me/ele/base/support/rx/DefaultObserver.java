/*
 * Gives RxJava observers default terminal handling, so subclasses need only implement onNext:
 * errors have their stack trace printed and completion does nothing.
 */
package me.ele.base.support.rx;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.observers.DisposableObserver;

/*默认实现*/
public abstract class DefaultObserver<T> extends DisposableObserver<T> {
    private static transient IpChange $ipChange;

    @Override
    public void onError(Throwable throwable) {
        IpChange $ipChange = DefaultObserver.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106863")) {
            $ipChange.ipc$dispatch("106863", new Object[]{this, throwable});
            return;
        }
        // Overriding onError replaces this printing; the error is neither rethrown nor passed on.
        throwable.printStackTrace();
    }

    @Override
    public void onComplete() {
        IpChange $ipChange = DefaultObserver.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "106858")) {
            $ipChange.ipc$dispatch("106858", new Object[]{this});
        }
    }
}
