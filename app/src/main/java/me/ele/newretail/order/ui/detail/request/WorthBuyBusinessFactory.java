/*
 * Builds the worth.buy MTOP request for an order, carrying buyer, device, order, channel and
 * location fields as a JSON string, and sets it to use GET with the original JSON response format.
 * It uses the same single-use slot as the page request. createBusiness stores each business it
 * builds, and consumeBusiness returns that primed business or creates one, then empties the slot
 * so the next call starts fresh.
 */
package me.ele.newretail.order.ui.detail.request;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils2;
import me.ele.foundation.Device;
import me.ele.havana.HavanaManager;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class WorthBuyBusinessFactory {

    private static MtopBusiness cachedBusiness;

    public static MtopBusiness consumeBusiness(long orderId, String geoHash, String cityId) {
        if (cachedBusiness == null) {
            cachedBusiness = createBusiness(orderId, geoHash, cityId);
        }

        MtopBusiness business = cachedBusiness;
        cachedBusiness = null;

        return business;
    }

    public static MtopBusiness createBusiness(long orderId, String geoHash, String cityId) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.me.ele.newretail.trade.worth.buy");
        mtopRequest.setVersion("1.0");
        double[] loc = LocationUtils2.decodeGeoHash(geoHash);

        JSONObject data = new JSONObject();
        data.put("buyerId", HavanaManager.getInstance().getUserId());
        // orderId is sent as a string here, whereas the distribution request puts the numeric
        // value.
        data.put("orderId", String.valueOf(orderId));
        data.put("channel", "goods-in-season");
        data.put("mainChannel", "1");
        data.put("pageId", "37000");
        data.put("isIndex", true);
        data.put("deviceId", Device.getAppUUID());
        // Coordinates are added only when decoding yields at least two values. Each is sent twice,
        // as latitude and lat, and as longitude and lng, and all are strings.
        if (loc != null && loc.length > 1) {
            data.put("latitude", String.valueOf(loc[0]));
            data.put("lat", String.valueOf(loc[0]));
            data.put("longitude", String.valueOf(loc[1]));
            data.put("lng", String.valueOf(loc[1]));
        }
        data.put("cityId", cityId);
        data.put("bizChannel", "android.default.default");
        mtopRequest.setData(data.toJSONString());
        mtopRequest.setNeedEcode(true);
        MtopBusiness business = MtopManager.alscBuyBusiness(mtopRequest);
        business.reqMethod(MethodEnum.GET);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        cachedBusiness = business;
        return business;
    }
}
