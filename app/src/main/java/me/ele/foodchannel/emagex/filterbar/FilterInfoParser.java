/*
 * Reads the "distanceInfos" and "deliveryTimeInfos" arrays of a JSON object into
 * DistanceAndTimeFilter lists. Both go through parseInfos, which uses getInfoArray to fetch a
 * non-empty array and then keeps only the usable entries.
 */
package me.ele.foodchannel.emagex.filterbar;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.ele.filterbar.filter.model.DistanceAndTimeFilter;

public class FilterInfoParser {

    public static List<DistanceAndTimeFilter> parseDistanceInfos(JSONObject json) {
        return parseInfos(json, "distanceInfos");
    }

    public static List<DistanceAndTimeFilter> parseDeliveryTimeInfos(JSONObject json) {
        return parseInfos(json, "deliveryTimeInfos");
    }

    private static List<DistanceAndTimeFilter> parseInfos(JSONObject json, String key) {
        if (json == null) {
            return null;
        }
        // Any exception, such as one from a null entry in the array, is caught and makes the whole
        // call return null instead of a partial list.
        try {
            JSONArray array = getInfoArray(json, key);
            if (array != null && array.size() > 0) {
                List<DistanceAndTimeFilter> filters = new ArrayList<>();
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Entries lacking "text" or "value" are skipped; a missing "available" reads
                    // as false.
                    if (!object.containsKey("text") || !object.containsKey("value")) {
                        continue;
                    }
                    String text = object.getString("text");
                    int value = object.getIntValue("value");
                    boolean available = object.getBooleanValue("available");
                    // An entry such as {"text":"1km","value":0} is skipped too, so the result can
                    // be an empty list even when the array was not empty.
                    if (TextUtils.isEmpty(text) || value <= 0) {
                        continue;
                    }
                    DistanceAndTimeFilter filter = new DistanceAndTimeFilter();
                    filter.setText(text);
                    filter.setValue(value);
                    filter.setAvailable(available);
                    filters.add(filter);
                }

                return filters;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONArray getInfoArray(JSONObject json, String tag) {
        // json must be non-null; the result is null unless the key maps to a JSONArray with at
        // least one element.
        if (json.containsKey(tag)) {
            Object object = json.get(tag);
            if (object instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) object;
                if (jsonArray.size() > 0) {
                    return jsonArray;
                }
            }
        }
        return null;
    }

}
