/*
 * Turns an MTOP response into map coordinates. It reads the raw body as UTF-8 JSON, takes the
 * first entry of data.poiAddressList, converts it with Gson into a DeliverAddress and wraps that
 * entry's latitude and longitude in a LatLng.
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

public class LatLngMapper implements Mapper<MtopResponse, LatLng> {
    private static final String TAG = "LocateMapper";

    @Override
    public LatLng map(MtopResponse response) {
        return parseLatLng(response);
    }

    /**
     * Returns null when the data object is missing, the list is empty or its first entry is null.
     * Any exception, including one from a null response or null body, is logged and also yields
     * null.
     */
    public LatLng parseLatLng(MtopResponse response) {
        try {
            String resultStr = new String(response.getBytedata(), StandardCharsets.UTF_8);
            JSONObject result = JSON.parseObject(resultStr);
            JSONObject data = null;
            if (result != null) {
                data = result.getJSONObject("data");
            }
            if (data != null) {
                JSONArray poiList = data.getJSONArray("poiAddressList");
                if (poiList != null && poiList.size() > 0 && poiList.get(0) != null) {
                    DeliverAddress address = GsonProvider.getGson().fromJson(poiList.get(0).toString(), DeliverAddress.class);
                    // A latitude or longitude of exactly 0 counts as unset, so the whole result
                    // becomes null.
                    if (address == null || address.getLatitude() == 0 || address.getLongitude() == 0) {
                        return null;
                    }
                    return new LatLng(address.getLatitude(), address.getLongitude());
                }
            }
        } catch (Throwable e) {
            AppLogger.logErrorThrowable("eleme_extlink", TAG, true, e, " map onFailure");
        }
        return null;
    }
}
