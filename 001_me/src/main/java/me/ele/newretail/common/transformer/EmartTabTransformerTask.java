/*
 * Preloads one page of a tab list through the transformer gateway, but only when resolveShopList()
 * leaves a non-empty shopListId, which becomes the request's bizId. Query fields start from
 * SearchParamUtil.createParams(channel) passed through MapKeyConverter. Tab name, bizChannel, city
 * code, an optional behaviour history and finally extInfo are then added in that order, so later
 * entries win on equal keys. The asynchronous result goes to a listener or is stored on inherited
 * fields, unless finished is set. markFinished() removes "pre_load_emart_tab" from
 * PreloadPageRegistry.
 */
package me.ele.newretail.common.transformer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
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
import me.ele.newretail.common.biz.contract.util.MapKeyConverter;
import me.ele.newretail.common.prefetch.CityContext;
import me.ele.newretail.common.prefetch.PreloadPage;
import me.ele.newretail.common.prefetch.PreloadPageRegistry;
import me.ele.newretail.helper.RetailTrackingHelper;
import me.ele.newretail.utils.SearchParamUtil;

public class EmartTabTransformerTask extends PreloadPage {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(706122033);
    }

    @Override
    public void preload() {
        // When support reports true for this id, the call is forwarded to change.ipc$dispatch and
        // nothing below runs.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19838")) {
            change.ipc$dispatch("19838", new Object[]{this});
            return;
        }
        // resolveShopList() has to run before the check below because shopListId is read right
        // after it; an empty result means no request is sent and nothing is tracked.
        resolveShopList();
        if (TextUtils.isEmpty(shopListId)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        double[] loc = LocationUtils.decodeGeoHash(CityContext.getGeoHash());
        params.put("latitude", loc[0]);
        params.put("longitude", loc[1]);
        params.put("cityId", CityContext.getCityId());
        params.put("bizId", shopListId);
        params.put("bizType", "transformer_page_type");
        // offset 0 with limit 10 requests the first ten entries of the list.
        params.put("offset", 0);
        params.put("limit", 10);
        Map<String, Object> queryParams = new HashMap<>();
        // The base entries go in first, so every explicit put below replaces a same-named key that
        // they produced.
        queryParams.putAll(MapKeyConverter.toCamelCaseJson(SearchParamUtil.createParams(channel)));
        // tabName is sent only when preTitle has text; otherwise any tabName coming from the base
        // map stays as it is.
        if (!TextUtils.isEmpty(preTitle)) {
            queryParams.put("tabName", preTitle);
        }
        // A null or empty from gives "android.default.default", and from "home" gives
        // "android.default.home".
        queryParams.put("bizChannel", "android.default." + (TextUtils.isEmpty(from) ? "default" : from));
        queryParams.put("cityAdCode", CityContext.getCityAdCode());
        // The behaviour history is attached only when the channel is "supermarket" and the list id
        // is "emart_mix_list"; any other combination sends none.
        if (TextUtils.equals(channel, "supermarket") && TextUtils.equals(shopListId, "emart_mix_list")) {
            queryParams.put("behaviour", LBehavor.instance.getBehavorHistory("a2ogi.13764488.good-card"));
        }
        String extInfo = this.extInfo;
        // extInfo keys are applied last and override all earlier entries; a parse failure only
        // prints the stack trace, and the request goes out without the overrides.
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
        // Serialised after all merges, so the whole map reaches the gateway as one JSON string
        // under "queryParams".
        params.put("queryParams", JSON.toJSONString(queryParams));
        GatewayRequest gatewayRequest = new GatewayRequest.Builder("/transformer/v1/app/queryTransformerPage")
                .addQueryParams(params)
                .setConverter(new FastJsonResponseBodyConverter(PageResponse.class)) // custom the result with PageResponse.class
                .setMethod(HttpMethod2.GET)
                .build();

        NetworkManager.getInstance().requestAsyncByClass(gatewayRequest, PageResponse.class, new CallbackAdapter<PageResponse>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-21557890);
            }

            @Override
            public void onSuccess(Call2 call, int httpCode, PageResponse responseData) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19907")) {
                    change.ipc$dispatch("19907", new Object[]{this, call, httpCode, responseData});
                    return;
                }
                // A response that arrives after the task is finished is ignored, and no tab
                // tracking is recorded.
                if (finished) {
                    return;
                }
                // Without a listener the response and HTTP code are kept on the task; with one
                // they are delivered directly, and tab tracking runs either way.
                if (listener == null) {
                    component = responseData;
                    pageType = httpCode;
                } else {
                    listener.onResult(httpCode, responseData);
                }
                RetailTrackingHelper.trackGateTabInfo(channel, "emartTab");
            }

            @Override
            public void onFailure(BusinessException e) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "19871")) {
                    change.ipc$dispatch("19871", new Object[]{this, e});
                    return;
                }
                if (finished) {
                    return;
                }
                // Failures follow the same split, and the failure record also carries shopListId,
                // so a failed list can be told apart from other lists.
                if (listener == null) {
                    error = e;
                } else {
                    listener.onFailure(e);
                }
                RetailTrackingHelper.trackGateTabPreloadFailure(channel, "emartTab", shopListId, "BizException", e);
            }
        });
    }

    @Override
    public void markFinished() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "19847")) {
            change.ipc$dispatch("19847", new Object[]{this});
            return;
        }
        // The base finishing step runs before the "pre_load_emart_tab" entry is removed from the
        // registry.
        super.markFinished();
        PreloadPageRegistry.getInstance().removePage("pre_load_emart_tab");
    }
}
