/*
 * Guards writes to an IProcedure: each method forwards a property or stage only when the procedure
 * is non-null, the key is non-empty and the value passes its own test; otherwise it silently does
 * nothing.
 */
package com.taobao.monitor.impl.util;

import android.text.TextUtils;

import com.taobao.monitor.procedure.IProcedure;

/**
 * 性能过程工具类
 */
public class ProcedureUtils {

    /**
     * 为性能过程添加属性
     */
    public static void addPropertyIfNotNull(IProcedure procedure, String key, Object value) {
        if (procedure == null || TextUtils.isEmpty(key)) {
            return;
        }
        if (value == null) {
            return;
        }

        procedure.addProperty(key, value);
    }

    /**
     * 添加属性值，值类型为String
     */
    public static void addPropertyIfNotNullStr(IProcedure procedure, String key, Object value) {
        if (procedure == null || TextUtils.isEmpty(key)) {
            return;
        }
        // The test uses toString, so a non-null value whose text is empty, such as an empty
        // StringBuilder, is skipped. When the test passes, the object itself is stored, not its
        // text.
        if (value == null || TextUtils.isEmpty(value.toString())) {
            return;
        }
        procedure.addProperty(key, value);
    }

    /**
     * 添加属性值，值类型为long
     */
    public static void addPropertyIfGreaterZero(IProcedure procedure, String key, long value) {
        // Zero and negative values are dropped, so 0 is never recorded.
        if (procedure == null || TextUtils.isEmpty(key) || value <= 0) {
            return;
        }
        procedure.addProperty(key, value);
    }

    /**
     * 为性能过程配置阶段
     */
    public static void addStageIfGreaterZero(IProcedure procedure, String key, long value) {
        if (procedure == null || TextUtils.isEmpty(key) || value <= 0) {
            return;
        }
        procedure.stage(key, value);
    }
}
