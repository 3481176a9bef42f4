/*
 * Lets a PrefsProvider be called directly or through a generic Function that takes its arguments
 * in a SparseArray, and turns such a Function back into a PrefsProvider. Each overridden method
 * first offers the call to the static patch hook. Otherwise an interface method calls target when
 * it is set, or packs a command code and its arguments into a SparseArray and hands it to
 * function.apply. apply does the reverse: it reads the code from slot 0, unpacks the other slots
 * and calls the matching method on this object. Function results are rewrapped as RecordImpl,
 * DataHandleWrapper or ResponseImpl.
 */
package com.lorradex.proxy;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.bridge2.ATSKeep;
import com.lorradex.bridge2.ConfigHub;
import com.lorradex.store.DataHandle;
import com.lorradex.store.DataHandleWrapper;
import com.lorradex.store.KeyValueStore;
import com.lorradex.store.KeyValueStore2;
import com.lorradex.store.RecordImpl;
import com.lorradex.store.ResponseImpl;

import java.util.Map;
import java.util.function.Function;

@ATSKeep
@VersionInfo(value = {0, 1, 1179, 1576})
public class RemoteRecordProxy implements PrefsProvider, Function {
    // Patch hook read at the start of every overridden method. When AndroidInstantRuntime.support
    // accepts the method's id string, the receiver and arguments go to ipc$dispatch and the normal
    // body is skipped.
    private static transient IpChange $ipChange;
    // Direct delegate. When non-null it wins over function in every interface method, and in
    // equals and hashCode function is checked first. It is volatile so that a swap made by command
    // -4 is seen by other threads.
    public volatile PrefsProvider target;
    // Command-based delegate, used only while target is null. At least one of the two delegates
    // must be set before an interface method runs, because the fallback path calls function.apply
    // without a null check.
    public volatile Function function;

    // Leaves function null, so every interface call goes straight to target with no packing.
    public RemoteRecordProxy(PrefsProvider target) {
        this.target = target;
    }

    // Leaves target null, so every interface call is packed into a SparseArray and sent through
    // function.
    public RemoteRecordProxy(Function function) {
        this.function = function;
    }

