/*
 * Loads CPM ads for one key over the slotIds100007 slots and passes the collected entries to a
 * callback as JSON. load registers the key with CpmProvider. refresh forces an update when the key
 * is already registered and registers it otherwise. destroy drops the callback, then unregisters
 * the key.
 */
package me.ele.o2oads.mist;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.o2oads.AdConfig;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdData;
import me.ele.o2oads.cpm.CpmAdListener;
import me.ele.o2oads.cpm.CpmProvider;

public class KeyedAdLoader implements AdLoader {

    private String adKey;
    /**
     * Null until setCallback is called; both listener methods check for null, so results that
     * arrive after destroy are dropped.
     */
    private LoadCallback2<JSONObject> callback;

    public KeyedAdLoader(String adKey) {
        this.adKey = adKey;
    }

    @Override
    public void load() {
        requestAd();
    }

    private void unregisterAd() {
        CpmProvider.unregister(adKey);
    }

    private void requestAd() {
        CpmAdConfigBuilder configBuilder = CpmAdConfigBuilder.create();
        // Skips loading cached ads on init, requests fresh ads at once, accepts empty results, and
        // turns off image retry and image serialization.
        configBuilder.setNeedLoadCacheOnInit(false)
                .setNeedUpdateAdOnInit(true)
                .setAllowEmptyAd(true)
                .setNeedRetryImageOnUpdate(false)
                .setNeedSerializeImage(false);

        CpmProvider.registerWithParams(BaseApplication.get(), adKey, AdConfig.slotIds100007, configBuilder, BrandAdLoader.buildRequestParams(), new CpmAdListener() {
            @Override
            public void onAdsLoaded(Map<String, CpmAdData> map, boolean b) {
                if (callback != null) {
                    // Only entries for the slotIds100007 slots are collected from the map; the
                    // boolean flag is not read.
                    callback.onSuccess(BrandAdLoader.collectEntries(AdConfig.slotIds100007, map));
                }
            }

            @Override
            public void onEvent(String s, String s2) {
                if (callback != null) {
                    // The event's second string is passed as the exception's first argument, and
                    // its first string as the second.
                    callback.onError(new AdException(s2, s));
                }
            }
        });
    }

    @Override
    public void refresh(String address) {
        // An existing registration is updated in place instead of being registered a second time.
        if (CpmProvider.isRegistered(adKey)) {
            CpmProvider.forceUpdate(adKey, AdConfig.slotIds100007, BrandAdLoader.buildRequestParams());
        } else {
            requestAd();
        }
    }

    @Override
    public void destroy() {
        // The callback is cleared before unregistering, so any listener call that comes late finds
        // null and does nothing.
        callback = null;
        unregisterAd();
    }

    @Override
    public void setCallback(LoadCallback2 callback) {
        this.callback = callback;
    }

    /**
     * Pausing and unsubscribing have no effect for this loader.
     */
    @Override
    public void setPaused(boolean paused) {
    }

    @Override
    public void unsubscribe() {
    }

}
