/*
 * Builds the mtop GET business for the worth-buy call tied to an order and hands each instance out
 * once. createBusiness fills the request data with order, user, device, location and fixed channel
 * fields, configures the business and stores it in the shared cache. takeBusiness returns that
 * cached instance, or a new one if the cache is empty, and then clears the cache. A business
 * created beforehand is therefore consumed by the first take.
 */
package me.ele.newretail.order.ui.detail.request;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils2;
import me.ele.foundation.Device;
import me.ele.havana.HavanaManager;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class WorthBuyRequest {
    private static transient IpChange $ipChange;

    // This request should be used once.
    private static MtopBusiness cachedBusiness;

    static {
        ReportUtil.addClassCallTime(-2051755746);
    }

    public static MtopBusiness takeBusiness(long orderId, String location, String cityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15890")) {
            return (MtopBusiness) ipChange.ipc$dispatch("15890", new Object[]{Long.valueOf(orderId), location, cityId});
        }
        // The arguments are ignored when a business already exists; that business keeps the values
        // it was built with.
        if (cachedBusiness == null) {
            cachedBusiness = createBusiness(orderId, location, cityId);
        }

        MtopBusiness business = cachedBusiness;
        cachedBusiness = null;
        return business;
    }

    public static MtopBusiness createBusiness(long orderId, String location, String cityId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "15888")) {
            return (MtopBusiness) ipChange.ipc$dispatch("15888", new Object[]{Long.valueOf(orderId), location, cityId});
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.me.ele.newretail.trade.worth.buy");
        request.setVersion("1.0");
        double[] latLng = LocationUtils2.decodeGeoHash(location);

        JSONObject data = new JSONObject();
        data.put("buyerId", HavanaManager.getInstance().getUserId());
        // The id is sent as a string, e.g. 42 becomes "42".
        data.put("orderId", String.valueOf(orderId));
        data.put("channel", "goods-in-season");
        data.put("mainChannel", "1");
        data.put("pageId", "37000");
        data.put("isIndex", true);
        data.put("deviceId", Device.getAppUUID());

        // Coordinates are added only when the geohash decodes to at least two values, and each
        // value goes under two key names. E.g. [31.2, 121.4] sets latitude and lat to "31.2", and
        // longitude and lng to "121.4".
        if (latLng != null && latLng.length > 1) {
            data.put("latitude", String.valueOf(latLng[0]));
            data.put("lat", String.valueOf(latLng[0]));
            data.put("longitude", String.valueOf(latLng[1]));
            data.put("lng", String.valueOf(latLng[1]));
        }
        data.put("cityId", cityId);
        data.put("bizChannel", "android.default.default");

        request.setData(data.toJSONString());
        request.setNeedEcode(true);
        MtopBusiness business = MtopManager.alscBuyBusiness(request);
        // The business is sent as GET and its response is kept in original JSON form.
        business.reqMethod(MethodEnum.GET);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);

        cachedBusiness = business;
        return cachedBusiness;
    }
}
