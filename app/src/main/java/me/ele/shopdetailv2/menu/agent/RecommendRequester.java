/*
 * Queries recommended items for one menu item of a store. The request sends the store id, the item
 * id, a position decoded from the address manager's geohash text, and a city value. It is issued
 * as an asynchronous GET, and its response is parsed into JTyingDo and handed to the caller's
 * callback.
 */
package me.ele.shopdetailv2.menu.agent;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils;
import me.ele.service.address.AddressManager;
import me.ele.shopdetailv2.menu.vos.JTyingDo;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class RecommendRequester {

    //rpc中需要的数据
    protected AddressManager locationService = BaseApplication.getInstance(AddressManager.class);


    private MtopRequest buildRecommendRequest(String shopId, String menuItemId) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.wamai.store.detail.item.recommend.query");

        // The decoded array is read as latitude at index 0 and longitude at index 1 when the map
        // is filled.
        double[] loc = LocationUtils.decodeGeoHash(locationService.getAddressText());
        Map<String, String> data = new HashMap<>();
        data.put("latitude", String.valueOf(loc[0]));
        data.put("longitude", String.valueOf(loc[1]));
        // Whatever getPhone returns is sent as the cityId parameter.
        data.put("cityId", locationService.getPhone());
        data.put("type", "originaljson");
        data.put("eleItemId", menuItemId);
        data.put("eleStoreId", shopId);

        // All parameters travel as one JSON string in the request data rather than as separate
        // fields.
        request.setData(JSON.toJSONString(data));

        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);

        return request;

    }

    public void requestRecommend(String shopId, String menuItemId, MtopManager.MtopCallback2 callback) {
        MtopBusiness business = MtopManager.innerBusiness(buildRecommendRequest(shopId, menuItemId));
        // Original JSON is requested so the body can be parsed directly into the JTyingDo class
        // passed below.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(business, JTyingDo.class, callback);
    }
}
