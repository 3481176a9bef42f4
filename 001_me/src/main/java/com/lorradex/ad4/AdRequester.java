/*
 * Runs one feed ad request described by a BridgeRequest. load builds a CacheSettingsWrapper from
 * the request's count and value set field, has a new AdManager fetch ads, and hands the listener
 * either a list of MediationFeedAdapter objects or an error code and message. A null list on
 * success is turned into an error, so both outcomes end in the same listener.
 */
package com.lorradex.ad4;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.banner3.AdManager;
import com.lorradex.bean.AdError;
import com.lorradex.bridge4.BridgeRequest;
import com.lorradex.bridge5.MediaActionBridge;
import com.lorradex.cache2.CacheSettingsWrapper;
import com.lorradex.callback.AdResponseCallback;
import com.lorradex.listener.AdLoadListener;
import com.lorradex.media.AdView;
import com.lorradex.ad.model.AdBase;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 545, 23}) public class AdRequester implements AdView {
    private static transient IpChange $ipChange;
    public BridgeRequest request;
    public AdManager loader;
    public AdLoadListener listener;

    // The AdManager and the listener are kept only when a request is given.
    public AdRequester(Context ctx, BridgeRequest bridgeRequest, AdLoadListener listener) {
        request = bridgeRequest;
        if (request != null) {
            loader = new AdManager(ctx);
            this.listener = listener;
        }
    }

    /**
     * 加载广告
     */
    @Override public void load() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "189364")) {
            change.ipc$dispatch("189364", new Object[]{this});
            return;
        }
        //执行广告请求, 回调处理结果
        CacheSettingsWrapper config = new CacheSettingsWrapper(9, request.getValueSetField(), request.getAdCount());
        loader.loadAds(config, new AdResponseCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(List<AdBase> list) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "189344")) {
                    change.ipc$dispatch("189344", new Object[]{this, list});
                } else if (list != null) {
                    // With no listener the loaded ads are discarded without adapters being built.
                    if (listener != null) {
                        // This local list shadows the listener field, which is why the field is
                        // reached below as AdRequester.this.listener.
                        List<MediaActionBridge> listener = new ArrayList<>();
                        for (AdBase item : list) {
                            MediationFeedAdapter adapter = new MediationFeedAdapter(loader, item, loader.getConfig());
                            listener.add(adapter);
                        }
                        AdRequester.this.listener.onAdLoaded(listener);
                    }
                } else {
                    // Routed through onFailure so a null list reaches the listener as error 80001
                    // under the same null checks as any other failure.
                    onFailure(new AdError(80001, "list is null"));
                }
            }

            @Override
            public void onFailure(AdError error) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "189347")) {
                    change.ipc$dispatch("189347", new Object[]{this, error});
                } else if (error != null && listener != null) {
                    listener.onError(error.code, error.message);
                }
            }
        });
    }
}
