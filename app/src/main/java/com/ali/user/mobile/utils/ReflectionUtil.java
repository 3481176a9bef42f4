/*
 * Invokes a reflected method with the given arguments and returns its result cast to the caller's
 * type; a null method or any exception yields null, and exceptions are logged.
 */
package com.ali.user.mobile.utils;

import com.ali.user.mobile.log.TLogAdapter;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

public class ReflectionUtil {
    public static transient volatile IpChange $ipChange;
    public static final String Tag = "login.Reflection";

    static {
        ReportUtil.addClassCallTime(-77819597);
    }

    public static <T> T invokeMethod(Class cls, Method method, Object... objArr) {
        Object obj = null;
        if (method != null) {
            try {
                // The Class object is passed as the receiver, which fits static methods, whose
                // receiver is ignored.
                obj = method.invoke(cls, objArr);
            } catch (Exception e) {
                TLogAdapter.e(Tag, "invokeMethod error", e);
            }
        }
        return (T) obj;
    }
}
