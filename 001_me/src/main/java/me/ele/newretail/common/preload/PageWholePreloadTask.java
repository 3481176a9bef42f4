/*
 * Preloads a whole transformer page for the current channel with an asynchronous GET to
 * queryTransformerPage using the homepage scene. bizId comes from the inherited field or, when
 * that is empty, from getComponentCode. queryParams carries the channel, fixed page flags, the
 * city ad code, bizChannel and any extraParams keys, serialised to one JSON string. The callback
 * delivers to a registered listener or stores the result on the task until one is set. It stops
 * once markLoaded has run, which also removes the task from PreloadTaskRegistry.
 */
package me.ele.newretail.common.preload;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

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
import me.ele.newretail.common.weex.BasePreloadTask;
import me.ele.newretail.common.weex.PreloadTaskRegistry;

public class PageWholePreloadTask extends BasePreloadTask {
    @Override
    public void preload() {
        final Map<String, Object> params = new HashMap<>();
        double[] geoHash = GeoHashUtil.decode(service.getGeoHash());
        params.put("latitude", geoHash[0]);
        params.put("longitude", geoHash[1]);
        params.put("cityId", service.getCityId());
        // An empty or null bizId falls back to getComponentCode().
        params.put("bizId", TextUtils.isEmpty(bizId) ? getComponentCode() : bizId);
        params.put("bizType", "transformer_page_type");
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("channel", channel);
        queryParams.put("fromPage", "channel");
        queryParams.put("mainChannel", "1");
        queryParams.put("searchType", "1");
        queryParams.put("cityAdCode", service.getCityAdCode());
        // For example from "feeds" yields android.default.feeds, while an empty from yields
        // android.default.default.
        queryParams.put("bizChannel", "android.default." + (TextUtils.isEmpty(from) ? "default" : from));

        // extraParams keys are applied last, so they can replace channel, fromPage or any other
        // default. If parsing fails, the error is printed and the defaults stay.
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
        NetworkRequest2 request = new NetworkRequest2.Builder("/transformer/v1/app/queryTransformerPage?scene=app:homepage")
                .addParams2(params)
                .setConverter2(new FastJsonResponseBodyConverter(PageResponse.class))
                .setMethod2(HttpMethod2.GET)
                .build2();
        NetService.getInstance().requestAsyncByClass(request, PageResponse.class, new SilentCallback() {
            @Override
            public void onSuccess(Call2 httpURLConnection, int code, Object object) {
                handleResponse(httpURLConnection, code, (PageResponse) object);
            }

            // Once loaded is set, both success and failure are ignored. With no listener, the
            // response and its code are kept in dataModel and pageCount.
            public void handleResponse(Call2 httpURLConnection, int code, PageResponse object) {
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
        // Takes the task out of the registry under pre_load_page_whole after the base class marks
        // it loaded.
        PreloadTaskRegistry.getInstance().removeTask("pre_load_page_whole");
    }
}
