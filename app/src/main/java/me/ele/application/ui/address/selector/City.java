/*
 * Gson model for a city whose JSON may name the same data two ways: id or cityId, name or
 * cityName, pinyin or pinYin. parseToElemeCity copies the alternate fields into the ones the
 * getters read, and parse and toJson share one Gson instance.
 */
package me.ele.application.ui.address.selector;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import me.ele.base.GsonProvider;

public class City implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("cityId")
    public String cityId;

    @SerializedName("name")
    public String name;

    @SerializedName("cityName")
    public String cityName;

    @SerializedName("pinYin")
    public String pinYin;

    @SerializedName("pinyin")
    public String pinyin;

    @SerializedName("abbr")
    public String abbr;

    @SerializedName(value = "longitude")
    public double longitude;

    @SerializedName(value = "latitude")
    public double latitude;

    @SerializedName("businessAreaId")
    public String businessAreaId;

    @SerializedName("chineseMainLand")
    public String chineseMainLand;

    @SerializedName("prefectureAdcode")
    public String prefectureAdcode;

    @SerializedName("cityType")
    public String cityType;

    /**
     * Only non-empty alternate fields overwrite. abbr is built from the uppercase letters of
     * pinYin, so "BeiJing" gives abbr "BJ" and pinyin "beijing"; when pinYin is empty, abbr and
     * pinyin keep their earlier values.
     */
    public static void parseToElemeCity(@NonNull City city) {
        if (!TextUtils.isEmpty(city.cityId)) {
            city.id = city.cityId;
        }
        if (!TextUtils.isEmpty(city.cityName)) {
            city.name = city.cityName;
        }
        if (!TextUtils.isEmpty(city.pinYin)) {
            StringBuilder abbr = new StringBuilder();
            char[] pinyinChars = city.pinYin.toCharArray();
            for (char c : pinyinChars) {
                if (Character.isUpperCase(c)) {
                    abbr.append(c);
                }
            }
            city.abbr = abbr.toString();
            city.pinyin = city.pinYin.toLowerCase();
        }
    }

    /**
     * The coordinates and the alternate cityId, cityName and pinYin fields are left untouched, so
     * parseToElemeCity can refill id, name, pinyin and abbr afterwards.
     */
    @SuppressWarnings("unused")
    public static void clearElemeCity(@NonNull City city) {
        city.id = null;
        city.name = null;
        city.pinyin = null;
        city.abbr = null;
        city.prefectureAdcode = null;
    }

    public static City parse(String json) {
        return GsonProvider.getGson().fromJson(json, City.class);
    }

    public String toJson() {
        return GsonProvider.getGson().toJson(this);
    }

    public void setAbbr(String abbr) {
        this.abbr = abbr;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getAbbr() {
        return abbr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getId() {
        return id;
    }
}
