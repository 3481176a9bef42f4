/*
 * Catches WindowManager.BadTokenException from addView for one Activity and finishes that activity
 * instead of letting the error propagate. installWindowManagerHook reads the Activity's private
 * mWindowManager field by reflection. It replaces the field with a dynamic proxy whose
 * WindowManagerHandler sends each call on to the original manager through PrivacyApi.invoke. Only
 * addView calls have their exceptions caught.
 */
package me.ele.base.ui;

import android.app.Activity;
import android.view.WindowManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import me.ele.log.LogHelper;
import p.r.o.x.y.PrivacyApi;

/*
 * @decs hook Activity的mWindowManager，addView抛出WindowManager.BadTokenException时结束activity
 */
public class WindowManagerHook {
    private static transient IpChange $ipChange;
    WindowManagerHook() {
    }

    /**
     * Tag used for the error logs written on hook failure and on a failing addView.
     */
    public static final String TAG = "HookWindowManager";

    //hook失败时返回null，否则返回原始的WindowManager
    public static Object installWindowManagerHook(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "69488")) {
            return ($ipChange.ipc$dispatch("69488", new Object[]{activity}));
        }
        try {
            // The field is looked up on Activity itself, so the hook affects only this activity's
            // own window manager reference.
            Field field = Activity.class.getDeclaredField("mWindowManager");
            field.setAccessible(true);
            Object originWinManager = field.get(activity);
            Class<?> windowManegerClass = Class.forName("android.view.WindowManager");
            Class<?>[] interfaces = new Class<?>[]{windowManegerClass};
            // The proxy implements only the WindowManager interface, so code that casts the field
            // to its concrete class would fail after the hook.
            field.set(activity,
                    Proxy.newProxyInstance(windowManegerClass.getClassLoader(), interfaces,
                            new WindowManagerHandler(originWinManager, activity)));
            // The original manager is returned so the caller can keep or restore it; null signals
            // that the field was left unchanged or only partly changed.
            return originWinManager;
        } catch (Exception e) {
            LogHelper.logError(TAG, "link_fail", "hook fail: ", e);
            return null;
        }
    }

    public static class WindowManagerHandler implements InvocationHandler {
        private static transient IpChange $ipChange;
        private Object windowManager;
        private Activity activity;
        public WindowManagerHandler(Object origin, Activity activity) {
            windowManager = origin;
            this.activity = activity;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if (AndroidInstantRuntime.support($ipChange, "69454")) {
                return ($ipChange.ipc$dispatch("69454", new Object[]{this, proxy, method, args}));
            }
            // Only addView is guarded; every other method passes its exceptions to the caller
            // unchanged.
            if ("addView".equals(method.getName())) {
                try {
                    return PrivacyApi.invoke(method, windowManager, args);
                } catch (Exception e) {
                    LogHelper.logError(TAG, "link_fail", "handleResumeActivity exception: ", e);
                    // Finishing the activity is tried only for a bad token; other failures are
                    // logged and swallowed, and a failure inside finish itself is printed.
                    if (e instanceof WindowManager.BadTokenException) {
                        if (activity != null) {
                            try {
                                activity.finish();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    // addView returns void, so the null result goes back to the caller as a normal
                    // return.
                    return null;
                }
            }
            return PrivacyApi.invoke(method, windowManager, args);
        }
    }
}
