/*
 * Presents a response of type ji as a ResponseBody2. Status, headers, body text or stream, length
 * and the originating request are each read from the wrapped response and converted to
 * ResponseBody2-side types. CallWrapper and ChainWrapper create these wrappers, and
 * ClientWrapper's interceptor adapter takes the response back out through the public delegate
 * field.
 */
package com.lorradex.httpwrap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.BufferedSource2;
import com.lorradex.http8.CallTiming;
import com.lorradex.http8.Headers2;
import com.lorradex.http8.Request2;
import com.lorradex.http8.ResponseBody2;
import com.lorradex.yht.ji;

@VersionInfo(value = {0,1,173,257})
public class ResponseWrapper extends ResponseBody2 {
    private static transient IpChange $ipChange;

    // Public so that ClientWrapper can recover the ji after an interceptor returns. status,
    // contentType and errorMessage check it for null, while the other methods call it directly.
    public ji delegate;

    public ResponseWrapper(ji response) {
        this.delegate = response;
    }

    @Override
    public int status() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196750")) {
            return (Integer) change.ipc$dispatch("196750", new Object[]{this});
        }
        // With no wrapped response the status is 0, which lies outside the HTTP status range of
        // 100 to 599.
        return delegate != null ? delegate.hu() : 0;
    }

    @Override
    public boolean isEmpty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196755")) {
            return (Boolean) change.ipc$dispatch("196755", new Object[]{this});
        }
        return delegate.tn();
    }

    @Override
    public String string() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196752")) {
            return (String) change.ipc$dispatch("196752", new Object[]{this});
        }
        return delegate.l();
    }

    @Override
    public BufferedSource2 source() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196754")) {
            return (BufferedSource2) change.ipc$dispatch("196754", new Object[]{this});
        }
        // source() wraps delegate.gi() in a new ResponseBodyWrapper each time it is called.
        return new ResponseBodyWrapper(delegate.gi());
    }

    @Override
    public long contentLength() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196753")) {
            return (Long) change.ipc$dispatch("196753", new Object[]{this});
        }
        return delegate.kv();
    }

    @Override
    public Headers2 charStream() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196757")) {
            return (Headers2) change.ipc$dispatch("196757", new Object[]{this});
        }
        // Returns headers, built as a new Headers2 from the yb field of delegate.u().
        return new Headers2(delegate.u().yb);
    }

    @Override
    public CallTiming contentType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196748")) {
            return (CallTiming) change.ipc$dispatch("196748", new Object[]{this});
        }
        // Null when there is no wrapped response; otherwise a new CallTiming built from
        // delegate.pq() on each call.
        return delegate != null ? new CallTiming(delegate.pq()) :  null;
    }

    @Override
    public long byteCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196760")) {
            return (Long) change.ipc$dispatch("196760", new Object[]{this});
        }
        return delegate.o();
    }

    @Override
    public Request2 request() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196759")) {
            return (Request2) change.ipc$dispatch("196759", new Object[]{this});
        }
        // Each call wraps delegate.ne() in a new RequestWrapper.
        return new RequestWrapper(delegate.ne());
    }


    @Override
    public String header(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196761")) {
            return (String) change.ipc$dispatch("196761", new Object[]{this, name});
        }
        return delegate.ne(name);
    }

    @Override
    public String headerOr(String name, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196762")) {
            return (String) change.ipc$dispatch("196762", new Object[]{this, name, defaultValue});
        }
        // The default value is passed to delegate.yb together with the name; this method adds no
        // fallback of its own.
        return delegate.yb(name, defaultValue);
    }

    @Override
    public void close() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196746")) {
            change.ipc$dispatch("196746", new Object[]{this});
            return;
        }
        // Closing is left entirely to the wrapped response; nothing here records whether close was
        // called.
        delegate.close();
    }

    @Override
    public String errorMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196758")) {
            return (String) change.ipc$dispatch("196758", new Object[]{this});
        }
        // Null when there is no wrapped response; otherwise whatever delegate.yb() returns.
        return delegate != null ? delegate.yb() : null;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196756")) {
            return (String) change.ipc$dispatch("196756", new Object[]{this});
        }
        return delegate.toString();
    }
}
