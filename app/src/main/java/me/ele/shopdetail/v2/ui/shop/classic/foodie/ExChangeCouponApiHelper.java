/*
 * Builds and sends the shop-detail coupon requests used by the coupon action handlers.
 * exchangeCoupon packs its arguments into a JSON string body, posts it to the coupon receipt API
 * and has the reply parsed into ExChangeDO. The caller receives that object and reads its
 * CouponResult through getData. loadStoreDetail only hands the shop id and callback to
 * ShopNetworkApi.
 */
package me.ele.shopdetail.v2.ui.shop.classic.foodie;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.EmptyCallback;
import me.ele.component.util.GuideRequests;
import me.ele.shopdetailv2.utils.ShopNetworkApi;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class ExChangeCouponApiHelper {
    /**
     * Passes the shop id and callback straight to ShopNetworkApi.queryExchangeBonus. This class
     * adds no request fields or response parsing here.
     */
    public static void loadStoreDetail(String shopId, EmptyCallback<Object> callback) {
        ShopNetworkApi.queryExchangeBonus(shopId, callback);
    }

    /**
     * Sends a POST with no session and no encoding. For upgradeFrom 2 and upgradeFor 1 the body
     * holds exchangeType "2" and upgradeRule "1", along with activityId and eleStoreId.
     */
    public static void exchangeCoupon(String activityId, String elemeShopId, int upgradeFrom, int upgradeFor, MtopManager.MtopCallback2 callback) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.wamai.store.detail.coupon.receipt");
        Map v = new HashMap();
        v.put("activityId", activityId);
        // Both ints are sent as strings: upgradeFrom goes out as exchangeType and upgradeFor as
        // upgradeRule.
        v.put("exchangeType", String.valueOf(upgradeFrom));
        v.put("eleStoreId", elemeShopId);
        v.put("upgradeRule", String.valueOf(upgradeFor));
        request.setData(JSON.toJSONString(v));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        MtopBusiness mtopBusiness = GuideRequests.createBusiness(request);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);
        // Passing ExChangeDO.class makes the callback's BaseOutDo an ExChangeDO. Callers then
        // check getData() for a CouponResult.
        MtopManager.asyncRequest(mtopBusiness, ExChangeDO.class, callback);
    }

    /**
     * Response of the coupon receipt request.
     */
    public static class ExChangeDO extends BaseOutDo {
        /**
         * Maps the reply's "data" object onto this field. getData returns it as Object, so callers
         * must test its type before casting.
         */
        @JSONField(name = "data")
        CouponResult data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(CouponResult data) {
            this.data = data;
        }
    }

    /**
     * Holds the reply's "result" list as untyped maps. A null list means the reply carried no
     * result.
     */
    public static class CouponResult {
        @JSONField(name = "result")
        public List<Map> items;
    }


}
