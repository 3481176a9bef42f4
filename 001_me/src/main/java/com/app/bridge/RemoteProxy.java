/*
 * Bridges a ComplianceInfoImpl to either a direct delegate or a Function. When forwarding to the
 * Function, each call arrives as a SparseArray with the action code at key 0 and the arguments
 * after it; apply decodes such arrays back into calls on this proxy. Listener arguments are passed
 * into wrapper constructors on the encoding side. On the decoding side, the received object is
 * cast to Function and passed to the same wrapper class, then cast to the listener type the target
 * expects. delegate takes precedence, action -4 swaps in a new function and clears delegate, and
 * -5 exposes the target. The static $ipChange hook may take over any call.
 */
package com.app.bridge;

import android.content.Context;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.callback.AdDislikeImpl;
import com.lorradex.callback.Callback;
import com.lorradex.callback.CallbackWrapper;
import com.lorradex.callback.DownloadStatusControllerImpl;
import com.lorradex.callback.MagexPageContract;
import com.lorradex.callback.PlayerStateListenerWrapper;
import com.lorradex.callback.ServiceSlot;
import com.lorradex.callback.ShopHeaderListener;

import java.util.function.Function;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 2035, 72})
@ATSKeep
public class RemoteProxy implements ComplianceInfoImpl, Function {
    // Static hook shared by all instances. When AndroidInstantRuntime.support accepts a method's
    // key, ipc$dispatch handles the call in place of the method body.
    private static transient IpChange $ipChange;
    // Takes precedence in every forwarding method; the function is used only while this is null.
    public volatile ComplianceInfoImpl delegate;
    // Receives SparseArray-encoded calls. equals and hashCode read it before delegate.
    public volatile Function function;

    public RemoteProxy(ComplianceInfoImpl delegate) {
        this.delegate = delegate;
    }

    public RemoteProxy(Function function) {
        this.function = function;
    }

