/*
 * Brand-ad provider for the channel ad id that reads a "channelParams" string from the request
 * params, URL-encodes it and sends it as an extra request parameter next to the headers built by
 * BrandAdPresenter. Loaded ads become a JSONObject from BrandAdPresenter.buildResponse that also
 * carries the encoded channel params. Each dispatch clears the AdSessionManager session, and
 * getResponse adds error code, message and timing fields to the returned JSON.
 */
package me.ele.o2oads.provider;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import me.ele.o2oads.AdConstants;
import me.ele.o2oads.AdSessionManager;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdWrapper;
import me.ele.o2oads.mist.AdPresenter;
import me.ele.o2oads.mist.BrandAdPresenter;

public class ChannelBrandAdsDataProvider extends AdsDataProvider<JSONObject> {
    static final String CHANNEL_PARAMS_KEY = "channelParams";

    @Override
    JSONObject buildData(Map<String, CpmAdWrapper> adContens) {
        return buildRequestJson(adContens);
    }

    @Override
    protected void configure(CpmAdConfigBuilder config) {
        super.configure(config);
    }

    JSONObject buildRequestJson(Map<String, CpmAdWrapper> adContents) {
        // The encoded channel params are attached only when requestData received a non-null params
        // map.
        JSONObject jsonObject = BrandAdPresenter.buildResponse(buildKeys(), adContents);
        if (requestParams != null) {
            String channelParams = (String) requestParams.get(CHANNEL_PARAMS_KEY);
            try {
                // If encoding throws, the stack trace is printed and the unencoded value is
                // stored.
                channelParams = URLEncoder.encode(channelParams, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            jsonObject.put(CHANNEL_PARAMS_KEY, channelParams);
        }
        return jsonObject;
    }

    @Override
    public Map<String, String> getExtraParams() {
        return BrandAdPresenter.buildHeaders();
    }

    @Override
    public void dispatchRequest(String scene) {
        super.dispatchRequest(scene);
        // The session is cleared only after super.dispatchRequest returns, so the update or
        // register call runs first.
        AdSessionManager.clearSession();
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public String getAdId() {
        return "ele_channel_brand_ad";
    }

    @Override
    public String[] buildKeys() {
        return AdConstants.CHANNEL_BRAND_KEYS;
    }

    @Override
    public String getProviderName() {
        return super.getProviderName();
    }

    @Override
    protected void logRequestParams(Map<String, Object> params) {
        super.logRequestParams(params);
        if (params == null) {
            return;
        }
        // This runs after requestData has cleared the extra params, so the encoded value added
        // here reaches mergeExtraParams for this request.
        String channelParams = (String) params.get(CHANNEL_PARAMS_KEY);
        try {
            channelParams = URLEncoder.encode(channelParams, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        putExtraParam(CHANNEL_PARAMS_KEY, channelParams);
    }

    @Override
    public AdRecord<JSONObject> getResponse() {
        AdRecord<JSONObject> response = super.getResponse();
        // A fresh JSONObject is used when no data loaded, so error_code, error_msg and time are
        // returned even on failure or while the request is still running.
        if (response.data == null) {
            response.data = new JSONObject();
        }
        response.data.put("error_code", response.pid);
        response.data.put("error_msg", response.source);
        response.data.put("time", response.timestamp);

        return response;
    }

    @Override
    public void requestData(Map<String, Object> params, AdPresenter.AdCallback<? super JSONObject> callback) {
        super.requestData(params, callback);
    }

    @Override
    public void onDataLoaded(Map<String, CpmAdWrapper> adContens, boolean fromCache) {
        super.onDataLoaded(adContens, fromCache);
    }

    @Override
    public void onLoadFailed(String code, String msg) {
        super.onLoadFailed(code, msg);
    }

}
