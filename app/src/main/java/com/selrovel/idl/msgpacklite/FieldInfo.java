/*
 * Bundles a reflected field with an integer id, its raw class and its generic type, all as public
 * mutable fields.
 */
package com.selrovel.idl.msgpacklite;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class FieldInfo {
    public Field field;
    public int fieldId;
    public Class<?> fieldClazz;
    public Type genericType;

    static {
        ReportUtil.addClassCallTime(1107446717);
    }
}
