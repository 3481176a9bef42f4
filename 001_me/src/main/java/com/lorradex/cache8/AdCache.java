/*
 * Saves AdRequest objects as JSON strings under an id in storage named "full_reward_adslot" and
 * reads them back. loadAd finds an entry only when its key equals the request.getStorageKey() used
 * at save time. Each Throwable inside the try blocks is swallowed, giving null or a skipped save.
 */
package com.lorradex.cache8;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.prefs2.StorageFactory;
import com.lorradex.uri.AdSerializer;
import com.lorradex.ad.AdRequest;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value={0, 1, 1834, 57}) public class AdCache {
    // Set by the hot-patch runtime; when present, calls are routed to the patch
    private static transient IpChange $ipChange;

    public AdRequest loadAd(final String key, final String id) {
        final IpChange ipChange = AdCache.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218745")) {
            return (AdRequest)ipChange.ipc$dispatch("218745", new Object[] { this, key, id });
        }
        try {
            // Null is passed as the default for an id with no stored value, and key is also handed
            // on to fromJson.
            return AdSerializer.fromJson(StorageFactory.getStorage(key, "full_reward_adslot").getString(id, (String)null), key);
        }
        catch (Throwable t) {
            return null;
        }
    }
    
    public void saveAd(final String id, final AdRequest request) {
        final IpChange ipChange = AdCache.$ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218753")) {
            ipChange.ipc$dispatch("218753", new Object[] { this, id, request });
            return;
        }
        try {
            // TextUtils.isEmpty rejects both null and empty ids, so nothing is written for them.
            if (request != null && !TextUtils.isEmpty(id)) {
                StorageFactory.getStorage(request.getStorageKey(), "full_reward_adslot").putString(id, AdSerializer.toJson(request, id).toString());
            }
        }
        catch (Throwable t) {}
    }
}
