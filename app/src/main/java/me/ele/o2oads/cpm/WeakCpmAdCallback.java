/*
 * Wraps the real callback in a weak reference, so this wrapper does not keep it alive. Once it has
 * been collected, both events are dropped silently.
 */
package me.ele.o2oads.cpm;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 以弱引用持有真正的callback，callback已被回收时不再回调
 */
public class WeakCpmAdCallback implements CpmAdCallback {

    private WeakReference<CpmAdCallback> callbackRef;

    public WeakCpmAdCallback(CpmAdCallback cpmAdCallback) {
        callbackRef = new WeakReference<>(cpmAdCallback);
    }

    @Override
    public void onAdsUpdated(Map<String, CpmAdItem> ads, boolean isFromCache) {
        // Read the reference once into a local so the null check and the call use the same object,
        // even if it is cleared in between.
        CpmAdCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onAdsUpdated(ads, isFromCache);
        }
    }

    @Override
    public void onAdsUpdateFailed(String code, String msg) {
        CpmAdCallback callback = callbackRef.get();
        if (callback != null) {
            callback.onAdsUpdateFailed(code, msg);
        }
    }
}
