/*
 * Publishes a numeric code and a text as a two-entry keyed value set for an untyped caller. apply
 * forwards to dispatch, which only answers the value-set request. It returns the set built on
 * first use and cached in cachedValues.
 */
package com.lorradex.bridge5;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;
import java.util.function.Supplier;

@VersionInfo(value = {0, 1, 627, 39})
abstract public class StatusRouter implements Function<SparseArray<Object>, Object>  {
    public PluginValueSet cachedValues;
    @Override
    public Object apply(SparseArray<Object> args) {
        return dispatch(args);
    }

    public abstract String getText();

    public abstract int getCode();

    public PluginValueSet getValueSet() {
        if (this.cachedValues != null) return this.cachedValues;
        this.cachedValues = buildValues();
        return this.cachedValues;
    }

    private PluginValueSet buildValues() {
        ValueBundle builder = ValueBundle.create();
        // The Supplier is declared as Supplier<Object>, but its get returns Integer, which Java
        // allows as a covariant return; the int from getCode is boxed.
        builder.put(263001, new Supplier<Object>() {
            @Override
            public Integer get() {
                return getCode();
            }
        });
        builder.put(263002, new Supplier<String>() {
            @Override
            public String get() {
                return getText();
            }
        });
        return builder.build();
    }

    public Object dispatch(SparseArray<Object> args) {
        // A null argument array, or any code other than the value-set request, returns null.
        if (args == null) return null;
        PluginValueSet values = ValueBundle.wrap(args).build();
        // Key -99999987 carries the event code; -99999986 asks for the value set.
        int eventCode = values.intValue(-99999987);
        switch (eventCode) {
            case -99999986: {
                return getValueSet().sparseArray();
            }
        }
        return null;
    }
}
