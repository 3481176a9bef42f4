/*
 * Sends requests to add or remove a shop from favourites through the MTOP gateway. Both methods
 * build the same request: an API name, a JSON body holding only restaurantId, version 1.0, with no
 * ecode and no session. Each wraps the request through GuideRequests.createBusiness, sets
 * original-JSON POST, and passes it to MtopManager.asyncRequest with FavorDO as the response type,
 * so the caller's callback receives the result asynchronously. Only the API name differs between
 * the two.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.component.util.GuideRequests;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class ShopFavorHelper {
    public static void addFavor(String restaurantId, final MtopManager.MtopCallback2 callback) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.waimai.shop.favor.add");

        Map<String, Object> params = new HashMap<>();
        params.put("restaurantId", restaurantId);
        // fastjson leaves out null map values by default, so a null restaurantId sends an empty
        // JSON object.
        mtopRequest.setData(JSON.toJSONString(params));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        MtopBusiness mtopBusiness = GuideRequests.createBusiness(mtopRequest);
        // ORIGINALJSON keeps the response as raw JSON, which FavorDO then reads directly.
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);

        MtopManager.asyncRequest(mtopBusiness, FavorDO.class, callback);
    }

    public static void removeFavor(String restaurantId, final MtopManager.MtopCallback2 callback) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.waimai.shop.favor.remove");

        Map<String, Object> params = new HashMap<>();
        params.put("restaurantId", restaurantId);
        mtopRequest.setData(JSON.toJSONString(params));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        MtopBusiness mtopBusiness = GuideRequests.createBusiness(mtopRequest);
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        mtopBusiness.reqMethod(MethodEnum.POST);

        MtopManager.asyncRequest(mtopBusiness, FavorDO.class, callback);
    }

    /**
     * Keeps the response's "data" field as an untyped JSONObject; callers must read any fields
     * from it themselves.
     */
    public static class FavorDO extends BaseOutDo {
        @JSONField(name = "data")
        JSONObject data;

        @Override
        public Object getData() {
            return data;
        }

        public void setData(JSONObject data) {
            this.data = data;
        }
    }
}
