/*
 * Handles the "cpaExposureActonEvent" node action by turning a parsed payload into an
 * AdTrackBuilder event. Location comes from the lazily fetched AddressService: the area name, plus
 * a latitude and longitude decoded from the city id as a geohash. The payload's "query" entries
 * are added with append3 and its "p" entries with put, then the location keys are put. The event
 * is committed under the payload's actionType.
 */
package me.ele.component.mist.action.exposure;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.mist.ExposureParser;
import me.ele.log.LogUtil2;
import me.ele.o2oads.track.AdTrackBuilder;
import me.ele.service.address.AddressService;

public class CpaExposureAction implements NodeAction {

    private static final String TAG = "CpaExposureActon";

    protected AddressService service;

    /**
     * Looks the service up on first use and caches it; if the lookup yields null, it is tried
     * again on the next call.
     */
    private AddressService getService() {
        if (service == null) {
            service = BaseApplication.getInstance(AddressService.class);
        }
        return service;
    }

    @Override
    public void invoke(final NodeEvent nodeEvent, String s, final Object o) {
        if (o == null || nodeEvent.view == null) {
            return;
        }

        LogUtil2.log("MistNodeAction", "CpaExposureActon", 4, o.toString());

        JSONObject json = ExposureParser.parse(o, JSONObject.class);
        if (json == null) {
            return;
        }

        // These stay empty strings when there is no service or the city id does not decode.
        String areaName = "";
        String latitude = "";
        String longitude = "";
        if (getService() != null) {
            areaName = getService().getAreaName();
            // Index 0 of the decoded pair is taken as latitude and index 1 as longitude.
            double[] latLng = LocationUtils2.decodeGeoHash(getService().getCityId());
            if (latLng != null) {
                latitude = String.valueOf(latLng[0]);
                longitude = String.valueOf(latLng[1]);
            }
        }

        String cpaEvent = json.getString("actionType");
        AdTrackBuilder trackBuilder = AdTrackBuilder.create();

        JSONObject queryParams = json.getJSONObject("query");
        JSONObject extParams = json.getJSONObject("p");

        appendParams(trackBuilder, false, queryParams);

        appendParams(trackBuilder, true, extParams);

        trackBuilder.put("latitude", latitude).put("longitude", longitude)
                .put("city_id", areaName);

        // A missing or empty actionType is committed as andCpaUnknown.
        trackBuilder.commitAction(TextUtils.isEmpty(cpaEvent) ? "andCpaUnknown" : cpaEvent);

    }

    /**
     * usePut chooses put over append3. Entries with null values are skipped, and the rest are sent
     * as their toString text, so the number 12 becomes "12". Nothing is added when the builder or
     * params is null.
     */
    public void appendParams(AdTrackBuilder builder, boolean usePut, JSONObject params) {
        if (builder != null && params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                String key = param.getKey();
                Object value = param.getValue();
                if (value != null) {
                    if (usePut) {
                        builder.put(key, (Object) value.toString());
                    } else {
                        builder.append3(key, value.toString());
                    }
                }
            }
        }
    }

    @Override
    public String name() {
        return "cpaExposureActonEvent";
    }
}
