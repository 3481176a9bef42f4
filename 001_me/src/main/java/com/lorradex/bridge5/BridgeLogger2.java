/*
 * Adapts an untyped SparseArray call into typed abstract hooks, and exposes four getters as a
 * keyed value set layered over the parent bridge's set. apply forwards to dispatch, which reads
 * the event code and answers value-set requests from a lazily built cache. For the three codes it
 * handles, dispatch wraps Function arguments into callback objects. Every other code goes up to
 * ViewActionBridge.dispatch.
 */
package com.lorradex.bridge5;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.JsonUtils2.StreamWrapper;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;
import com.lorradex.lifecycle.StartCallback;
import com.lorradex.lifecycle.StopCallback;
import com.lorradex.model.Payload;
import com.lorradex.wrapper.FunctionHolder;

import java.util.function.Function;
import java.util.function.Supplier;

@VersionInfo(value = {0, 1, 627, 82})
abstract public class BridgeLogger2 extends ViewActionBridge{

    // Holds the merged value set after the first getValues call; while it is null, the next call
    // builds it again.
    public PluginValueSet cachedValues;
    @Override
    public Object apply(SparseArray<Object> args) {
        return dispatch(args);
    }

    @Override
    public PluginValueSet getValues() {
        // Once the field is set, the same instance is returned and buildValues does not run again
        // for this object.
        if (this.cachedValues != null) return this.cachedValues;
        this.cachedValues = buildValues();
        return this.cachedValues;
    }

    private PluginValueSet buildValues() {
        // Starts from the parent's value set, so the result carries the parent's entries plus keys
        // 160001 to 160004. Each of these four entries stores a Supplier that calls the abstract
        // getter, not the getter's value.
        ValueBundle builder = ValueBundle.wrap(super.getValues());
        builder.put(160001, new Supplier<Double>() {
            @Override
            public Double get() {
                return createValues();
            }
        });
        builder.put(160002, new Supplier<Payload>() {
            @Override
            public Payload get() {
                return getPayload();
            }
        });
        builder.put(160003, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return getSize();
            }
        });
        builder.put(160004, new Supplier<Integer>() {
            @Override
            public Integer get() {
                return getLevel();
            }
        });
        return builder.build();
    }

    @Override
    public Object dispatch(SparseArray<Object> args) {
        if (args == null) return null;
        PluginValueSet values = ValueBundle.wrap(args).build();
        // Key -99999987 carries the event code; -99999986 asks for the value set.
        int eventCode = values.intValue(-99999987);
        switch (eventCode) {
            case -99999986: {
                return getValues().sparseArray();
            }
            case 140111:{
                Function callback = values.objectValue(0, Function.class);
                // Argument 1 is read as an int flag; argument 0 is the Function to be wrapped.
                int apply = values.intValue(1);
                // Flag 1 selects the stream wrapper, anything else the plain holder.
                handleAction(apply == 1? new StreamWrapper(callback) : new FunctionHolder(callback));
                return null;
            }
            case 160101 :{
                handleStart(new StartCallback(values.objectValue(0, Function.class)));
                return null;
            }
            case 160102 :{
                handleListener(new StopCallback(values.objectValue(0, Function.class)));
                return null;
            }
        }
        // Codes not matched above, including unknown ones, are handled by the parent's dispatch,
        // and its result is returned unchanged.
        return super.dispatch(args);
    }

    public abstract void handleListener(StopCallback stopCallback);

    public abstract void handleStart(StartCallback startCallback);

    public abstract double createValues();

    public abstract Payload getPayload();

    public abstract int getSize();

    public abstract int getLevel();
}
