/*
 * Adapts a call object of type tn to the Call2 interface, so code written against Call2 can run,
 * queue, cancel and copy it. Each method first checks the static $ipChange hook: when it is set
 * and AndroidInstantRuntime.support accepts the method's id, the call goes to ipc$dispatch and the
 * body below is skipped. Otherwise the method works on the delegate and wraps what comes back,
 * requests in RequestWrapper and responses in ResponseWrapper, so callers only ever see Call2-side
 * types.
 */
package com.lorradex.httpwrap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.Call2;
import com.lorradex.http8.Callback;
import com.lorradex.http8.Request2;
import com.lorradex.http8.ResponseBody2;
import com.lorradex.yht.ji;
import com.lorradex.yht.l;
import com.lorradex.yht.tn;

import java.io.IOException;

@VersionInfo(value = {0,1,173,72})
public class CallWrapper implements Call2 {
    private static transient IpChange $ipChange;

    // The wrapped call, set by the constructor and never reassigned by the methods here; every
    // method except the hook check reads it.
    public tn delegate;

    public CallWrapper(tn wrapped) {
        this.delegate = wrapped;
    }

    @Override
    public boolean isCanceled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196793")) {
            return (Boolean) change.ipc$dispatch("196793", new Object[]{this});
        }
        return delegate.hu();
    }

    @Override
    public Request2 request() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196807")) {
            return (Request2) change.ipc$dispatch("196807", new Object[]{this});
        }
        return new RequestWrapper(delegate.yb());
    }

    @Override
    public ResponseBody2 execute() throws IOException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196796")) {
            return (ResponseBody2) change.ipc$dispatch("196796", new Object[]{this});
        }
        // Any IOException from delegate.ne() passes straight to the caller; on success the result
        // is wrapped in a new ResponseWrapper rather than converted.
        return new ResponseWrapper(delegate.ne());
    }

    @Override
    public void enqueue(final Callback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196812")) {
            change.ipc$dispatch("196812", new Object[]{this, callback});
            return;
        }
        // The anonymous l adapter translates both delegate callbacks: the overload taking an
        // IOException goes to callback.onFailure, and the one taking a ji goes to onResponse. Each
        // wraps the inner call it receives in a fresh CallWrapper, so the Call2 handed to the
        // callback is a new object, not this one.
        delegate.yb(new l() {
            private static transient IpChange $ipChange;

            @Override
            public void yb(tn innerCall, IOException e) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "196841")) {
                    change1.ipc$dispatch("196841", new Object[]{this, innerCall, e});
                    return;
                }
                callback.onFailure(new CallWrapper(innerCall), e);
            }

            @Override
            public void yb(tn innerCall, ji response) throws IOException {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "196843")) {
                    change1.ipc$dispatch("196843", new Object[]{this, innerCall, response});
                    return;
                }
                callback.onResponse(new CallWrapper(innerCall), new ResponseWrapper(response));
            }
        });
    }

    @Override
    public void cancel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196804")) {
            change.ipc$dispatch("196804", new Object[]{this});
            return;
        }
        delegate.v();
    }

    public Call2 copy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196801")) {
            return (Call2) change.ipc$dispatch("196801", new Object[]{this});
        }
        // copy wraps delegate.tn() in a new CallWrapper instead of returning this. clone simply
        // calls copy, so both yield a distinct wrapper.
        return new CallWrapper(delegate.tn());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
