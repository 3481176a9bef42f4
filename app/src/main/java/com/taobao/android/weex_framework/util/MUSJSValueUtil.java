/*
 * Turns a Java value into a native JS value for a MUSDKInstance and returns the handle that
 * MUSInstanceNativeBridge gives back, with 0 meaning nothing was created. convertJavaToJS is the
 * entry point: it turns away destroyed or invalid instances and starts createJSValue with parent 0
 * and no key. createJSValue picks a bridge call from the value's runtime class. For maps and lists
 * it first creates the container, then recurses on each element with the container's handle passed
 * as the parent.
 */
package com.taobao.android.weex_framework.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.jni.MUSInstanceNativeBridge;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MUSJSValueUtil {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-277048400);
    }

    public static long convertJavaToJS(MUSDKInstance instance, Object value) {
        // If AndroidInstantRuntime reports support for this id, the call and its arguments go to
        // $ipChange and its result is returned instead of running the body. The same check opens
        // every method in these files.
        if (AndroidInstantRuntime.support($ipChange, "102248")) {
            return (long) $ipChange.ipc$dispatch("102248", new Object[]{instance, value});
        }
        if (instance.isNativeDestroyed() || instance.isInvalid()) {
            return 0L;
        }
        return createJSValue(instance, value, 0, null);
    }

    /**
     * me is the handle of the container the new value belongs to, 0 at the top level; key is the
     * property name inside an object, and null for array elements and at the top level.
     */
    private static long createJSValue(MUSDKInstance instance, Object value, long me, String key) {
        if (AndroidInstantRuntime.support($ipChange, "102259")) {
            return (long) $ipChange.ipc$dispatch("102259", new Object[]{instance, value, me, key});
        }

        if (value == null) {
            return MUSInstanceNativeBridge.createJSNull(instance, me, key);
        }
        Class<?> cls = value.getClass();
        // The exact-class checks fit these final types; Map and List below use isAssignableFrom,
        // so any implementation, such as a HashMap or an ArrayList, is accepted.
        if (String.class == cls) {
            return MUSInstanceNativeBridge.createJSString(instance, (String) value, me, key);
        } else if (Integer.class == cls) {
            // Integer widens to long and Float to double, so 3 and 3L both reach createJSLong as
            // 3.
            return MUSInstanceNativeBridge.createJSLong(instance, ((Integer) value).longValue(), me, key);
        } else if (Long.class == cls) {
            return MUSInstanceNativeBridge.createJSLong(instance, (Long) value, me, key);
        } else if (Float.class == cls) {
            return MUSInstanceNativeBridge.createJSDouble(instance, ((Float) value).doubleValue(), me, key);
        } else if (Double.class == cls) {
            return MUSInstanceNativeBridge.createJSDouble(instance, (Double) value, me, key);
        } else if (Boolean.class == cls) {
            return MUSInstanceNativeBridge.createJSBoolean(instance, (Boolean) value, me, key);
        } else if (Map.class.isAssignableFrom(cls)) {
            Map<Object, Object> map = (Map<Object, Object>) value;
            long id = MUSInstanceNativeBridge.createJSObject(instance, map.size(), me, key);
            // If the bridge could not create the object, 0 is returned and no entries are sent.
            if (id == 0) {
                return 0;
            }
            Iterator<Map.Entry<Object, Object>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Object, Object> entry = it.next();
                Object obj1 = entry.getKey();
                // Keys become text through String.valueOf, so key 7 becomes "7" and a null key
                // becomes "null". The child's returned handle is not kept.
                createJSValue(instance, entry.getValue(), id, String.valueOf(obj1));
            }
            return id;
        } else if (List.class.isAssignableFrom(cls)) {
            List<Object> list = (List<Object>) value;
            long id = MUSInstanceNativeBridge.createJSArray(instance, list.size(), me, key);
            if (id == 0) {
                return 0;
            }
            for (Object obj : list) {
                // Elements pass a null key and are sent in the list's iteration order.
                createJSValue(instance, obj, id, null);
            }
            return id;
        } else if (byte[].class == cls) {
            return MUSInstanceNativeBridge.createArrayBuffer(instance, (byte[]) value, me, key);
        } else {
            // Any other type, such as a Set or a custom object, creates nothing and yields 0; a
            // parent container ignores that result.
            return 0;
        }
    }
}
