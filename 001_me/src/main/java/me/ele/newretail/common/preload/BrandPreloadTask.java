/*
 * Preloads the brand shopping transformer page with an asynchronous GET to queryTransformerPage
 * before the page asks for it. The request carries location and city data from the inherited
 * service, fixed biz identifiers, and a JSON-encoded queryParams map that extraParams can extend
 * or override. The callback either hands the result to a registered listener or, when none is set,
 * keeps it in the inherited dataModel, pageCount or error fields. Responses that arrive once the
 * task is marked loaded are dropped, and markLoaded also removes the task from
 * PreloadTaskRegistry.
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

public class BrandPreloadTask extends BasePreloadTask {

    @Override
    public void preload() {
        final Map<String, Object> params = new HashMap<>();
        double[] geoHash = GeoHashUtil.decode(service.getGeoHash());
        params.put("latitude", geoHash[0]);
        params.put("longitude", geoHash[1]);
        params.put("cityId", service.getCityId());
        params.put("bizId", "retail_brand");
        params.put("bizType", "transformer_page_type");
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("channel", "brandShopping");
        queryParams.put("fromPage", "channel");
        queryParams.put("mainChannel", "1");
        queryParams.put("searchType", "1");
        queryParams.put("cityAdCode", service.getCityAdCode());
        // A null or empty from gives android.default.default, and from "home" gives
        // android.default.home.
        queryParams.put("bizChannel", "android.default." + (TextUtils.isEmpty(from) ? "default" : from));
        // Keys from extraParams are copied in after the defaults, so a key such as channel
        // replaces brandShopping. Malformed JSON is caught and printed, and the defaults are then
        // sent unchanged.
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
        // The whole map is serialised into a single string parameter instead of being sent as
        // separate keys.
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

            public void handleResponse(Call2 httpURLConnection, int code, PageResponse object) {
                // Nothing is stored or delivered once the task has been marked loaded.
                if (loaded) {
                    return;
                }
                if (listener == null) {
                    // With no listener yet, the result stays on the task, and the response code is
                    // stored in pageCount.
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
        // Drops the pre_load_brand registry entry after the base class marks the task loaded.
        PreloadTaskRegistry.getInstance().removeTask("pre_load_brand");
    }
}
