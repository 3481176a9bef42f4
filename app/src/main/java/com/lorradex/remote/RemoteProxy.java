/*
 * Routes every LogEntry call to one of two volatile delegates. With target set, each interface
 * method calls it directly; otherwise the method encodes the call as a SparseArray, with an
 * operation code in slot 0 and its arguments in the following slots, passes it to handler.apply,
 * and casts the result for methods that return a value. apply does the reverse: it decodes an
 * array by its code and calls the matching interface method on this proxy, which then reaches
 * target or handler in turn. Callbacks are wrapped on each crossing, a Listener in RemoteCallback2
 * and a Callback2 in ResponseParser, so the handler side receives a Function and the receiving
 * side gets a typed callback back. Codes -4 and -5 in apply replace the handler and return the
 * current delegate.
 */
package com.lorradex.remote;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.json2.Callback2;
import com.lorradex.json2.ResponseParser;
import com.lorradex.meta.VersionInfo;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.json.JSONObject;

/**
 * Bridges a {@link LogEntry} across a {@link Function} boundary: calls are either forwarded to a local
 * target or packed into a {@link SparseArray} (slot 0 holds the operation code) and passed to the handler.
 */
@VersionInfo(version = {0, 1, 1002, 72})
@ATSKeep
public class RemoteProxy implements LogEntry, Function {
    // When the runtime reports support for a method's key, that method dispatches to this object
    // instead of running its body.
    private static transient IpChange $ipChange;

    // Only target is set, so every interface method calls it directly without encoding.
    public RemoteProxy(LogEntry target) {
        this.target = target;
        this.handler = null;
    }

    // Only handler is set, so every interface method encodes its call and passes it to the
    // handler.
    public RemoteProxy(Function handler) {
        this.handler = handler;
        this.target = null;
    }

    // Both fields are volatile, so a handler installed through code -4 in apply is seen by other
    // threads; that swap also clears target, which moves later calls onto the handler path.
    public volatile LogEntry target;
    public volatile Function handler;

