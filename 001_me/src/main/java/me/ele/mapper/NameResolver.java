/*
 * Turns an object, a class or a string into display text, giving an empty string for null input.
 * resolveName reduces an object to its runtime class and passes it to resolveClassName. That
 * method and resolveText each reflectively call a static method on a class named from
 * AppContextHolder's package name, through PrivacyApi.
 */
package me.ele.mapper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import p.r.o.x.y.PrivacyApi;

public class NameResolver {

    private static transient IpChange $ipChange;

    public static String resolveName(Object any) {
        IpChange ipChange = $ipChange;
        // When the runtime accepts $ipChange, the whole call is forwarded to ipc$dispatch and the
        // code below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{any});
        } else if (any == null) {
            return "";
        } else {
            return resolveClassName(any.getClass());
        }
    }

    public static String resolveClassName(Class<?> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{cls});
        } else if (cls == null) {
            return "";
        } else {
            try {
                return (String) PrivacyApi.invoke(Class.forName(AppContextHolder.getPackageName() + "").getDeclaredMethod("", Class.class), (Object) null, cls);
            } catch (Exception e) {
                // Any lookup or invocation failure falls back to the class's simple name, so
                // callers never see the exception.
                return cls.getSimpleName();
            }
        }
    }

    public static String resolveText(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{str});
        } else if (str == null) {
            return "";
        } else {
            try {
                return (String) PrivacyApi.invoke(Class.forName(AppContextHolder.getPackageName() + "").getDeclaredMethod("", String.class), (Object) null, str);
            } catch (Exception e) {
                // On failure the input string comes back unchanged.
                return str;
            }
        }
    }
}
