/*
 * Sends an asynchronous MTOP query for item recommendations for a shop and food.
 * buildRecommendRequest gathers the current location, city and business type into a JSON data
 * payload, and requestRecommend wraps that request as a GET with original JSON and hands it to
 * MtopManager, which parses the response as JTyingDo and reports through the caller's callback.
 */
package me.ele.shopdetailv2.menu.agent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.cart.CartManager;
import me.ele.service.address.AddressService;
import me.ele.shopdetailv2.menu.vos.JTyingDo;
import me.ele.wm.utils.AddressInfoManager;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class ShopRecommendRequest {
    private static transient IpChange $ipChange;
    /**
     * Resolved once at construction and used both for the location fallback and for the city value
     * sent in the request.
     */
    protected AddressService cityService = BaseApplication.getInstance(AddressService.class);

    private MtopRequest buildRecommendRequest(String shopId, String foodId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24124")) {
            return (MtopRequest) ipChange.ipc$dispatch("24124", new Object[]{this, shopId, foodId});
        } else {
            // Element 0 is sent as latitude and element 1 as longitude.
            double[] latlng = AddressInfoManager.getLocationWithFallback(this.cityService);
            Map map = new HashMap();
            map.put("latitude", String.valueOf(latlng[0]));
            map.put("longitude", String.valueOf(latlng[1]));
            map.put("cityId", this.cityService.getAreaName());
            map.put("type", "originaljson");
            map.put("", foodId);
            map.put("", shopId);
            JSONObject extras = new JSONObject();
            // The business type looked up for this shop is sent as a JSON string nested inside the
            // request data.
            extras.put("businessType", Integer.valueOf(CartManager.getBusinessType2(shopId)));
            map.put("", JSON.toJSONString(extras));
            MtopRequest mtopRequest = new MtopRequest();
            mtopRequest.setApiName("mtop.alsc.wamai.store.detail.item.recommend.query");
            mtopRequest.setData(JSON.toJSONString(map));
            mtopRequest.setVersion("1.0");
            // The request asks for neither encoding nor a login session.
            mtopRequest.setNeedEcode(false);
            mtopRequest.setNeedSession(false);
            return mtopRequest;
        }
    }

    public void requestRecommend(String shopId, String foodId, MtopManager.MtopCallback callback) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24129")) {
            MtopBusiness business = MtopManager.innerBusiness(buildRecommendRequest(shopId, foodId));
            // Original JSON mode keeps the response body as returned, and asyncRequest parses it
            // into JTyingDo before calling back.
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
            business.reqMethod(MethodEnum.GET);
            MtopManager.asyncRequest(business, JTyingDo.class, callback);
            return;
        }
        ipChange.ipc$dispatch("24129", new Object[]{this, shopId, foodId, callback});
    }
}
