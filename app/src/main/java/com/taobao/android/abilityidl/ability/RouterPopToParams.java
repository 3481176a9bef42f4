/*
 * Holds the required integer index for a router pop-to call, read from a map.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

public final class RouterPopToParams {
    @JvmField
    public int index;
    
    public RouterPopToParams() {
    }
    
    public RouterPopToParams(@Nullable Map<String, ?> params) throws Throwable {
        this();
        // The index is read boxed with a null fallback so absence is detected before unboxing. No
        // range check is made, so a negative index passes through.
        Integer indexValue = MegaUtils.getIntValueOrDefault(params, "index", (Integer) null);
        if (indexValue == null) {
            throw new RuntimeException("index 参数必传！");
        }
        this.index = indexValue;
    }
}
