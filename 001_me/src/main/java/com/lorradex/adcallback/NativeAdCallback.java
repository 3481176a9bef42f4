/*
 * Turns a keyed SparseArray payload into calls on a native-ad load listener. apply casts the
 * payload and hands it to dispatch, which reads the action code and then reports either the
 * wrapped ads or an error.
 */
package com.lorradex.adcallback;

import android.util.SparseArray;

import com.lorradex.adbridge.DataSource;
import com.lorradex.adbridge.NativeAdWrapper;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 1055, 72})
public class NativeAdCallback implements Function {
    
    public final TTAdNative.NativeAdListener listener;
    
    public NativeAdCallback(TTAdNative.NativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object valueSet) {
        // An argument that is not a SparseArray fails here with a ClassCastException.
        return dispatch((SparseArray) valueSet);
    }

    public Object dispatch(SparseArray<Object> valueSet){
        // With no listener, dispatch returns before wrapping or reading anything.
        if (this.listener == null) return null;
        ValueSet set = ValueSetBuilder.wrap(valueSet).build();
        // key -99999987 carries the action code
        int action = set.intValue(-99999987);
        switch (action){
            case 143102:
                List<Object> ads = set.objectValue(0, List.class);
                // A missing list becomes an empty one, so onNativeAdLoad still fires, with zero
                // ads.
                if(ads == null) ads = new ArrayList<>(0);
                List<TTNativeAd> ttNativeAds = new ArrayList<>();
                for(Object ad : ads){
                    NativeAdWrapper nativeAdWrapper = new NativeAdWrapper(DataSource.asFunction(ad));
                    ttNativeAds.add(nativeAdWrapper);
                }
                listener.onNativeAdLoad(ttNativeAds);
                break;

            case 143101:
                // Key 0 holds the error code and key 1 holds the message.
                int code = set.intValue(0);
                String mess = set.stringValue(1);
                listener.onError(code,mess);
                break;


        }
        // The method always returns null, and action codes that match no case notify nothing.
        return null;
    }
}
