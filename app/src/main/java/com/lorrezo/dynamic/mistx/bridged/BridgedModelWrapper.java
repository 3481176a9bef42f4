/*
 * Wraps a Java object so native code can read its fields and call its methods by name. The
 * byte-array overloads decode a FlatValue argument buffer into a list and forward it to the list
 * overloads. Those list overloads return null here, so a subclass must override them to expose
 * anything. createFlatValue encodes a Java value back into bytes.
 */
package com.lorrezo.dynamic.mistx.bridged;

import com.lorrezo.dynamic.mistx.FlatValue;
import com.lorrezo.dynamic.mistx.MistItemApi;
import com.lorrezo.dynamic.mistx.util.FlatValueHelper;

import java.nio.ByteBuffer;
import java.util.List;

public class BridgedModelWrapper implements BridgedModel {


    /**
     * Records the runtime class of the wrapped object for subclasses to use; both fields stay null
     * when nothing is wrapped.
     */
    protected BridgedModelWrapper(Object wrapped) {
        this.wrapped = wrapped;
        if(null != this.wrapped) {
            clazz = this.wrapped.getClass();
        } else {
            clazz = null;
        }
    }


    public String wrappedToString() {
        if(null != wrapped) {
            return wrapped.toString();
        } else {
            return "null";
        }
    }


    public Object object() {
        return wrapped;
    }


    public Object dispatchMethodInvocation(MistItemApi api,
                                           String methodName,
                                           byte[] params) {
        // A null buffer yields a null argument list rather than an empty one, and the List
        // overload receives that null.
        FlatValue flatValue = null;
        if(null != params) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(params);
            flatValue = FlatValue.getRootAsFlatValue(byteBuffer);
        }

        List<Object> paramList = (null != flatValue)
                                        ? FlatValueHelper.createArray(flatValue)
                                        : null;
        return this.dispatchMethodInvocation(api, methodName, paramList);
    }


    public Object jsRender_dispatchMethodInvocation(MistItemApi api,
                                                    String methodName,
                                                    byte[] params) {
        FlatValue flatValue = null;
        if(null != params) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(params);
            flatValue = FlatValue.getRootAsFlatValue(byteBuffer);
        }

        List<Object> paramList = (null != flatValue)
                ? FlatValueHelper.createArray(flatValue)
                : null;
        return this.jsRender_dispatchMethodInvocation(api, methodName, paramList);
    }


    /**
     * Returns null for a null value instead of an encoded Null, and otherwise encodes with the
     * adaptor supplied by the application adapter.
     */
    public static byte[] createFlatValue(Object value) {
        if(null == value) {
            return null;
        }

        return FlatValueHelper.toFlatValue(value);
    }


    /**
     * Each of these default handlers returns null for every name, so the base wrapper exposes no
     * fields or methods.
     */
    @Override
    public Object dispatchFieldRead(MistItemApi api, String name) {
        return null;
    }


    @Override
    public Object dispatchMethodInvocation(MistItemApi api,
                                           String methodName,
                                           List<Object> params) {
        return null;
    }


    @Override
    public Object jsRender_dispatchFieldRead(MistItemApi api, String name) {
        return null;
    }


    @Override
    public Object jsRender_dispatchMethodInvocation(MistItemApi api,
                                                    String methodName,
                                                    List<Object> params) {
        return null;
    }


    protected final Object wrapped;
    protected final Class<?> clazz;
}
