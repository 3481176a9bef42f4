/*
 * Exposes five abstract getters of int, string, double and boolean types to an untyped caller as a
 * keyed value set. apply forwards to dispatch, whose only handled code is the value-set request.
 * getValues builds the set on its first call, stores it in cachedValues and returns that same
 * instance afterwards.
 */
package com.lorradex.bridge5;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;
import java.util.function.Supplier;

@VersionInfo(value = {0, 1, 627, 29})
abstract public class ServiceSlot implements Function<SparseArray<Object>, Object>{
    // Null until the first getValues call; it stays set for the object's life unless it is
    // reassigned.
    public PluginValueSet cachedValues;
    @Override
    public Object apply(SparseArray<Object> args) {
        return dispatch(args);
    }

    public abstract int getIndex();

    public abstract int getCount();

    public abstract String getName();

    public abstract double getScore();

    public abstract boolean isEnabled();

    public PluginValueSet getValues() {
        if (this.cachedValues != null) return this.cachedValues;
        this.cachedValues = buildValues();
        return this.cachedValues;
    }

    private PluginValueSet buildValues() {
        ValueBundle builder = ValueBundle.create();
        // Index is keyed 230002 and count 230001, so the keys do not follow the order in which the
        // getters are declared.
        builder.put(230002, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return getIndex();
            }
        });
        builder.put(230001, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return getCount();
            }
        });
        builder.put(230003, new Supplier<String>() {
            @Override
            public String get() {
                return getName();
            }
        });
        // The primitive results of getScore and isEnabled are boxed to Double and Boolean to fit
        // the Supplier types.
        builder.put(230004, new Supplier<Double>() {
            @Override
            public Double get() {
                return getScore();
            }
        });
        builder.put(230005, new Supplier<Boolean>() {
            @Override
            public Boolean get() {
                return isEnabled();
            }
        });
        return builder.build();
    }

    public Object dispatch(SparseArray<Object> args) {
        if (args == null) return null;
        PluginValueSet values = ValueBundle.wrap(args).build();
        // Key -99999987 carries the event code; -99999986 asks for the value set.
        int eventCode = values.intValue(-99999987);
        switch (eventCode) {
            case -99999986: {
                return getValues().sparseArray();
            }

        }
        // Any other code, including an unknown one, returns null without touching the value set.
        return null;
    }
}
