/*
 * Adapts a SessionApi so it can be called either directly or through a generic Function that takes
 * a SparseArray of arguments. Each interface method first offers the call to the static $ipChange
 * hook. Otherwise it forwards to target when one is set, and failing that it packs a command code
 * into slot 0 and the parameters into slots 1 onward and passes the array to function. apply does
 * the reverse: it unpacks such an array and calls the matching interface method on this proxy, so
 * both sides use the same codes. Function results that stand for other interfaces are rewrapped in
 * ContextCallbackProxy, SettingsProxy or RemotePlayerProxy.
 */
package com.lorradex.proxy;

import android.content.Context;
import android.os.Looper;
import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.ipc.AdListener;
import com.lorradex.ipc.ContextCallbackProxy;
import com.lorradex.ipc.ISettings;
import com.lorradex.ipc.RemotePlayerProxy;
import com.lorradex.ipc.SettingsProxy;
import com.lorradex.ipc.VideoPlayer;

import java.util.function.Function;

import org.json.JSONObject;

@ATSKeep
@VersionInfo(value = {0, 1, 1179, 521})
public class RemoteSessionProxy implements SessionApi, Function {
    // Static hook. When AndroidInstantRuntime.support accepts it for a method's key, that method
    // returns whatever ipc$dispatch gives for this and its arguments, and its own body does not
    // run.
    private static transient IpChange $ipChange;
    // Direct delegate, checked first by every forwarding method. It is volatile so that a swap
    // made by command -4 on one thread is visible to the others.
    public volatile SessionApi target;
    // Fallback delegate that receives SparseArray arguments when target is null. Each constructor
    // sets only one of the two fields.
    public volatile Function function;

    public RemoteSessionProxy(SessionApi target) {
        this.target = target;
    }

    public RemoteSessionProxy(Function function) {
        this.function = function;
    }

