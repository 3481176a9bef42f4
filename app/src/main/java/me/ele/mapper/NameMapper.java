/*
 * Resolves names for objects, classes and strings by invoking the static methods a and b of the
 * class "<package>.azdb.tt.mdb", loaded by reflection, with the package taken from
 * AppContextHolder. When that class or method cannot be loaded or invoked, the exception is caught
 * and the input's own name is returned instead. A null input always gives "".
 */
package me.ele.mapper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Method;

public class NameMapper {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1065676167);
    }

    public static String mapObjectName(Object object) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174744")) {
            return (String) ipChange.ipc$dispatch("174744", new Object[]{object});
        }
        if (object == null) {
            return "";
        }
        // Delegates to mapClassName with the runtime class, so a subclass instance maps by its own
        // class.
        return mapClassName(object.getClass());
    }

    public static String mapClassName(Class<?> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174765")) {
            return (String) ipChange.ipc$dispatch("174765", new Object[]{clazz});
        }
        if (clazz == null) {
            return "";
        }
        try {
            Method getMapperClassNameMethod = Class.forName(AppContextHolder.getPackageName2() + ".azdb.tt.mdb").getDeclaredMethod("a", new Class[]{Class.class});
            return (String) getMapperClassNameMethod.invoke(null, new Object[]{clazz});
        } catch (Exception e) {
            return clazz.getSimpleName();
        }
    }

    public static String mapName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "174782")) {
            return (String) ipChange.ipc$dispatch("174782", new Object[]{name});
        } else if (name == null) {
            return "";
        } else {
            try {
                Method getMapperClassNameMethod = Class.forName(AppContextHolder.getPackageName2() + ".azdb.tt.mdb").getDeclaredMethod("b", new Class[]{String.class});
                return (String) getMapperClassNameMethod.invoke(null, new Object[]{name});
            } catch (Exception e) {
                // On any failure the name is returned unchanged.
                return name;
            }
        }
    }
}
