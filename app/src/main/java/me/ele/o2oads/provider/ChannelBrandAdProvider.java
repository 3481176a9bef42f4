/*
 * Supplies channel brand ad data as a JSON object. Each request URL-encodes the caller's
 * channelParams value into the extra request params. When the CPM update arrives, the result is
 * collected for the default space keys and gets the same encoded value added. getResult then folds
 * the status code, message and elapsed time into that JSON.
 */
package me.ele.o2oads.provider;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import me.ele.o2oads.AdReset;
import me.ele.o2oads.AdSpaceConfig;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdItem;
import me.ele.o2oads.mist.AdsDataSource.AdsCallback;
import me.ele.o2oads.mist.BrandAdLoader;

public class ChannelBrandAdProvider extends BaseAdsProvider<JSONObject> {

    /**
     * One key serves three places: the caller's request params, the extra params sent with the
     * request, and the result JSON.
     */
    static final String CHANNEL_PARAMS_KEY = "channelParams";

    @Override
    JSONObject convertResult(Map<String, CpmAdItem> adItems) {
        return buildJsonResult(adItems);
    }

    @Override
    protected void configure(CpmAdConfigBuilder builder) {
        super.configure(builder);
    }

    /**
     * Called through convertResult when an update arrives; requestParams holds the latest
     * request's map, so the value added here is encoded from the same raw string that parseParams
     * sent, e.g. "a b" becomes "a+b" in both places.
     */
    JSONObject buildJsonResult(Map<String, CpmAdItem> adItems) {
        JSONObject json = BrandAdLoader.collectEntries(getDefaultKeys(), adItems);
        if (requestParams != null) {
            String value = (String) requestParams.get(CHANNEL_PARAMS_KEY);
            try {
                value = URLEncoder.encode(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            json.put(CHANNEL_PARAMS_KEY, value);
        }
        return json;
    }

    /**
     * This map is merged into the extra params each time buildParams runs, which is after
     * parseParams has put the channel value, so a same-named key here would replace it.
     */
    @Override
    public Map<String, String> getExtraParams() {
        return BrandAdLoader.buildRequestParams();
    }

    @Override
    public void dispatchRequest(String scene) {
        super.dispatchRequest(scene);
        // Runs after registering or updating, and only for requests that reach dispatch, since
        // onRequested returns early while the provider is suppressed.
        AdReset.reset();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String[] getDefaultKeys() {
        return AdSpaceConfig.SPACE_IDS_200007;
    }

    @Override
    public String getTag() {
        return super.getTag();
    }

    @Override
    protected void parseParams(Map<String, Object> params) {
        super.parseParams(params);
        // requestWithListener passes null params, so such a request sends no channel value.
        if (params == null) {
            return;
        }
        String value = (String) params.get(CHANNEL_PARAMS_KEY);
        try {
            value = URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        putExtra(CHANNEL_PARAMS_KEY, value);
    }

    @Override
    public AdEntry<JSONObject> getResult() {
        AdEntry<JSONObject> result = super.getResult();
        // With no data yet, a new object carries only the status fields; with data, these keys are
        // written into the provider's stored JSON itself, because the entry holds the same
        // reference.
        if (result.value == null) result.value = new JSONObject();
        result.value.put("error_code", result.key);
        result.value.put("error_msg", result.label);
        result.value.put("time", result.timestamp);
        return result;
    }

    @Override
    public void request(Map<String, Object> params, AdsCallback<? super JSONObject> listener) {
        super.request(params, listener);
    }

    @Override
    public void onAdsUpdated(Map<String, CpmAdItem> useless, boolean fromCache) {
        super.onAdsUpdated(useless, fromCache);
    }

    @Override
    public void onAdsUpdateFailed(String errorCode, String errorMsg) {
        super.onAdsUpdateFailed(errorCode, errorMsg);
    }

    @Override
    public String getAdId() {
        return "ele_channel_brand_ad";
    }
}
