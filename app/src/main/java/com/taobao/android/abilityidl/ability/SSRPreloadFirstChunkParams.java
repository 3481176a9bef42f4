/*
 * Parses a first-chunk preload request: url is required, while forceUpdate is optional and ends up
 * false when absent.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SSRPreloadFirstChunkParams {
    @JvmField
    @NotNull
    public String url;
    @JvmField
    public boolean forceUpdate;
    
    public SSRPreloadFirstChunkParams() {
        this.url = "";
    }
    
    public SSRPreloadFirstChunkParams(@Nullable Map<String, ?> params) throws Throwable {
        this();
        String urlValue = MegaUtils.getStringValueOrDefault(params, "url", (String) null);
        if (urlValue == null) {
            throw new RuntimeException("url 参数必传！");
        }
        this.url = urlValue;
        // The fallback here is false rather than null, and the null check below also covers a null
        // result, so the field never receives an unboxed null.
        Boolean forceUpdateBoolean = MegaUtils.getBooleanValueOrDefault(params, "forceUpdate", false);
        this.forceUpdate = forceUpdateBoolean != null ? (boolean) forceUpdateBoolean : false;
    }
}
