/*
 * Preloads the first page of a shop-list tab with one asynchronous GET to the page gateway, but
 * only after resolveShopList leaves a non-empty shopListId, which becomes the bizId. Query params
 * start from the channel's search params. Then come the tab name, bizChannel and city ad code, an
 * optional behaviour history for one list, and finally extInfo, which can override any of them.
 * The reply is dropped if the task is handled. Otherwise it is kept in the task's fields until a
 * listener exists, or handed to the listener at once. markHandled also removes the task from
 * PreloadManager.
 */
package me.ele.newretail.common.channel.preload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;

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
import me.ele.newretail.common.biz.api.json.ParamConverter;
import me.ele.newretail.common.channel.PreloadManager;
import me.ele.newretail.common.channel.PreloadTask;
import me.ele.newretail.utils.SearchParamUtil;

public class EmartTabPreloader extends PreloadTask {

    @Override
    public void execute() {
        resolveShopList();
        // resolveShopList runs first because its result decides the bizId: an empty shopListId
        // means no request is sent at all.
        if (TextUtils.isEmpty(shopListId)) {
            return;
        }
        Map<String, Object> content = new HashMap<>();
        double[] location = LocationUtils2.decodeGeoHash(service.getGeoHash());
        content.put("latitude", location[0]);
        content.put("longitude", location[1]);
        content.put("cityId", service.getCityId());
        content.put("bizId", shopListId);
        content.put("bizType", "transformer_page_type");
        // Offset 0 with limit 10 asks for the first page of ten items.
        content.put("offset", 0);
        content.put("limit", 10);
        Map<String, Object> queryParams = new HashMap<>();
        // The channel search params for channelCode form the base map, so every later put replaces a key
        // of the same name.
        queryParams.putAll(ParamConverter.toJsonObject(SearchParamUtil.createParams(channelCode)));
        // tabName is sent only when preTitle is non-empty, so a missing title leaves any tabName
        // from the channel params untouched.
        if (!TextUtils.isEmpty(preTitle)) {
            queryParams.put("tabName", preTitle);
        }
        // As in the other preloaders, an empty from becomes "default", for example
        // "android.default.default".
        queryParams.put("bizChannel", new StringBuilder().append("android.default.").append(TextUtils.isEmpty(from) ? "default" : from).toString());
        queryParams.put("cityAdCode", service.getCityAdcode());
        // The behaviour history is attached only when the channel is "supermarket" and the list is
        // "emart_mix_list"; every other combination omits the key.
        if (TextUtils.equals(channelCode, "supermarket") && TextUtils.equals(shopListId, "emart_mix_list")) {
            queryParams.put("behaviour", LBehavor.instance.getBehavorHistory("a2ogi.13764488.good-card"));
        }
        String extInfo = this.extInfo;
        // extInfo is merged last, so its keys win over the channel params, tabName, bizChannel,
        // cityAdCode and behaviour alike.
        if (StringUtils2.isNotEmpty(extInfo)) {
            try {
                JSONObject json = JSONObject.parseObject(extInfo);
                for (String key : json.keySet()) {
                    queryParams.put(key, json.get(key));
                }
            } catch (Exception e) {
                // A malformed extInfo is only logged; the request proceeds without it.
                e.printStackTrace();
            }
        }
        content.put("queryParams", JSON.toJSONString(queryParams));
        // Unlike the brand and whole-page preloaders, this path carries no scene query string.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/transformer/v1/app/queryTransformerPage")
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
                // Results arriving after markHandled are discarded.
                if (EmartTabPreloader.this.handled) {
                    return;
                }
                // Without a listener the exception is stored in response for whoever attaches
                // later.
                if (EmartTabPreloader.this.listener == null) {
                    EmartTabPreloader.this.response = exception;
                } else {
                    EmartTabPreloader.this.listener.onResponse(exception);
                }
            }

            public void handleResponse(Call2 call, int code, PageResponse response) {
                if (EmartTabPreloader.this.handled) {
                    return;
                }
                if (EmartTabPreloader.this.listener == null) {
                    EmartTabPreloader.this.pageData = response;
                    // The response code is kept in bizType next to the page data.
                    EmartTabPreloader.this.bizType = code;
                } else {
                    EmartTabPreloader.this.listener.onLoadPage(code, response);
                }
            }

        });
    }

    @Override
    public void markHandled() {
        super.markHandled();
        // The key "pre_load_emart_tab" must match the key under which PreloadManager holds this
        // task.
        PreloadManager.getInstance().remove("pre_load_emart_tab");
    }

}
