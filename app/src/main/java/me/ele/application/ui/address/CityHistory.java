/*
 * Keeps a short, JSON-serializable list of recently chosen cities, newest first, capped at three.
 * parse and toJson convert through the shared Gson instance, and addCacheCity rebuilds the list
 * each time a city is chosen.
 */
package me.ele.application.ui.address;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.application.ui.address.selector.City;
import me.ele.base.GsonProvider;
import me.ele.base.utils.CollectionUtils2;

public class CityHistory implements Serializable {

    /**
     * Counts the newly added city too.
     */
    private static final int MAX_CACHE_SIZE = 3;

    @SerializedName("cityList")
    public List<City> cityList;

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> citys) {
        cityList = citys;
    }

    public static CityHistory parse(String json) {
        return GsonProvider.getGson().fromJson(json, CityHistory.class);
    }

    public String toJson() {
        return GsonProvider.getGson().toJson(this);
    }

    // Puts the city first and keeps the most recent other distinct cities, up to MAX_CACHE_SIZE in total.
    public void addCacheCity(@NonNull City city) {
        String cityName = city.getName();
        if (TextUtils.isEmpty(cityName)) {
            return;
        }

        // A null or empty list becomes a new list holding only this city.
        if (CollectionUtils2.isCollectionEmpty(cityList)) {
            cityList = new ArrayList<>();
            cityList.add(city);
        } else {
            int oldListSize = cityList.size();

            List<City> tmpCityList = new ArrayList<>(MAX_CACHE_SIZE);
            tmpCityList.add(0, city);
            // size counts entries already kept, starting at 1 for the new city, so at most two
            // older cities are copied.
            for (int i = 0, size = 1; i < oldListSize && size != MAX_CACHE_SIZE; ++i) {
                City cityInList = cityList.get(i);
                if (cityInList == null) {
                    continue;
                }

                // Cities match by cityId when both ids are present, otherwise by name; older
                // entries with no name are dropped.
                if (!TextUtils.isEmpty(cityInList.cityId) && !TextUtils.isEmpty(city.cityId)) {
                    if (cityInList.cityId.equals(city.cityId)) {
                        continue;
                    }
                    tmpCityList.add(cityInList);
                    ++size;
                } else {
                    String cityNameInList = cityInList.getName();
                    if (TextUtils.isEmpty(cityNameInList) || cityNameInList.equals(cityName)) {
                        continue;
                    }
                    tmpCityList.add(cityInList);
                    ++size;
                }
            }

            // Example: list B, A, C with A added becomes A, B, C; adding D instead gives D, B, A.
            cityList = tmpCityList;
        }
    }
}
