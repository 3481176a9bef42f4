/*
 * Serves a bridge call that loads native ads for an ad unit id and returns them through an
 * AdListener2 as BannerAdView objects. onCall passes straight to loadAd. loadAd rejects an empty
 * id, a missing loader or a missing listener by logging an error and returning, and in that case
 * the listener is never called.
 */
package com.lorradex.banner;

import android.text.TextUtils;

import com.lorradex.ad.model.AdBase;
import com.lorradex.entity.AdError;
import com.lorradex.banner3.AdLoader;
import com.lorradex.bridge5.FunctionRouter;
import com.lorradex.bridge6.BridgeCallBase;
import com.lorradex.log.AdLog;
import com.lorradex.listener.AdListener2;
import com.lorradex.spec.AdLoadCallback;
import com.lorradex.meta.VersionInfo;

import java.util.ArrayList;
import java.util.List;

@VersionInfo(value = {0, 1, 237, 39})
public class NativeAdLoadTask extends BridgeCallBase {

    public AdLoader loader;

    public NativeAdLoadTask(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onCall(String adUnitId, AdListener2 listener) {
        loadAd(adUnitId, listener);
    }

    public void loadAd(String adUnitId, AdListener2 listener) {
        if (TextUtils.isEmpty(adUnitId) || loader == null || listener == null) {
            AdLog.error("TMe", "adm 参数错误 或者 nativeAdManager is null");
            return;
        }
        loader.loadBySlot(adUnitId, new AdLoadCallback() {

            @Override
            public void onAdLoaded(List<AdBase> list) {
                if (list != null) {
                    // Null items are dropped; each remaining item is wrapped with the shared
                    // loader and the loader's current request.
                    List<FunctionRouter> adList = new ArrayList<>();
                    for (AdBase item : list) {
                        if (item != null) {
                            adList.add(new BannerAdView(loader, item, loader.getRequest()));
                        }
                    }
                    listener.onAdLoaded(adList);
                } else {
                    // A null list is forwarded as a null success result, not as a failure as in
                    // NativeAdLoader; a null error in onAdLoadFailed is ignored.
                    listener.onAdLoaded(null);
                }
            }

            @Override
            public void onAdLoadFailed(AdError error) {
                if (error != null) {
                    listener.onAdFailed(error.code, error.message);
                }
            }
        });
    }

}
