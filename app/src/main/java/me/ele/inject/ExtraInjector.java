/*
 * Reads a typed value by key from an Activity's intent extras or a Fragment's arguments. It falls
 * back to a default given as a string. The two resolve methods take the key and default from an
 * ActivityExtra or Card annotation on a MethodInfo and use the method's return type as the target
 * type. Both paths end in getFromBundle, which picks a Bundle getter by that type. Every method
 * first offers the call to $ipChange and forwards it there when the runtime supports the method's
 * id.
 */
package me.ele.inject;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.j.reflect.MethodInfo;
import me.ele.inject.reflect.ProviderFor;

import org.parceler.Parcels;

/**
 * The provider of {@link ActivityExtra} and {@link Card} binding
 */
public class ExtraInjector {

    public static Object getFromFragment(Fragment fragment, Class type, String name, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155240")) {
            return (Object) change.ipc$dispatch("155240", new Object[]{fragment, type, name, defaultValue});
        }
        return getFromBundle(fragment.getArguments(), type, name, defaultValue);
    }

    public static Object getFromActivity(Activity activity, Class type, String name, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155260")) {
            return (Object) change.ipc$dispatch("155260", new Object[]{activity, type, name, defaultValue});
        }
        return getFromBundle(activity.getIntent().getExtras(), type, name, defaultValue);
    }

    /**
     * Returns null, not the default, when the bundle is null or lacks the key. So the default only
     * matters when the key exists but Bundle's typed getter rejects the stored value's type.
     */
    private static Object getFromBundle(Bundle bundle, Class type, String name, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155271")) {
            return (Object) change.ipc$dispatch("155271", new Object[]{bundle, type, name, defaultValue});
        }
        if (bundle == null) {
            return null;
        }
        if (!bundle.containsKey(name)) {
            return null;
        }
        if (type == String.class) {
            return bundle.getString(name, defaultValue);
        } else if (type == double.class || type == Double.class) {
            // An empty or null default becomes "0" before parsing. A non-numeric default throws
            // NumberFormatException even when the stored value is fine.
            return bundle.getDouble(name, Double.valueOf(isEmpty(defaultValue) ? "0" : defaultValue).doubleValue());
        } else if (type == boolean.class || type == Boolean.class) {
            // Boolean.valueOf gives true only for "true" in any case, so a null or empty default
            // yields false.
            return Boolean.valueOf(bundle.getBoolean(name, Boolean.valueOf(defaultValue).booleanValue()));
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(bundle.getFloat(name, Float.valueOf(isEmpty(defaultValue) ? "0" : defaultValue).floatValue()));
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(bundle.getLong(name, Long.valueOf(isEmpty(defaultValue) ? "0" : defaultValue).longValue()));
        } else if (type == short.class || type == Short.class) {
            // A default outside the type's range, such as "200" for a byte, also throws
            // NumberFormatException.
            return Short.valueOf(bundle.getShort(name, Short.valueOf(isEmpty(defaultValue) ? "0" : defaultValue).shortValue()));
        } else if (type == byte.class || type == Byte.class) {
            return Byte.valueOf(bundle.getByte(name, Byte.valueOf(isEmpty(defaultValue) ? "0" : defaultValue).byteValue()));
        } else if (type == int.class || type == Integer.class) {
            // Same empty-to-"0" rule as above: with type Integer and default "", this calls
            // getInt(name, 0).
            if (isEmpty(defaultValue)) {
                defaultValue = "0";
            }
            return Integer.valueOf(bundle.getInt(name, Integer.valueOf(defaultValue).intValue()));
        } else {
            // Any other type is treated as a Parceler-wrapped value. Any Throwable from the cast
            // or unwrap is logged, and the raw stored object is returned instead.
            try {
                // The served Parceler (1.1.12) unwraps through ParcelWrapper.getParcel() and keeps no class loader.
                return Parcels.unwrap((Parcelable) bundle.get(name));
            } catch (Throwable e) {
                Log.w("ExtraProvider", e.getLocalizedMessage());
                return bundle.get(name);
            }
        }
    }

    /**
     * Only null or "" count as empty. A blank string like " " does not, and would then fail
     * numeric parsing.
     */
    public static boolean isEmpty(String str) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155277")) {
            return (Boolean) change.ipc$dispatch("155277", new Object[]{str});
        }
        if (str == null || "".equalsIgnoreCase(str)) {
            return true;
        }
        return false;
    }

    /**
     * Expects the method to carry ActivityExtra. The unchecked cast to T means a return type that
     * does not match the stored value fails at the caller.
     */
    @ProviderFor(qualifier = ActivityExtra.class)
    public static <T> T resolveActivityExtra(MethodInfo methodInfo, Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155282")) {
            return (T) change.ipc$dispatch("155282", new Object[]{methodInfo, activity});
        }
        ActivityExtra activityExtra = methodInfo.getAnnotation(ActivityExtra.class);
        String key = activityExtra.key();
        String defaultValue = activityExtra.defaultValue();
        T t = (T) getFromActivity(activity, methodInfo.getReturnType(), key, defaultValue);
        return t;
    }

    /**
     * Counterpart for fragments, reading key and default from the Card annotation and the value
     * from the fragment's arguments.
     */
    @ProviderFor(qualifier = Card.class)
    public static <T> T resolveFragmentExtra(MethodInfo methodInfo, Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155291")) {
            return (T) change.ipc$dispatch("155291", new Object[]{methodInfo, fragment});
        }
        Card card = methodInfo.getAnnotation(Card.class);
        String key = card.key();
        String defaultValue = card.defaultValue();
        T t = (T) getFromFragment(fragment, methodInfo.getReturnType(), key, defaultValue);
        return t;
    }

    static {
        // Runs once, when the class is initialised.
        ReportUtil.addClassCallTime(-1201482640);
    }

    /**
     * Checked at the start of every method. When the runtime supports the given id, the call and
     * its arguments go to this object.
     */
    private static transient IpChange $ipChange;
}
