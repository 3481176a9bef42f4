/*
 * Parses a RUM properties request from a map. It needs a target that converts to one of the
 * RUMTarget constants and a required properties map. Missing or invalid input throws instead of
 * producing a partly filled object.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RUMPropertiesParams {
    @JvmField
    @NotNull
    public String target;
    @JvmField
    @NotNull
    public Map<String, ? extends Object> properties;
    
    public RUMPropertiesParams() {
        this.target = "";
        // The empty map keeps properties non-null for instances built without input.
        this.properties = MapsKt.emptyMap();
    }
    
    public RUMPropertiesParams(@Nullable Map<String, ?> params) throws Throwable {
        this();
        // The raw target passes through cast2Enum first, so an unknown value like "page" is
        // reported with the same "required" message as an absent one.
        String targetValue = RUMTarget.COMPANION.cast2Enum(MegaUtils.getStringValueOrDefault(params, "target", (String) null));
        if (targetValue == null) {
            throw new RuntimeException("target 参数必传！");
        }
        this.target = targetValue;
        Map<String, Object> propertiesValue = MegaUtils.getMapValueOrDefault(params, "properties");
        if (propertiesValue == null) {
            throw new RuntimeException("properties 参数必传！");
        }
        this.properties = propertiesValue;
    }
}
