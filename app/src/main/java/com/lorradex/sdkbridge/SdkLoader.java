/*
 * Implements Loader by packing each load request into a SparseArray and handing it to the single
 * callback function given at construction.
 */
package com.lorradex.sdkbridge;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.bykv.vk.openvk.api.proto.Loader;
import com.lorradex.annotation.VersionInfo;

import java.util.function.Function;

/**
 * Loader 的桥接类
 */
@VersionInfo(value = {0,1,855,57})
public class SdkLoader implements Loader {
    private static transient IpChange $ipChange;
    // May be null, in which case load does nothing.
    public final Function<SparseArray<Object>, Void> loadCallback;

    public SdkLoader(Function<SparseArray<Object>, Void> loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void load(int remaining, SparseArray<Object> values) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "214453")) {
            ipChange.ipc$dispatch("214453", new Object[]{this, remaining, values});
            return;
        }
        if (loadCallback != null) {
            // A null values argument is replaced by a fresh array, so the callback always receives
            // a non-null array.
            if (values == null)//为空，新建一个
                values = new SparseArray<>();
            // The remaining count goes under key -99999982, overwriting any value the caller
            // already put there.
            values.put(-99999982, remaining);
            //设置输出类型
            values.put(-99999985, Void.class);
            //执行加载
            loadCallback.apply(values);
        }
    }

}