    // Slot 0 holds the command: -5 returns the delegate, -4 swaps in a new function, other codes call the interface methods.
    // A BridgeApi argument travels as its key string and is resolved again through ConfigHub.
    @Override
    public Object apply(Object input) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201427")) {
            return (Object)change.ipc$dispatch("201427",new Object[]{this,input});
        } else {
            // The input must be a SparseArray with an Integer at key 0; any other shape fails with
            // a cast or unboxing exception. Slot layout is 1 key, 2 value, 3 number, 4 map.
            SparseArray args = (SparseArray)input;
            int command = ((Integer)args.get(0)).intValue();
            switch(command) {
                case -5:
                    // Lets the other side unwrap this proxy and reach the real delegate instead of
                    // calling through it.
                    return this.target != null?this.target:this.function;
                case -4:
                    // A null replacement is ignored and the state is unchanged. Target must be
                    // cleared, because otherwise it would keep taking precedence over the new
                    // function.
                    Function replacement = (Function)args.get(1);
                    if(replacement != null) {
                        this.function = replacement;
                        this.target = null;
                    }
                    // Commands with no result fall through to the trailing return null.
                    break;
                // Codes 1 to 3 call openChannel, createRecord and buildQuery with two arguments;
                // codes 4 to 6 call the same methods with number and map added. For example {0:4,
                // 1:"k", 2:"v", 3:7, 4:m} calls openChannel(api for "k", "v", 7, m).
                case 1: {
                    String key = (String)args.get(1);
                    // A null key gives a null api without a ConfigHub lookup.
                    BridgeApi api = key != null?(BridgeApi)ConfigHub.getConfig(key):null;
                    String value = (String)args.get(2);
                    // The interface result is returned as is, not turned back into a Function.
                    return this.openChannel(api,value);
                }
                case 2: {
                    String key = (String)args.get(1);
                    BridgeApi api = key != null?(BridgeApi)ConfigHub.getConfig(key):null;
                    String value = (String)args.get(2);
                    return this.createRecord(api,value);
                }
                case 3: {
                    String key = (String)args.get(1);
                    BridgeApi api = key != null?(BridgeApi)ConfigHub.getConfig(key):null;
                    String value = (String)args.get(2);
                    return this.buildQuery(api,value);
                }
                case 4: {
                    String key = (String)args.get(1);
                    BridgeApi api = key != null?(BridgeApi)ConfigHub.getConfig(key):null;
                    String value = (String)args.get(2);
                    // Slot 3 must hold an Integer; a missing value fails when it is unboxed.
                    int number = ((Integer)args.get(3)).intValue();
                    Map map = (Map)args.get(4);
                    return this.openChannel(api,value,number,map);
                }
                case 5: {
                    String key = (String)args.get(1);
                    BridgeApi api = key != null?(BridgeApi)ConfigHub.getConfig(key):null;
                    String value = (String)args.get(2);
                    int number = ((Integer)args.get(3)).intValue();
                    Map map = (Map)args.get(4);
                    return this.createRecord(api,value,number,map);
                }
                case 6: {
                    String key = (String)args.get(1);
                    BridgeApi api = key != null?(BridgeApi)ConfigHub.getConfig(key):null;
                    String value = (String)args.get(2);
                    int number = ((Integer)args.get(3)).intValue();
                    Map map = (Map)args.get(4);
                    return this.buildQuery(api,value,number,map);
                }
                // Unknown codes return null instead of throwing.
                default:
                    return null;
            }

            return null;
        }
    }

    // Equality is handed to the delegate: other.equals(function) when function is set, else
    // other.equals(target). Only with no delegate does it fall back to identity.
    @Override
    public boolean equals(Object other) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201464")) {
            return ((Boolean)change.ipc$dispatch("201464",new Object[]{this,other})).booleanValue();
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
        return AndroidInstantRuntime.support(change,"201472")?((Integer)change.ipc$dispatch("201472",new Object[]{this})).intValue():(this.function != null?this.function.hashCode():(this.target != null?this.target.hashCode():super.hashCode()));
    }

    @Override
    public KeyValueStore2 createRecord(BridgeApi api, String value) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201610")) {
            return (KeyValueStore2)change.ipc$dispatch("201610",new Object[]{this,api,value});
        } else if(this.target != null) {
            return this.target.createRecord(api,value);
        } else {
            SparseArray args = new SparseArray();
            args.put(0,2);
            // Only the api's key string is sent; the receiving apply resolves it again through
            // ConfigHub.
            args.put(1,api != null?api.getKey():null);
            args.put(2,value);
            Object result = this.function.apply(args);
            return (KeyValueStore2)(result != null?new RecordImpl((Function)result):null);
        }
    }

    @Override
    public KeyValueStore2 createRecord(BridgeApi api, String value, int number, Map map) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201488")) {
            return (KeyValueStore2)change.ipc$dispatch("201488",new Object[]{this,api,value,Integer.valueOf(number),map});
        } else if(this.target != null) {
            return this.target.createRecord(api,value,number,map);
        } else {
            SparseArray args = new SparseArray();
            args.put(0,5);
            args.put(1,api != null?api.getKey():null);
            args.put(2,value);
            args.put(3,Integer.valueOf(number));
            args.put(4,map);
            Object result = this.function.apply(args);
            return (KeyValueStore2)(result != null?new RecordImpl((Function)result):null);
        }
    }

    @Override
    public DataHandle buildQuery(BridgeApi api, String value) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201669")) {
            return (DataHandle)change.ipc$dispatch("201669",new Object[]{this,api,value});
        } else if(this.target != null) {
            return this.target.buildQuery(api,value);
        } else {
            SparseArray args = new SparseArray();
            args.put(0,3);
            args.put(1,api != null?api.getKey():null);
            args.put(2,value);
            Object result = this.function.apply(args);
            return (DataHandle)(result != null?new DataHandleWrapper((Function)result):null);
        }
    }

    @Override
    public DataHandle buildQuery(BridgeApi api, String value, int number, Map map) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201621")) {
            return (DataHandle)change.ipc$dispatch("201621",new Object[]{this,api,value,Integer.valueOf(number),map});
        } else if(this.target != null) {
            return this.target.buildQuery(api,value,number,map);
        } else {
            SparseArray args = new SparseArray();
            args.put(0,6);
            args.put(1,api != null?api.getKey():null);
            args.put(2,value);
            args.put(3,Integer.valueOf(number));
            args.put(4,map);
            Object result = this.function.apply(args);
            return (DataHandle)(result != null?new DataHandleWrapper((Function)result):null);
        }
    }

    @Override
    public KeyValueStore openChannel(BridgeApi api, String value) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201731")) {
            return (KeyValueStore)change.ipc$dispatch("201731",new Object[]{this,api,value});
        } else if(this.target != null) {
            return this.target.openChannel(api,value);
        } else {
            SparseArray args = new SparseArray();
            args.put(0,1);
            args.put(1,api != null?api.getKey():null);
            args.put(2,value);
            Object result = this.function.apply(args);
            return (KeyValueStore)(result != null?new ResponseImpl((Function)result):null);
        }
    }

    @Override
    public KeyValueStore openChannel(BridgeApi api, String value, int number, Map map) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change,"201685")) {
            return (KeyValueStore)change.ipc$dispatch("201685",new Object[]{this,api,value,Integer.valueOf(number),map});
        } else if(this.target != null) {
            return this.target.openChannel(api,value,number,map);
        } else {
            SparseArray args = new SparseArray();
            args.put(0,4);
            args.put(1,api != null?api.getKey():null);
            args.put(2,value);
            args.put(3,Integer.valueOf(number));
            args.put(4,map);
            Object result = this.function.apply(args);
            return (KeyValueStore)(result != null?new ResponseImpl((Function)result):null);
        }
    }
}
