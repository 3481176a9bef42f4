/*
 * Fetches a store's item list over MTOP. load builds a GET request for the store detail item-list
 * API carrying the store id and, when a location is known, its latitude and longitude, then sends
 * it asynchronously to the given callback. The response's "data" object is mapped into
 * FoodListPO.mFoods, which getData returns. FoodItem maps the JSON fields of a single item.
 */
package me.ele.cart.offline;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.AppEnv;
import me.ele.base.http.mtop.MtopManager;
import me.ele.wm.utils.LocationUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class FoodListRepository {
    private static transient /* synthetic */ IpChange $ipChange;

    public static class FoodListPO extends BaseOutDo {
        private static transient /* synthetic */ IpChange $ipChange;
        @JSONField(name = "data")
        public JSONObject mFoods = new JSONObject();

        static {
            ReportUtil.addClassCallTime(-474939770);
        }

        @Override
        public Object getData() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "8726")) {
                return ipChange.ipc$dispatch("8726", new Object[]{this});
            }
            return this.mFoods;
        }
    }

    static {
        ReportUtil.addClassCallTime(852990009);
    }

    /**
     * str is sent as eleStoreId; the result or error reaches mtopCallback asynchronously, so load
     * returns before any response arrives.
     */
    public void load(String str, MtopManager.MtopCallback mtopCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8746")) {
            ipChange.ipc$dispatch("8746", new Object[]{this, str, mtopCallback});
            return;
        }
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.wamai.store.detail.item.list");
        double[] latLng = LocationUtils.getLatLng(AppEnv.getContext());
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("eleStoreId", (Object) str);
        // Coordinates are sent as strings, index 0 as latitude and index 1 as longitude, and are
        // left out entirely when no location is available, so the server then gets only the store
        // id.
        if (latLng != null) {
            jSONObject.put("latitude", (Object) String.valueOf(latLng[0]));
            jSONObject.put("longitude", (Object) String.valueOf(latLng[1]));
        }
        mtopRequest.setData(jSONObject.toJSONString());
        mtopRequest.setVersion("1.0");
        MtopBusiness alscBuyBusiness = MtopManager.alscBuyBusiness(mtopRequest);
        // Asks for the response as original JSON and sends the call as a GET, using the version
        // 1.0 set above.
        alscBuyBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        alscBuyBusiness.reqMethod(MethodEnum.GET);
        MtopManager.asyncRequest(alscBuyBusiness, FoodListPO.class, mtopCallback);
    }

    public static class FoodItem {
        @JSONField(name = "imageHash")
        public String imageHash;
        @JSONField(name = "itemId")
        public long itemId;
        @JSONField(name = "minPurchase")
        public int minPurchase;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "originPrice")
        public String originPrice;
        @JSONField(name = "skuId")
        public long skuId;
        @JSONField(name = "rel")
        public JSONObject rel;

        static {
            ReportUtil.addClassCallTime(-13361720);
        }
    }
}
