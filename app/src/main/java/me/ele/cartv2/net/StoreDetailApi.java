/*
 * Builds two asynchronous store-detail requests and sends results to the caller's MtopCallback2:
 * an add-on menu POST parsed into CartAddOnDTO, and an item list GET parsed into MtopPO. Both
 * requests attach latitude and longitude. The add-on request also merges in extra parameters taken
 * from the caller's result map.
 */
package me.ele.cartv2.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.cart.CartAddOnDTO;
import me.ele.cart.CartServiceLocator;
import me.ele.component.util.GuideRequests;
import me.ele.wm.net.MtopPO;
import me.ele.wm.utils.AddressInfoManager;
import me.ele.wm.utils.WmMonitorUtils;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class StoreDetailApi {
    public static void requestAddOnMenu(String shopId, Map<String, Object> resultMap, MtopManager.MtopCallback2 callback) {


        Map<String, Object> map = new HashMap<>();
        map.put("type", "originaljson");
        map.put("storeId", shopId);

        // The same shopId is sent under both storeId and eleStoreId.
        map.put("eleStoreId", shopId);

        double[] location = AddressInfoManager.getLocationWithFallback(CartServiceLocator.getOrderService());
        // Here the coordinates go in as numbers, so they serialize as JSON numbers;
        // requestItemList sends them as strings.
        map.put("latitude", location[0]);
        map.put("longitude", location[1]);
        try {
            if (resultMap != null) {
                // The "extraInfoParams" entry is expected to be a Map. Any other type throws
                // ClassCastException, which is caught and reported, and the request still goes out
                // with only the base fields.
                Map<String, Object> params =(Map<String, Object>) resultMap.get("extraInfoParams");
                if (params != null) {
                    Map<String, Object> newParams=new HashMap<>(params);
                    // putAll runs after the base fields are set, so an extra key such as "storeId"
                    // overrides the value put above.
                    map.putAll(newParams);
                }
            }
        } catch (Exception e) {
            WmMonitorUtils.reportLogicError("extraInfoParams parse error", e);
        }

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.wamai.store.detail.addOnMenu");
        request.setData(JSON.toJSONString(map));
        request.setVersion("1.0");
        MtopBusiness business = GuideRequests.createBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(business, CartAddOnDTO.class, callback);
    }

    public static void requestItemList(String storeId, MtopManager.MtopCallback2 callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.wamai.store.detail.item.list");
        // The location may be null here. In that case latitude and longitude are left out instead
        // of being sent.
        double[] location = AddressInfoManager.getLocationFrom(ServiceLocator.getCommonService());
        JSONObject params = new JSONObject();
        params.put("eleStoreId", storeId);
        if (location != null) {
            params.put("latitude", String.valueOf(location[0]));
            params.put("longitude", String.valueOf(location[1]));
        }
        request.setData(params.toJSONString());
        request.setVersion("1.0");
        // This request uses a different business factory and GET, unlike the add-on menu request.
        MtopBusiness business = MtopManager.alscBuyBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(business, MtopPO.class, callback);
    }
}
