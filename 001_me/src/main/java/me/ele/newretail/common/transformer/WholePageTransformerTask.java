/*
 * Preloads a whole channel page from the transformer gateway with one asynchronous GET. The
 * request uses the task's own channel, and its bizId comes from marshBizId or, when that is empty,
 * from getRetailType(). Location and city fields go into params directly, while the channel query
 * fields and any extInfo overrides are serialised into a single "queryParams" JSON string. The
 * callback hands the PageResponse to an attached listener or keeps it on the inherited fields, and
 * does nothing once finished is set. markFinished() removes "pre_load_page_whole" from
 * PreloadPageRegistry.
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

/**
 * 预加载整页
 */

public class WholePageTransformerTask extends PreloadPage {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(113889579);
    }

    @Override
    public void preload() {
        // When support reports true for this id, the call is forwarded to change.ipc$dispatch and
        // the body is skipped.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19832")) {
            change.ipc$dispatch("19832", new Object[]{this});
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The decoded geohash is read as latitude at index 0 and longitude at index 1.
        double[] loc = LocationUtils.decodeGeoHash(CityContext.getGeoHash());
        params.put("latitude", loc[0]);
        params.put("longitude", loc[1]);
        params.put("cityId", CityContext.getCityId());
        // A non-empty marshBizId wins; a null or empty one falls back to getRetailType(), so the
        // gateway always gets the value from getRetailType() when marshBizId is empty.
        params.put("bizId", TextUtils.isEmpty(marshBizId) ? getRetailType() : marshBizId);
        params.put("bizType", "transformer_page_type");
        Map<String, Object> queryParams = new HashMap<>();
        // The task's own channel is sent instead of a fixed name, and a "channel" key in extInfo
        // still overrides it below.
        queryParams.put("channel", channel);
        queryParams.put("fromPage", "channel");
        queryParams.put("mainChannel", "1");
        queryParams.put("searchType", "1");
        queryParams.put("cityAdCode", CityContext.getCityAdCode());
        // A null or empty from gives "android.default.default", and from "home" gives
        // "android.default.home".
        queryParams.put("bizChannel", "android.default." + (TextUtils.isEmpty(from) ? "default" : from));
        String extInfo = this.extInfo;
        // Each top-level extInfo key replaces the entry of the same name set above; if parsing
        // throws, only the stack trace is printed and the fixed entries are sent.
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
        // Serialised only after the merge so the extInfo overrides are part of the request.
        params.put("queryParams", JSON.toJSONString(queryParams));

        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/transformer/v1/app/queryTransformerPage?scene=app:homepage")
                .addQueryParams(params)
                .setConverter(new FastJsonResponseBodyConverter(PageResponse.class)) // custom the result with PageResponse.class
                .setMethod(HttpMethod2.GET)
                .build();

        NetworkManager.getInstance().requestAsyncByClass(gatewayRequest, PageResponse.class, new CallbackAdapter<PageResponse>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(2073704184);
            }

            @Override
            public void onSuccess(Call2 call, int httpCode, PageResponse responseData) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19879")) {
                    change.ipc$dispatch("19879", new Object[]{this, call, httpCode, responseData});
                    return;
                }
                // A response that comes back after the task is finished is dropped without
                // tracking.
                if (finished) {
                    return;
                }
                // With no listener, the response and HTTP code wait on the task for a later
                // reader; otherwise they are delivered at once, and success tracking runs in both
                // cases.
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
                if (AndroidInstantRuntime.support(change, "19860")) {
                    change.ipc$dispatch("19860", new Object[]{this, e});
                    return;
                }
                if (finished) {
                    return;
                }
                // The error is stored or passed on in the same way. The failure record uses
                // marshBizId, which may be empty even though getRetailType() supplied the bizId
                // that was sent.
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
        if (AndroidInstantRuntime.support(change, "19846")) {
            change.ipc$dispatch("19846", new Object[]{this});
            return;
        }
        // The base finishing step runs first, then the "pre_load_page_whole" entry is removed from
        // the registry.
        super.markFinished();
        PreloadPageRegistry.getInstance().removePage("pre_load_page_whole");
    }
}
