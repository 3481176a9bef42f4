/*
 * Lets a DeviceProfile cross a boundary where only Function calls pass, in either direction. Built
 * on a Function, its getters send a SparseArray with a call code at key 0 (1 for name, 2 for
 * ready, 3 for timeout) and cast the reply. Built on a DeviceProfile, apply reads that code and
 * answers from the wrapped profile. Each getter builds a new array per call, so no request state
 * is shared between calls.
 */
package com.lorradex.callback3;

import android.util.SparseArray;

import com.lorradex.bridge2.ATSKeep;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

/**
 * 代理类，用于实现回调对象的传输
 */
@VersionInfo(value = {0, 1, 1882, 21})
@ATSKeep
public class RemoteProxy implements DeviceProfile, Function{

    public volatile DeviceProfile service;
    public volatile Function function;

    @Override
    public Object apply(Object o) {
        int object = (int) ((SparseArray) o).get(0);
        // Code 0 and unknown codes yield null, which the getters on the calling side treat as
        // false, 0 or a null name.
        switch (object) {
            case  0:
                return null;
            case 1:
                return service.getName();
            case 2:
                // The boolean and long results are boxed here as Boolean and Long, matching the
                // casts in isReady and getTimeout.
                return service.isReady();
            case 3:
                return  service.getTimeout();
        }
        return null ;
    }

    public RemoteProxy(DeviceProfile service) {
        this.service = service;
    }

    public RemoteProxy(Function function) {
        this.function = function;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Equality and hash go by the wrapped function first and then the service, as in the
        // bridge.
        if (function != null) {
            return obj.equals(function);
        } else if (service != null) {
            return obj.equals(service);
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (function != null) {
            return function.hashCode();
        } else if (service != null) {
            return service.hashCode();
        }

        return super.hashCode();
    }

    @Override
    public boolean isReady()  {
        SparseArray array = new SparseArray();
        array.put(0,2);
       Object result =  function.apply(array);
        // A null reply counts as not ready, which avoids a failed unboxing.
        if (result == null) {
            return false;
        }

        return (boolean) result;
    }

    @Override
    public long getTimeout()  {
        SparseArray array = new SparseArray();
        array.put(0,3);
        Object result =  function.apply(array);
        // A null reply gives a timeout of 0. A non-null reply must be a Long, because casting an
        // Object to long unboxes through Long.
        if (result == null) {
            return 0;
        }
        return (long) result;
    }

    @Override
    public String getName()  {
        SparseArray array = new SparseArray();
        array.put(0,1);
        Object result =  function.apply(array);
        // This cast passes null through, so getName can return null when there is no reply.
        return (String) result;
    }
}
