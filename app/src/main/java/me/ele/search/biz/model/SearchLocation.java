/*
 * Reads a location (coordinates plus city, district and prefecture ids) out of a fastjson object
 * at construction. It records whether the reading finished without an exception, and callers check
 * isValid before using the fields.
 */
package me.ele.search.biz.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import me.ele.base.utils.DebugLog;

public class SearchLocation implements Serializable {

    //经度
    public double longitude;
    //纬度
    public double latitude;

    public String cityId; //城市ID
    public String districtId; //地区ID
    public String lorrezoCityId; //口碑的城市ID
    public String prefectureId;

    private boolean mIsValid;

    public SearchLocation(@NonNull JSONObject jsonObject) {
        parse(jsonObject);
    }

    /**
     * Fields are read in order. If a read throws, the fields before it keep their values, the
     * later ones keep their defaults, and mIsValid becomes false. mIsValid is set true only after
     * every read and the log call succeed.
     */
    private void parse(@NonNull JSONObject jsonObject) {
        try {
            longitude = jsonObject.getDouble("longitude");
            latitude = jsonObject.getDouble("latitude");
            cityId = jsonObject.getString("cityId");
            lorrezoCityId = jsonObject.getString("lorrezoCityId");
            districtId = jsonObject.getString("districtId");
            prefectureId = jsonObject.getString("prefectureId");
            DebugLog.logDebug("SearchLocation", "longitude:" + longitude
                + ", latitude" + latitude
                + ", cityId" + cityId
                + ", lorrezoCityId" + lorrezoCityId
                + ", districtId" + districtId);

            mIsValid = true;
        } catch (Exception e) {
            e.printStackTrace();
            mIsValid = false;
        }
    }

    public boolean isValid() {
        return mIsValid;
    }
}
