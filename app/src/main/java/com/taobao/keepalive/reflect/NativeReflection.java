package com.taobao.keepalive.reflect;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

class NativeReflection {

    static {
        ReportUtil.addClassCallTime(-1285054962);
        System.loadLibrary("core_reflection");
    }

    public native static Field getDeclaredField(Object obj, String name);

    public native static Method getDeclaredMethod(Object obj, String name,
                                                  Class<?>[] parameterTypes);

    public native static Method getMethod(Object obj, String name, Class<?>[] parameterTypes);
}
