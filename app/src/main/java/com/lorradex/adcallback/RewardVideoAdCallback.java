/*
 * Maps keyed SparseArray payloads onto a reward video ad listener. dispatch reads the action code
 * and then reports an error, or reports load or cached with the object at key 0 wrapped in a
 * MediaCallbackWrapper through DataSource.asFunction. The remaining code calls the cached method
 * that takes no argument.
 */
package com.lorradex.adcallback;

import android.util.SparseArray;

import com.lorradex.adbridge.DataSource;
import com.lorradex.adbridge.MediaCallbackWrapper;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1055, 67})
public class RewardVideoAdCallback implements Function {
    
    public final TTAdNative.RewardVideoAdListener listener;
    
    public RewardVideoAdCallback(TTAdNative.RewardVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object valueSet) {
        return dispatch((SparseArray) valueSet);
    }

    public Object dispatch(SparseArray<Object> valueSet){
        if (this.listener == null) return null;
        ValueSet set = ValueSetBuilder.wrap(valueSet).build();
        // A null built set ends dispatch before the action code is read.
        if(set == null) return null;
        // key -99999987 carries the action code
        int action = set.intValue(-99999987);
        switch (action){
            case 124101:
                int code = set.intValue(0);
                String mess = set.stringValue(1);
                listener.onError(code,mess);
                break;

            case 124103:
                // Key 0 is read as a plain Object, so no type is required here and asFunction
                // receives the value as it is.
                Object ad = set.objectValue(0,Object.class);
                MediaCallbackWrapper bridge = new MediaCallbackWrapper(DataSource.asFunction(ad));
                listener.onRewardVideoCached(bridge);
                break;

            case 124104:
                // This overload carries no ad; only action 124103 supplies one.
                listener.onRewardVideoCached();
                break;

            case 124102:
                Object mead = set.objectValue(0,Object.class);
                MediaCallbackWrapper bridge1 = new MediaCallbackWrapper(DataSource.asFunction(mead));
                listener.onRewardVideoAdLoad(bridge1);
                break;

        }
        // Every path, including unmatched codes, returns null.
        return null;
    }
}
