/*
 * Abstract adapter that gets its ad loader from a shared initializer holder, reports an error when
 * none exists, and uses the SDK channel as its version string.
 */
package com.lorradex.adapter6;

import android.content.Context;

import com.lorradex.adapter4.BaseAdapter2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.error.AdError;
import com.lorradex.init.AdSdkApi;
import com.lorradex.init.DispatchAdSdkInitializerHolder;
import com.lorradex.loader.AdLoader;
import com.lorradex.nativead.AdConfig2;

@VersionInfo(version = {0, 1, 224, 57})
public abstract class CsjAdapter extends BaseAdapter2 {
    public static final String VERSION_00 = "0.0";

    public CsjAdapter(AdConfig2 adConfig2) {
        super(adConfig2);
    }

    public AdLoader getAdLoader(Context context) {
        AdLoader csjLoader = DispatchAdSdkInitializerHolder.getCsjLoader(context);
        // A missing loader is reported through reportResult, but null is still returned, so
        // callers must check it.
        if (csjLoader == null) {
            reportResult(new AdError("ClassCastException\uff1aload ad fail loader is null"));
        }
        return csjLoader;
    }

    @Override
    public String getVersion(String str) {
        try {
            return AdSdkApi.getChannel();
        } catch (Exception e) {
            return VERSION_00;
        }
    }
}
