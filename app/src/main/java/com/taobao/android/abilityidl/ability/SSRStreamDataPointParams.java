/*
 * Parses a stream data point: a string key plus three required integers, size, startOffset and
 * endOffset. They are checked in that order, and the first absent one aborts construction with a
 * RuntimeException naming it.
 */
package com.taobao.android.abilityidl.ability;

import com.alibaba.ability.MegaUtils;

import java.util.Map;

import kotlin.jvm.JvmField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SSRStreamDataPointParams {
    @JvmField
    @NotNull
    public String key;
    @JvmField
    public int size;
    @JvmField
    public int startOffset;
    @JvmField
    public int endOffset;
    
    public SSRStreamDataPointParams() {
        this.key = "";
    }
    
    /**
     * Only presence is checked. Nothing relates the numbers to each other, so startOffset 10 with
     * endOffset 4 and size 0 is accepted as given.
     */
    public SSRStreamDataPointParams(@Nullable Map<String, ?> params) throws Throwable {
        this();
        String keyValue = MegaUtils.getStringValueOrDefault(params, "key", (String) null);
        if (keyValue == null) {
            throw new RuntimeException("key 参数必传！");
        }
        this.key = keyValue;
        // Each integer is read boxed with a null fallback and unboxed only after the null check,
        // so a missing size throws the named RuntimeException rather than a NullPointerException.
        Integer sizeValue = MegaUtils.getIntValueOrDefault(params, "size", (Integer) null);
        if (sizeValue == null) {
            throw new RuntimeException("size 参数必传！");
        }
        this.size = sizeValue;
        Integer startOffsetValue = MegaUtils.getIntValueOrDefault(params, "startOffset", (Integer) null);
        if (startOffsetValue == null) {
            throw new RuntimeException("startOffset 参数必传！");
        }
        this.startOffset = startOffsetValue;
        Integer endOffsetValue = MegaUtils.getIntValueOrDefault(params, "endOffset", (Integer) null);
        if (endOffsetValue == null) {
            throw new RuntimeException("endOffset 参数必传！");
        }
        this.endOffset = endOffsetValue;
    }
}
