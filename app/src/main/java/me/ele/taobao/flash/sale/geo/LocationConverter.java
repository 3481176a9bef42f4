/*
 * Turns an address lookup response into one flat location object. convertAddress takes the first
 * entry of addressForLocate.addresses and swaps fractional id values for their string counterparts
 * parsed as long. It decodes st_geohash through GeoHash.decodeToJson for coordinates, then copies
 * every field of the entry and adds renamed and derived keys. Missing data at any step falls back
 * to an empty JSONObject instead of throwing, except for a non-numeric id string.
 */
package me.ele.taobao.flash.sale.geo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import me.ele.taobao.flash.sale.log.Logger2;

/**
 * 将地址响应转换为位置数据
 */
public class LocationConverter {

    private static transient IpChange $ipChange;
    private static final String TAG = "UseLocation";

    /**
     * 转换地址数据
     *
     * @param responseJson 解析后的JSON对象
     * @param addressType  地址类型
     * @return 转换后的JSON对象
     */
    public static JSONObject convertAddress(JSONObject responseJson, String addressType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141575")) {
            return (JSONObject) ipChange.ipc$dispatch("141575", new Object[]{responseJson, addressType});
        }
        JSONObject addressData = null;
        // A null response, or one without an addressForLocate object, leaves addressData null and
        // ends in the empty result below.
        if (responseJson != null) {
            try {
                addressData = responseJson.optJSONObject("addressForLocate");
                try {
                    responseJson.optJSONObject("reverseGeo");
                } catch (Exception e) {
                }
            } catch (Exception e) {
                addressData = null;
            }
        }

        JSONArray addresses = null;
        if (addressData != null) {
            try {
                addresses = addressData.optJSONArray("addresses");
            } catch (Exception e) {
            }
        }

        // A missing array and an empty one both give an object with no keys.
        if (addresses == null || addresses.length() <= 0) {
            return new JSONObject();
        }

        // 获取第一个地址对象
        JSONObject firstAddress = null;
        try {
            firstAddress = addresses.optJSONObject(0);
        } catch (Exception e) {
        }

        // A non-object first element becomes an empty object, so the output still carries the
        // added keys. With no st_geohash, the default fails the decoder's pattern, and latitude
        // and longitude come out as 0.0 rather than absent.
        if (firstAddress == null) {
            firstAddress = new JSONObject();
        }

        // 解析geohash获取经纬度
        JSONObject geoData = GeoHash.decodeToJson(firstAddress.optString("st_geohash", ""));

        // id 带小数部分时改用字符串形式的 id
        Object idValue = firstAddress.opt("id");
        Object addressIdValue = firstAddress.opt("address_id");

        // An id of 123.5 contains a dot and is not integral, so it is replaced; 123.0 counts as
        // whole and is kept.
        if (hasFractionalPart(idValue) || hasFractionalPart(addressIdValue)) {
            firstAddress.opt("id");
            firstAddress.opt("address_id");
            // Only JSONException is caught, so a non-numeric id_string or address_id_string throws
            // NumberFormatException out of convertAddress.
            try {
                // 如果有小数部分且有id_string，使用id_string转换为long
                if (hasFractionalPart(idValue) && firstAddress.opt("id_string") != null) {
                    String idStr = firstAddress.optString("id_string", "0");
                    firstAddress.put("id", Long.parseLong(idStr));
                }
                // 如果有小数部分且有address_id_string，使用address_id_string转换为long
                if (hasFractionalPart(addressIdValue) && firstAddress.opt("address_id_string") != null) {
                    String addressIdStr = firstAddress.optString("address_id_string", "0");
                    firstAddress.put("address_id", Long.parseLong(addressIdStr));
                }
            } catch (JSONException e) {
                // 写入失败时记录日志
                Logger2.log(TAG, "Error updating id fields: " + e.getMessage());
            }
        }

        // 构建新的JSON对象
        JSONObject result = new JSONObject();
        // The copy runs after the id rewrite, so result carries the replaced ids, and the puts
        // below overwrite same-named original keys such as city and global_context.
        try {
            // 复制所有原始字段
            Iterator<String> keysIterator = firstAddress.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                result.put(key, firstAddress.get(key));
            }

            // 添加转换字段
            String address = firstAddress.optString("address", null);
            String addressDetail = firstAddress.optString("address_detail", null);

            // address wins over address_detail. If both are absent, put with null removes the key,
            // so locationName is left out.
            Object locationName = address != null ? address : addressDetail;
            result.put("locationName", locationName);
            result.put("latitude", geoData.opt("latitude"));
            result.put("longitude", geoData.opt("longitude"));
            result.put("cityId", firstAddress.opt("city_id"));

            String city = firstAddress.optString("city", null);
            String cityName = firstAddress.optString("city_name", null);

            Object cityValue = city != null ? city : cityName;
            result.put("city", cityValue);
            result.put("districtId", firstAddress.opt("district_id"));
            result.put("needReverse", false);
            // Read after the rewrite, so these hold the long values whenever a replacement
            // happened.
            result.put("addressId", firstAddress.opt("id"));
            result.put("uicAddressId", firstAddress.opt("address_id"));
            // A single candidate is labelled as chosen by the system, and two or more as chosen by
            // the user.
            result.put("address_select_by", addresses.length() == 1 ? "system" : "user");
            result.put("addressType", addressType != null ? addressType : "3");
            result.put("geohash", firstAddress.optString("st_geohash", ""));
            result.put("poi_id", firstAddress.opt("poi_id"));
            result.put("poi_name", firstAddress.optString("address", ""));
            result.put("locationFrom", "decode");

            // 处理 global_context 字段（可能是 global_context 或 globalContext）
            Object globalContext = firstAddress.opt("global_context");
            // The snake-case key takes precedence, and the value is written under global_context
            // either way.
            if (globalContext == null) {
                globalContext = firstAddress.opt("globalContext");
            }
            result.put("global_context", globalContext);

            // 处理 cnTownDivisionCode 字段
            JSONObject globalContextObj = firstAddress.optJSONObject("globalContext");
            // Read only from the camel-case globalContext object, even when global_context
            // supplied the value above.
            if (globalContextObj != null) {
                String cnTownDivisionCode = globalContextObj.optString("cnTownDivisionCode", null);
                if (cnTownDivisionCode != null) {
                    // 如果 cnTownDivisionCode 有效且不是字符串 "0"，则添加到结果中
                    if (!cnTownDivisionCode.equals("0")) {
                        result.put("cnTownDivisionCode", cnTownDivisionCode);
                    }
                }
            }

            return result;
        } catch (Throwable e) {
            // Any failure while copying or adding keys is caught here as a Throwable and yields an
            // empty object after logging.
            Logger2.log(TAG, "Error putting values to JSONObject: " + e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * 检查值的字符串形式是否有小数部分
     */
    private static boolean hasFractionalPart(Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "141597")) {
            return ((Boolean) ipChange.ipc$dispatch("141597", new Object[]{value})).booleanValue();
        } else if (value == null) {
            return false;
        } else {
            // Values without a dot, such as the text 1e5, count as whole, and dotted text that
            // does not parse as a double is caught and counts as whole too.
            try {
                String str = value.toString();
                if (str.contains(".")) {
                    double numValue = Double.parseDouble(str);
                    return numValue != Math.floor(numValue);
                }
            } catch (Throwable e) {
            }
            return false;
        }
    }
}
