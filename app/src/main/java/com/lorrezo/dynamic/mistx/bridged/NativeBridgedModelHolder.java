/*
 * Holds a handle to a value that lives on the native side, along with a kind name and an optional
 * Java-side copy of that value. FlatValueHelper creates these for the bridged, expression and
 * lambda values it reads. Every dispatch method here returns null, so no field or method of the
 * native value is reachable through this class from Java.
 */
package com.lorrezo.dynamic.mistx.bridged;

import com.lorrezo.dynamic.mistx.JNIPointerHolder;
import com.lorrezo.dynamic.mistx.MistItemApi;
import com.lorrezo.dynamic.mistx.MistNative;

import java.util.List;

public class NativeBridgedModelHolder extends JNIPointerHolder implements BridgedModel{


    public NativeBridgedModelHolder(long handle, String name) {
        this(handle, name, null);
    }


    public NativeBridgedModelHolder(long handle, String name, Object javaConverted) {
        super(handle);
        this.name = name;
        this.javaConvertObject = javaConverted;
    }


    /**
     * Releases the native handle through the native free function.
     */
    @Override
    protected void freePointer(long handle) {
        MistNative.jni_FreePointerWrapper(handle);
    }


    @Override
    public Object dispatchFieldRead(MistItemApi api,
                                    String fieldName) {
        return null;
    }


    @Override
    public Object dispatchMethodInvocation(MistItemApi api,
                                           String methodName,
                                           List<Object> params) {
        return null;
    }


    @Override
    public Object jsRender_dispatchFieldRead(MistItemApi api, String fieldName) {
        return null;
    }


    @Override
    public Object jsRender_dispatchMethodInvocation(MistItemApi api,
                                                    String methodName,
                                                    List<Object> params) {
        return null;
    }


    /**
     * Kind tag taken from the buffer, such as "point", or "exp" for expressions and lambdas.
     */
    public final String name;
    /**
     * Java value derived from the native one, a PointF for points; it is null when none was made.
     */
    public final Object javaConvertObject;
}
