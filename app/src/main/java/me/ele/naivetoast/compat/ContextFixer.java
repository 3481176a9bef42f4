/*
 * Only on API 25 and while ToastFixSwitch is on, replaces a view's private mContext through
 * reflection with an ApplicationContextWrapper. Any failure, such as the field not existing, is
 * printed and leaves the view unchanged.
 */
package me.ele.naivetoast.compat;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;

public class ContextFixer {

    public static void applyContextWorkaround(View view) {
        if (!ToastFixSwitch.isEnabled()) {
            return;
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            Field field = View.class.getDeclaredField("mContext");
            field.setAccessible(true);
            field.set(view, new ApplicationContextWrapper(view.getContext()));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
