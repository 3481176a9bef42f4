/*
 * Gives RxJava DisposableObserver subclasses default terminal handling and leaves onNext to them:
 * onComplete does nothing beyond the dispatch check, and onError prints the stack trace.
 */
package me.ele.base.error.rx;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.observers.DisposableObserver;

public abstract class DefaultObserver<T> extends DisposableObserver<T> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1346506911);
    }

    public void onComplete() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67934")) {
            ipChange.ipc$dispatch("67934", new Object[]{this});
        }
    }

    public void onError(Throwable e) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67944")) {
            ipChange.ipc$dispatch("67944", new Object[]{this, e});
            return;
        }
        // The error is not rethrown here, so a subclass that overrides onError without calling
        // super loses this logging.
        e.printStackTrace();
    }
}
