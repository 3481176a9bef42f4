/*
 * Finds the Activity behind a Context by unwrapping ContextWrapper layers. A static block also
 * looks up View.setMeasuredDimension by reflection and makes it accessible.
 */
package me.ele.im.location;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.lang.reflect.Method;

public class ActivityUtils2 {
    private static Method setMeasuredDimensionMethod;

    static {
        try {
            setMeasuredDimensionMethod = View.class.getDeclaredMethod("setMeasuredDimension", int.class, int.class);
            setMeasuredDimensionMethod.setAccessible(true); //允许修改反射属性
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    private ActivityUtils2() {
    }

    /**
     * 递归 getBaseContext() 直到获取Activity类型的Context
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;

        } else if (context instanceof ContextWrapper) {
            return getActivity((ContextWrapper) context);
        }
        return null;
    }

    /**
     * Follows getBaseContext() one layer per call until an Activity is found; a null base or a
     * non-wrapper base ends the chain with null.
     */
    private static Activity getActivity(ContextWrapper contextWrapper) {
        Context baseContext = contextWrapper.getBaseContext();
        if (baseContext == null) {
            return null;
        }

        if (baseContext instanceof Activity) {
            return (Activity) baseContext;
        } else if (baseContext instanceof ContextWrapper) {
            return getActivity((ContextWrapper) baseContext);
        } else {
            return null;
        }
    }
}
