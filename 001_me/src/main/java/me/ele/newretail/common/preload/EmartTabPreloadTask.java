/*
 * Preloads the first page of a shop-list tab with an asynchronous GET to queryTransformerPage,
 * using the shop list id as bizId. resolveShopList runs first, and the request is skipped if
 * shopListId is still empty afterwards. The query parameters start from the channel params for the
 * current channel, converted to camel case. The tab name, bizChannel, city ad code, optional
 * behaviour history and any extraParams keys are then added. Results go to the listener if one is
 * set or are held in the inherited fields, and markLoaded stops later delivery and unregisters the
 * task.
 */
package me.ele.newretail.common.preload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.transform.PageResponse;
import me.ele.newretail.common.biz.util.MapJsonConverter;
import me.ele.newretail.common.weex.BasePreloadTask;
import me.ele.newretail.common.weex.PreloadTaskRegistry;
import me.ele.newretail.utils.SearchParamsUtils;

public class EmartTabPreloadTask extends BasePreloadTask {

    @Override
    public void preload() {
        resolveShopList();
        if (TextUtils.isEmpty(shopListId)) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        double[] geoHash = GeoHashUtil.decode(service.getGeoHash());
        params.put("latitude", geoHash[0]);
        params.put("longitude", geoHash[1]);
        params.put("cityId", service.getCityId());
        params.put("bizId", shopListId);
        params.put("bizType", "transformer_page_type");
        // Offset 0 with limit 10 asks for the first ten items.
        params.put("offset", 0);
        params.put("limit", 10);
        Map<String, Object> queryParams = new HashMap<>();
        // The channel defaults go in first, so the entries added after them and any extraParams
        // keys win when a key clashes.
        queryParams.putAll(MapJsonConverter.toCamelCaseJson(SearchParamsUtils.buildChannelParams(channel)));
        if (!TextUtils.isEmpty(preTitle)) {
            queryParams.put("tabName", preTitle);
        }
        queryParams.put("bizChannel", "android.default." + (TextUtils.isEmpty(from) ? "default" : from));
        queryParams.put("cityAdCode", service.getCityAdCode());
        // Behaviour history is attached only when both conditions hold, for example channel
        // supermarket with shopListId emart_mix_list. Any other pair sends no behaviour key.
        if (TextUtils.equals(channel, "supermarket") && TextUtils.equals(shopListId, "emart_mix_list")) {
            queryParams.put("behaviour", LBehavor.instance.getBehavorHistory("a2ogi.13764488.good-card"));
        }
        // A malformed extraParams string is caught and printed, leaving queryParams as it was
        // built up to this point.
        String extra = extraParams;
        if (StringUtils2.isNotEmpty(extra)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(extra);
                for (String key : jsonObject.keySet()) {
                    queryParams.put(key, jsonObject.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        params.put("queryParams", JSON.toJSONString(queryParams));
        // This request has no scene query suffix, unlike the brand and whole-page preload
        // requests.
        NetworkRequest2 request = new NetworkRequest2.Builder("/transformer/v1/app/queryTransformerPage")
            .addParams2(params)
            .setConverter2(new FastJsonResponseBodyConverter(PageResponse.class))
            .setMethod2(HttpMethod2.GET)
            .build2();
        NetService.getInstance().requestAsyncByClass(request, PageResponse.class, new SilentCallback() {
            @Override
            public void onSuccess(Call2 httpURLConnection, int code, Object object) {
                handleResponse(httpURLConnection, code, (PageResponse) object);
            }

            public void handleResponse(Call2 httpURLConnection, int code, PageResponse object) {
                // Responses that arrive after markLoaded are dropped. Without a listener, the page
                // data and code are stored on the task instead of being delivered.
                if (loaded) {
                    return;
                }
                if (listener == null) {
                    dataModel = object;
                    pageCount = code;
                } else {
                    listener.onResult(code, object);
                }
            }

            @Override
            public void onFailure(BusinessException exception) {
                if (loaded) {
                    return;
                }
                if (listener == null) {
                    error = exception;
                } else {
                    listener.onError(exception);
                }
            }
        });
    }

    @Override
    public void markLoaded() {
        super.markLoaded();
        // Removes the pre_load_emart_tab registry entry after the base class marks the task
        // loaded.
        PreloadTaskRegistry.getInstance().removeTask("pre_load_emart_tab");
    }
}
