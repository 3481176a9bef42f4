/*
 * Turns SparseArray messages into calls on an SDK draw feed ad listener. apply casts its argument
 * and hands it to dispatch, which wraps it as a ValueSet, reads the action code and picks a
 * branch. 172102 wraps every function in the list at key 0 as a DrawFeedAdWrapper and reports the
 * loaded list. 172101 reports the error code at key 0 and the message at key 1.
 */
package com.lorradex.adcallback;

import android.util.SparseArray;

import com.lorradex.adbridge.DrawFeedAdWrapper;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.event4.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

@VersionInfo(value = {0, 1, 1055, 39})
public class DrawFeedAdCallback implements Function {
    
    public final TTAdNative.DrawFeedAdListener listener;
    
    public DrawFeedAdCallback(TTAdNative.DrawFeedAdListener listener) {
        this.listener = listener;
    }

    @Override
    public Object apply(Object valueSet) {
        // A non-SparseArray argument makes this cast throw ClassCastException.
        return dispatch((SparseArray) valueSet);
    }

    public Object dispatch(SparseArray<Object> valueSet){
        // A null listener short-circuits before the set is built; every path returns null.
        if (this.listener == null) return null;
        ValueSet set = ValueSetBuilder.wrap(valueSet).build();
        // key -99999987 carries the action code
        int action = set.intValue(-99999987);

        switch (action){
            case 172102:
                List<Function<SparseArray<Object>,Object>> fads = set.objectValue(0, List.class);
                // A missing list is treated as empty, so onDrawFeedAdLoad still fires with zero
                // ads.
                if(fads == null) fads = new ArrayList<>(0);
                List<TTDrawFeedAd> ads = new ArrayList<>();
                for(Function<SparseArray<Object>,Object> item : fads){
                    DrawFeedAdWrapper adWrapper = new DrawFeedAdWrapper(item);
                    ads.add(adWrapper);
                }
                listener.onDrawFeedAdLoad(ads);
                break;
            case 172101:
                int code = set.intValue(0);
                String mess = set.stringValue(1);
                listener.onError(code,mess);
                break;


        }
        return null;
    }
}
