/*
 * Wraps Honor's com.hihonor.android.app.ActivityManagerEx window API through reflection so callers
 * can query window mode, check split support, move an activity into split screen, lock the divider
 * and read the last resumed activity. Each public method first resolves the class through
 * getActivityManagerExClass and returns a neutral value (0, false, null or nothing) when it is
 * absent. Most methods lazily cache the looked-up Method in a static field, and all of them log
 * and swallow any exception. The int constants are grouped by the source-retained IntDef
 * annotations at the end.
 */
package com.taobao.android.autosize.honor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.annotation.IntDef;
import androidx.annotation.UiThread;

import com.taobao.android.behavix.utils.Debuggable;
import com.taobao.tao.log.TLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import p.r.o.x.y.PrivacyApi;

/**
 * 荣耀折叠屏动态分屏关联工具类，通过反射调用 ActivityManagerEx
 */
public class DynamicSplitWindowUtils {

    private static final String TAG = "DynamicSplitWindowUtils";

    /**
     * Guards the one-time class lookup; once set, the result of init() is reused and the lookup is
     * never retried. This holds even when that result is null on devices without the Honor class.
     */
    private static final AtomicBoolean sIsActivityManagerExClassInit = new AtomicBoolean(false);

    @DividerMode
    public static final int DIVIDER_MODE_UNDEFINED = 0;

    @DividerMode
    public static final int DIVIDER_MODE_DISABLE_DRAGGABLE = -1;

    @WindowingMode
    public static final int WINDOWING_MODE_UNDEFINED = 0;

    @WindowingMode
    public static final int WINDOWING_MODE_FULLSCREEN = 1;

    @WindowingMode
    public static final int WINDOWING_MODE_PINNED = 2;

    @WindowingMode
    public static final int WINDOWING_MODE_FREEFORM = 5;

    @WindowingMode
    public static final int WINDOWING_MODE_MULTI_WINDOW = 6;

    /**
     * Result of init(); null when the class could not be loaded. Read only through
     * getActivityManagerExClass.
     */
    private static Class<?> sActivityManagerExClass;

    /**
     * The reflected Method handles below start null, are filled on first use by their public
     * wrapper, and are reused on later calls.
     */
    private static Method sMethodSetSplitScreenDividerDraggable;

    private static Method sMethodGetActivityWindowMode;

    private static Method sMethodChangeActivityPosition;

    private static Method sMethodGetLastResumedActivity;

    /**
     * Values for the last argument of changeActivityPosition, constrained by DynamicSplitType.
     */
    public static final int DYNAMIC_SPLIT_RETURN_TO_FULLSCREEN = 0;

    public static final int DYNAMIC_SPLIT_ENTER_LEFT_RIGHT_SPLIT_SCREEN = 1;

    /**
     * Key that must appear in the map returned by getSupportedWindowOperations for
     * isDynSplitSupported to report true.
     */
    private static final String SUPPORTED_WINDOW_OPERATIONS_SPLIT= "moveActivityToSplitscreen";

    private static Class<?> init() {
        try {
            return Class.forName("com.hihonor.android.app.ActivityManagerEx");
        } catch (ClassNotFoundException e) {
            TLog.loge(TAG, "ClassNotFoundException com.hihonor.android.app.ActivityManagerEx");
        }
        return null;
    }

    private static Class<?> getActivityManagerExClass() {
        // compareAndSet lets only the first caller run init(); later calls return whatever that
        // call stored.
        if (sIsActivityManagerExClassInit.compareAndSet(false, true)) {
            sActivityManagerExClass = init();
        }
        return sActivityManagerExClass;
    }

    public static int getActivityWindowMode(Activity activity) {
        try {
            final Class<?> aClass = getActivityManagerExClass();
            if (aClass == null) {
                return WINDOWING_MODE_UNDEFINED;
            }

            if (sMethodGetActivityWindowMode == null) {
                sMethodGetActivityWindowMode = aClass.getDeclaredMethod("getActivityWindowMode", Activity.class);
            }

            // No receiver is passed because this is a static method. Any non-Integer result,
            // including null, falls through to WINDOWING_MODE_UNDEFINED.
            final Object invoke = PrivacyApi.invoke(sMethodGetActivityWindowMode, null, activity);
            if (invoke instanceof Integer) {
                return (Integer) invoke;
            }
        } catch (Exception e) {
            TLog.loge(TAG, "changeActivityPosition Exception " + e);
        }

        return WINDOWING_MODE_UNDEFINED;
    }

