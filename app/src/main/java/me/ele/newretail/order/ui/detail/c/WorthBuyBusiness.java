/*
 * Builds a GET mtop request for the worth.buy API tied to an order, carrying buyer, device and
 * location data, and returns it as an MtopBusiness set to the original JSON type. Preparation and
 * use are split between the two methods. createWorthBuyBusiness stores the built business in a
 * shared static field. takeWorthBuyBusiness returns that business once and clears the field, or
 * builds one itself if none was waiting.
 */
package me.ele.newretail.order.ui.detail.c;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.GeoHashUtil;
import me.ele.foundation.Device;
import me.ele.havana.HavanaLoginManager;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class WorthBuyBusiness {
    private static transient IpChange $ipChange;
    private static MtopBusiness cachedBusiness;

    // Hands out the prepared business once and clears the cache.
    public static MtopBusiness takeWorthBuyBusiness(long orderId, String geoHash, String cityId) {
        if (AndroidInstantRuntime.support($ipChange, "9421")) {
            return (MtopBusiness) $ipChange.ipc$dispatch("9421", new Object[]{Long.valueOf(orderId), geoHash, cityId});
        }
        // A waiting business was built with its own earlier arguments, and those take precedence
        // over the ones passed here.
        if (cachedBusiness == null) {
            cachedBusiness = createWorthBuyBusiness(orderId, geoHash, cityId);
        }
        MtopBusiness business = cachedBusiness;
        cachedBusiness = null;
        return business;
    }

    public static MtopBusiness createWorthBuyBusiness(long orderId, String geoHash, String cityId) {
        if (AndroidInstantRuntime.support($ipChange, "9405")) {
            return (MtopBusiness) $ipChange.ipc$dispatch("9405", new Object[]{Long.valueOf(orderId), geoHash, cityId});
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.worth.buy");
        request.setVersion("1.0");
        double[] loc = GeoHashUtil.decode(geoHash);
        JSONObject param = new JSONObject();
        param.put("buyerId", (Object) HavanaLoginManager.getInstance().getUserId());
        // Unlike the distribution request, the order id is sent here as a string.
        param.put("orderId", (Object) String.valueOf(orderId));
        param.put("channel", (Object) "goods-in-season");
        param.put("mainChannel", (Object) "1");
        param.put("pageId", (Object) "37000");
        param.put("isIndex", (Object) Boolean.valueOf(true));
        param.put("deviceId", (Object) Device.getAppUUID());
        // Coordinates are added only when decoding yields at least two values, and each is sent
        // twice, as latitude/lat and longitude/lng, all as strings; otherwise the request goes out
        // with no position fields.
        if (loc != null && loc.length > 1) {
            param.put("latitude", (Object) String.valueOf(loc[0]));
            param.put("lat", (Object) String.valueOf(loc[0]));
            param.put("longitude", (Object) String.valueOf(loc[1]));
            param.put("lng", (Object) String.valueOf(loc[1]));
        }
        param.put("cityId", (Object) cityId);
        param.put("bizChannel", (Object) "android.default.default");
        request.setData(param.toJSONString());
        request.setNeedEcode(true);
        cachedBusiness = MtopManager.alscBuyBusiness(request);
        // The method and JSON type are set on the business right after it is built, so they apply
        // to both the prefetched path and the on-demand path.
        cachedBusiness.reqMethod(MethodEnum.GET);
        cachedBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        return cachedBusiness;
    }
}
