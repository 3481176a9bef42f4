/*
 * Parses a single RUM stage: a required string key and a required numeric value stored as a
 * primitive double.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RUMStageParams {
    @JvmField
    @NotNull
    public String key;
    @JvmField
    public double value;
    
    public RUMStageParams() {
        this.key = "";
    }
    
    public RUMStageParams(@Nullable Map<String, ?> params) throws Throwable {
        this();
        String keyValue = MegaUtils.getStringValueOrDefault(params, "key", (String) null);
        if (keyValue == null) {
            throw new RuntimeException("key 参数必传！");
        }
        this.key = keyValue;
        // The value is read as a boxed Double with a null fallback, so a missing entry can be told
        // apart from 0.0. Unboxing into the field happens only after the null check.
        Double valueValue = MegaUtils.getDoubleValueOrDefault(params, "value", (Double) null);
        if (valueValue == null) {
            throw new RuntimeException("value 参数必传！");
        }
        this.value = valueValue;
    }
}
