/*
 * Adapts a function over a SparseArray into a typed abstract call. apply wraps the array into a
 * PluginValueSet, reads an int and a Class from it, and passes both with the set to applyFunction,
 * which subclasses implement. Because it implements the same Function type, an instance can be
 * given to EventDispatcher2 as its fn.
 */
package com.lorradex.dispatch;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueBundle;

import java.util.function.Function;

@VersionInfo(version = {0, 1, 1753, 72})
public abstract class BridgeHost implements Function<SparseArray<Object>, Object> {
    private static transient IpChange $ipChange;

    @Override
    public Object apply(SparseArray<Object> arr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "207124")) {
            // 使用运行时分发，并传递this和arr作为参数，返回一个对象
            return (Object) ipChange.ipc$dispatch("207124", new Object[]{this, arr});
        }
        // 使用wrap方法包装arr，并构建一个PluginValueSet对象vs
        PluginValueSet vs = ValueBundle.wrap(arr).build();
        // 调用applyFunction方法，传入int型参数、vs对象和Class对象，并返回结果
        return applyFunction(vs.intValue(-99999987, 0), vs, vs.objectValue(-99999985, Class.class));
    }

    // i is read from key -99999987 and cls from key -99999985 of the same set; the value returned
    // here becomes the result of apply.
    public abstract <T> T applyFunction(int i, PluginValueSet pluginValueSet, Class<T> cls);
}
