/*
 * Sends an mtop POST for a dynamic floor built from launch intent extras and the current address,
 * after tagging the intent with a fresh integer id under "DynamicFloorId". On success the response
 * data is cached under that id and a sticky DynamicFloorEvent with the data and id is posted, so
 * receivers match the event to their intent by the id. All state is static and shared by every
 * caller, and cache entries stay until removeCachedFloor is called with the id.
 */
package me.ele.foodchannel.emagex.dynamicfloor;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.http.mtop.MtopManager;
import me.ele.component.util.GuideApi;
import me.ele.service.address.AddressService;
import me.ele.wm.net.MtopPO;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Call {@link DynamicFloorLoader#requestDynamicFloor} and
 * receive DynamicFloorEvent. Use {@link DynamicFloorLoader#removeCachedFloor}
 * to make clean.
 */
public class DynamicFloorLoader {

    /**
     * Process-wide counter: the first id issued is 1.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger();

    /**
     * Response data keyed by floor id; it is filled from the request callback and read or cleared
     * by callers through the static accessors.
     */
    private static final ConcurrentHashMap<Integer, JSONObject> floorCache = new ConcurrentHashMap<>();

    public static void requestDynamicFloor(String channelId, Intent data) {
        // A null intent or one without extras gets neither an id nor a request.
        if (data == null || data.getExtras() == null) {
            return;
        }
        final int floorId = nextFloorId();
        // The id is written into the caller's intent before the request, so the intent carries it
        // even when the request fails and nothing is cached.
        data.putExtra("DynamicFloorId", floorId);

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.waimai.native.foodchannel.getDynamicFloor");
        AddressService as = BaseApplication.getInstance(AddressService.class);
        // Index 0 is sent as latitude and index 1 as longitude, both as strings.
        double[] latlng = as.getLatLng();
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("activityId", data.getStringExtra("activityId"));
        dataMap.put("activityTabId", data.getStringExtra("category_id"));
        dataMap.put("transferNext", data.getStringExtra("transferNext"));
        // structureType is only sent when the extra exists, and getIntExtra gives 0 if it is not
        // stored as an int.
        if (data.getExtras().containsKey("structure_type")) {
            dataMap.put("structureType", data.getIntExtra("structure_type", 0));
        }
        dataMap.put("cityId", as.getCityId());
        dataMap.put("latitude", String.valueOf(latlng[0]));
        dataMap.put("longitude", String.valueOf(latlng[1]));
        dataMap.put("poiId", as.getPoiId());
        dataMap.put("poiName", as.getPoiName());
        request.setData(JSON.toJSONString(dataMap));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        MtopBusiness business = GuideApi.buildBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        Map<String, String> header = new HashMap<>();
        header.put("asac", "YOUR_ASAC_CODE");
        business.headers(header);
        business.directTransmission(true);
        business.directCallback(true);
        MtopManager.asyncRequest(business, MtopPO.class, new MtopManager.ResultCallback() {

            @Override
            public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo) {
                super.onSuccess(requestType, response, baseOutDo);
                if (baseOutDo instanceof MtopPO) {
                    MtopPO result = (MtopPO) baseOutDo;
                    // Caching happens before posting, so a receiver of the event can already read
                    // getCachedFloor(floorId).
                    floorCache.put(floorId, result.data);
                    DynamicFloorEvent event = new DynamicFloorEvent(result.data, floorId);
                    // Sticky posting lets subscribers that register after the reply still receive
                    // the event.
                    StickyBus.getDefault().post(event);
                }
            }

            @Override
            public void onFailed(int requestType, MtopResponse response) {
                // On failure nothing is cached and no event is posted.
                super.onFailed(requestType, response);
            }
        });
    }

    public static void removeCachedFloor(Integer floorId) {
        DynamicFloorLoader.floorCache.remove(floorId);
    }

    public static JSONObject getCachedFloor(Integer floorId) {
        return DynamicFloorLoader.floorCache.get(floorId);
    }

    protected static int nextFloorId() {
        // Successive calls return 1, 2, 3 and so on.
        return idGenerator.incrementAndGet();
    }

    protected static int currentFloorId() {
        // Returns the last id issued, or 0 before any request, without reserving a new one.
        return idGenerator.get();
    }

}
