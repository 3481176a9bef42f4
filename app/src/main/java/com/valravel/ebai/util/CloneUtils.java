/*
 * Copies objects either by a Java serialization round trip or by assigning fields through
 * reflection. deepClone writes the object to an in-memory byte stream and reads it back.
 * copyProperties assigns the source's field values to the target as they are, and
 * deepCopyProperties passes each value through deepClone first. Each method forwards to $ipChange
 * when it reports support.
 */
package com.valravel.ebai.util;

import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;

public class CloneUtils {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(65663670);
    }

    /**
     * The whole object graph must be Serializable. A NotSerializableException (an IOException) or
     * a class missing on read returns null instead of throwing, and a null input comes back as
     * null.
     */
    public static <T> T deepClone(T object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1065661992")) {
            return (T) change.ipc$dispatch("1065661992", new Object[]{object});
        }
        try {
            long currentTimeMillis = System.currentTimeMillis();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            new ObjectOutputStream(byteArrayOutputStream).writeObject(object);
            ObjectInputStream objectInputStream = new ObjectInputStream(new ByteArrayInputStream(byteArrayOutputStream.toByteArray()));
            // The logged time covers writing and opening the input stream only; readObject on the
            // next line runs after the measurement.
            Log.i("lk", "序列化耗时" + (System.currentTimeMillis() - currentTimeMillis));
            return (T) objectInputStream.readObject();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T copyProperties(T target, T source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1584517353")) {
            return (T) change.ipc$dispatch("-1584517353", new Object[]{target, source});
        }
        Class<?> targetClass = target.getClass();
        Class<?> sourceClass = source.getClass();
        Field[] targetFields = targetClass.getDeclaredFields();
        Field[] sourceFields = sourceClass.getDeclaredFields();
        // Fields are paired by position in getDeclaredFields order, not by name. Only fields
        // declared on each runtime class itself are visited, not inherited ones, and the source
        // needs at least as many declared fields as the target.
        for (int i = 0; i < targetFields.length; i++) {
            try {
                targetFields[i].setAccessible(true);
                sourceFields[i].setAccessible(true);
                targetFields[i].set(target, sourceFields[i].get(source));
            } catch (IllegalAccessException e) {
                // An inaccessible field is logged and skipped, so the loop still copies the
                // remaining fields.
                e.printStackTrace();
            }
        }
        return target;
    }

    public static <T> T deepCopyProperties(T target, T source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "762155555")) {
            return (T) change.ipc$dispatch("762155555", new Object[]{target, source});
        }
        Class<?> targetClass = target.getClass();
        Class<?> sourceClass = source.getClass();
        Field[] targetFields = targetClass.getDeclaredFields();
        Field[] sourceFields = sourceClass.getDeclaredFields();
        for (int i = 0; i < targetFields.length; i++) {
            try {
                targetFields[i].setAccessible(true);
                sourceFields[i].setAccessible(true);
                // Each value goes through deepClone, so a field whose value cannot be serialized
                // is set to null in the target.
                targetFields[i].set(target, deepClone(sourceFields[i].get(source)));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return target;
    }
}
