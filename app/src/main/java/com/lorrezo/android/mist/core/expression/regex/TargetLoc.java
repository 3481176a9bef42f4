/*
 * Records where an expression target sits in its source text, as a length, line number and
 * character offset. Instances come from the two factory methods: one builds an empty location and
 * the other fills the fields from a parsed map.
 */
package com.lorrezo.android.mist.core.expression.regex;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * target 对应的字符在原始表达式中所在的位置信息
 */
public class TargetLoc {

    private static transient IpChange $ipChange;

    /**
     * target 对应的表达式在原始字符串中的长度
     */
    public int length;

    /**
     * 表达式在源字符串中的行号
     */
    public int line;

    /**
     * 在原始文件中的字符起始offset
     */
    public long srcIndex;

    private TargetLoc() {
    }

    /**
     * Returns a location with every field at 0.
     */
    public static TargetLoc create() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82402")) {
            return (TargetLoc) change.ipc$dispatch("82402", new Object[0]);
        } else {
            return new TargetLoc();
        }
    }

    @SuppressWarnings("unchecked")
    public static TargetLoc create(Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "82411")) {
            return (TargetLoc) change.ipc$dispatch("82411", new Object[]{obj});
        } else {
            // Input that is not a Map, including null, yields null instead of a location.
            if (!(obj instanceof Map)) {
                return null;
            } else {
                Map<String, Object> map = (Map<String, Object>) obj;
                TargetLoc targetLoc = new TargetLoc();

                // 读取 target 对应的长度
                Object len = map.get("length");
                // A value that is absent or not numeric leaves the field at 0, and a fractional
                // value is truncated, so 5.7 becomes 5.
                if (len instanceof Number) {
                    targetLoc.length = ((Number) len).intValue();
                }
                // 读取行号
                Object line = map.get("line");
                if (line instanceof Number) {
                    targetLoc.line = ((Number) line).intValue();
                }
                // srcIndex keeps three states: 0 when the key is absent, the number when the value
                // is numeric, and -1 when the key is present with a non-number value, including
                // null.
                if (map.containsKey("srcIndex")) {
                    // 读取起始 offset，非数字时为 -1
                    Object src = map.get("srcIndex");
                    if (src instanceof Number) {
                        targetLoc.srcIndex = ((Number) src).longValue();
                    } else {
                        targetLoc.srcIndex = -1;
                    }
                }
                return targetLoc;
            }
        }
    }
}
