/*
 * Helpers that walk down chains of ContextWrapper base contexts. One stops at the first Activity,
 * Application or Service, and the other looks only for an Activity. A third method reports whether
 * an Activity has been destroyed.
 */
package com.taobao.android.weex_framework.util;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ContextUtils {
    private static transient IpChange $ipChange;

    /**
     * Returns the input unchanged when it is null, is not a wrapper, or is already one of the
     * three stop types. For example, a ContextThemeWrapper around an Activity gives that Activity.
     */
    public static Context getRootContext(Context context) {
        IpChange ipChange = $ipChange;
        Context currentContext = context;
        if (!AndroidInstantRuntime.support(ipChange, "117836")) {
            while ((currentContext instanceof ContextWrapper) && !(currentContext instanceof Activity) && !(currentContext instanceof Application) && !(currentContext instanceof Service)) {
                currentContext = ContextWrapper.class.cast(currentContext).getBaseContext();
            }
            return currentContext;
        }
        return (Context) ipChange.ipc$dispatch("117836", new Object[]{context});
    }

    @Nullable
    public static Activity findActivityInContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117823")) {
            return (Activity) ipChange.ipc$dispatch("117823", new Object[]{context});
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else {
            if (context instanceof ContextWrapper) {
                return findActivityInContext(((ContextWrapper) context).getBaseContext());
            }
            return null;
        }
    }

    private static boolean isActivityDestroyed(Activity activity) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "117844")) {
            // Before API 17 the state cannot be queried, so the activity is treated as destroyed
            return Build.VERSION.SDK_INT < 17 || activity.isDestroyed();
        }
        return ((Boolean) ipChange.ipc$dispatch("117844", new Object[]{activity})).booleanValue();
    }
}
