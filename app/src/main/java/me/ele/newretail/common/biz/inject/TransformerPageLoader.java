/*
 * Fetches a transformer page for a GateParams by building a GET gateway request, sending it
 * asynchronously through NetworkManager and delivering the result to the caller's CallbackAdapter.
 * Top-level fields go straight into params. Most GateParams values are gathered into a second map,
 * which is serialized to JSON as the single queryParams field. The injected AddressManager
 * supplies location and city fields, so it must be set before loadGateData runs.
 */
package me.ele.newretail.common.biz.inject;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.j.reflect.ImplementsModule;
import me.ele.newretail.common.biz.contract.GateApi;
import me.ele.newretail.gate.model.GateParams;
import me.ele.service.address.AddressManager;

@ImplementsModule(implementation = GateApi.class)
public class TransformerPageLoader implements GateApi {
    //load transformer data
    private static transient IpChange $ipChange;

    @Inject
    protected AddressManager service;

    static {
        ReportUtil.addClassCallTime(-1456668123);
        ReportUtil.addClassCallTime(-470871737);
    }

    public TransformerPageLoader() {
        ObjectWatcherUtils.watchObject(this);
    }

    @Override
    public void loadGateData(@NonNull GateParams gateParams, CallbackAdapter<PageResponse> callbackAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19714")) {
            ipChange.ipc$dispatch("19714", new Object[]{this, gateParams, callbackAdapter});
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The address text is decoded as a geohash. Index 0 is sent as latitude and index 1 as
        // longitude.
        double[] latlng = LocationUtils.decodeGeoHash(service.getAddressText());

        params.put("latitude", latlng[0]);
        params.put("longitude", latlng[1]);
        params.put("cityId", service.getPhone());
        params.put("bizId", gateParams.getSubtitle());
        params.put("bizType", gateParams.getCaption());

        Map<String, Object> map = new HashMap<>();
        // Extras are copied first, so the named keys below and any keys from the color JSON
        // replace extras with the same name.
        if (gateParams.getExtras() != null && gateParams.getExtras().size() > 0) {
            map.putAll(gateParams.getExtras());
        }

        if (!TextUtils.isEmpty(gateParams.getChannel())) {
            map.put("rankId", gateParams.getChannel());
        }
        if (!TextUtils.isEmpty(gateParams.getUrl())) {
            map.put("tabName", gateParams.getUrl());
        }

        if (!TextUtils.isEmpty(gateParams.getTag())) {
            map.put("behaviour", gateParams.getTag());
        }
        if (!TextUtils.isEmpty(gateParams.getSource())) {
            map.put("scheduleId", gateParams.getSource());
        }

        // The color string is parsed only when enabled is set, and each of its entries is merged
        // into the map. An unparseable string is printed and skipped, and the entries added
        // earlier stay in place.
        if (gateParams.enabled) {
            String color = gateParams.getColor();
            if (StringUtils2.isNotEmpty(color)) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(color);
                    for (String key : jsonObject.keySet()) {
                        map.put(key, jsonObject.get(key));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // cityAdCode and bizChannel are written last, so they replace same-named keys from extras
        // or color. With url2 empty, bizChannel is android.default.default; with url2 shop, it is
        // android.default.shop.
        String url2 = gateParams.getUrl2();
        map.put("cityAdCode", service.getPoiId());
        map.put("bizChannel", "android.default." + (TextUtils.isEmpty(url2) ? "default" : url2));

        params.put("queryParams", JSON.toJSONString(map));

        GatewayRequest request = new GatewayRequest.Builder("/transformer/v1/app/queryTransformerPage")
                .addQueryParams(params)
                .addQueryParams(gateParams.getCounts())
                .setConverter(new FastJsonResponseBodyConverter<>(PageResponse.class))
                .setMethod(HttpMethod2.GET)
                .build();

        NetworkManager.getInstance().<PageResponse>requestAsyncByClass(
                request,
                PageResponse.class,
                callbackAdapter);
    }
}
