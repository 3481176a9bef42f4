// Stand-in for the JS engine's native bridge (com.taobao.hyengine.hyquickjs.QuickJS): the engine's native
// library is not shipped here, so soLoaded stays false, JSEngine refuses to start, and a native call made
// anyway fails with UnsatisfiedLinkError as the real bridge does without its library.
package com.taobao.hyengine.hyquickjs;

import com.taobao.hyengine.hyquickjs.jsi.JSContext;
import com.taobao.hyengine.hyquickjs.jsi.js.JSException;

import java.lang.reflect.Type;

public class QuickJS {
    /** Whether the engine's native library is loaded. */
    public static boolean soLoaded = false;

    public static native long createRuntime();

    public static native void destroyRuntime(long runtimePtr);

    public static native int setRuntimeMemoryPoolSize(long runtimePtr, long poolSize);

    public static native void printRuntimeObjects(long runtimePtr);

    public static native long createContext(long runtimePtr);

    public static native void destroyContext(long contextPtr);

    public static native void addContext(JSContext context);

    public static native void removeContext(long contextPtr);

    public static native JSContext getContext(long contextPtr);

    public static native void addTimerSupport(long contextPtr);

    public static native int executePendingJob(long contextPtr);

    public static native void executeTimeout(long contextPtr);

    public static native long evaluate(long contextPtr, String codes, String fileName, int flags);

    public static native long getGlobalObject(long contextPtr);

    public static native JSException getException(long contextPtr);

    public static native long createValueUndefined(long contextPtr);

    public static native long createValueNull(long contextPtr);

    public static native long createValueBoolean(long contextPtr, boolean value);

    public static native long createValueInt(long contextPtr, int value);

    public static native long createValueFloat64(long contextPtr, double value);

    public static native long createValueString(long contextPtr, String value);

    public static native long createValueObject(long contextPtr);

    public static native long createValueArray(long contextPtr);

    public static native long createValueFunction(long contextPtr, JSContext context, Object javaObject,
            String methodName, String methodSignature, Class<?> returnType, Type[] argumentTypes, boolean isStatic);

    public static native void destroyValue(long contextPtr, long valuePtr);

    public static native int getValueTag(long valuePtr);

    public static native boolean getValueBoolean(long valuePtr);

    public static native int getValueInt(long valuePtr);

    public static native double getValueFloat64(long valuePtr);

    public static native String getValueString(long contextPtr, long valuePtr);

    public static native boolean isValueArray(long contextPtr, long valuePtr);

    public static native boolean isValueFunction(long contextPtr, long valuePtr);

    public static native long getValueProperty(long contextPtr, long valuePtr, int index);

    public static native long getValueProperty(long contextPtr, long valuePtr, String key);

    public static native boolean setValueProperty(long contextPtr, long valuePtr, int index, long propertyPtr);

    public static native boolean setValueProperty(long contextPtr, long valuePtr, String key, long propertyPtr);

    public static native long getValuePropertyNames(long contextPtr, long valuePtr);

    public static native long invokeValueFunction(long contextPtr, long functionPtr, long thisPtr, long[] argumentPtrs);
}
