/*
 * Carries an optional url for removing a first chunk; unlike the other SSR parameter classes,
 * nothing is required.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

public final class SSRRemoveFirstChunkParams {
    @JvmField
    @Nullable
    public String url;
    
    public SSRRemoveFirstChunkParams() {
    }
    
    /**
     * Declares no Throwable: a missing url simply leaves the field null, which consumers must
     * handle.
     */
    public SSRRemoveFirstChunkParams(@Nullable Map<String, ?> params) {
        this();
        this.url = MegaUtils.getStringValueOrDefault(params, "url", (String) null);
    }
}
