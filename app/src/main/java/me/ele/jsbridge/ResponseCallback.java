/*
 * Receives a JavaScript call's result as type T. resolveCallbackType reads T, canonicalized by
 * Gson, from the ResponseCallback interface that the callback's own class declares directly. If no
 * such parameterized interface exists, as with a raw implementation or one inherited through a
 * superclass, it throws instead.
 */
package me.ele.jsbridge;

import androidx.annotation.Nullable;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public interface ResponseCallback<T> {

    class CallbackTypes {
        private CallbackTypes() {
        }

        public static Type resolveCallbackType(ResponseCallback callback) throws Exception {
            // 获取当前类所实现的所有类型
            Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
            for (Type gf : genericInterfaces) {
                // 参数化类型
                if (gf instanceof ParameterizedType) {
                    ParameterizedType pType = (ParameterizedType) gf;
                    if (pType.getRawType() instanceof Class && ((Class) pType.getRawType()).equals(ResponseCallback.class)) {
                        return $Gson$Types.canonicalize(pType.getActualTypeArguments()[0]);
                    }
                }
            }
            throw new Exception(String.format("%s not an implementation for %s", callback, ResponseCallback.class));
        }
    }

    void onResult(@Nullable T value);
}
