/*
 * Sends a POST mtop request for a shop's promotion popup, using the device's current geohash
 * location and the shop id supplied by the callback. The result is parsed as VipPop and delivered
 * to that same callback asynchronously. The business object is returned to the caller while the
 * request runs.
 */
package me.ele.cartv2.net;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils;
import me.ele.wm.net.ShopMtopCallback;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

/**
 * VIP商家优惠API。
 */

public class VipPopApi {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1778922833);
    }


    /**
     * 获取VIP商家优惠数据
     *
     * @param callback 回调
     * @return businessObject
     */
    public static MtopBusiness fetchVipPop(ShopMtopCallback<VipPop> callback) {
        IpChange change = $ipChange;
        // When an installed IpChange handler supports this method key, the call is dispatched to
        // it and the normal body is skipped.
        if (AndroidInstantRuntime.support(change, "12846")) {
            return (MtopBusiness) change.ipc$dispatch("12846", new Object[]{callback});
        }
        String ees = ServiceLocator.getCommonService().getGeoHash();
        // The decoded pair is sent as latitude from index 0 and longitude from index 1.
        double[] latLng = LocationUtils.decodeGeoHash(ees);

        Map<String, String> request = new HashMap<>();
        request.put("latitude", String.valueOf(latLng[0]));
        request.put("longitude", String.valueOf(latLng[1]));
        request.put("shopId", callback.getShopId());

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.wamai.store.detail.promotion.popup");
        // All three values go into the request body as JSON strings.
        mtopRequest.setData(JSON.toJSONString(request));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);

        MtopBusiness businessObject = MtopManager.guideBusiness(mtopRequest);
        businessObject.reqMethod(MethodEnum.POST);
        businessObject.setJsonType(JsonTypeEnum.ORIGINALJSON);

        // The response is parsed as VipPop before it reaches the callback.
        MtopManager.asyncRequest(businessObject, VipPop.class, callback);
        return businessObject;
    }

}
