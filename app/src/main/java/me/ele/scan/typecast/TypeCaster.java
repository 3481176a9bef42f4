/*
 * Casts any object to a fixed class, giving null instead of throwing ClassCastException when the
 * object is null or of another type. An instance captures the target Class and passes each cast to
 * the static safeCast, which callers can also use directly.
 */
package me.ele.scan.typecast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TypeCaster<T> {
    private static transient IpChange $ipChange;
    @NonNull
    private final Class<T> type;

    static {
        ReportUtil.addClassCallTime(385560983);
    }

    public TypeCaster(@NonNull Class<T> type) {
        this.type = type;
    }

    @Nullable
    public T cast(@Nullable Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104238")) {
            return (T) change.ipc$dispatch("104238", new Object[]{this, object});
        }
        return safeCast(type, object);
    }

    @NonNull
    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104242")) {
            return (String) change.ipc$dispatch("104242", new Object[]{this});
        }
        // Example: new TypeCaster<>(String.class) prints as "{clazz: class java.lang.String}",
        // since Class.toString adds the "class " prefix.
        return "{clazz: " + type + "}";
    }

    @Nullable
    public static <T> T safeCast(@NonNull Class<T> clazz, @Nullable Object object) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "104240")) {
            return (T) change.ipc$dispatch("104240", new Object[]{clazz, object});
        }
        if (object == null) return null;
        // isInstance is false for primitive classes such as int.class, so those always give null,
        // while subclasses and implementations of clazz pass.
        if (!clazz.isInstance(object)) return null;
        return clazz.cast(object);
    }
}
