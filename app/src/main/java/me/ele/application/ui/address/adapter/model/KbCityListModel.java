/*
 * A Gson-mapped city-list payload: cityMd5 and the cityInfos list are filled from the JSON keys of
 * the same names, and the class is Java-serializable.
 */
package me.ele.application.ui.address.adapter.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.application.ui.address.selector.City;

public class KbCityListModel implements Serializable, ICityListModel {

    @SerializedName(value = "cityMd5")
    public String cityMd5;

    // 城市列表
    @SerializedName(value = "cityInfos")
    public List<City> cityInfos;
}
