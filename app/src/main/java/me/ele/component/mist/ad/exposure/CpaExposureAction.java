/*
 * Commits a CPA ad event when a Mist node fires "cpaExposureActonEvent". invoke converts the
 * payload to JSON and reads a city id and geohash-decoded coordinates from an AddressManager
 * fetched on first use. It then fills an AdEventBuilder from the payload's "query" object, its "p"
 * object and the three location values, and commits under the payload's "actionType". The location
 * fields stay empty strings when the service or the decoded geohash is null.
 */
package me.ele.component.mist.ad.exposure;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;
import me.ele.base.utils.LocationUtils;
import me.ele.component.mist.MistActionEntry;
import me.ele.log.LogFacade;
import me.ele.o2oads.track.AdEventBuilder;
import me.ele.service.address.AddressManager;

public class CpaExposureAction implements NodeAction {

    private static final String TAG = "CpaExposureActon";

    /**
     * Resolved by getService on first use and reused afterwards.
     */
    protected AddressManager service;

    private AddressManager getService() {
        if (service == null) {
            service = BaseApplication.getInstance(AddressManager.class);
        }
        return service;
    }

    @Override
    public void invoke(NodeEvent event, String sender, Object data) {
        if (data == null || event.view == null) {
            return;
        }
        LogFacade.logLong("MistNodeAction", TAG, Log.INFO, data.toString());
        JSONObject param = MistActionEntry.toJSONObject(data);
        if (param == null) {
            return;
        }

        String cityId = "";
        String latitude = "";
        String longitude = "";
        AddressManager service = getService();
        if (service != null) {
            // The city_id value is taken from getPhone() as it stands.
            cityId = getService().getPhone();
            // The address text is decoded as a geohash; index 0 is sent as latitude and index 1 as
            // longitude.
            double[] doubles = LocationUtils.decodeGeoHash(getService().getAddressText());
            if (doubles != null) {
                latitude = String.valueOf(doubles[0]);
                longitude = String.valueOf(doubles[1]);
            }
        }

        String event_type = param.getString("actionType");
        AdEventBuilder builder = AdEventBuilder.create();
        // "query" entries go through appendParam and "p" entries through putParam, both before the
        // three location keys are added.
        putParams(builder, false, param.getJSONObject("query"));
        putParams(builder, true, param.getJSONObject("p"));
        builder.putParam("latitude", latitude).putParam("longitude", longitude).putParam("city_id", cityId);

        // A missing or empty actionType commits under "andCpaUnknown".
        builder.commit2(TextUtils.isEmpty(event_type) ? "andCpaUnknown" : event_type);
    }

    /**
     * Copies each non-null entry as its toString value: noNull true uses putParam, false uses
     * appendParam. A null builder or object makes the call a no-op.
     */
    public void putParams(AdEventBuilder builder, boolean noNull, JSONObject param) {
        if (builder == null || param == null) {
            return;
        }

        Set<Map.Entry<String, Object>> entries = param.entrySet();
        for (Map.Entry<String, Object> entry : entries) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            if (noNull) {
                builder.putParam(key, value.toString());
            } else {
                builder.appendParam(key, value.toString());
            }
        }
    }

    @Override
    public String name() {
        return "cpaExposureActonEvent";
    }
}
