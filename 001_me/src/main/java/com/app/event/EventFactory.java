/*
 * Builds a CacheSettingsWrapper from an integer plus a BridgeRequest's value-set field and
 * settings, and registers the supplied callback function with the CallbackRegistry singleton along
 * the way.
 */
package com.app.event;

import android.util.SparseArray;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.bridge4.BridgeRequest;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.app.callback.CallbackRegistry;
import com.lorradex.meta.VersionInfo;

import java.util.function.Function;

@VersionInfo(value = {0, 1, 1964, 39})
public class EventFactory {
    // Set by the instant-patch runtime to redirect calls to patched code.
    private static transient IpChange $ipChange;

    public static CacheSettingsWrapper create(int i10, BridgeRequest bridgeRequest, Function<SparseArray<Object>, Object> function) {
        IpChange change = $ipChange;
        // When the patch runtime supports id 211577, the whole call is forwarded with the three
        // arguments in declared order and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "211577")) {
            return (CacheSettingsWrapper) change.ipc$dispatch("211577", new Object[]{i10, bridgeRequest, function});
        }
        // A null request returns null before anything is registered, so the function is registered
        // only when a wrapper is actually built.
        if (bridgeRequest == null) {
            return null;
        }
        CallbackRegistry.getInstance().register(function);
        return new CacheSettingsWrapper(i10, bridgeRequest.getValueSetField(), bridgeRequest.getSettings());
    }
}
