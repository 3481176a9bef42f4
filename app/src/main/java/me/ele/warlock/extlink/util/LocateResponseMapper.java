/*
 * Turns an mtop response into a map coordinate by decoding the body bytes as UTF-8, parsing them
 * as JSON and reading latitude and longitude from the data object. The result is null when the
 * data object is absent, when either coordinate is zero or when anything throws, in which case the
 * error is logged.
 */
package me.ele.warlock.extlink.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import java.nio.charset.StandardCharsets;

import me.ele.base.AppLogger;
import me.ele.base.http.mtop.Mapper;

import mtopsdk.mtop.domain.MtopResponse;

public class LocateResponseMapper implements Mapper {
    private static final String LOG_TAG = "DefaultLocateMapper";

    @Override
    public Object map(Object result) {
        // The cast assumes the framework hands this mapper an MtopResponse.
        return parseLocation((MtopResponse) result);
    }

    public LatLng parseLocation(MtopResponse r) {
        LatLng latLng = null;
        try {
            String s = new String(r.getBytedata(), StandardCharsets.UTF_8);
            JSONObject response
                    = JSON.parseObject(s);
            if (response != null) {
                JSONObject data = response.getJSONObject("data");
                if (data != null) {
                    double lat = data.getDoubleValue("latitude");
                    double lng = data.getDoubleValue("longitude");
                    // getDoubleValue returns 0 for missing keys, so a missing coordinate and a
                    // zero coordinate are both treated as no location; latitude 31.2 with
                    // longitude 0 yields null.
                    if (lat != 0 && lng != 0) {
                        latLng = new LatLng(lat, lng);
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable turns null body bytes or malformed JSON into a logged error, and
            // the method then returns null.
            AppLogger.e("eleme_extlink", LOG_TAG, true, e, "DefaultLocateMapper map onFailure");
        }
        return latLng;
    }
}
