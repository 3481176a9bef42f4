/*
 * RxJava DisposableObserver base that leaves onNext to subclasses, prints the stack trace of each
 * error and does nothing on completion.
 */
package me.ele.base.error.rx;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.observers.DisposableObserver;

public abstract class PrintingObserver<T> extends DisposableObserver<T> {
    private static transient IpChange $ipChange;

    @Override
    public void onError(Throwable e) {
        IpChange ipChange = $ipChange;
        // The guard is inverted here: the body runs when the runtime does not support the id, and
        // otherwise the call is dispatched.
        if (!AndroidInstantRuntime.support(ipChange, "86655")) {
            e.printStackTrace();
        } else {
            ipChange.ipc$dispatch("86655", new Object[]{this, e});
        }
    }

    @Override
    public void onComplete() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "86645")) {
            // Nothing happens on completion unless the runtime supports dispatch for this id.
            return;
        }
        ipChange.ipc$dispatch("86645", new Object[]{this});
    }
}
