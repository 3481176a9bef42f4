/*
 * Decides whether a reflected field takes part in marshalling: it qualifies only if it carries the
 * FieldId annotation and is public and not static, which is how MarshalMeta filters a class's
 * fields.
 */
package com.selrovel.idl.msgpacklite;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.selrovel.idl.FieldId;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class MarshalHelper {
    private static transient IpChange $ipChange;

    public static boolean canMarshal(Field field) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "247965")) {
            return ((Boolean) ipChange.ipc$dispatch("247965", new Object[]{field})).booleanValue();
        } else if (!field.isAnnotationPresent(FieldId.class)) {
            return false;
        } else {
            int modifiers = field.getModifiers();
            if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)) {
                return false;
            }
            return true;
        }
    }

    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private MarshalHelper() {
    }
}
