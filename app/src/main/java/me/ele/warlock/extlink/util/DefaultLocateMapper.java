/*
 * Turns an MTOP response into a LatLng by decoding its bytes as UTF-8 JSON and reading
 * data.latitude and data.longitude; map only casts its argument and delegates to parseLocation,
 * which returns null when no usable location is found.
 */
package me.ele.warlock.extlink.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.LatLng;

import java.nio.charset.StandardCharsets;

import me.ele.base.AppLogger;
import me.ele.base.http.mtop.Mapper;

import mtopsdk.mtop.domain.MtopResponse;

public class DefaultLocateMapper implements Mapper {
    private static final String TAG = "DefaultLocateMapper";
    @Override
    public Object map(Object o) {
        return parseLocation((MtopResponse) o);
    }

    public LatLng parseLocation(MtopResponse response) {
        try {
            String result = new String(response.getBytedata(), StandardCharsets.UTF_8);
            JSONObject resultObj = JSON.parseObject(result);
            if (resultObj != null) {
                JSONObject object = resultObj.getJSONObject("data");
                if (object != null) {
                    double latitude = object.getDoubleValue("latitude");
                    double longitude = object.getDoubleValue("longitude");
                    // getDoubleValue yields 0 for absent keys, so a zero in either coordinate
                    // counts as no location: {"data":{"latitude":31.2,"longitude":121.5}} gives
                    // LatLng(31.2, 121.5), while a missing longitude gives null.
                    if (latitude != 0.0 && longitude != 0.0) {
                        return new LatLng(latitude, longitude);
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure inside the try, such as absent response bytes or malformed JSON, is
            // logged and falls through to the null result.
            AppLogger.logErrorThrowable("eleme_extlink", TAG, true, e, "DefaultLocateMapper map onFailure");
        }
        return null;
    }
}