    public static Boolean isDynSplitSupported() {
        try {
            final Class<?> aClass = getActivityManagerExClass();
            if (aClass == null) {
                return false;
            }

            // In debug builds, split support is reported as soon as the class exists, skipping the
            // capability query.
            if(Debuggable.isDebug()){
                return true;
            }

            // Unlike the other wrappers, this Method is looked up again on every call rather than
            // cached.
            final Method getSupportedWindowOperations = aClass.getDeclaredMethod("getSupportedWindowOperations");
            final Object invoke = PrivacyApi.invoke(getSupportedWindowOperations, null);
            if (invoke instanceof Map) {
                // Only the keys are checked, with equals, so the map's values are ignored; a
                // non-Map result is treated as unsupported.
                final Set<Object> objects = ((Map)invoke).keySet();
                for (Object obj : objects) {
                    if (SUPPORTED_WINDOW_OPERATIONS_SPLIT.equals(obj)) {
                        return true;
                    }
                }
            }

            TLog.loge(TAG, "isDynSplitSupported: false. supportedOperations=" + invoke);
            return false;
        } catch (Exception e) {
            TLog.loge(TAG, "changeActivityPosition Exception " + e);
        }

        return false;
    }


    @UiThread
    public static void changeActivityPosition(Context context,
                                              Intent intent,
                                              int fromTaskId,
                                              int topTaskId,
                                              @DynamicSplitType int dynamicSplitType
    ) {
        try {
            final Class<?> aClass = getActivityManagerExClass();
            if (aClass == null) {
                return;
            }

            if (sMethodChangeActivityPosition == null) {
                sMethodChangeActivityPosition = aClass.getDeclaredMethod(
                        "changeActivityPosition",
                        Context.class,
                        Intent.class,
                        int.class,
                        int.class,
                        int.class
                );
            }

            // Task ids and split type are forwarded unchanged; the bridge passes the same task id
            // for both, with DYNAMIC_SPLIT_ENTER_LEFT_RIGHT_SPLIT_SCREEN.
            PrivacyApi.invoke(sMethodChangeActivityPosition, null, context, intent, fromTaskId, topTaskId, dynamicSplitType);
        } catch (Exception e) {
            TLog.loge(TAG, "changeActivityPosition Exception " + e);
        }
    }

    /**
     * 设置当前窗口是否可拖动
     *
     * @param context
     * @param dividerMode 调整窗口大小模式，-1禁止窗口拖动
     */
    @UiThread
    public static void changeDividerMode(Context context, @DividerMode int dividerMode) {
        try {
            final Class<?> aClass = getActivityManagerExClass();
            if (aClass == null) {
                return;
            }
            if (sMethodSetSplitScreenDividerDraggable == null) {
                sMethodSetSplitScreenDividerDraggable = aClass.getDeclaredMethod("setSplitScreenDividerDraggable",
                        Context.class, int.class);
            }

            // A failure to find or call the method is only logged, so callers cannot tell whether
            // the divider mode changed.
            PrivacyApi.invoke(sMethodSetSplitScreenDividerDraggable, aClass, context, dividerMode);
        } catch (Exception e) {
            TLog.loge(TAG, "disableWindowDividerDraggable Exception " + e);
        }
    }

    public static ActivityInfo getTopResumedActivity() {
        try {
            final Class<?> aClass = getActivityManagerExClass();
            if (aClass == null) {
                return null;
            }

            if (sMethodGetLastResumedActivity == null) {
                sMethodGetLastResumedActivity = aClass.getDeclaredMethod("getLastResumedActivity");
            }

            final Object invoke = PrivacyApi.invoke(sMethodGetLastResumedActivity, null);
            // Null or any other result type yields null, the same as a missing class or a thrown
            // exception.
            if (invoke instanceof ActivityInfo) {
                return (ActivityInfo)invoke;
            }
        } catch (Exception e) {
            TLog.loge(TAG, "getTopResumedActivity Exception " + e);
        }

        return null;
    }

    /**
     * Source-retention IntDefs let lint check that callers pass only the listed constants; they
     * have no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DIVIDER_MODE_UNDEFINED, DIVIDER_MODE_DISABLE_DRAGGABLE})
    public @interface DividerMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({WINDOWING_MODE_UNDEFINED, WINDOWING_MODE_FULLSCREEN, WINDOWING_MODE_PINNED, WINDOWING_MODE_FREEFORM, WINDOWING_MODE_MULTI_WINDOW})
    public @interface WindowingMode {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DYNAMIC_SPLIT_RETURN_TO_FULLSCREEN, DYNAMIC_SPLIT_ENTER_LEFT_RIGHT_SPLIT_SCREEN})
    public @interface DynamicSplitType {
    }

}
