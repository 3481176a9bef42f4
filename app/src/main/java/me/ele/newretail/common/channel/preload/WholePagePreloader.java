/*
 * Preloads a whole channel page with one asynchronous GET to the page gateway. The bizId is
 * marshBizId when set and getBizCode() otherwise, and channelCode becomes the "channel" query
 * param. Query params are serialized to a single JSON string, and extInfo keys override the fixed
 * ones. Replies are ignored once the task is handled. Otherwise they are kept in the task's fields
 * while no listener exists, or sent to the listener directly. markHandled removes the task from
 * PreloadManager.
 */
package me.ele.newretail.common.channel.preload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.model.PageResponse;
import me.ele.newretail.common.channel.PreloadManager;
import me.ele.newretail.common.channel.PreloadTask;

public class WholePagePreloader extends PreloadTask {

    @Override
    public void execute() {
        Map<String, Object> content = new HashMap<>();
        // Index 0 of the decoded geohash is latitude and index 1 is longitude.
        double[] location = LocationUtils2.decodeGeoHash(service.getGeoHash());
        content.put("latitude", location[0]);
        content.put("longitude", location[1]);
        content.put("cityId", service.getCityId());
        // A non-empty marshBizId takes precedence; only an empty or null one falls back to
        // getBizCode().
        content.put("bizId", TextUtils.isEmpty(marshBizId) ? getBizCode() : marshBizId);
        content.put("bizType", "transformer_page_type");
        Map<String, Object> queryParams = new HashMap<>();
        // The channel value comes from channelCode, unlike the brand preloader's fixed
        // "brandShopping".
        queryParams.put("channel", channelCode);
        queryParams.put("fromPage", "channel");
        queryParams.put("mainChannel", "1");
        queryParams.put("searchType", "1");
        queryParams.put("cityAdCode", service.getCityAdcode());
        // An empty or null from yields "android.default.default".
        queryParams.put("bizChannel", new StringBuilder().append("android.default.").append(TextUtils.isEmpty(from) ? "default" : from).toString());
        String extInfo = this.extInfo;
        // extInfo is applied after the fixed keys, so {"searchType":"2"} would replace "1".
        if (StringUtils2.isNotEmpty(extInfo)) {
            try {
                JSONObject json = JSONObject.parseObject(extInfo);
                for (String key : json.keySet()) {
                    queryParams.put(key, json.get(key));
                }
            } catch (Exception e) {
                // Invalid extInfo JSON is logged and otherwise ignored.
                e.printStackTrace();
            }
        }
        content.put("queryParams", JSON.toJSONString(queryParams));
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/transformer/v1/app/queryTransformerPage?scene=app:homepage")
                .params(content)
                .converter(new FastJsonResponseBodyConverter(PageResponse.class))
                .method(HttpMethod2.GET)
                .build();
        NetService.getInstance().requestAsyncByClass(request, PageResponse.class, new EmptyCallback() {
            @Override
            public void onSuccess(Call2 call, int code, Object response) {
                handleResponse(call, code, (PageResponse) response);
            }

            @Override
            public void onFailure(GatewayException exception) {
                // Late failures after markHandled are dropped.
                if (WholePagePreloader.this.handled) {
                    return;
                }
                // The exception is parked in response until a listener exists.
                if (WholePagePreloader.this.listener == null) {
                    WholePagePreloader.this.response = exception;
                } else {
                    WholePagePreloader.this.listener.onResponse(exception);
                }
            }

            public void handleResponse(Call2 call, int code, PageResponse response) {
                if (WholePagePreloader.this.handled) {
                    return;
                }
                if (WholePagePreloader.this.listener == null) {
                    WholePagePreloader.this.pageData = response;
                    // bizType receives the response code, stored together with pageData.
                    WholePagePreloader.this.bizType = code;
                } else {
                    WholePagePreloader.this.listener.onLoadPage(code, response);
                }
            }

        });
    }

    @Override
    public void markHandled() {
        super.markHandled();
        // Uses the key "pre_load_page_whole" to drop this task from PreloadManager.
        PreloadManager.getInstance().remove("pre_load_page_whole");
    }

}
