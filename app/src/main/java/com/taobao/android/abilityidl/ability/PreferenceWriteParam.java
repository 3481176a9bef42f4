/*
 * Builds a preference-write request from a loosely typed map. It requires bizID, key and an
 * integer value, and falls back to PROCESS_LEVEL for the lifecycle. The map constructor either
 * fills every field or throws, so a successfully built instance starts with non-null strings.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PreferenceWriteParam {
    @JvmField
    @NotNull
    public String bizID;
    @JvmField
    @NotNull
    public String key;
    @JvmField
    public int value;
    @JvmField
    @NotNull
    public String lifeCycle;
    
    public PreferenceWriteParam() {
        this.bizID = "";
        this.key = "";
        // This default matches the fallback used by the map constructor.
        this.lifeCycle = "PROCESS_LEVEL";
    }
    
    /**
     * Each required entry is read with a null fallback so that absence can be detected. The first
     * missing entry throws a RuntimeException naming it, and later entries are not read.
     */
    public PreferenceWriteParam(@Nullable Map<String, ?> params) throws Throwable {
        this();
        String bizIDValue = MegaUtils.getStringValueOrDefault(params, "bizID", (String) null);
        if (bizIDValue == null) {
            throw new RuntimeException("bizID 参数必传！");
        }
        this.bizID = bizIDValue;
        String keyValue = MegaUtils.getStringValueOrDefault(params, "key", (String) null);
        if (keyValue == null) {
            throw new RuntimeException("key 参数必传！");
        }
        this.key = keyValue;
        Integer valueValue = MegaUtils.getIntValueOrDefault(params, "value", (Integer) null);
        if (valueValue == null) {
            throw new RuntimeException("value 参数必传！");
        }
        this.value = valueValue;
        // An absent lifeCycle becomes PROCESS_LEVEL before conversion. An unrecognised string,
        // e.g. "GLOBAL", makes cast2Enum return null, which the next line replaces with
        // PROCESS_LEVEL rather than rejecting.
        String lifeCycleValue = PreferenceLifeCycle.COMPANION.cast2Enum(MegaUtils.getStringValueOrDefault(params, "lifeCycle", PreferenceLifeCycle.PROCESS_LEVEL));
        this.lifeCycle = lifeCycleValue == null ? PreferenceLifeCycle.PROCESS_LEVEL : lifeCycleValue;
    }
}
