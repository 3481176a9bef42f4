/*
 * Wraps the single required url for an SSR preload request taken from a map.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SSRPreloadParams {
    @JvmField
    @NotNull
    public String url;
    
    public SSRPreloadParams() {
        this.url = "";
    }
    
    /**
     * Throws when url resolves to null; the empty-string default survives only for instances made
     * through the no-arg constructor.
     */
    public SSRPreloadParams(@Nullable Map<String, ?> params) throws Throwable {
        this();
        String urlValue = MegaUtils.getStringValueOrDefault(params, "url", (String) null);
        if (urlValue == null) {
            throw new RuntimeException("url 参数必传！");
        }
        this.url = urlValue;
    }
}
