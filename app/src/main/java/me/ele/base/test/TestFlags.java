/*
 * Reports whether the app runs in automated-test mode: debug builds always do, otherwise the
 * AUTO_TEST field of the app's BuildConfig class is read by reflection and cached.
 */
package me.ele.base.test;

import android.content.Context;

import me.ele.base.BaseApplication;
import me.ele.base.buildinfo.BuildInfo2;

public class TestFlags {
    public static boolean isAutoTest() {
        if (BuildInfo2.isDebug()) {
            return true;
        }
        if (autoTestCache != null) {
            return autoTestCache;
        }
        Object auto_test = readBuildConfigField(BaseApplication.get(), "AUTO_TEST");
        // A missing or non-Boolean field is not cached, so later calls repeat the reflective
        // lookup.
        if (auto_test == null || !(auto_test instanceof Boolean)) {
            return false;
        }
        return (autoTestCache = (Boolean) auto_test);
    }

    private static Boolean autoTestCache;

    public static Object readBuildConfigField(Context context, String field) {
        try {
            // get(null) only works for a static field; any lookup failure yields null.
            return Class.forName(context.getPackageName() + ".BuildConfig").getField(field).get(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
