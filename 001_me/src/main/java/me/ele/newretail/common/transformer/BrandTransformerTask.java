/*
 * Preloads the brand channel page with one asynchronous GET to the transformer page gateway.
 * preload() puts location, city and fixed business identifiers into params, and turns a second map
 * of query fields into one JSON string stored in params. The response callback uses the inherited
 * finished, listener, component, pageType and error state. It either hands the parsed PageResponse
 * to an attached listener or keeps it on the task. markFinished() also removes the page from
 * PreloadPageRegistry under "pre_load_brand".
 */
package me.ele.newretail.common.transformer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.newretail.common.prefetch.CityContext;
import me.ele.newretail.common.prefetch.PreloadPage;
import me.ele.newretail.common.prefetch.PreloadPageRegistry;
import me.ele.newretail.helper.RetailTrackingHelper;

public class BrandTransformerTask extends PreloadPage {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(611583079);
    }

    @Override
    public void preload() {
        // When AndroidInstantRuntime.support reports true for this method's id, the call and its
        // arguments go to change.ipc$dispatch and the body below is skipped; the same guard opens
        // every method in these files.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19828")) {
            change.ipc$dispatch("19828", new Object[]{this});
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The current geohash is decoded into a coordinate pair, read here as latitude at index 0
        // and longitude at index 1.
        double[] loc = LocationUtils.decodeGeoHash(CityContext.getGeoHash());
        params.put("latitude", loc[0]);
        params.put("longitude", loc[1]);
        params.put("cityId", CityContext.getCityId());
        params.put("bizId", "retail_brand");
        params.put("bizType", "transformer_page_type");
        // These fields travel nested: the map is serialised into one JSON string under the
        // "queryParams" key rather than sent as separate query parameters.
        Map<String, Object> queryParams = new HashMap<>();
        queryParams.put("channel", "brandShopping");
        queryParams.put("fromPage", "channel");
        queryParams.put("mainChannel", "1");
        queryParams.put("searchType", "1");
        queryParams.put("cityAdCode", CityContext.getCityAdCode());
        // A null or empty from falls back to "default", so from "home" yields
        // "android.default.home" and no value yields "android.default.default".
        queryParams.put("bizChannel", "android.default." + (TextUtils.isEmpty(from) ? "default" : from));
        String extInfo = this.extInfo;
        // Every top-level key of extInfo is copied over the fixed entries above, so extInfo
        // {"channel":"x"} replaces "brandShopping"; if parsing throws, the stack trace is printed
        // and the request still goes out with the fixed entries.
        if (StringUtils2.isNotEmpty(extInfo)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(extInfo);
                for (String key : jsonObject.keySet()) {
                    queryParams.put(key, jsonObject.get(key));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Serialised only after the extInfo merge so that the overrides reach the request.
        params.put("queryParams", JSON.toJSONString(queryParams));
        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/transformer/v1/app/queryTransformerPage?scene=app:homepage")
                .addQueryParams(params)
                .setConverter(new FastJsonResponseBodyConverter(PageResponse.class)) // custom the result with PageResponse.class
                .setMethod(HttpMethod2.GET)
                .build();

        // The callbacks run after preload() has returned, so each one checks finished before
        // touching task state.
        NetworkManager.getInstance().requestAsyncByClass(gatewayRequest, PageResponse.class, new CallbackAdapter<PageResponse>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-679179468);
            }

            @Override
            public void onSuccess(Call2 call, int httpCode, PageResponse responseData) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19856")) {
                    change.ipc$dispatch("19856", new Object[]{this, call, httpCode, responseData});
                    return;
                }
                // Once the task is finished a late response is dropped and no success tracking is
                // recorded.
                if (finished) {
                    return;
                }
                // With no listener attached, the response and HTTP code are kept on the task for
                // whoever reads them later; otherwise they go straight to the listener.
                if (listener == null) {
                    component = responseData;
                    pageType = httpCode;
                } else {
                    listener.onResult(httpCode, responseData);
                }
                RetailTrackingHelper.trackGatePreloadSuccess(channel);
            }

            @Override
            public void onFailure(BusinessException e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19848")) {
                    change.ipc$dispatch("19848", new Object[]{this, e});
                    return;
                }
                if (finished) {
                    return;
                }
                // Failures use the same split: the error is stored when nobody is listening,
                // otherwise it is passed on; failure tracking runs in both cases unless the task
                // is already finished.
                if (listener == null) {
                    error = e;
                } else {
                    listener.onFailure(e);
                }
                RetailTrackingHelper.trackGatePreloadFailure(channel, marshBizId, "BizException", e);
            }
        });
    }

    @Override
    public void markFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19840")) {
            change.ipc$dispatch("19840", new Object[]{this});
            return;
        }
        // The base class's finishing step runs first, and then the "pre_load_brand" entry is
        // removed from the registry.
        super.markFinished();
        PreloadPageRegistry.getInstance().removePage("pre_load_brand");
    }
}
