/*
 * Reads a typed value out of an Activity's intent extras or a Fragment's arguments for a method
 * described by MethodInfo. The key and default string come from the method's ActivityExtra or
 * FragmentExtra annotation. Both inject methods pass through fromActivity or fromFragment into
 * fromBundle, which picks a Bundle getter from the method's return type and parses the default
 * string into that type. Types with no dedicated getter are unwrapped through Parceler, and the
 * raw bundle value is the fallback.
 */
package me.ele.m.extra;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import me.ele.base.log.Logger2;
import me.ele.m.module.ExtraInjection;
import me.ele.m.module.MethodInfo;

import org.parceler.Parcels;

public class ExtraProvider {
    @SuppressWarnings({"unchecked", "CastToConcreteClass"})
    public static Object fromFragment(Fragment instance, Class returnType, String key,
            String defaultValue) {
        return fromBundle(instance.getArguments(), returnType, key, defaultValue);
    }

    @SuppressWarnings({"unchecked", "CastToConcreteClass"})
    public static Object fromActivity(Activity instance, Class returnType, String key,
            String defaultValue) {
        return fromBundle(instance.getIntent().getExtras(), returnType, key, defaultValue);
    }

    @SuppressWarnings("unchecked,ConstantConditions")
    private static Object fromBundle(Bundle bundle, Class returnType, String key, String defaultValue) {
        // A missing bundle or an absent key yields null rather than the annotation default, so the
        // default applies only when the key exists.
        if (bundle == null) {
            return null;
        }
        if (!bundle.containsKey(key)) {
            return null;
        }
        if (returnType == String.class) {
            return bundle.getString(key, defaultValue);
        } else if (returnType == double.class || returnType == Double.class) {
            // A blank default is parsed as "0"; any other default must parse as the target type,
            // or valueOf throws NumberFormatException before the bundle is read.
            return bundle.getDouble(key, Double.valueOf(isBlank(defaultValue) ? "0" : defaultValue));
        } else if (returnType == boolean.class || returnType == Boolean.class) {
            // Boolean.valueOf is true only for "true" in any case, so the empty default gives
            // false without a blank check.
            return bundle.getBoolean(key, Boolean.valueOf(defaultValue));
        } else if (returnType == float.class || returnType == Float.class) {
            return bundle.getFloat(key, Float.valueOf(isBlank(defaultValue) ? "0" : defaultValue));
        } else if (returnType == long.class || returnType == Long.class) {
            return bundle.getLong(key, Long.valueOf(isBlank(defaultValue) ? "0" : defaultValue));
        } else if (returnType == short.class || returnType == Short.class) {
            return bundle.getShort(key, Short.valueOf(isBlank(defaultValue) ? "0" : defaultValue));
        } else if (returnType == byte.class || returnType == Byte.class) {
            return bundle.getByte(key, Byte.valueOf(isBlank(defaultValue) ? "0" : defaultValue));
        } else if (returnType == int.class || returnType == Integer.class) {
            // Example: key "count" with default "" becomes "0", so getInt returns the stored int,
            // or 0 when the key maps to null.
            defaultValue = isBlank(defaultValue) ? "0" : defaultValue;
            return bundle.getInt(key, Integer.valueOf(defaultValue));
        } else {
            try {
                Parcels.setClassLoader(bundle.getClassLoader());
                // A stored value that is not a Parcelable fails the cast, is logged, and is
                // returned as it is.
                return Parcels.unwrap((Parcelable)bundle.get(key));
            } catch (Throwable t) {
                Logger2.info("ExtraProvider", t.getLocalizedMessage());
                return bundle.get(key);
            }
        }
    }

    @SuppressWarnings("unchecked,ConstantConditions")
    @ExtraInjection(annotation = ActivityExtra.class)
    public static <T> T injectActivityExtra(MethodInfo info, Activity instance) {
        ActivityExtra extra = info.getAnnotation2(ActivityExtra.class);
        String key = extra.key();
        String defaultValue = extra.defaultValue();
        return (T) fromActivity(instance, info.getReturnType(), key, defaultValue);
    }

    @SuppressWarnings("unchecked,ConstantConditions")
    @ExtraInjection(annotation = FragmentExtra.class)
    public static <T> T injectFragmentExtra(MethodInfo info, Fragment instance) {
        FragmentExtra extra = info.getAnnotation2(FragmentExtra.class);
        String key = extra.key();
        String defaultValue = extra.defaultValue();
        return (T) fromFragment(instance, info.getReturnType(), key, defaultValue);
    }

    /**
     * Only null and the empty string count as blank; whitespace is not trimmed.
     */
    public static boolean isBlank(String str) {
        return str == null || "".equalsIgnoreCase(str);
    }
}
