/*
 * Holds the required on flag for keeping the screen on, read from a map.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

public final class ScreenKeepOnParams {
    @JvmField
    public boolean on;
    
    public ScreenKeepOnParams() {
    }
    
    public ScreenKeepOnParams(@Nullable Map<String, ?> params) throws Throwable {
        this();
        // Unlike forceUpdate in SSRPreloadFirstChunkParams, there is no false default. The null
        // fallback makes an absent flag throw instead of silently meaning off.
        Boolean onValue = MegaUtils.getBooleanValueOrDefault(params, "on", (Boolean) null);
        if (onValue == null) {
            throw new RuntimeException("on 参数必传！");
        }
        this.on = onValue;
    }
}
