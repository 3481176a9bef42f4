/*
 * Reads a single RUM property as two required strings, key and value, from a map, throwing on the
 * first one that is absent.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RUMPropertyParams {
    @JvmField
    @NotNull
    public String key;
    @JvmField
    @NotNull
    public String value;
    
    public RUMPropertyParams() {
        this.key = "";
        this.value = "";
    }
    
    /**
     * The order only decides which error is reported: with both entries missing, the key message
     * is thrown. Only null is checked here, so any non-null string is accepted.
     */
    public RUMPropertyParams(@Nullable Map<String, ?> params) throws Throwable {
        this();
        String keyValue = MegaUtils.getStringValueOrDefault(params, "key", (String) null);
        if (keyValue == null) {
            throw new RuntimeException("key 参数必传！");
        }
        this.key = keyValue;
        String valueValue = MegaUtils.getStringValueOrDefault(params, "value", (String) null);
        if (valueValue == null) {
            throw new RuntimeException("value 参数必传！");
        }
        this.value = valueValue;
    }
}
