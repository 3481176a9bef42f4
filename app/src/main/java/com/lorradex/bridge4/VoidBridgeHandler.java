/*
 * Works like BridgeHandler but for handlers without results. apply casts the SparseArray, and
 * dispatch routes three event codes to abstract methods, returning null for each of them and for
 * unknown codes. Only the -99999986 query returns a value: the lazily created, cached valueSet in
 * SparseArray form.
 */
package com.lorradex.bridge4;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

/**
 * 无返回值的BridgeHandler
 */
@VersionInfo(version = {0, 1, 997, 23})
public abstract class VoidBridgeHandler implements Function {
    public PluginValueSet valueSet;

    @Override
    public Object apply(Object objectSparseArray) {
        // A non-SparseArray argument fails the cast, while null reaches dispatch and returns null.
        return dispatch((SparseArray) objectSparseArray);
    }

    public PluginValueSet getValueSet() {
        if (valueSet != null) {
            return valueSet;
        }
        // Built once and cached in the public field. Setting the field to null makes the next call
        // build a new set.
        valueSet = createValueSet();

        return valueSet;
    }

    private PluginValueSet createValueSet() {
        ValueBundle factory = ValueBundle.create();
        return factory.build();
    }

    public Object dispatch(SparseArray<Object> params) {
        // 参数为空，不做任何处理
        if (null == params) {
            return null;
        }

        ValueBundle bundle = ValueBundle.wrap(params);
        PluginValueSet valueSet = bundle.build();
        int code = valueSet.intValue(-99999987);
        Object obj = valueSet.objectValue(-99999985, Class.class);
        switch (code) {
            case 268013://int, String
                // Slot 0 holds the int and slot 1 the String. Both are read before the handler
                // runs.
                int arg0 = valueSet.intValue(0);
                String arg1 = valueSet.objectValue(1, String.class);
                handleTextRequest(arg0, arg1);
                break;
            case 268014:
                // 268014 and 268015 carry no arguments, so the code alone selects the handler.
                handleReset();
                break;
            case 268015:
                handleRelease();
                break;
            case -99999986://ValueSet
                return this.getValueSet().sparseArray();
        }
        return null;
    }

    public abstract void handleRelease();

    public abstract void handleReset();

    public abstract void handleTextRequest(int code, String text);
}
