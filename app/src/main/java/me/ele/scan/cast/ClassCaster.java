package me.ele.scan.cast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Provides a {@link #cast(Object)} method to perform a type-safe cast from
 * {@link Object} to a given {@link Class}, yielding null when the object is
 * null or not an instance of that class.
 * <p>
 * The static method {@link #castOrNull(Class, Object)} does the same without
 * an instance of this class.
 */
public class ClassCaster<T> {
    private static transient IpChange $ipChange;
    @NonNull
    private final Class<T> clazz;

    /**
     * clazz is stored without a null check; a null clazz fails only on the first cast() of a
     * non-null object.
     */
    public ClassCaster(@NonNull Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Templated alternative to {@link Class#cast}.
     */
    @Nullable
    public T cast(@Nullable Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102929")) {
            return (T) change.ipc$dispatch("102929", new Object[]{this, obj});
        }
        return ClassCaster.<T>castOrNull(clazz, obj);
    }

    @Override
    @NonNull
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102958")) {
            return (String) change.ipc$dispatch("102958", new Object[]{this});
        }
        return "{clazz: " + clazz + "}";
    }

    @Nullable
    public static <T> T castOrNull(@NonNull Class<T> clazz, @Nullable Object obj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "102947")) {
            return (T) change.ipc$dispatch("102947", new Object[]{clazz, obj});
        } else if (obj == null) {
            return null;
        } else {
            // Checking first turns a type mismatch into null instead of the ClassCastException
            // that Class.cast would throw, so the cast below cannot fail.
            if (!clazz.isInstance(obj)) {
                return null;
            }
            return clazz.cast(obj);
        }
    }
}
