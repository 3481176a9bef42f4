/*
 * Builds and caches the marshalling description of each class: the qualifying fields with their
 * FieldId numbers and raw and generic types, plus whether the class declares a method named
 * decode. get checks the shared ConcurrentHashMap first and reflects over the class only on a
 * miss.
 */
package com.selrovel.idl.msgpacklite;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.selrovel.idl.FieldId;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class MarshalMeta {
    private static transient IpChange $ipChange;
    private static ConcurrentHashMap<Class<?>, MarshalObjectMeta> marshalMetas = new ConcurrentHashMap<>();

    public static class MarshalObjectMeta {
        public boolean canAccessDecodeMethod;
        public Class<?> marshalClass;
        public List<FieldInfo> fields;

        private MarshalObjectMeta(Class<?> marshalClass2, List<FieldInfo> fields2, boolean canAccessDecodeMethod2) {
            // The flag is first set true and then overwritten, so the stored value always equals
            // canAccessDecodeMethod2.
            this.canAccessDecodeMethod = true;
            this.marshalClass = marshalClass2;
            this.fields = fields2;
            this.canAccessDecodeMethod = canAccessDecodeMethod2;
        }
    }

    public static MarshalObjectMeta get(Class<?> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "248001")) {
            return (MarshalObjectMeta) ipChange.ipc$dispatch("248001", new Object[]{clazz});
        }
        MarshalObjectMeta ret = marshalMetas.get(clazz);
        if (ret != null) {
            return ret;
        }
        boolean hasDecode = false;
        // getDeclaredFields returns only the class's own fields, so inherited fields are left out,
        // and reflection does not fix their order.
        Field[] decodeFields = clazz.getDeclaredFields();
        ArrayList arrayList = new ArrayList();
        for (Field field : decodeFields) {
            if (MarshalHelper.canMarshal(field)) {
                FieldInfo fieldInfo = new FieldInfo();
                fieldInfo.field = field;
                fieldInfo.fieldId = field.getAnnotation(FieldId.class).value();
                fieldInfo.fieldClazz = field.getType();
                fieldInfo.genericType = field.getGenericType();
                arrayList.add(fieldInfo);
            }
        }
        Method[] methods = clazz.getDeclaredMethods();
        int length = methods.length;
        int i = 0;
        while (i < length) {
            Method method = methods[i];
            // Any declared method named decode counts, whatever its parameters or return type; the
            // loop stops at the first one.
            if (!"decode".equals(method.getName())) {
                i++;
            } else {
                hasDecode = true;
                break;
            }
        }
        MarshalObjectMeta marshalObjectMeta = new MarshalObjectMeta(clazz, arrayList, hasDecode);
        // Two threads missing the cache together may both build a meta; putIfAbsent keeps the
        // first, but each caller still returns its own equivalent instance.
        marshalMetas.putIfAbsent(clazz, marshalObjectMeta);
        return marshalObjectMeta;
    }
}
