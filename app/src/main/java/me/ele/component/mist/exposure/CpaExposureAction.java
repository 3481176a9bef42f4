/*
 * Sends a CPA exposure built from a node event's parameter plus the user's city and a coordinate
 * pair. invoke converts the parameter to JSON and reads the city id and city code from a lazily
 * cached AddressService. It then copies the "query" entries and the "p" entries into one
 * AdRequestParams through putParams, adds location fields, and sends it under the event's
 * "actionType".
 */
package me.ele.component.mist.exposure;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.mist.MistActionEntry;
import me.ele.log.LogFacade;
import me.ele.o2oads.tracking.AdRequestParams;
import me.ele.service.address.AddressService;

public class CpaExposureAction implements NodeAction {

    private static final String actionName = "CpaExposureActon";
    protected AddressService locationService;

    /**
     * Looks the service up only while the cached field is null, so a null lookup is retried on the
     * next call.
     */
    private AddressService getLocationService() {
        if (locationService == null) {
            locationService = BaseApplication.getInstance(AddressService.class);
        }
        return locationService;
    }

    @Override
    public void invoke(NodeEvent event, String actionName, Object eventParam) {
        if (eventParam == null || event.view == null) {
            return;
        }
        LogFacade.log("MistNodeAction", CpaExposureAction.actionName, 4, eventParam.toString());
        JSONObject expoParams = MistActionEntry.toJSONObject(eventParam);
        if (expoParams == null) {
            return;
        }
        AddressService addressService = getLocationService();
        // Location fields start empty and stay empty when no AddressService is available or the
        // city code does not decode, yet they are still sent.
        String cityId = "";
        String latitude = "";
        String lontitude = "";
        if (addressService != null) {
            cityId = getLocationService().getCityId();
            // The decoded array is read as latitude at index 0 and longitude at index 1.
            double[] latLng = GeoHashUtil.decode(getLocationService().getCityCode());
            if (latLng != null) {
                latitude = String.valueOf(latLng[0]);
                lontitude = String.valueOf(latLng[1]);
            }
        }

        String type = expoParams.getString("actionType");

        AdRequestParams requestParams = AdRequestParams.create();
        JSONObject queryStr = expoParams.getJSONObject("query");
        JSONObject userTrack = expoParams.getJSONObject("p");
        // "query" entries go in through append2 and "p" entries through put; the location fields
        // are put after both.
        putParams(requestParams, false, queryStr);
        putParams(requestParams, true, userTrack);
        requestParams.put("latitude", latitude).put("longitude", lontitude).put("city_id", cityId);
        // A missing or empty "actionType" sends under "andCpaUnknown".
        requestParams.send(TextUtils.isEmpty(type) ? "andCpaUnknown" : type);
    }

    /**
     * Each non-null value is stringified, so {"a": 1, "b": null} adds only "a" with "1"; the flag
     * picks put when true and append2 when false.
     */
    public void putParams(AdRequestParams requestParams, boolean type, JSONObject json) {
        if (requestParams == null || json == null) {
            return;
        }
        Set<Map.Entry<String, Object>> set = json.entrySet();
        Iterator<Map.Entry<String, Object>> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> entry = iterator.next();
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (type) {
                requestParams.put(key, (Object) value.toString());
            } else {
                requestParams.append2(key, value.toString());
            }
        }
    }

    @Override
    public String name() {
        // The key the action is registered under, distinct from the log tag in actionName.
        return "cpaExposureActonEvent";
    }
}
