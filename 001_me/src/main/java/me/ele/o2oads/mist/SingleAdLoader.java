/*
 * Loads the same ad spaces as BrandAdLoader, but under a caller-chosen slot key and with no
 * suppression, loading flag or address listener. Results go through BrandAdLoader.collectEntries,
 * so the callback receives the same template shape. refresh forces an update when the provider
 * reports the slot registered, and registers it otherwise.
 */
package me.ele.o2oads.mist;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.o2oads.AdSpaceConfig;
import me.ele.o2oads.cpm.CpmAdCallback;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdItem;
import me.ele.o2oads.cpm.CpmAdProvider;

public class SingleAdLoader implements AdsDataSource {

    private AdsCallback<JSONObject> callback;

    private String slotKey;
    public SingleAdLoader(String slotKey) {
        this.slotKey = slotKey;
    }

    @Override
    public void start() {
        fetch();
    }

    private void unregisterSlot() {
        CpmAdProvider.unregisterAd(slotKey);
    }

    private void fetch() {
        CpmAdConfigBuilder builder = CpmAdConfigBuilder.create();
        // Always requests an update on registration, unlike the brand loader where this depends on
        // suppression.
        builder.setNeedLoadCacheOnInit(false)
            .setNeedUpdateAdOnInit(true)
            .setAllowEmptyAd(true)
            .setNeedRetryImageOnUpdate(false)
            .setNeedSerializeImage(false);
        CpmAdProvider.registerAd(
            BaseApplication.get(), slotKey, AdSpaceConfig.SPACE_IDS_100007, builder, BrandAdLoader.buildRequestParams(),
            new CpmAdCallback() {
                @Override
                public void onAdsUpdated(Map<String, CpmAdItem> map, boolean byPull) {
                    if (callback != null) {
                        callback.onSuccess(BrandAdLoader.collectEntries(AdSpaceConfig.SPACE_IDS_100007, map));
                    }
                }

                @Override
                public void onAdsUpdateFailed(String errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onError(new MistException(errorMsg, errorCode));
                    }
                }
            });
    }

    @Override
    public void refresh(String reason) {
        // Relies on the provider's registration state instead of a local flag, so after destroy
        // unregisters the slot, refresh registers it again.
        if (CpmAdProvider.isRegistered(slotKey)) {
            CpmAdProvider.forceUpdateAd(slotKey, AdSpaceConfig.SPACE_IDS_100007, BrandAdLoader.buildRequestParams());
        } else {
            fetch();
        }
    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public void destroy() {
        // The callback is nulled before unregistering, so any reply arriving afterwards is
        // dropped.
        this.callback = null;
        unregisterSlot();
    }

    @Override
    public void setCallback(AdsCallback callback) {
        this.callback = callback;
    }

    /**
     * The flag is ignored; this loader always delivers results.
     */
    @Override
    public void setSuppressed(boolean suppressed) {

    }
}
