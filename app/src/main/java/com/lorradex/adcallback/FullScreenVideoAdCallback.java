/*
 * Maps keyed SparseArray payloads onto a full-screen video ad listener, with dispatch choosing a
 * branch by action code. For the load event and the cached-with-ad event, it wraps the Function at
 * key 0 in a BridgeLogger2. For errors it passes the code and message, and for the remaining code
 * it calls the cached method that takes no argument.
 */
package com.lorradex.adcallback;

import android.util.SparseArray;

import com.lorradex.adbridge.BridgeLogger2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1055, 23})
public class FullScreenVideoAdCallback implements Function {

    public final TTAdNative.FullScreenVideoAdListener listener;

    public FullScreenVideoAdCallback(TTAdNative.FullScreenVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object valueSet) {
        return dispatch((SparseArray) valueSet);
    }

    public Object dispatch(SparseArray<Object> valueSet){
        // Without a listener, nothing is wrapped or read.
        if (this.listener == null) return null;
        ValueSet set = ValueSetBuilder.wrap(valueSet).build();
        // key -99999987 carries the action code
        int action = set.intValue(-99999987);
        switch (action){
            case 132103:
                // There are two cached callbacks: this one passes the wrapped ad, while action
                // 132104 calls the overload that takes no ad.
                BridgeLogger2 fcaproxy = new BridgeLogger2(set.objectValue(0, Function.class));
                listener.onFullScreenVideoCached(fcaproxy);
                break;
            case 132102:
                BridgeLogger2 fcproxy = new BridgeLogger2(set.objectValue(0, Function.class));
                listener.onFullScreenVideoAdLoad(fcproxy);
                break;
            case 132101:
                // Key 0 holds the error code and key 1 holds the message.
                int code = set.intValue(0);
                String mess = set.stringValue(1);
                listener.onError(code,mess);
                break;
            case 132104:
                listener.onFullScreenVideoCached();
                break;

        }
        return null;
    }
}
