/*
 * Parses a batch of RUM stages for one target. The target must convert through RUMTarget.cast2Enum
 * and the stages map is required. It mirrors RUMPropertiesParams except for the map entry's name.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RUMStagesParams {
    @JvmField
    @NotNull
    public String target;
    @JvmField
    @NotNull
    public Map<String, ? extends Object> stages;
    
    public RUMStagesParams() {
        this.target = "";
        this.stages = MapsKt.emptyMap();
    }
    
    public RUMStagesParams(@Nullable Map<String, ?> params) throws Throwable {
        this();
        // Unknown target strings become null here and so throw the same "required" error as an
        // absent target.
        String targetValue = RUMTarget.COMPANION.cast2Enum(MegaUtils.getStringValueOrDefault(params, "target", (String) null));
        if (targetValue == null) {
            throw new RuntimeException("target 参数必传！");
        }
        this.target = targetValue;
        // A null result throws, so the empty default from the no-arg constructor is never kept
        // once this constructor succeeds.
        Map<String, Object> stagesValue = MegaUtils.getMapValueOrDefault(params, "stages");
        if (stagesValue == null) {
            throw new RuntimeException("stages 参数必传！");
        }
        this.stages = stagesValue;
    }
}
