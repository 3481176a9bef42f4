/*
 * Turns an MTOP response into a map coordinate. The UTF-8 response bytes are parsed as JSON, and
 * the first entry of data.poiAddressList is read into a DeliverAddress, whose latitude and
 * longitude become a LatLng. A missing level, an empty list, a zero coordinate or any thrown error
 * yields null.
 */
package me.ele.warlock.extlink.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import java.nio.charset.StandardCharsets;

import me.ele.base.AppLogger;
import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.Mapper;
import me.ele.service.booking.model.DeliverAddress;

import mtopsdk.mtop.domain.MtopResponse;

public class LocateMapper implements Mapper<MtopResponse, LatLng> {
    private static final String TAG = "LocateMapper";

    @Override
    public LatLng map(MtopResponse data) {
        return parseLocation(data);
    }

    /**
     * Parse location data from MTOP response
     * @param mtopResponse The MTOP response containing location data
     * @return LatLng object if parsing successful, null otherwise
     */
    public LatLng parseLocation(MtopResponse mtopResponse) {
        try {
            JSONObject originJson = JSON.parseObject(new String(mtopResponse.getBytedata(), StandardCharsets.UTF_8));
            if (originJson != null) {
                JSONObject data = originJson.getJSONObject("data");
                if (data != null) {
                    JSONArray poiAddressList = data.getJSONArray("poiAddressList");
                    if (poiAddressList != null && poiAddressList.size() > 0) {
                        if (poiAddressList.get(0) != null) {
                            // Only the first list entry is used; its fastjson text is re-read with
                            // Gson to fill DeliverAddress.
                            DeliverAddress deliverAddress = GsonProvider.getGson().fromJson(poiAddressList.get(0).toString(), DeliverAddress.class);
                            // Zero means no location here, so a point exactly on the equator or
                            // prime meridian also returns null.
                            if (deliverAddress != null && deliverAddress.getLatitude() != 0 && deliverAddress.getLongitude() != 0) {
                                return new LatLng(deliverAddress.getLatitude(), deliverAddress.getLongitude());
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable means malformed JSON or absent byte data is logged and then falls
            // through to return null instead of propagating.
            AppLogger.logErrorThrowable("eleme_extlink", TAG, true, e, " map onFailure");
        }
        return null;
    }
}
