/*
 * Collects url, html and expireTime from a map. All three are optional, and each is left null when
 * its lookup yields null.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.Nullable;

public final class SSRSetFCCParams {
    @JvmField
    @Nullable
    public String url;
    @JvmField
    @Nullable
    public String html;
    @JvmField
    @Nullable
    public Double expireTime;
    
    public SSRSetFCCParams() {
    }
    
    public SSRSetFCCParams(@Nullable Map<String, ?> params) {
        this();
        this.url = MegaUtils.getStringValueOrDefault(params, "url", (String) null);
        this.html = MegaUtils.getStringValueOrDefault(params, "html", (String) null);
        // Kept as a boxed Double so an absent expireTime stays null rather than collapsing to 0.0.
        this.expireTime = MegaUtils.getDoubleValueOrDefault(params, "expireTime", (Double) null);
    }
}
