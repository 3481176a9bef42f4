/*
 * Carries an Interceptor2 across a boundary where only java.util.function.Function objects are
 * exchanged. An adapter built from a Function acts as an Interceptor2: forwardRequest and
 * forwardResponse each pack the call into a SparseArray message and pass it to that function. An
 * adapter built from an Interceptor2 acts as a Function: apply unpacks such a message and calls
 * the delegate. Arguments and results are rewrapped in RequestBuilderProxy or ResponseProxy on
 * every crossing, so each side sees only its own types. Each constructor sets one field, so an
 * instance supports only the role it was built for.
 */
package com.lorradex.ipc.bridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.zs.VersionInfo;

import java.util.function.Function;

@VersionInfo(version = {0, 1, 1477, 262})
@ATSKeep
public class RequestAdapter implements Interceptor2, java.util.function.Function{
    // Shared by all instances and read first in every method; when AndroidInstantRuntime.support
    // accepts it for that method's id string, the call with this and its arguments goes to
    // ipc$dispatch, and that result is returned instead of running the body.
    private static transient IpChange $ipChange;
    // Set only by the Interceptor2 constructor and used only by apply, so apply needs an adapter
    // built that way.
    public volatile  Interceptor2 delegate;
    // Set only by the Function constructor; forwardRequest and forwardResponse send their messages
    // through it and need it non-null.
    public volatile java.util.function.Function function;

    public RequestAdapter(Interceptor2 delegate) {
        super();
        this.delegate = delegate;
    }

    public RequestAdapter(Function function) {
        super();
        this.function = function;
    }

    /**
     * 重写equals方法
     * 优先比较模拟接口，如果模拟接口为空，则比较原接口，如果原接口也为空，则调用父类的equals方法进行比较
     *
     * @param obj 需要比较的对象
     * @return 如果当前对象等于传入的对象，则返回true；否则，返回false
     */
    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197261")) {
            return (Boolean) change.ipc$dispatch("197261", new Object[]{this, obj});
        }
        if (obj == null) {
            return false;
        }
        // The argument's own equals decides against the wrapped object, so adapter.equals(f) is
        // true when f is the wrapped function and f accepts itself; hashCode returns that same
        // wrapped hash, which keeps the pair consistent.
        if (function != null) {
            return obj.equals(function);
        }
        return delegate != null ? obj.equals(delegate) : super.equals(obj);
    }

    /**
     * 重写了hashCode方法
     * 在该方法中，优先使用function的hashCode，如果function为null，则使用delegate的hashCode，
     * 如果delegate也为null，则调用父类的hashCode方法。
     *
     * @return 返回当前对象的哈希码。
     */
    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197273")) {
            return (Integer) change.ipc$dispatch("197273", new Object[]{this});
        }
        if (function != null) {
            return function.hashCode();
        }
        return delegate != null ? delegate.hashCode() : super.hashCode();
    }


    @Override
    public RequestBuilder forwardRequest(RequestBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197286")) {
            return (RequestBuilder) change.ipc$dispatch("197286", new Object[]{this, builder});
        }
        // Message layout: slot 0 holds the opcode, here 1 for the request branch of apply, and
        // slot 1 holds the builder wrapped as a Function so the receiver can rebuild a typed
        // proxy; a null builder is stored as null.
        SparseArray value = new SparseArray();
        value.put(0, 1);
        value.put(1, builder != null ? new RequestBuilderProxy(builder) : builder);
        Object result = function.apply(value);
        // The answer comes back as a Function-shaped builder and is wrapped in a
        // RequestBuilderProxy; a null answer stays null.
        return (RequestBuilder) (result != null ? (RequestBuilder) (new RequestBuilderProxy((java.util.function.Function) result)) : result);
    }


    @Override
    public HttpResponse2 forwardResponse(HttpResponse2 response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197298")) {
            return (HttpResponse2) change.ipc$dispatch("197298", new Object[]{this, response});
        }
        SparseArray value = new SparseArray();
        // Opcode 2 selects the response branch of apply; the response travels wrapped in a
        // ResponseProxy, just as the builder does.
        value.put(0, 2);
        value.put(1, response != null ? new ResponseProxy(response) : response);
        Object result = function.apply(value);
        return (HttpResponse2) (result != null ? (HttpResponse2) (new ResponseProxy((java.util.function.Function) result)) : result);
    }


    public Object apply(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197244")) {
            return change.ipc$dispatch("197244", new Object[]{this, object});
        }
        // Slot 0 must hold an Integer opcode. The Function in slot 1 is rebuilt into the typed
        // proxy before the delegate sees it, and the delegate's result is wrapped again for the
        // trip back; for example, {0:1, 1:f} calls delegate.forwardRequest(new
        // RequestBuilderProxy(f)) and returns a RequestBuilderProxy around its result.
        SparseArray array = (SparseArray) object;
        switch ((Integer) array.get(0)) {
            case 1:
                Object e = array.get(1);
                RequestBuilder request = delegate.forwardRequest((RequestBuilder) (e != null ? new RequestBuilderProxy((java.util.function.Function) e) : e));
                return request != null ? new RequestBuilderProxy(request) : request;
            case 2:
                Object e2 = array.get(1);
                HttpResponse2 response = delegate.forwardResponse((HttpResponse2) (e2 != null ? new ResponseProxy((java.util.function.Function) e2) : e2));
                return response != null ? new ResponseProxy(response) : response;
        }
        // Any opcode other than 1 or 2 yields null.
        return null;
    }
}
