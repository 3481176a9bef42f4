/*
 * Carries a RequestBuilder across a Function-only boundary in both directions. Built from a
 * Function, every RequestBuilder method encodes its call as a SparseArray, with the opcode in slot
 * 0 and the arguments in slots 1 onward, and hands it to that function. Built from a
 * RequestBuilder, apply decodes the same numbering and calls the delegate. The two sides must
 * agree on the opcode table in apply, 1 through 19. Callbacks, listeners and responses are wrapped
 * in their own proxies so they can cross back, while strings, numbers, arrays, maps and JSON
 * objects are passed as they are.
 */
package com.lorradex.ipc.bridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.zs.VersionInfo;

import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 1477, 29})
@ATSKeep
public class RequestBuilderProxy implements RequestBuilder, java.util.function.Function{
    // Dispatch hook checked at the start of every method, the same way as in RequestAdapter: a
    // supported id sends the call to ipc$dispatch and returns its result.
    private static transient IpChange $ipChange;
    // Set only by the RequestBuilder constructor; only apply reads it.
    public volatile  RequestBuilder delegate;
    // Set only by the Function constructor; every RequestBuilder method sends its message through
    // it.
    public volatile java.util.function.Function function;

    public RequestBuilderProxy(RequestBuilder delegate) {
        super();
        this.delegate = delegate;
    }

