/*
 * Declares a typed result callback. Its nested helper finds the type argument a concrete callback
 * class passes to ResultCallback, presumably so that data can be converted to that type.
 */
package me.ele.jsbridge;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.internal.$Gson$Types;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public interface ResultCallback<T> {

    void onResult(@Nullable T result);

    class CallbackTypes {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1035545676);
        }

        private CallbackTypes() {
        }

        /**
         * Resolves the type argument the given callback's class declares for ResultCallback.
         */
        public static Type resolveType(ResultCallback callback) throws Exception {
            if (AndroidInstantRuntime.support($ipChange, "129129")) {
                return (Type) $ipChange.ipc$dispatch("129129", new Object[]{callback});
            }
            Type[] interfaces = callback.getClass().getGenericInterfaces();

            for (Type type : interfaces) {
                if (type instanceof ParameterizedType) {
                    ParameterizedType pt = (ParameterizedType) type;
                    if (pt.getRawType() instanceof Class && ((Class<?>) pt.getRawType())
                            .equals(ResultCallback.class)) {
                        // Canonicalize turns the reflected type into Gson's own equivalent
                        // representation.
                        return $Gson$Types.canonicalize(pt.getActualTypeArguments()[0]);
                    }
                }
            }

            throw new Exception(String.format("%s not an implementation for %s", callback, ResultCallback.class));
        }
    }
}
