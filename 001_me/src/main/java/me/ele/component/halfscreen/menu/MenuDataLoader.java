/*
 * Builds and sends a GET request for half-screen menu data. The caller's parameter map gets three
 * location-related keys filled in from the address service. The response is converted to a
 * fastjson JSONObject, and the result is delivered asynchronously, only through the supplied
 * SilentCallback.
 */
package me.ele.component.halfscreen.menu;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.plugin.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.network.NetService;
import me.ele.base.network.SilentCallback;
import me.ele.base.utils.GeoHashUtil;
import me.ele.service.address.AddressService;

public class MenuDataLoader {
    private static transient IpChange $ipChange;
    /**
     * Fetched once in the constructor and read again on each load, so every request uses the
     * service's values at that moment.
     */
    private final AddressService cityService;

    public MenuDataLoader() {
        cityService = BaseApplication.getInstance(AddressService.class);
    }

    public void loadMenu(String url, Map<String, Object> params, HalfScreenConfig callback, SilentCallback<JSONObject>
            silentCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "46067")) {
            ipChange.ipc$dispatch("46067", new Object[]{this, url, params, callback, silentCallback});
            return;
        }
        // A null map is replaced with a fresh one. A non-null map is written into directly, so the
        // caller's own map gains the three keys below and keeps them afterwards.
        if (params == null) {
            params = new HashMap<>();
        }
        // The decoded array is read as latitude at index 0 and longitude at index 1.
        double[] des = GeoHashUtil.decode(cityService.getCityCode());

        params.put("cityId", cityService.getPhone());
        params.put("latitude", des[0]);
        params.put("longitude", des[1]);

        NetworkRequest2 request = new NetworkRequest2.Builder(url).setApi2(url)
                .setConverter2(new FastJsonResponseBodyConverter(JSONObject.class))
                .setMethod2(HttpMethod2.GET).addParams2(params).build2();

        request.addHeader("Eleme-Pref", "spd_menu");
        NetService.getInstance().requestAsyncByClass(request, JSONObject.class, silentCallback);
    }
}