    // Slot 0 holds the command: -5 returns the delegate, -4 swaps in a new function, other codes call the interface methods.
    @Override
    public Object apply(Object input) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201002")) {
            return (Object)change.ipc$dispatch("201002",new Object[]{this,input});
        } else {
            // Input must be a SparseArray with an Integer at key 0. Any other type throws
            // ClassCastException, and a missing key 0 throws NullPointerException when it is
            // unboxed.
            SparseArray args = (SparseArray)input;
            int command = ((Integer)args.get(0)).intValue();
            switch(command) {
                case -5:
                    // Prefers target, so a caller can recover the wrapped object without knowing
                    // which constructor built this proxy.
                    return this.target != null?this.target:this.function;
                case -4:
                    Function replacement = (Function)args.get(1);
                    // A null replacement is ignored and the current delegate stays. Otherwise
                    // target is cleared, because every method checks target first and would never
                    // reach the new function.
                    if(replacement != null) {
                        this.function = replacement;
                        this.target = null;
                    }
                    break;
                // Slots follow the order in which openWithOptions packs them: 1 context, 2 flag, 3
                // time, 4 options, 5 looper. The boxed Boolean and Long are unboxed here.
                case 1: {
                    Context context = (Context)args.get(1);
                    boolean flag = ((Boolean)args.get(2)).booleanValue();
                    long time = ((Long)args.get(3)).longValue();
                    JSONObject options = (JSONObject)args.get(4);
                    Looper looper = (Looper)args.get(5);
                    return this.openWithOptions(context,flag,time,options,looper);
                }
                case 2: {
                    Context context = (Context)args.get(1);
                    String value = (String)args.get(2);
                    return this.open(context,value);
                }
                // Slots 1 to 6 mirror init's parameter order. init has no result, so the break
                // leads to the shared null return.
                case 3: {
                    Context context = (Context)args.get(1);
                    String value = (String)args.get(2);
                    int number = ((Integer)args.get(3)).intValue();
                    String[] strings = (String[])args.get(4);
                    long[] longs = (long[])args.get(5);
                    boolean flag = ((Boolean)args.get(6)).booleanValue();
                    this.init(context,value,number,strings,longs,flag);
                    break;
                }
                case 4:
                    return Boolean.valueOf(this.isEnabled());
                case 5:
                    this.setEnabled(((Boolean)args.get(1)).booleanValue());
                    break;
                case 6:
                    return this.getSettings();
                case 7:
                    return this.getStatus();
                case 8:
                    return Integer.valueOf(this.getVersion());
                // Unknown codes yield null, which the packing methods read as an absent result (0,
                // false or null).
                default:
                    return null;
            }

            // Reached by -4, 3 and 5, which have nothing to return.
            return null;
        }
    }

    @Override
    public boolean equals(Object other) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201029")) {
            return ((Boolean)change.ipc$dispatch("201029",new Object[]{this,other})).booleanValue();
        } else if(other == null) {
            return false;
        } else if(this.function != null) {
            return other.equals(this.function);
        } else {
            return this.target != null?other.equals(this.target):super.equals(other);
        }
    }

    @Override
    public int hashCode() {
        IpChange change = $ipChange;
        // Uses the same delegate order as equals, function before target, so the hash matches that
        // of the wrapped object.
        return AndroidInstantRuntime.support(change,"201060")?((Integer)change.ipc$dispatch("201060",new Object[]{this})).intValue():(this.function != null?this.function.hashCode():(this.target != null?this.target.hashCode():super.hashCode()));
    }

    @Override
    public int getVersion() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201070")) {
            return ((Integer)change.ipc$dispatch("201070",new Object[]{this})).intValue();
        } else if(this.target != null) {
            return this.target.getVersion();
        } else {
            // Command 8 with no arguments. A null reply becomes 0, and a reply that is not an
            // Integer throws ClassCastException.
            SparseArray args = new SparseArray();
            args.put(0,8);
            Object result = this.function.apply(args);
            return result != null?((Integer)result).intValue():0;
        }
    }

    @Override
    public AdListener getSettings() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201082")) {
            return (AdListener)change.ipc$dispatch("201082",new Object[]{this});
        } else if(this.target != null) {
            return this.target.getSettings();
        } else {
            SparseArray args = new SparseArray();
            args.put(0,6);
            Object result = this.function.apply(args);
            // The reply is itself a Function, so it is wrapped in ContextCallbackProxy to present
            // it as an AdListener. A null reply stays null.
            return (AdListener)(result != null?new ContextCallbackProxy((Function)result):null);
        }
    }

    @Override
    public ISettings getStatus() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201159")) {
            return (ISettings)change.ipc$dispatch("201159",new Object[]{this});
        } else if(this.target != null) {
            return this.target.getStatus();
        } else {
            SparseArray args = new SparseArray();
            // Command 7 follows the getSettings pattern, but the reply Function is wrapped in
            // SettingsProxy.
            args.put(0,7);
            Object result = this.function.apply(args);
            return (ISettings)(result != null?new SettingsProxy((Function)result):null);
        }
    }

    @Override
    public VideoPlayer open(Context context, String value) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201321")) {
            return (VideoPlayer)change.ipc$dispatch("201321",new Object[]{this,context,value});
        } else if(this.target != null) {
            return this.target.open(context,value);
        } else {
            SparseArray args = new SparseArray();
            args.put(0,2);
            args.put(1,context);
            args.put(2,value);
            Object result = this.function.apply(args);
            // Command 2. A Function reply is wrapped in RemotePlayerProxy so the caller receives a
            // VideoPlayer.
            return (VideoPlayer)(result != null?new RemotePlayerProxy((Function)result):null);
        }
    }

    @Override
    public VideoPlayer openWithOptions(Context context, boolean flag, long time, JSONObject options, Looper looper) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201269")) {
            return (VideoPlayer)change.ipc$dispatch("201269",new Object[]{this,context,Boolean.valueOf(flag),Long.valueOf(time),options,looper});
        } else if(this.target != null) {
            return this.target.openWithOptions(context,flag,time,options,looper);
        } else {
            SparseArray args = new SparseArray();
            // flag and time are boxed into slots 2 and 3, where apply's case 1 unboxes them again.
            args.put(0,1);
            args.put(1,context);
            args.put(2,Boolean.valueOf(flag));
            args.put(3,Long.valueOf(time));
            args.put(4,options);
            args.put(5,looper);
            Object result = this.function.apply(args);
            return (VideoPlayer)(result != null?new RemotePlayerProxy((Function)result):null);
        }
    }

    @Override
    public void init(Context context, String value, int number, String[] strings, long[] longs, boolean flag) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201188")) {
            change.ipc$dispatch("201188",new Object[]{this,context,value,Integer.valueOf(number),strings,longs,Boolean.valueOf(flag)});
        } else if(this.target != null) {
            this.target.init(context,value,number,strings,longs,flag);
        } else {
            SparseArray args = new SparseArray();
            args.put(0,3);
            args.put(1,context);
            args.put(2,value);
            args.put(3,Integer.valueOf(number));
            args.put(4,strings);
            args.put(5,longs);
            args.put(6,Boolean.valueOf(flag));
            // The reply is discarded because init returns nothing.
            this.function.apply(args);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201250")) {
            change.ipc$dispatch("201250",new Object[]{this,Boolean.valueOf(enabled)});
        } else if(this.target != null) {
            this.target.setEnabled(enabled);
        } else {
            SparseArray args = new SparseArray();
            args.put(0,5);
            // Command 5 with the boxed flag in slot 1, which matches apply's case 5.
            args.put(1,Boolean.valueOf(enabled));
            this.function.apply(args);
        }
    }

    @Override
    public boolean isEnabled() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201234")) {
            return ((Boolean)change.ipc$dispatch("201234",new Object[]{this})).booleanValue();
        } else if(this.target != null) {
            return this.target.isEnabled();
        } else {
            SparseArray args = new SparseArray();
            args.put(0,4);
            Object result = this.function.apply(args);
            // Command 4. A null reply reads as false, and a reply that is not a Boolean throws
            // ClassCastException.
            return result != null?((Boolean)result).booleanValue():false;
        }
    }
}
