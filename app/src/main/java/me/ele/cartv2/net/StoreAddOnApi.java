/*
 * Builds and sends two asynchronous Mtop requests for a store, and each result is handed to the
 * caller's callback. fetchAddOnMenu POSTs the store id, the order service's location and any extra
 * caller entries, and its response is parsed as CartAddOnDTO. fetchItemList GETs the store id and
 * the checked location when one exists, and its response is parsed as MtopPO. The only state
 * shared between the two methods is the static $ipChange.
 */
package me.ele.cartv2.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.cart.CartAddOnDTO;
import me.ele.cart.CartServiceLocator;
import me.ele.component.util.GuideApi;
import me.ele.wm.net.MtopPO;
import me.ele.wm.utils.AddressInfo;
import me.ele.wm.utils.ApiMonitorLogger;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class StoreAddOnApi {
    /**
     * When set and reporting support for a method's key, that method's call is dispatched to it
     * with the original arguments and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    public static void fetchAddOnMenu(String shopId, Map<String, Object> extraParams, MtopManager.ResultCallback resultCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27602")) {
            ipChange.ipc$dispatch("27602", new Object[]{shopId, extraParams, resultCallback});
            return;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("type", "originaljson");
        param.put("storeId", shopId);
        param.put("eleStoreId", shopId);
        // Index 0 is read as latitude and index 1 as longitude.
        double[] position = AddressInfo.getLocation(CartServiceLocator.getOrderService());
        param.put("latitude", position[0]);
        param.put("longitude", position[1]);
        try {
            if (null != extraParams) {
                // Extra entries are merged after the base keys, so they overwrite them; for
                // example, {"storeId":"X"} would replace shopId. A non-Map value throws and lands
                // in the catch, so the request is still sent, just without extras.
                Map<? extends String, ? extends Object> extraInfoParams = (Map<? extends String, ? extends Object>) extraParams.get("extraInfoParams");
                if (extraInfoParams != null) {
                    HashMap<String, Object> info = new HashMap<>(extraInfoParams);
                    param.putAll(info);
                }
            }
        } catch (Exception e) {
            // Only reported; the menu request continues with the base parameters.
            ApiMonitorLogger.reportLogicError("extraInfoParams parse error", e);
        }
        //参数
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.wamai.store.detail.addOnMenu");
        // Serialized after the merge, so the body includes every merged entry.
        request.setData(JSON.toJSONString(param));
        request.setVersion("1.0");
        MtopBusiness mtopBusiness = GuideApi.buildBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        MtopManager.asyncRequest(mtopBusiness, CartAddOnDTO.class, resultCallback);
    }

    public static void fetchItemList(String shopId, MtopManager.ResultCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27606")) {
            ipChange.ipc$dispatch("27606", new Object[]{shopId, callback});
            return;
        }
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.wamai.store.detail.item.list");
        double[] checkedPosition = AddressInfo.getCheckedLocation(ServiceLocator.getCommonService());
        JSONObject data = new JSONObject();
        data.put("eleStoreId", shopId);
        // With no checked location, only eleStoreId is sent; coordinates go as strings, unlike the
        // numbers in fetchAddOnMenu.
        if (checkedPosition != null) {
            data.put("latitude", String.valueOf(checkedPosition[0]));
            data.put("longitude", String.valueOf(checkedPosition[1]));
        }
        request.setData(data.toJSONString());
        request.setVersion("1.0");
        // Uses a different business builder than fetchAddOnMenu.
        MtopBusiness mtopBusiness = MtopManager.alscBuyBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(mtopBusiness, MtopPO.class, callback);
    }
}
