/*
 * Casts its input to a SparseArray, hands it unchanged to ValueBundle.DEFAULT_FACTORY, and returns
 * whatever that factory returns.
 */
package com.lorradex.init;

import android.util.SparseArray;

import com.lorradex.meta.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

/**
 * 8303 桥接：请求直接交给 {@link ValueBundle#DEFAULT_FACTORY} 处理。
 */
@VersionInfo(value = {0, 1, 516, 67})
public class BridgeDispatcher implements Function {
    @Override
    public Object apply(Object pluginValueSet) {
        // A non-SparseArray argument throws ClassCastException before it reaches the factory.
        return handle((SparseArray) pluginValueSet);
    }

    public Object handle(SparseArray<Object> pluginValueSet) {
        return ValueBundle.DEFAULT_FACTORY.apply(pluginValueSet);
    }
}
