/*
 * Carries an AdPayload listener across a Function-only boundary. Built from a Function, onResponse
 * and log encode their calls as SparseArray messages, with opcode 1 or 2 in slot 0 and the
 * arguments after it. Built from an AdPayload, apply decodes those messages and calls the
 * delegate, rebuilding responses into ResponseProxy objects. Neither direction returns a value.
 */
package com.lorradex.ipc.bridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.zs.VersionInfo;

import java.util.function.Function;

@VersionInfo(version = {0, 1, 1477, 91})
@ATSKeep
public class ResponseListenerProxy implements AdPayload, java.util.function.Function{
    // Dispatch hook checked first in every method, as in the other proxies.
    private static transient IpChange $ipChange;
    // Set only by the AdPayload constructor; only apply uses it.
    public volatile  AdPayload delegate;
    // Set only by the Function constructor; onResponse and log need it non-null.
    public volatile java.util.function.Function function;

    public ResponseListenerProxy(AdPayload delegate) {
        super();
        this.delegate = delegate;
    }

    public ResponseListenerProxy(Function function) {
        super();
        this.function = function;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197292")) {
            return (Boolean) change.ipc$dispatch("197292", new Object[]{this, obj});
        }
        if (obj == null) {
            return false;
        }
        // Equality is decided by the argument's equals against the wrapped object, consistent with
        // hashCode below.
        if (function != null) {
            return obj.equals(function);
        }
        return delegate != null ? obj.equals(delegate) : super.equals(obj);
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197302")) {
            return (Integer) change.ipc$dispatch("197302", new Object[]{this});
        }
        if (function != null) {
            return function.hashCode();
        }
        return delegate != null ? delegate.hashCode() : super.hashCode();
    }

    @Override
    public  void onResponse(HttpResponse2 response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197328")) {
            change.ipc$dispatch("197328", new Object[]{this, response});
            return;
        }
        SparseArray value = new SparseArray();
        value.put(0, 1);
        // The response is wrapped in a ResponseProxy so the receiving side can rebuild it from a
        // Function; null is sent as null.
        value.put(1, response != null ? new ResponseProxy(response) : response);
        function.apply(value);
    }



    @Override
    public void log(int line, String message, Throwable throwable) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197312")) {
            change.ipc$dispatch("197312", new Object[]{this, line, message, throwable});
            return;
        }
        SparseArray value = new SparseArray();
        value.put(0, 2);
        // The int is boxed and must come back as an Integer for case 2 to unbox it; message and
        // throwable are passed unwrapped and may be null.
        value.put(1, line);
        value.put(2, message);
        value.put(3, throwable);
        function.apply(value);
    }


    public Object apply(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197137")) {
            return change.ipc$dispatch("197137", new Object[]{this, object});
        }
        // Slot 0 must hold an Integer opcode: 1 calls onResponse with a ResponseProxy rebuilt from
        // slot 1, and 2 calls log with slots 1 to 3. Both calls are void, so every path returns
        // null.
        SparseArray array = (SparseArray) object;
        switch ((Integer) array.get(0)) {
            case 1:
                Object e = array.get(1);
                delegate.onResponse((HttpResponse2) (e != null ? new ResponseProxy((java.util.function.Function) e) : e));
                return null;
            case 2:
                Object e2 = array.get(1);
                Object e3 = array.get(2);
                Object e4 = array.get(3);
                delegate.log(((Integer) e2).intValue(), (String) e3, (Throwable) e4);
                return null;
        }
        // An unknown opcode is ignored.
        return null;
    }
}
