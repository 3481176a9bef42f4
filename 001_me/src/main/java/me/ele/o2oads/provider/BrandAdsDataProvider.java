/*
 * Provider for the channel brand slot: it requests the slotIds200007 keys, adds BrandAdLoader's
 * default params, and carries the caller's channelParams URL-encoded in both the request extras
 * and the result. Results are built into one JSON object by BrandAdLoader.collectEntries, and
 * buildResponse writes the code, message and time into that object, so callers get a single JSON
 * payload on success and on failure. Each dispatch also resets ViewTracker's pending action.
 */
package me.ele.o2oads.provider;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import me.ele.o2oads.AdConfig;
import me.ele.o2oads.ViewTracker;
import me.ele.o2oads.cpm.CpmAdConfigBuilder;
import me.ele.o2oads.cpm.CpmAdData;
import me.ele.o2oads.mist.BrandAdLoader;

public class BrandAdsDataProvider extends BaseAdsDataProvider {

    /**
     * The same key is used in the caller's request map, in the extra request params and in the
     * result JSON.
     */
    static final String CHANNEL_PARAMS_KEY = "channelParams";
    public BrandAdsDataProvider() {
    }

    @Override
    Object convertData(Map map) {
        return buildJsonResult(map);
    }

    @Override
    public String getSlotId() {
        return "ele_channel_brand_ad";
    }

    @Override
    protected void configure(CpmAdConfigBuilder configBuilder) {
        super.configure(configBuilder);
    }

    JSONObject buildJsonResult(Map<String, CpmAdData> cpmAdDataMap){
        JSONObject result = BrandAdLoader.collectEntries(getDefaultKeys(),cpmAdDataMap);
        // requestParams is the map given to the last requestData, and it is null after loadData.
        if(requestParams!=null){
            String channelParams = (String) requestParams.get(CHANNEL_PARAMS_KEY);
            try {
                // URLEncoder.encode needs a non-null string, so a non-null request map is expected
                // to carry channelParams.
                channelParams = URLEncoder.encode(channelParams, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A UTF-8 charset is always available, so the encoded value is what gets stored.
            result.put(CHANNEL_PARAMS_KEY,channelParams);
        }
        return result;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        return BrandAdLoader.buildRequestParams();
    }
    @Override
    public void dispatchRequest(String scene) {
        super.dispatchRequest(scene);
        // Runs after super, so the tracker reset follows the registration or update.
        ViewTracker.resetActionPending();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public String[] getDefaultKeys() {
        return AdConfig.slotIds200007;
    }

    @Override
    public String getProviderName() {
        return super.getProviderName();
    }

    /**
     * 将channelParams编码后加入额外请求参数
     */
    @Override
    protected void logRequestParams(Map params) {
        super.logRequestParams(params);
        if(params == null){
            return;
        }
        // Called from requestData after extraParams is cleared, so this entry reaches the outgoing
        // request.
        String channelParams = (String) params.get(CHANNEL_PARAMS_KEY);
        try {
            channelParams = URLEncoder.encode(channelParams, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        putExtraParam(CHANNEL_PARAMS_KEY, channelParams);
    }

    @Override
    public AdResult<JSONObject> buildResponse() {
        AdResult<JSONObject> result = super.buildResponse();
        if(result.data == null){
            // Data is null before an answer or after a failure, so an empty object is created to
            // carry the status; onEvent("500","x") yields
            // {"error_code":"500","error_msg":"x","time":...}.
            result.data = new JSONObject();
        }
        result.data.put("error_code",result.code);
        result.data.put("error_msg",result.msg);
        result.data.put("time",result.getTime);
        return result;
    }

    @Override
    public void requestData(Map params, LoadCallback2 callback) {
        super.requestData(params, callback);
    }

    @Override
    public void onAdsLoaded(Map cpmAdDataMap, boolean completed) {
        super.onAdsLoaded(cpmAdDataMap, completed);
    }

    @Override
    public void onEvent(String reason, String event) {
        super.onEvent(reason, event);
    }
}
