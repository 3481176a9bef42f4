/*
 * Supplies the common template for behavior handlers: onBehavior builds a fresh map of location
 * fields on each call and hands it, with the event, to the subclass's handleData, which may add
 * keys before sending.
 */
package me.ele.warlock.walle.handler;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.service.address.AddressService;

public abstract class BaseBehaviorXHandler implements BehaviorXHandler {
    /**
     * Looked up once at construction; if it is null, getBaseInfo returns an empty map.
     */
    private AddressService locationService;

    public BaseBehaviorXHandler() {
        this.locationService = BaseApplication.getInstance(AddressService.class);
    }

    public HashMap<String, Object> getBaseInfo() {
        HashMap<String, Object> baseData = new HashMap<>();
        if (locationService != null) {
            baseData.put("cityId", locationService.getAreaName());
            double[] latLng = locationService.getLatLngLegacy();
            // Index 0 is taken as latitude and index 1 as longitude, so an array with fewer than
            // two entries leaves both out.
            if (latLng != null && latLng.length > 1) {
                baseData.put("latitude", latLng[0]);
                baseData.put("longitude", latLng[1]);
            }
        }
        return baseData;
    }

    @Override
    public void onBehavior(JSONObject behavior) {
        HashMap<String, Object> baseInfo = getBaseInfo();
        handleData(behavior, baseInfo);
    }

    public abstract void handleData(JSONObject behavior, HashMap<String, Object> baseInfo);

}