    public RequestBuilderProxy(Function function) {
        super();
        this.function = function;
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197156")) {
            return (Boolean) change.ipc$dispatch("197156", new Object[]{this, obj});
        }
        if (obj == null) {
            return false;
        }
        // The argument's equals is compared against whichever object is wrapped, and hashCode uses
        // the same object, so a proxy and its target hash alike.
        if (function != null) {
            return obj.equals(function);
        }
        return delegate != null ? obj.equals(delegate) : super.equals(obj);
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197167")) {
            return (Integer) change.ipc$dispatch("197167", new Object[]{this});
        }
        if (function != null) {
            return function.hashCode();
        }
        return delegate != null ? delegate.hashCode() : super.hashCode();
    }


    @Override
    public RequestBuilder putString(String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197272")) {
            return (RequestBuilder) change.ipc$dispatch("197272", new Object[]{this, content});
        }
        // Opcode 2 with the string in slot 1. The function's answer is discarded and this proxy is
        // returned, so chained calls keep going through the same message channel; the other
        // builder methods follow the same pattern.
        SparseArray value = new SparseArray();
        value.put(0, 2);
        value.put(1, content);
        function.apply(value);
        return this;
    }


    @Override
    public RequestBuilder setBody(byte[] body) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197235")) {
            return (RequestBuilder) change.ipc$dispatch("197235", new Object[]{this, body});
        }
        SparseArray value = new SparseArray();
        // Opcode 5; the byte array is passed by reference, not wrapped.
        value.put(0, 5);
        value.put(1, body);
        function.apply(value);
        return this;
    }


    @Override
    public RequestBuilder setCallback(Callback2 callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197317")) {
            return (RequestBuilder) change.ipc$dispatch("197317", new Object[]{this, callback});
        }
        SparseArray value = new SparseArray();
        value.put(0, 10);
        // The callback is wrapped in a ParserProxy so that apply's case 10 can turn it back into a
        // Callback2 on the other side; null passes through as null.
        value.put(1, callback != null ? new ParserProxy(callback) : callback);
        function.apply(value);
        return this;
    }


    @Override
    public void setListener(AdPayload listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197300")) {
            change.ipc$dispatch("197300", new Object[]{this, listener});
            return;
        }
        SparseArray value = new SparseArray();
        value.put(0, 12);
        // Opcode 12; the listener is wrapped in a ResponseListenerProxy so the receiving side can
        // call onResponse and log back through messages.
        value.put(1, listener != null ? new ResponseListenerProxy(listener) : listener);
        function.apply(value);
    }


    @Override
    public HttpResponse2 build() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197265")) {
            return (HttpResponse2) change.ipc$dispatch("197265", new Object[]{this});
        }
        SparseArray value = new SparseArray();
        value.put(0, 11);
        // Opcode 11 carries no arguments; the built response comes back Function-shaped and is
        // wrapped in a ResponseProxy, and null stays null.
        Object result = function.apply(value);
        return (HttpResponse2) (result != null ? (HttpResponse2) (new ResponseProxy((java.util.function.Function) result)) : result);
    }


    @Override
    public byte[] getBody() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197216")) {
            return (byte[]) change.ipc$dispatch("197216", new Object[]{this});
        }
        SparseArray value = new SparseArray();
        value.put(0, 14);
        // The answer is cast straight to byte[] with no proxy, matching case 14, which returns the
        // delegate's array unchanged.
        Object result = function.apply(value);
        return (byte[]) result;
    }


    @Override
    public RequestBuilder
    addHeader(String key, String val) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197178")) {
            return (RequestBuilder) change.ipc$dispatch("197178", new Object[]{this, key, val});
        }
        SparseArray value = new SparseArray();
        // Opcode 18: key in slot 1, value in slot 2, the same two-slot layout that putPair,
        // appendPair and removePair use with opcodes 3, 7 and 6.
        value.put(0, 18);
        value.put(1, key);
        value.put(2, val);
        function.apply(value);
        return this;
    }


    @Override
    public RequestBuilder putPair(String key, String val) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197309")) {
            return (RequestBuilder) change.ipc$dispatch("197309", new Object[]{this, key, val});
        }
        SparseArray value = new SparseArray();
        // Opcode 3; only the opcode tells this call apart from appendPair (7) and removePair (6).
        value.put(0, 3);
        value.put(1, key);
        value.put(2, val);
        function.apply(value);
        return this;
    }


    @Override
    public RequestBuilder appendPair(String key, String val) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197225")) {
            return (RequestBuilder) change.ipc$dispatch("197225", new Object[]{this, key, val});
        }
        SparseArray value = new SparseArray();
        value.put(0, 7);
        value.put(1, key);
        value.put(2, val);
        function.apply(value);
        return this;
    }


    @Override
    public RequestBuilder putFile(String name, String filename, byte[] data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197257")) {
            return (RequestBuilder) change.ipc$dispatch("197257", new Object[]{this, name, filename, data});
        }
        SparseArray value = new SparseArray();
        // Opcode 8 is the only message with three arguments, in slots 1, 2 and 3 in parameter
        // order.
        value.put(0, 8);
        value.put(1, name);
        value.put(2, filename);
        value.put(3, data);
        function.apply(value);
        return this;
    }


    @Override
    public RequestBuilder putInt(int data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197278")) {
            return (RequestBuilder) change.ipc$dispatch("197278", new Object[]{this, data});
        }
        SparseArray value = new SparseArray();
        value.put(0, 1);
        // The int is autoboxed to Integer here, and case 1 of apply unboxes it, so slot 1 must
        // hold an Integer.
        value.put(1, data);
        function.apply(value);
        return this;
    }


    @Override
    public RequestBuilder putJson(JSONObject object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197253")) {
            return (RequestBuilder) change.ipc$dispatch("197253", new Object[]{this, object});
        }
        SparseArray value = new SparseArray();
        value.put(0, 17);
        // The JSONObject crosses unwrapped, so both sides refer to the same instance.
        value.put(1, object);
        function.apply(value);
        return this;
    }


    @Override
    public RequestBuilder putAll(Map data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197246")) {
            return (RequestBuilder) change.ipc$dispatch("197246", new Object[]{this, data});
        }
        SparseArray value = new SparseArray();
        value.put(0, 15);
        // The map crosses unwrapped, so changes made by either side after the call are visible to
        // the other.
        value.put(1, data);
        function.apply(value);
        return this;
    }


    @Override
    public Map getHeaders() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197183")) {
            return (Map) change.ipc$dispatch("197183", new Object[]{this});
        }
        SparseArray value = new SparseArray();
        // Opcode 16; the returned map is cast directly, with no copy or wrapping.
        value.put(0, 16);
        Object result = function.apply(value);
        return (Map) result;
    }


    @Override
    public RequestBuilder removeKey(String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197202")) {
            return (RequestBuilder) change.ipc$dispatch("197202", new Object[]{this, key});
        }
        SparseArray value = new SparseArray();
        value.put(0, 4);
        value.put(1, key);
        function.apply(value);
        return this;
    }


    @Override
    public RequestBuilder putBytes(String key, byte[] data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197288")) {
            return (RequestBuilder) change.ipc$dispatch("197288", new Object[]{this, key, data});
        }
        SparseArray value = new SparseArray();
        // Opcode 9: key in slot 1 and raw bytes in slot 2.
        value.put(0, 9);
        value.put(1, key);
        value.put(2, data);
        function.apply(value);
        return this;
    }


    @Override
    public RequestBuilder reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197211")) {
            return (RequestBuilder) change.ipc$dispatch("197211", new Object[]{this});
        }
        SparseArray value = new SparseArray();
        // Opcode 19 carries no arguments; like the other builder methods it returns this rather
        // than the delegate's result.
        value.put(0, 19);
        function.apply(value);
        return this;
    }


    @Override
    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197190")) {
            change.ipc$dispatch("197190", new Object[]{this});
            return;
        }
        SparseArray value = new SparseArray();
        // Opcode 13 is one of the two void operations, with setListener; the function's return
        // value is ignored.
        value.put(0, 13);
        function.apply(value);
    }


    @Override
    public RequestBuilder removePair(String key, String val) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197195")) {
            return (RequestBuilder) change.ipc$dispatch("197195", new Object[]{this, key, val});
        }
        SparseArray value = new SparseArray();
        value.put(0, 6);
        value.put(1, key);
        value.put(2, val);
        function.apply(value);
        return this;
    }


    public Object apply(Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "197136")) {
            return change.ipc$dispatch("197136", new Object[]{this, object});
        }
        // The opcode must be an Integer in slot 0 and the arguments are cast to the types the
        // matching RequestBuilder method expects. Builder operations return the delegate's own
        // return value unwrapped, and the Function side ignores it. For example, {0:18, 1:"k",
        // 2:"v"} calls delegate.addHeader("k", "v").
        SparseArray array = (SparseArray) object;
        switch ((Integer) array.get(0)) {
            case 1:
                Object e = array.get(1);
                return delegate.putInt(((Integer) e).intValue());
            case 2:
                Object e2 = array.get(1);
                return delegate.putString((String) e2);
            case 3:
                Object e3 = array.get(1);
                Object e4 = array.get(2);
                return delegate.putPair((String) e3, (String) e4);
            case 4:
                Object e5 = array.get(1);
                return delegate.removeKey((String) e5);
            case 5:
                Object e6 = array.get(1);
                return delegate.setBody((byte[]) e6);
            case 6:
                Object e7 = array.get(1);
                Object e8 = array.get(2);
                return delegate.removePair((String) e7, (String) e8);
            case 7:
                Object e9 = array.get(1);
                Object e10 = array.get(2);
                return delegate.appendPair((String) e9, (String) e10);
            case 8:
                Object e11 = array.get(1);
                Object e12 = array.get(2);
                Object e13 = array.get(3);
                return delegate.putFile((String) e11, (String) e12, (byte[]) e13);
            case 9:
                Object e14 = array.get(1);
                Object e15 = array.get(2);
                return delegate.putBytes((String) e14, (byte[]) e15);
            case 10:
                Object e16 = array.get(1);
                // A callback arrives as a Function and is rebuilt into a ParserProxy before the
                // delegate gets it; null stays null.
                return delegate.setCallback((Callback2) (e16 != null ? new ParserProxy((java.util.function.Function) e16) : e16));
            case 11:
                HttpResponse2 e17 = delegate.build();
                // The delegate's response is wrapped in a ResponseProxy so that build on the
                // Function side can rebuild it from a Function.
                return e17 != null ? (HttpResponse2) new ResponseProxy(e17) : (e17);
            case 12:
                Object e18 = array.get(1);
                // The listener's Function is rebuilt into a ResponseListenerProxy; the void call
                // answers with null.
                delegate.setListener((AdPayload) (e18 != null ? new ResponseListenerProxy((java.util.function.Function) e18) : e18));
                return null;
            case 13:
                delegate.clear();
                return null;
            case 14:
                return delegate.getBody();
            case 15:
                Object e19 = array.get(1);
                return delegate.putAll((Map) e19);
            case 16:
                return delegate.getHeaders();
            case 17:
                Object e20 = array.get(1);
                return delegate.putJson((JSONObject) e20);
            case 18:
                Object e21 = array.get(1);
                Object e22 = array.get(2);
                return delegate.addHeader((String) e21, (String) e22);
            case 19:
                return delegate.reset();
        }
        // Any opcode outside 1 to 19 is ignored and yields null.
        return null;
    }
}
