/*
 * Bridge handler that, given an adm string through onCall, asks its AdManager to load ads for it
 * and wraps each returned AdBase in a MediationFeedAdapter before handing the list to the
 * listener. Failures reach the listener as onError with the error's code and message.
 */
package com.lorradex.ad4;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.banner3.AdManager;
import com.lorradex.bean.AdError;
import com.lorradex.bridge5.MediaActionBridge;
import com.lorradex.bridge6.BridgeHandler;
import com.lorradex.callback.AdResponseCallback;
import com.lorradex.listener.AdLoadListener;
import com.lorradex.log.AdLog;
import com.lorradex.ad.model.AdBase;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 根据 adm 加载广告，并将结果转换为 MediaActionBridge 列表回调给监听器。
 *
 */

@VersionInfo(value = {0, 1, 545, 72}) public class AdLoader extends BridgeHandler {
    private static transient IpChange $ipChange;
    public AdManager loader;

    public AdLoader(AdManager loader) {
        this.loader = loader;
    }

    // Entry point from the BridgeHandler side; it only forwards its arguments to loadAds.
    @Override public void onCall(String cacheKey, AdLoadListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189355")) {
            change.ipc$dispatch("189355", new Object[]{this, cacheKey, listener});
            return;
        }
        loadAds(cacheKey, listener);
    }

    public void loadAds(String cacheKey, final AdLoadListener listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189350")) {
            change.ipc$dispatch("189350", new Object[]{this, cacheKey, listener});
            return;
        }

        // An empty key, a missing manager or a missing listener ends the call after a log line,
        // and the listener is never told.
        if (TextUtils.isEmpty(cacheKey) || loader == null || listener == null) {
            AdLog.e("TMe", "adm 参数错误 或者 drawTokenInfo is null");
            return;
        }

        loader.loadByAdm(cacheKey, new AdResponseCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(List<AdBase> list) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "189365")) {
                    change.ipc$dispatch("189365", new Object[]{this, list});
                } else if (list != null) {
                    List<MediaActionBridge> handlers = new ArrayList<>();
                    for (AdBase item : list) {
                        if (item != null) {
                            // Each adapter shares this manager and its current config with the ad
                            // it wraps.
                            MediationFeedAdapter adapter = new MediationFeedAdapter(loader, item, loader.getConfig());
                            handlers.add(adapter);
                        }
                    }
                    listener.onAdLoaded(handlers);
                } else {
                    // A null result is passed on as onAdLoaded(null) rather than as an error, so
                    // listeners must accept a null list.
                    listener.onAdLoaded(null);
                }
            }

            @Override
            public void onFailure(AdError error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "189371")) {
                    change.ipc$dispatch("189371", new Object[]{this, error});
                } else if (error != null) {
                    listener.onError(error.code, error.message);
                }
            }
        });
    }
}
