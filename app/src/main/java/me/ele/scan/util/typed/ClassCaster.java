/*
 * Casts arbitrary objects to a fixed class and returns null instead of throwing when the object is
 * null or of another type. The instance method forwards to the static cast with the class given to
 * the constructor.
 */
package me.ele.scan.util.typed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ClassCaster<T> {
    // Hot-patch hook; when set, calls are dispatched through it.
    private static transient IpChange $ipChange;
    @NonNull
    private final Class<T> clazz;

    public ClassCaster(@NonNull Class<T> clazz) {
        this.clazz = clazz;
    }

    @Nullable
    public T cast(@Nullable Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134195")) {
            return (T) change.ipc$dispatch("134195", new Object[]{this, object});
        }
        return cast(clazz, object);
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134206")) {
            return (String) change.ipc$dispatch("134206", new Object[]{this});
        }
        // For String.class this yields "{clazz: class java.lang.String}", because Class.toString
        // adds the "class " prefix.
        return "{clazz: " + clazz + "}";
    }

    @Nullable
    public static <T> T cast(@NonNull Class<T> clazz, @Nullable Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "134201")) {
            return (T) change.ipc$dispatch("134201", new Object[]{clazz, object});
        }
        if (object == null) {
            return null;
        }

        // isInstance accepts subclasses and implementers, so casting with Number.class returns an
        // Integer unchanged, while a String yields null. A primitive class such as int.class never
        // matches any object.
        if (!clazz.isInstance(object)) {
            return null;
        }

        return clazz.cast(object);
    }
}
