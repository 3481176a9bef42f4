/*
 * Runs the same CPM load and straight-template conversion as BrandAdPresenter, but for a key the
 * caller supplies, with no pause handling, no request flag and no address listener. refresh asks
 * CpmAdProvider whether the key is registered and chooses between a forced update and a new
 * registration. destroy drops the callback and unregisters the key. setPaused and
 * cancelSubscription do nothing.
 */
package me.ele.o2oads.mist;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.o2oads.AdConstants;
import me.ele.o2oads.cpm.AdDataCallback;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdProvider;
import me.ele.o2oads.cpm.CpmAdWrapper;

public class CustomBrandAdPresenter implements AdPresenter {

    private AdPresenter.AdCallback<JSONObject> callback;
    private String adKey;

    public CustomBrandAdPresenter(String adKey) {
        this.adKey = adKey;
    }

    @Override
    public void start() {
        loadAd();
    }

    /**
     * Unlike BrandAdPresenter.refresh, no empty result is sent and the session is not cleared
     * before the forced update.
     */
    @Override
    public void refresh(String reason) {
        if (CpmAdProvider.isRegistered(adKey)) {
            CpmAdProvider.forceUpdateCpmAdvertise(adKey, AdConstants.NameData, BrandAdPresenter.buildHeaders());
        } else {
            loadAd();
        }
    }

    @Override
    public void setPaused(boolean paused) {
    }

    @Override
    public void cancelSubscription() {
    }

    /**
     * The callback is cleared before unregistering, so late responses are not delivered.
     */
    @Override
    public void destroy() {
        callback = null;
        reportExposure();
    }

    private void reportExposure() {
        CpmAdProvider.unregisterCpmAdvertise2(adKey);
    }

    @Override
    public void setCallback(AdPresenter.AdCallback callback) {
        this.callback = callback;
    }

    /**
     * Unlike BrandAdPresenter, it always updates on init. Results reach the callback only if one
     * is set when they arrive.
     */
    private void loadAd() {
        CpmAdConfigBuilder builder = CpmAdConfigBuilder.create();
        builder.setNeedLoadCacheOnInit(false).setNeedUpdateAdOnInit(true).setAllowEmptyAd(true).setNeedRetryImageOnUpdate(false)
                .setNeedSerializeImage(false);
        CpmAdProvider.registerCpmAdvertise2(BaseApplication.get(), adKey, AdConstants.NameData, builder, BrandAdPresenter.buildHeaders(),
                new AdDataCallback() {
                    @Override
                    public void onSuccess(Map<String, CpmAdWrapper> data, boolean isFromCache) {
                        if (callback != null) {
                            callback.onSuccess(BrandAdPresenter.buildResponse(AdConstants.NameData, data));
                        }
                    }

                    @Override
                    public void onError(String errCode, String errMsg) {
                        if (callback != null) {
                            callback.onError(new AdException(errMsg, errCode));
                        }
                    }
                });
    }


}
