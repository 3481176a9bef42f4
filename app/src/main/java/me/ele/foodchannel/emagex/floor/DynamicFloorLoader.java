/*
 * Sends a background request for a dynamic floor tied to an Intent and keeps the returned JSON in
 * a process-wide map keyed by an integer id. loadDynamicFloor takes a fresh id from a shared
 * counter, writes it into the Intent as "DynamicFloorId", builds a POST request from Intent extras
 * and the current address, and on success stores the response data under that id and posts a
 * FloorCacheEntry event. A receiver reads the data with getFloor using the id from the Intent and
 * frees it with removeFloor; no other code here removes entries.
 */
package me.ele.foodchannel.emagex.floor;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.component.util.GuideRequests;
import me.ele.service.address.AddressService;
import me.ele.wm.net.MtopPO;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class DynamicFloorLoader {

    /**
     * incrementAndGet runs before any read, so the first id handed out is 1 and currentFloorId
     * returns 0 until a load has started.
     */
    private static final AtomicInteger floorIdSequence = new AtomicInteger();
    /**
     * A ConcurrentHashMap lets the response callback write entries while getFloor and removeFloor
     * are called from other threads without extra locking.
     */
    private static final ConcurrentHashMap<Integer, JSONObject> floorCache = new ConcurrentHashMap<Integer, JSONObject>();

    /**
     * 加载楼层数据
     */
    public static void loadDynamicFloor(String thisCategoryId, Intent intent) {
        // Without extras nothing happens at all: no id is assigned and no request is sent; the
        // non-null extras also make the containsKey check below safe.
        if (intent != null && intent.getExtras() != null) {
            // The id goes into the Intent before the request is sent, so the receiver knows its
            // key at once; getFloor returns null for it until the response arrives.
            final int floorId = nextFloorId();
            intent.putExtra("DynamicFloorId", floorId);
            MtopRequest req = new MtopRequest();
            req.setApiName("mtop.alsc.waimai.native.foodchannel.getDynamicFloor");

            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            double[] latlng = addressService.getLatLng();

            Map<String, Object> map = new HashMap<>();
            map.put("activityId", intent.getStringExtra("activityId"));
            map.put("activityTabId", intent.getStringExtra("category_id"));
            map.put("transferNext", intent.getStringExtra("transferNext"));
            // structureType is sent only when the extra is present, so a missing extra leaves the
            // key out rather than sending the default 0.
            if (intent.getExtras().containsKey("structure_type")) {
                map.put("structureType", intent.getIntExtra("structure_type", 0));
            }
            map.put("cityId", addressService.getAreaName());
            map.put("latitude", String.valueOf(latlng[0]));
            map.put("longitude", String.valueOf(latlng[1]));
            map.put("poiId", addressService.getCityShortName());
            map.put("poiName", addressService.getUserId());

            req.setData(JSON.toJSONString(map));
            req.setVersion("1.0");
            req.setNeedEcode(false);
            req.setNeedSession(false);
            MtopBusiness mtopBusiness = GuideRequests.createBusiness(req);
            mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
            mtopBusiness.reqMethod(MethodEnum.POST);

            HashMap<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("asac", "YOUR_ASAC_CODE");
            mtopBusiness.headers(headerMap);
            mtopBusiness.directTransmission(true);

            mtopBusiness.directCallback(true);
            MtopManager.asyncRequest(mtopBusiness, MtopPO.class, new MtopManager.MtopCallback2() {
                @Override
                public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo) {
                    super.onSuccess(requestType, response, baseOutDo);
                    if (baseOutDo instanceof MtopPO) {
                        MtopPO mtopPo = (MtopPO) baseOutDo;
                        // Only a successful MtopPO response stores data; on failure or another
                        // response type the id never gets an entry.
                        floorCache.put(floorId, mtopPo.data);

                        // The event carries both the data and the id, so a subscriber can match it
                        // to the Intent that holds the same DynamicFloorId.
                        final FloorCacheEntry ev = new FloorCacheEntry(mtopPo.data, floorId);
                        EventBusWrapper.getDefault().post(ev);
                    }
                }

                @Override
                public void onFailed(int requestType, MtopResponse response) {
                    // Failure only runs the base handling: no retry, no cache entry and no event.
                    super.onFailed(requestType, response);
                }
            });
        }
    }

    /**
     * This is the only way entries leave the map, so each loaded floor stays cached until its id
     * is removed here.
     */
    public static void removeFloor(Integer floorId) {
        floorCache.remove(floorId);
    }

    /**
     * Returns null while the request is pending, after it failed, or once the id has been removed.
     */
    public static JSONObject getFloor(Integer floorId) {
        return floorCache.get(floorId);
    }

    protected static int nextFloorId() {
        return floorIdSequence.incrementAndGet();
    }

    protected static int currentFloorId() {
        return floorIdSequence.get();
    }

}
