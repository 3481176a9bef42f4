/*
 * Adapts a Callback2 to a Function and back, so that send calls travel as a SparseArray in which
 * key 0 holds call type 1 and key 1 holds the profile. A bridge built on a Function packs send
 * calls into that array. A bridge built on a Callback2 unpacks apply calls and forwards them to
 * its sink.
 */
package com.lorradex.callback3;

import android.util.SparseArray;

import com.lorradex.bridge2.ATSKeep;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1882, 72})
@ATSKeep
public class CallbackBridge implements Callback2 , Function{
    public volatile Callback2 sink;
    public volatile Function function;

    public CallbackBridge(Callback2 sink) {
        this.sink = sink;
    }

    public CallbackBridge(Function function) {
        this.function = function;
    }

    @Override
    public Object apply(Object o) {
        SparseArray param = (SparseArray) o;
        //获取调用类型
        int object = (int) param.get(0);
        // Other call types are ignored, and apply returns null in every case.
        if (object == 1) {
            //取出 具备Function 职能的对象
            Object value = param.get(1);
            DeviceProfile profile = null;
            if (value != null) {
                // Wrapping the Function in a RemoteProxy hands the sink a DeviceProfile whose
                // getters call back through that Function; a null value reaches the sink as null.
                profile = new RemoteProxy((Function) value);
            }
            sink.send(profile);
        }
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Equality and hash follow the wrapped function first and then the sink, so bridges around
        // the same target hash alike.
        if (function != null) {
            return obj.equals(function);
        } else if (sink != null) {
            return obj.equals(sink);
        }

        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        if (function != null) {
            return function.hashCode();
        } else if (sink != null) {
            return sink.hashCode();
        }

        return super.hashCode();
    }

    @Override
    public void send(DeviceProfile msg) {
        SparseArray array = new SparseArray();
        array.put(0,1);
        if (msg != null) {
            // As a RemoteProxy the profile becomes a Function that the receiving side can query by
            // call code.
            msg = new RemoteProxy(msg);
        }

        array.put(1, msg);
        // This needs the Function-built form, and the value returned by apply is discarded.
        function.apply(array);
    }
}
