/*
 * Wraps an AdDataCallback in a weak reference and forwards both notifications only while that
 * target is still reachable, so holding this wrapper does not keep the target alive; after
 * collection, calls are dropped.
 */
package me.ele.o2oads.cpm;

import java.lang.ref.WeakReference;
import java.util.Map;

public class WeakCpmCallback implements AdDataCallback {

    private WeakReference<AdDataCallback> callbackRef;

    public WeakCpmCallback(AdDataCallback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    @Override
    public void onAdvertisesUpdated(Map<String, CpmAdWrapper> ads, boolean isImmediateNotify) {
        // Reading the referent once into a local keeps the null check and the call on the same
        // object.
        AdDataCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onAdvertisesUpdated(ads, isImmediateNotify);
        }
    }

    @Override
    public void onAdvertiseUpdateFailed(String namespace, String pid) {
        AdDataCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onAdvertiseUpdateFailed(namespace, pid);
        }
    }
}
