/*
 * Pairs a property name with an untyped value, and both fields are public and can be changed.
 */
package com.lorrezo.dynamic.mistx.bridge;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 节点属性
 *
 */
public class Prop {

    public String name;
    public Object value;

    static {
        ReportUtil.addClassCallTime(734723097);
    }
}
