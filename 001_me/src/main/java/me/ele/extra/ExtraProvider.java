/*
 * Reads values passed to an Activity through its intent extras or to a Fragment through its
 * arguments, and converts them to a requested type. The two provide methods take a MethodAccessor,
 * read the key and default from the annotation on the accessed method, and pass the method's
 * return type to fromActivity or fromFragment. Both of those hand their Bundle to fromBundle for
 * the type switch. Every method first checks the $ipChange hook, and when
 * AndroidInstantRuntime.support accepts it, the method returns the dispatched result instead of
 * running its own body.
 */
package me.ele.extra;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil;
import me.ele.o.registry.MethodAccessor;
import me.ele.o.registry.ProviderBinding;

import org.parceler.Parcels;

/**
 * Extra请求基础能力。
 */
public class ExtraProvider {
    private static transient IpChange $ipChange;

    public static Object fromFragment(Fragment fragment, Class type, String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232510")) {
            return change.ipc$dispatch("232510", new Object[]{fragment, type, key, defaultValue});
        }
        // A fragment created without arguments gives a null Bundle, which fromBundle turns into a
        // null result.
        return fromBundle(fragment.getArguments(), type, key, defaultValue);
    }

    public static Object fromActivity(Activity activity, Class type, String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232525")) {
            return change.ipc$dispatch("232525", new Object[]{activity, type, key, defaultValue});
        }
        // getExtras() is null for an intent with no extras, and fromBundle then returns null.
        return fromBundle(activity.getIntent().getExtras(), type, key, defaultValue);
    }

    private static Object fromBundle(Bundle bundle, Class type, String key, String defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232544")) {
            return change.ipc$dispatch("232544", new Object[]{bundle, type, key, defaultValue});
        }
        if (bundle == null) {
            return null;
        }
        // An absent key returns null rather than the default, so defaultValue only matters when
        // the key is present; the typed Bundle getters fall back to it when the stored value is
        // null or of another type.
        if (!bundle.containsKey(key)) {
            return null;
        }
        // Primitive and boxed types share a branch; the value comes back boxed and the caller
        // casts it to T.
        if (type == String.class) {
            return bundle.getString(key, defaultValue);
        } else if (type == double.class || type == Double.class) {
            return bundle.getDouble(key, Double.valueOf(defaultValue));
        } else if (type == boolean.class || type == Boolean.class) {
            return bundle.getBoolean(key, Boolean.valueOf(defaultValue));
        } else if (type == float.class || type == Float.class) {
            return bundle.getFloat(key, Float.valueOf(defaultValue));
        } else if (type == long.class || type == Long.class) {
            return bundle.getLong(key, Long.valueOf(defaultValue));
        } else if (type == short.class || type == Short.class) {
            return bundle.getShort(key, Short.valueOf(defaultValue));
        } else if (type == byte.class || type == Byte.class) {
            return bundle.getByte(key, Byte.valueOf(defaultValue));
        } else if (type == int.class || type == Integer.class) {
            // A blank default is replaced by the text 0 before parsing: with @StringExtra(key =
            // "n") and an int return type, defaultValue "" becomes getInt(key, 0).
            return bundle.getInt(key, Integer.valueOf(isBlank(defaultValue) ? "0" : defaultValue));
        } else {
            // Any other type is treated as a Parceler-wrapped Parcelable: the bundle's class
            // loader is handed to Parcels first, then the value is unwrapped.
            try {
                Parcels.setClassLoader(bundle.getClassLoader());
                return Parcels.unwrap((Parcelable) bundle.get(key));
            } catch (Throwable e) {
                LogUtil.warn("ExtraProvider", e.getLocalizedMessage());
                return bundle.get(key);
            }
        }
    }

    /**
     * Extra请求基础能力。
     */
    @ProviderBinding(provider = StringExtra.class)
    public static <T> T provideActivityExtra(MethodAccessor accessor, Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232579")) {
            return (T) change.ipc$dispatch("232579", new Object[]{accessor, activity});
        }
        // The accessed method must carry @StringExtra, because extra is used without a null check
        // and key() would throw on a missing annotation.
        StringExtra extra = accessor.getMethodAnnotation(StringExtra.class);
        String key = extra.key();
        String defaultValue = extra.defaultValue();

        // The method's erased return type selects the conversion branch in fromBundle.
        return (T) fromActivity(activity, accessor.getReturnType(), key, defaultValue);
    }


    /**
     * Extra请求基础能力。
     */
    @ProviderBinding(provider = StringExtraKey.class)
    public static <T> T provideFragmentExtra(MethodAccessor accessor, Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232587")) {
            return (T) change.ipc$dispatch("232587", new Object[]{accessor, fragment});
        }
        // Follows the same contract as the activity variant, but reads StringExtraKey, whose
        // fallback plays the role of defaultValue.
        StringExtraKey extra = accessor.getMethodAnnotation(StringExtraKey.class);
        String key = extra.key();
        String defaultValue = extra.fallback();

        return (T) fromFragment(fragment, accessor.getReturnType(), key, defaultValue);
    }

    public static boolean isBlank(String any) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "232566")) {
            return (Boolean) change.ipc$dispatch("232566", new Object[]{any});
        }
        // Only null and the empty string count as blank; a string of spaces is not blank.
        return any == null || "".equalsIgnoreCase(any);
    }
}
