/*
 * Adapts a SparseArray call into a ValueSet and dispatches to a subclass by function id. A static
 * helper unwraps getter or supplier values and checks their type.
 */
package com.lorradex.function;

import android.util.SparseArray;

import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.meta.VersionInfo;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

/**
 * 核心功能类：调用动作定义
 */
@VersionInfo({0, 1, 81, 39})
public abstract class ValueSetFunction implements Function<SparseArray<Object>, Object>, IntSupplier {

    @Override
    public Object apply(SparseArray<Object> array) {
        ValueSet properties = ValueSetBuilder.wrap(array).build();
        // key -99999987 holds the function id, key -99999985 the requested result type
        int functionId = properties.intValue(-99999987, 0);
        Class<?> requiredType = properties.objectValue(-99999985, Class.class);
        // One reserved id returns get() instead of calling applyFunction; a missing id reads as 0
        // and goes to applyFunction.
        if (functionId == -99999986) {
            return get();
        } else {
            return applyFunction(functionId, properties, requiredType);
        }
    }

    public static <T> T objectValue(Object supple, Class<T> clz, T defaultValue) {
        Object v = supple;
        if (v instanceof ValueSet.ValueGetter) {
            v = ((ValueSet.ValueGetter<Object>) supple).get();
        } else if ((v instanceof Supplier) && !(v instanceof Function || v instanceof ValueSet)) {
            v = ((Supplier<Object>) supple).get();
        }
        // isInstance is false for null, so a null unwrapped value also yields defaultValue.
        if (clz.isInstance(v)) {
            return (T) v;
        }
        return defaultValue;
    }

    public abstract SparseArray<Object> get();

    public abstract <T> T applyFunction(int functionId, ValueSet properties, Class<T> requiredType);

    @Override
    public int getAsInt() {
        return 7000;
    }

}
