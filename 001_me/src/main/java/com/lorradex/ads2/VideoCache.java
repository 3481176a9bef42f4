/*
 * Singleton compliance cache that reports cache type 7 and can send video ad requests through
 * sendRequest.
 */
package com.lorradex.ads2;

import android.content.Context;

import com.lorradex.adsdk.AppContext2;
import com.lorradex.meta.VersionInfo;
import com.lorradex.params.RequestParams2;
import com.lorradex.request.AdRequest;

@VersionInfo(values = {0, 1, 924, 218})
public class VideoCache extends ComplianceInfoImpl {
    private VideoCache(Context context) {
        super(context);
    }
    public static final VideoCache INSTANCE =
            new VideoCache(AppContext2.getContext());
    public static VideoCache getInstance() {
        return INSTANCE;
    }
    @Override
    public int getCacheType() {
        return 7;
    }
    public void loadAd(AdRequest request, String str, int type, ListenerRelay callback){
        RequestParams2 params = new RequestParams2();
        params.setId(str);
        // The caller's type is shifted up by one, so 0 is sent as 1.
        params.setType(type + 1);
        // The last three arguments are always null here. Results reach the caller through the
        // ListenerRelay.
        sendRequest(request, callback, params, null, null, null);
    }
}
