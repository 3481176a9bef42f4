/*
 * Presents a request of type sa as a Request2. Each getter forwards to the wrapped request and
 * converts where the Request2 API expects another type, for example parsing the URL string into
 * AdDislikeImpl. CallWrapper, ChainWrapper and ResponseWrapper return this type whenever they are
 * asked for a request.
 */
package com.lorradex.httpwrap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.http8.AdDislikeImpl;
import com.lorradex.http8.ConnectionSpec;
import com.lorradex.http8.Request2;
import com.lorradex.yht.sa;

import java.util.Map;

@VersionInfo(value = {0,1,173,91})
public class RequestWrapper extends Request2 {
    private static transient IpChange $ipChange;

    public sa request;

    public RequestWrapper(sa request) {
        this.request = request;
    }

    @Override
    public AdDislikeImpl url() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196789")) {
            return (AdDislikeImpl) change.ipc$dispatch("196789", new Object[]{this});
        }
        // url() goes through urlString(), so it also picks up a result dispatched by that method's
        // hook.
        return AdDislikeImpl.parse(urlString());
    }

    @Override
    public String urlString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196798")) {
            return (String) change.ipc$dispatch("196798", new Object[]{this});
        }
        // The URL text is the toString() of request.yb(). ChainWrapper.proceed feeds this string
        // back into a rebuilt request when an interceptor passes the same Request2 on.
        return request.yb().toString();
    }


    @Override
    public String method() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196787")) {
            return (String) change.ipc$dispatch("196787", new Object[]{this});
        }
        return request.ne();
    }

    @Override
    public Map headers() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196788")) {
            return (Map) change.ipc$dispatch("196788", new Object[]{this});
        }
        return request.v().v();
    }

    @Override
    public Object tag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196800")) {
            return (Object) change.ipc$dispatch("196800", new Object[]{this});
        }
        return request.tn();
    }

    @Override
    public ConnectionSpec call() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196794")) {
            return (ConnectionSpec) change.ipc$dispatch("196794", new Object[]{this});
        }
        // Builds a fresh ConnectionSpec with requireTls on every call, independent of the wrapped
        // request.
        return new ConnectionSpec.ConnectionSpecBuilder().requireTls().build();
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196795")) {
            return (String) change.ipc$dispatch("196795", new Object[]{this});
        }
        return request.toString();
    }

    @Override
    public Request2.Builder newBuilder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "196785")) {
            return (Request2.Builder) change.ipc$dispatch("196785", new Object[]{this});
        }
        // No conversion happens here; the base class's builder is returned as is.
        return super.newBuilder();
    }

}
