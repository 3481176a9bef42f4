/*
 * Adapts keyed SparseArray payloads to a native express ad listener. dispatch reads the action
 * code and then takes one of two paths: it wraps every delivered item as a NativeExpressAdWrapper
 * and reports the list, or it reports an error code and message.
 */
package com.lorradex.adcallback;

import android.util.SparseArray;

import com.lorradex.adbridge.DataSource;
import com.lorradex.adbridge.NativeExpressAdWrapper;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 1055, 21})
public class NativeExpressAdCallback implements Function {
    
    public final TTAdNative.NativeExpressAdListener listener;
    
    public NativeExpressAdCallback(TTAdNative.NativeExpressAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object valueSet) {
        // The raw argument is cast without a check, so anything other than a SparseArray throws a
        // ClassCastException.
        return dispatch((SparseArray) valueSet);
    }

    public Object dispatch(SparseArray<Object> valueSet){
        // A null listener stops dispatch before the value set is built.
        if (this.listener == null) return null;
        ValueSet set = ValueSetBuilder.wrap(valueSet).build();
        // key -99999987 carries the action code
        int action = set.intValue(-99999987);

        switch (action){
            case 153102:
                List<Object> fads = set.objectValue(0, List.class);
                // A null list becomes empty, so the listener is still called, with no ads.
                if(fads == null) fads = new ArrayList<>(0);
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for(Object item : fads){
                    // Each raw item goes through DataSource.asFunction before wrapping.
                    NativeExpressAdWrapper adWrapper = new NativeExpressAdWrapper(DataSource.asFunction(item));
                    ads.add(adWrapper);
                }
                // The listener receives the wrappers in the same order as the delivered items.
                listener.onNativeExpressAdLoad(ads);
                break;
            case 153101:
                int code = set.intValue(0);
                String mess = set.stringValue(1);
                listener.onError(code,mess);
                break;


        }
        // Both handled action codes and any unmatched code return null.
        return null;
    }
}
