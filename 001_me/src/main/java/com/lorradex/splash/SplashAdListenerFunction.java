/*
 * Adapts a bridged splash-ad callback, delivered as a SparseArray of arguments, onto the
 * TTAdNative.CSJSplashAdListener given at construction. apply casts its input and passes it to
 * handleEvent. handleEvent wraps the array in a ValueSet and reads the callback type. It then
 * wraps argument slot 0, and slot 1 for a render failure, in SplashAdDataWrapper or AdErrorProxy
 * and calls the matching listener method.
 */
package com.lorradex.splash;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adbridge.AdErrorProxy;
import com.lorradex.adbridge.FilterFunctions;
import com.lorradex.adbridge.SplashAdDataWrapper;
import com.lorradex.event4.ValueSetBuilder;
import com.lorradex.zs.VersionInfo;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 309, 57})
public class SplashAdListenerFunction implements Function {
    // Static hook checked first by every method; when AndroidInstantRuntime reports it supports a
    // method id, the call goes to it instead.
    private static transient IpChange $ipChange;
    public final TTAdNative.CSJSplashAdListener listener;

    @Override
    public Object apply(Object input) {
        // A non-SparseArray input fails here with ClassCastException.
        return handleEvent((SparseArray) input);
    }

    public SplashAdListenerFunction(TTAdNative.CSJSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * Forwards a bridged splash callback to the wrapped listener.
     */
    public Object handleEvent(SparseArray<Object> args) {
        IpChange change = $ipChange;
        // When the hook claims id 202455, its result is returned and no listener method runs.
        if (AndroidInstantRuntime.support(change, "202455")) {
            return change.ipc$dispatch("202455", new Object[]{this, args});
        }
        // With no listener the arguments are never read.
        if(listener == null){
            return null;
        }
        ValueSet valueSet = ValueSetBuilder.wrap(args).build();
        // key -99999987 carries the callback type
        switch (valueSet.intValue(-99999987)){
            case 114102:
                //onSplashLoadSuccess(ad)

                Function<SparseArray<Object>,Object> asFunction = FilterFunctions.asFunction(valueSet.objectValue(0,Object.class));
                SplashAdDataWrapper ad = new SplashAdDataWrapper(asFunction);

                listener.onSplashLoadSuccess(ad);
                break;
            case 114103:
                //onSplashLoadFail(error)

                AdErrorProxy error = new AdErrorProxy(FilterFunctions.asFunction(valueSet.objectValue(0, Object.class)));
                listener.onSplashLoadFail(error);
                break;
            case 114104:
                //onSplashRenderSuccess(ad)

                SplashAdDataWrapper adDataWrapper = new SplashAdDataWrapper(valueSet.objectValue(0, Function.class));
                listener.onSplashRenderSuccess(adDataWrapper);
                break;
            case 114105:
                //onSplashRenderFail(ad, error)

                SplashAdDataWrapper data = new SplashAdDataWrapper(FilterFunctions.asFunction(valueSet.objectValue(0, Object.class)));
                // Slot 1 carries the error, slot 0 the ad.
                AdErrorProxy adErrorProxy = new AdErrorProxy(FilterFunctions.asFunction(valueSet.objectValue(1, Object.class)));
                listener.onSplashRenderFail(data,adErrorProxy);
                break;
        }
        // An unmatched callback type falls through silently, so the result is always null.
        return null;
    }
}
