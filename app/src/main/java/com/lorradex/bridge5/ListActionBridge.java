/*
 * Answers a SparseArray request with a lazily built value set whose key 243001 holds a Supplier of
 * the subclass's item list. apply casts its input and hands it to dispatch, which checks the
 * request and returns the cached set's sparse array. Each method first asks the $ipChange hook
 * whether it handles the call and, if so, returns the hook's result instead.
 */
package com.lorradex.bridge5;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.event4.ValueBundle;
import com.lorradex.meta.VersionInfo;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

@VersionInfo(value = { 0, 1, 627, 72 })
public abstract class ListActionBridge implements Function {
    // When set and supporting a method's id, this hook replaces that method's body entirely.
    private static transient IpChange $ipChange;
    public PluginValueSet valueSet;

    public PluginValueSet getValues() {
        if (AndroidInstantRuntime.support($ipChange, "206336")) {
            return (PluginValueSet) $ipChange.ipc$dispatch("206336",
                    new Object[] { this });
        }
        // The first call builds and stores the set, and later calls reuse it.
        return (this.valueSet != null) ? this.valueSet : (this.valueSet = this.createValues());
    }

    // Only a request for this bridge's own values (-99999986) is answered.
    public Object dispatch(final SparseArray<Object> sparseArray) {
        if (AndroidInstantRuntime.support($ipChange, "206344")) {
            return $ipChange.ipc$dispatch("206344",
                    new Object[] { this, sparseArray });
        }
        // A null request yields null without building the value set.
        if (sparseArray == null) {
            return null;
        }
        final PluginValueSet build = ValueBundle.wrap(sparseArray).build();
        if (build.intValue(-99999987) != -99999986) {
            return null;
        }
        return this.getValues().sparseArray();
    }

    @Override
    public Object apply(final Object o) {
        // Input that is not a SparseArray throws ClassCastException from this cast.
        return this.dispatch((SparseArray<Object>) o);
    }

    private PluginValueSet createValues() {
        if (AndroidInstantRuntime.support($ipChange, "206340")) {
            return (PluginValueSet) $ipChange.ipc$dispatch("206340",
                    new Object[] { this });
        }
        final ValueBundle create = ValueBundle.create();
        // Each get calls getItems again, so the list is never cached and follows subclass changes.
        create.put(243001, (Supplier) new Supplier() {
            private static transient IpChange $ipChange;

            @Override
            public Object get() {
                return this.items();
            }

            public List<ValueProxy> items() {
                if (AndroidInstantRuntime.support($ipChange, "206371")) {
                    return (List<ValueProxy>) $ipChange.ipc$dispatch("206371",
                            new Object[] { this });
                }
                return ListActionBridge.this.getItems();
            }
        });
        return create.build();
    }

    // Subclasses supply the list exposed through key 243001.
    public abstract List<ValueProxy> getItems();
}
