/*
 * Turns a Function call carrying a SparseArray into a typed onCall for subclasses. apply casts its
 * argument and passes it to handleCall, which wraps the array in a PluginValueSet and branches on
 * the int under key -99999987. The value -99999986 returns the array of a lazily built value set,
 * 270028 calls onCall, and any other value returns null. Each method first asks
 * AndroidInstantRuntime whether $ipChange supports its id, and if so returns the dispatched result
 * instead.
 */
package com.lorradex.bridge6;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.listener.AdListener2;
import com.lorradex.event4.ValueBundle;
import com.bykv.vk.openvk.api.proto.PluginValueSet;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1755, 57})
public abstract class BridgeCallBase implements Function {
    private static transient IpChange $ipChange;

    // Null until getValueSet first fills it. Because it is public it can also be assigned
    // directly, and getValueSet returns any non-null value unchanged.
    public PluginValueSet valueSet;

    @Override
    public Object apply(Object o) {
        // A null argument passes this cast and makes handleCall return null, while a
        // non-SparseArray argument throws ClassCastException.
        return handleCall((SparseArray) o);
    }

    public PluginValueSet getValueSet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195420")) {
            return (PluginValueSet) ipChange.ipc$dispatch("195420", new Object[]{this});
        }
        PluginValueSet pluginValueSet = this.valueSet;
        if (pluginValueSet != null) {
            return pluginValueSet;
        }
        this.valueSet = createValueSet();
        return this.valueSet;
    }

    private PluginValueSet createValueSet() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195407")) {
            return (PluginValueSet) ipChange.ipc$dispatch("195407", new Object[]{this});
        }
        return ValueBundle.create().build();
    }

    public Object handleCall(SparseArray<Object> sparseArray) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "195429")) {
            return ipChange.ipc$dispatch("195429", new Object[]{this, sparseArray});
        } else if (sparseArray == null) {
            return null;
        } else {
            PluginValueSet build = ValueBundle.wrap(sparseArray).build();
            int intValue = build.intValue(-99999987);
            build.objectValue(-99999985, Class.class);
            // Example: if key -99999987 holds 270028, onCall gets the String at key 0 and the
            // Function at key 1 wrapped in AdListener2. If it holds -99999986, the cached set's
            // array is returned instead.
            if (intValue != -99999986) {
                if (intValue == 270028) {
                    String str = (String) build.objectValue(0, String.class);
                    onCall(str, new AdListener2((Function) build.objectValue(1, Function.class)));
                }
                return null;
            }
            return getValueSet().sparseArray();
        }
    }

    // Reached only for action 270028, on the thread that called apply; handleCall then returns
    // null.
    public abstract void onCall(String str, AdListener2 adListener2);
}
