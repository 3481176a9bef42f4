/*
 * Decides whether the app runs in automated-test mode. Debug builds always answer true; otherwise
 * the answer comes from a Boolean AUTO_TEST constant, read by reflection from the app's
 * BuildConfig class and cached.
 */
package me.ele.base.testlog;

import android.content.Context;

import java.lang.reflect.Field;

import me.ele.base.BaseApplication;
import me.ele.base.buildinfo.BuildFlags;

public class AutoTestFlag {

    /**
     * Stays null until a Boolean AUTO_TEST value is found, so a missing or non-Boolean field makes
     * each call repeat the reflective lookup.
     */
    private static Boolean autoTestFlag;

    public static boolean isAutoTest() {
        if (BuildFlags.isDebug()) {
            return true;
        }
        if (autoTestFlag != null) {
            return autoTestFlag.booleanValue();
        }
        Object tmp = getBuildConfigField(BaseApplication.get(), "AUTO_TEST");
        if (tmp != null && tmp instanceof Boolean) {
            autoTestFlag = (Boolean) tmp;
        } else {
            return false;
        }
        return autoTestFlag;
    }

    public static Object getBuildConfigField(Context context, String field) {
        try {
            // BuildConfig is resolved under the runtime package name; each lookup failure is
            // printed and yields null instead of throwing.
            Class BuildConfig = Class.forName(context.getPackageName() + ".BuildConfig");
            Field filed = BuildConfig.getField(field);
            return filed.get(null);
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