    /*
     * Receives a call encoded as a SparseArray: key 0 holds the action code, the following keys the arguments.
     * Code -5 returns the current target, code -4 replaces the target with the given function.
     */
    public Object apply(Object action) {
        // As in every method here, the hook may replace the whole call and its result is returned
        // as is.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195799")) {
            return (Object) ipChange.ipc$dispatch("195799", new Object[]{this, action});
        }
        // Key 0 must hold an Integer, since unboxing a missing code throws NullPointerException.
        SparseArray<Object> array = (SparseArray) action;
        int code = ((Integer) array.get(0)).intValue();
        // Returns the delegate if set, otherwise the function, so a proxy built on a Function
        // exposes that Function.
        if (code == -5) {
            if (this.delegate != null) {
                return this.delegate;
            }
            return this.function;
        }
        // A null replacement leaves the current target in place. A non-null one clears delegate,
        // so every later call is encoded for the new function.
        if (code == -4) {
            Function function2 = (Function) array.get(1);
            if (function2 != null) {
                this.function = function2;
                this.delegate = null;
            }
            return null;
        }
        switch (code) {
            case 1:
                // The listener at key 2 is optional. It is rebuilt into a ShopHeaderListener only
                // when present, so initialize receives null instead of a wrapper holding null.
                ShopHeaderListener shopHeaderListener = null;
                Object contextArg = (Object) array.get(1);
                Object listenerArg = (Object) array.get(2);
                if (listenerArg != null) {
                    shopHeaderListener = new ShopHeaderListener((Function) listenerArg);
                }
                initialize((Context) contextArg, (DownloadStatusControllerImpl) shopHeaderListener);
                break;
            case 2:
                putString((String) array.get(1), (String) array.get(2));
                break;
            case 3:
                // Keys 1 to 5 are read in the order request writes them. Keys 3 and 4 are unboxed
                // and so must be present; the listener at key 5 may be null.
                ServiceSlot serviceSlot = null;
                Object nameArg = (Object) array.get(1);
                Object optionsArg = (Object) array.get(2);
                Object flagArg = (Object) array.get(3);
                Object idArg = (Object) array.get(4);
                Object pageListenerArg = (Object) array.get(5);
                if (pageListenerArg != null) {
                    serviceSlot = new ServiceSlot((Function) pageListenerArg);
                }
                request((String) nameArg, (JSONObject) optionsArg, ((Boolean) flagArg).booleanValue(), ((Long) idArg).longValue(), (MagexPageContract) serviceSlot);
                break;
            case 4:
                // A received callback Function is turned into a CallbackWrapper so addCallback
                // receives a Callback.
                CallbackWrapper wrapper = null;
                Object keyArg = (Object) array.get(1);
                Object callbackArg = (Object) array.get(2);
                if (callbackArg != null) {
                    wrapper = new CallbackWrapper((Function) callbackArg);
                }
                addCallback((String) keyArg, (Callback) wrapper);
                break;
            case 5:
                // Mirrors case 4: the callback at key 2 goes into a new CallbackWrapper before
                // removeCallback runs.
                CallbackWrapper wrapper2 = null;
                Object removeKeyArg = (Object) array.get(1);
                Object removeCallbackArg = (Object) array.get(2);
                if (removeCallbackArg != null) {
                    wrapper2 = new CallbackWrapper((Function) removeCallbackArg);
                }
                removeCallback((String) removeKeyArg, (Callback) wrapper2);
                break;
            case 6:
                start();
                break;
            case 7:
                setState(((Integer) array.get(1)).intValue());
                break;
            case 8:
                // Codes 8 and 9 are the only actions that answer; getState's int is boxed so the
                // encoding side can unbox it.
                return Integer.valueOf(getState());
            case 9:
                return getValue();
            case 10:
                setValue((String) array.get(1));
                break;
            case 11:
                remove((String) array.get(1));
                break;
            // The listener at key 2 goes into a PlayerStateListenerWrapper, which is cast to the
            // AdDislikeImpl type addListener takes.
            case 12:
                PlayerStateListenerWrapper wrapper3 = null;
                Object listenerKeyArg = (Object) array.get(1);
                Object dislikeArg = (Object) array.get(2);
                if (dislikeArg != null) {
                    wrapper3 = new PlayerStateListenerWrapper((Function) dislikeArg);
                }
                addListener((String) listenerKeyArg, (AdDislikeImpl) wrapper3);
                break;
            case 13:
                update((String) array.get(1));
                break;
            default:
                break;
        }
        // All void actions and unknown codes answer null.
        return null;
    }

    // Equality follows the wrapped target: the function is checked first, then the delegate, and
    // identity is used only when neither is set.
    public boolean equals(Object other) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195860")) {
            return ((Boolean) ipChange.ipc$dispatch("195860", new Object[]{this, other})).booleanValue();
        } else if (other == null) {
            return false;
        } else {
            if (this.function != null) {
                return other.equals(this.function);
            }
            if (this.delegate != null) {
                return other.equals(this.delegate);
            }
            return super.equals(other);
        }
    }

    // Follows the same field order as equals, so a proxy hashes like the target it is equal to.
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195868")) {
            return ((Integer) ipChange.ipc$dispatch("195868", new Object[]{this})).intValue();
        } else if (this.function != null) {
            return this.function.hashCode();
        } else {
            if (this.delegate != null) {
                return this.delegate.hashCode();
            }
            return super.hashCode();
        }
    }

    // A null reply from the function becomes 0 instead of failing on unboxing.
    public int getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195890")) {
            return ((Integer) ipChange.ipc$dispatch("195890", new Object[]{this})).intValue();
        } else if (this.delegate != null) {
            return this.delegate.getState();
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 8);
            Integer num = (Integer) this.function.apply(action);
            if (num != null) {
                return num.intValue();
            }
            return 0;
        }
    }

    // Code 11 carries the key, which case 11 casts back to String.
    public void remove(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195876")) {
            ipChange.ipc$dispatch("195876", new Object[]{this, key});
        } else if (this.delegate != null) {
            this.delegate.remove(key);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 11);
            action.put(1, key);
            this.function.apply(action);
        }
    }

    // On the function path a non-null callback goes into a new CallbackWrapper at key 2; a null
    // callback is sent as null.
    public void removeCallback(String key, Callback callback) {
        Object wrapped = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195881")) {
            ipChange.ipc$dispatch("195881", new Object[]{this, key, callback});
        } else if (this.delegate != null) {
            this.delegate.removeCallback(key, callback);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 5);
            action.put(1, key);
            if (callback != null) {
                wrapped = new CallbackWrapper(callback);
            }
            action.put(2, wrapped);
            this.function.apply(action);
        }
    }

    // Unlike getState, a null reply is passed on as null. A non-String reply fails the cast.
    public String getValue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195903")) {
            return (String) ipChange.ipc$dispatch("195903", new Object[]{this});
        } else if (this.delegate != null) {
            return this.delegate.getValue();
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 9);
            return (String) this.function.apply(action);
        }
    }

    // Code 13 carries one string at key 1, read back by case 13 into update.
    public void update(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195906")) {
            ipChange.ipc$dispatch("195906", new Object[]{this, value});
        } else if (this.delegate != null) {
            this.delegate.update(value);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 13);
            action.put(1, value);
            this.function.apply(action);
        }
    }

    // Code 6 carries no arguments.
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195911")) {
            ipChange.ipc$dispatch("195911", new Object[]{this});
        } else if (this.delegate != null) {
            this.delegate.start();
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 6);
            this.function.apply(action);
        }
    }

    // The state is boxed for the array and unboxed again by case 7.
    public void setState(int state) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195939")) {
            ipChange.ipc$dispatch("195939", new Object[]{this, Integer.valueOf(state)});
        } else if (this.delegate != null) {
            this.delegate.setState(state);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 7);
            action.put(1, Integer.valueOf(state));
            this.function.apply(action);
        }
    }

    // The download listener is put at key 2 as a ShopHeaderListener, which case 1 on the receiving
    // side casts to Function and wraps again.
    public void initialize(Context context, DownloadStatusControllerImpl downloadListener) {
        ShopHeaderListener shopHeaderListener = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195913")) {
            ipChange.ipc$dispatch("195913", new Object[]{this, context, downloadListener});
        } else if (this.delegate != null) {
            this.delegate.initialize(context, downloadListener);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 1);
            action.put(1, context);
            if (downloadListener != null) {
                shopHeaderListener = new ShopHeaderListener(downloadListener);
            }
            action.put(2, shopHeaderListener);
            this.function.apply(action);
        }
    }

    // Code 10 carries the value at key 1.
    public void setValue(String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195926")) {
            ipChange.ipc$dispatch("195926", new Object[]{this, value});
        } else if (this.delegate != null) {
            this.delegate.setValue(value);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 10);
            action.put(1, value);
            this.function.apply(action);
        }
    }

    // The listener crosses as a PlayerStateListenerWrapper, and a null one is sent as null.
    public void addListener(String key, AdDislikeImpl adDislike) {
        PlayerStateListenerWrapper playerStateListenerWrapper = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195966")) {
            ipChange.ipc$dispatch("195966", new Object[]{this, key, adDislike});
        } else if (this.delegate != null) {
            this.delegate.addListener(key, adDislike);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 12);
            action.put(1, key);
            if (adDislike != null) {
                playerStateListenerWrapper = new PlayerStateListenerWrapper(adDislike);
            }
            action.put(2, playerStateListenerWrapper);
            this.function.apply(action);
        }
    }

    // Non-null callbacks are put at key 2 as a CallbackWrapper, and case 4 rebuilds one from the
    // received Function.
    public void addCallback(String key, Callback callback) {
        CallbackWrapper callbackWrapper = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195960")) {
            ipChange.ipc$dispatch("195960", new Object[]{this, key, callback});
        } else if (this.delegate != null) {
            this.delegate.addCallback(key, callback);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 4);
            action.put(1, key);
            if (callback != null) {
                callbackWrapper = new CallbackWrapper(callback);
            }
            action.put(2, callbackWrapper);
            this.function.apply(action);
        }
    }

    // Code 2 carries key and value at keys 1 and 2.
    public void putString(String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195931")) {
            ipChange.ipc$dispatch("195931", new Object[]{this, key, value});
        } else if (this.delegate != null) {
            this.delegate.putString(key, value);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 2);
            action.put(1, key);
            action.put(2, value);
            this.function.apply(action);
        }
    }

    // Six-slot action: 3, then the name, options, the boxed boolean, the boxed id, and the
    // optional listener as a ServiceSlot at keys 1 to 5. Case 3 reads them back in the same order.
    public void request(String dName, JSONObject options, boolean deprecated, long id, MagexPageContract listener) {
        ServiceSlot serviceSlot = null;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195951")) {
            ipChange.ipc$dispatch("195951", new Object[]{this, dName, options, Boolean.valueOf(deprecated), Long.valueOf(id), listener});
        } else if (this.delegate != null) {
            this.delegate.request(dName, options, deprecated, id, listener);
        } else {
            SparseArray<Object> action = new SparseArray<>();
            action.put(0, 3);
            action.put(1, dName);
            action.put(2, options);
            action.put(3, Boolean.valueOf(deprecated));
            action.put(4, Long.valueOf(id));
            if (listener != null) {
                serviceSlot = new ServiceSlot(listener);
            }
            action.put(5, serviceSlot);
            this.function.apply(action);
        }
    }
}
