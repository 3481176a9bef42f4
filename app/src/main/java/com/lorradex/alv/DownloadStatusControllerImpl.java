/*
 * Wraps a TTAdInteractionListener as a Function over a SparseArray so the bridge can call it like
 * a plain function. apply reads the call id from key -99999987. For id 100101 it reads an int at
 * key 0 and a Map at key 1 and passes them to onAdEvent. Any other id, or a null listener, results
 * in no call, and apply always returns null.
 */
package com.lorradex.alv;

import android.util.SparseArray;

import com.lorradex.event4.ValueBundle;
import com.lorradex.zs.VersionInfo;
import com.bykv.vk.openvk.api.proto.PluginValueSet;
import com.bytedance.sdk.openadsdk.TTAdInteractionListener;

import java.util.Map;
import java.util.function.Function;

/** 广告交互事件回调 */
@VersionInfo(version = {0, 1, 1857, 21})
public class DownloadStatusControllerImpl implements Function<SparseArray<Object>, Object> {
    public final TTAdInteractionListener tTAdInteractionListener;

    public DownloadStatusControllerImpl(final TTAdInteractionListener tTAdInteractionListener) {
        this.tTAdInteractionListener = tTAdInteractionListener;
    }

    @Override
    public Object apply(SparseArray<Object> params) {
        // With no listener, the params are never unwrapped or read.
        if (tTAdInteractionListener == null) {
            return null;
        }
        PluginValueSet valueSet = ValueBundle.wrap(params).build();
        int funcId = valueSet.intValue(-99999987);
        switch (funcId) {
            case 100101:
                int adType = valueSet.intValue(0);
                Map<String, Object> extraValue = valueSet.objectValue(1, Map.class);
                tTAdInteractionListener.onAdEvent(adType, extraValue);
                break;
        }
        return null;
    }
}