    @Override
    public String fetchId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217867")) {
            return (String) change.ipc$dispatch("217867", new Object[]{this});
        }
        if (null != target) {
            return target.fetchId();
        } else {
            // Code 10 carries no arguments; the handler's result is cast to String.
            SparseArray args = new SparseArray();
            args.put(0, 10);
            return (String) handler.apply(args);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217862")) {
            change.ipc$dispatch("217862", new Object[]{this, listener});
            return;
        }
        if (null != target) {
            target.removeListener(listener);
        } else {
            // Code 9. Two RemoteCallback2 wrappers of the same listener compare equal and share a
            // hash, so the wrapper built here matches, under equals and hashCode, the one built
            // when that listener was added. A null listener is passed on as null.
            SparseArray args = new SparseArray();
            args.put(0, 9);
            Object arg1 = listener;
            if (null != arg1) {
                arg1 = new RemoteCallback2(listener);
            }
            args.put(1, arg1);
            handler.apply(args);
        }
    }

    @Override
    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217874")) {
            return (String) change.ipc$dispatch("217874", new Object[]{this});
        }
        if (null != target) {
            return target.getName();
        } else {
            SparseArray args = new SparseArray();
            args.put(0, 12);
            // Code 12 carries no arguments; the result is cast to String.
            return (String) handler.apply(args);
        }
    }

    @Override
    public void reset() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217891")) {
            change.ipc$dispatch("217891", new Object[]{this});
            return;
        }
        if (null != target) {
            target.reset();
        } else {
            SparseArray args = new SparseArray();
            // Code 4 carries no arguments and ignores the handler's result.
            args.put(0, 4);
            handler.apply(args);
        }
    }

    @Override
    public void addListener(Listener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217881")) {
            change.ipc$dispatch("217881", new Object[]{this, listener});
            return;
        }
        if (null != target) {
            target.addListener(listener);
        } else {
            SparseArray args = new SparseArray();
            // Code 8; the listener is wrapped so the handler side receives a Function.
            args.put(0, 8);
            Object arg1 = listener;
            if (null != arg1) {
                arg1 = new RemoteCallback2(listener);
            }
            args.put(1, arg1);
            handler.apply(args);
        }
    }

    @Override
    public void sendText(String text) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217932")) {
            change.ipc$dispatch("217932", new Object[]{this, text});
            return;
        }
        if (null != target) {
            target.sendText(text);
        } else {
            SparseArray args = new SparseArray();
            // Code 6, with the text in slot 1.
            args.put(0, 6);
            args.put(1, text);
            handler.apply(args);
        }
    }

    @Override
    public void sendBytes(String vloc, byte op, Callback2 cb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217901")) {
            change.ipc$dispatch("217901", new Object[]{this, vloc, op, cb});
            return;
        }
        if (null != target) {
            target.sendBytes(vloc, op, cb);
        } else {
            SparseArray args = new SparseArray();
            args.put(0, 2);
            args.put(1, vloc);
            // The byte is stored boxed as a Byte, which the (byte) cast in apply case 2 unboxes.
            args.put(2, op);
            Object arg3 = cb;
            if (null != arg3) {
                // The callback is wrapped so the handler side receives a Function; null stays
                // null.
                arg3 = new ResponseParser(cb);
            }
            args.put(3, arg3);
            handler.apply(args);
        }
    }

    @Override
    public void sendRequest(String vloc, String path, String method, String accept, String contentType, String dataType, JSONObject data, Callback2 cb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217885")) {
            change.ipc$dispatch("217885", new Object[]{this, vloc, path, method, accept, contentType, dataType, data, cb});
            return;
        }
        if (null != target) {
            target.sendRequest(vloc, path, method, accept, contentType, dataType, data, cb);
        } else {
            SparseArray args = new SparseArray();
            // Code 1 uses nine slots: the seven request values in parameter order at slots 1 to 7
            // and the wrapped callback at slot 8.
            args.put(0, 1);
            args.put(1, vloc);
            args.put(2, path);
            args.put(3, method);
            args.put(4, accept);
            args.put(5, contentType);
            args.put(6, dataType);
            args.put(7, data);
            Object arg8 = cb;
            if (null != arg8) {
                arg8 = new ResponseParser(cb);
            }
            args.put(8, arg8);
            handler.apply(args);
        }
    }

    @Override
    public void sendBatch(String type, List points, boolean isQueue, Map stUIDsMap, JSONObject other) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217915")) {
            change.ipc$dispatch("217915", new Object[]{this, type, points, isQueue, stUIDsMap, other});
            return;
        }
        if (null != target) {
            target.sendBatch(type, points, isQueue, stUIDsMap, other);
        } else {
            SparseArray args = new SparseArray();
            args.put(0, 5);
            args.put(1, type);
            args.put(2, points);
            // The flag is stored boxed as a Boolean, which apply case 5 unboxes.
            args.put(3, isQueue);
            args.put(4, stUIDsMap);
            args.put(5, other);
            handler.apply(args);
        }
    }

    @Override
    public void sendPacket(JSONObject json, byte op) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217938")) {
            change.ipc$dispatch("217938", new Object[]{this, json, op});
            return;
        }
        if (null != target) {
            target.sendPacket(json, op);
        } else {
            SparseArray args = new SparseArray();
            // Code 3, with the JSON object in slot 1 and the boxed byte in slot 2.
            args.put(0, 3);
            args.put(1, json);
            args.put(2, op);
            handler.apply(args);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217920")) {
            change.ipc$dispatch("217920", new Object[]{this, enabled});
            return;
        }
        if (null != target) {
            target.setEnabled(enabled);
        } else {
            SparseArray args = new SparseArray();
            // Code 7, with the boxed flag in slot 1.
            args.put(0, 7);
            args.put(1, enabled);
            handler.apply(args);
        }
    }

    @Override
    public boolean putValue(String streamUID, double value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217945")) {
            return (Boolean) change.ipc$dispatch("217945", new Object[]{this, streamUID, value});
        }
        if (null != target) {
            return target.putValue(streamUID, value);
        } else {
            SparseArray args = new SparseArray();
            args.put(0, 11);
            args.put(1, streamUID);
            // The value is stored boxed as a Double, which apply case 11 reads back with
            // doubleValue.
            args.put(2, value);
            Object r = handler.apply(args);
            // A null result counts as false, for example when the handler ignores code 11 and
            // returns null.
            if (null != r) {
                return ((Boolean) r).booleanValue();
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217845")) {
            return (Boolean) change.ipc$dispatch("217845", new Object[]{this, obj});
        }
        if (null == obj)
            return false;
        // Same rule as RemoteCallback2: handler first, then target, compared as
        // obj.equals(delegate).
        if (handler != null) {
            return obj.equals(handler);
        }
        if (target != null)
            return obj.equals(target);
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217853")) {
            return (Integer) change.ipc$dispatch("217853", new Object[]{this});
        }
        // Mirrors equals so that equal objects share a hash.
        if (handler != null) {
            return handler.hashCode();
        }
        if (target != null)
            return target.hashCode();
        return super.hashCode();
    }

    /**
     * Unpacks an operation from the handler side and invokes the matching method.
     * Code -4 swaps in a new handler, code -5 returns the current delegate.
     */
    @Override
    public Object apply(Object par) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "217831")) {
            return (Object) change.ipc$dispatch("217831", new Object[]{this, par});
        }
        SparseArray args = (SparseArray) par;
        // Slot 0 must hold an Integer, which is unboxed here.
        int _method = (int) args.get(0);
        switch (_method) {
            case 1: {
                Object arg1 = args.get(1);
                Object arg2 = args.get(2);
                Object arg3 = args.get(3);
                Object arg4 = args.get(4);
                Object arg5 = args.get(5);
                Object arg6 = args.get(6);
                Object arg7 = args.get(7);
                Object arg8 = args.get(8);
                if (null != arg8) {
                    // The callback arrives as a Function and is wrapped in a ResponseParser so
                    // that it can be passed on as a Callback2.
                    arg8 = new ResponseParser((Function) arg8);
                }
                // Calls this proxy's own method, so the request goes on to target, or is encoded
                // again for handler.
                sendRequest((String) arg1, (String) arg2, (String) arg3, (String) arg4, (String) arg5, (String) arg6, (JSONObject) arg7, (Callback2) arg8);
            }
            break;
            case 2: {
                Object arg1 = args.get(1);
                Object arg2 = args.get(2);
                Object arg3 = args.get(3);
                if (null != arg3) {
                    arg3 = new ResponseParser((Function) arg3);
                }
                // The (byte) cast on an Object unboxes a Byte, so slot 2 must hold a Byte.
                sendBytes((String) arg1, (byte) arg2, (Callback2) arg3);
            }
            break;
            case 3: {
                Object arg1 = args.get(1);
                Object arg2 = args.get(2);
                sendPacket((JSONObject) arg1, (byte) arg2);
            }
            break;
            case 4: {
                reset();
            }
            break;
            case 5: {
                Object arg1 = args.get(1);
                Object arg2 = args.get(2);
                Object arg3 = args.get(3);
                Object arg4 = args.get(4);
                Object arg5 = args.get(5);
                // The (boolean) cast unboxes slot 3, which must hold a Boolean.
                sendBatch((String) arg1, (List) arg2, (boolean) arg3, (Map) arg4, (JSONObject) arg5);
            }
            break;
            case 6: {
                Object arg1 = args.get(1);
                sendText((String) arg1);
            }
            break;
            case 7: {
                Object arg1 = args.get(1);
                setEnabled((boolean) arg1);
            }
            break;
            case 8: {
                Object arg1 = args.get(1);
                if (null != arg1) {
                    // The incoming Function is wrapped in a RemoteCallback2, whose onEvent packs
                    // events back into arrays for it.
                    arg1 = new RemoteCallback2((Function) arg1);
                }
                addListener((Listener) arg1);
            }
            break;
            case 9: {
                Object arg1 = args.get(1);
                if (null != arg1) {
                    // Wrapped the same way as in case 8, so the new wrapper equals the one created
                    // when the function was added.
                    arg1 = new RemoteCallback2((Function) arg1);
                }
                removeListener((Listener) arg1);
            }
            break;
            case 10: {
                // Cases that return a value exit here and need no break.
                return fetchId();
            }
            case 11: {
                Object arg1 = args.get(1);
                Object arg2 = args.get(2);
                // Slot 2 must hold a Double; the boolean result is boxed on return.
                return putValue((String) arg1, ((Double) arg2).doubleValue());
            }
            case 12: {
                return getName();
            }
            case -4: {
                Function tmp = (Function) args.get(1);
                // A null function leaves both delegates unchanged and still returns null.
                if (null != tmp) {
                    this.handler = tmp;
                    this.target = null;
                }
                return null;
            }
            case -5: {
                // Target is preferred, so a proxy built from a LogEntry returns that entry, and
                // one built from a Function returns the handler.
                if (null != target) {
                    return target;
                } else {
                    return handler;
                }
            }
        }
        // Codes for void methods and unrecognized codes both return null.
        return null;
    }
}
