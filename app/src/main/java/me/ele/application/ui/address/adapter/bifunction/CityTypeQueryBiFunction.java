/*
 * Keeps the cities from a wrapper list whose cityType exactly equals the given type, in list
 * order, so it can serve as an RxJava BiFunction.
 */
package me.ele.application.ui.address.adapter.bifunction;

import android.text.TextUtils;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

import me.ele.application.ui.address.cache.CityListConstant;
import me.ele.application.ui.address.selector.City;
import me.ele.base.utils.CollectionUtils2;

public class CityTypeQueryBiFunction implements BiFunction<String, List<CityListConstant.CityWrapper>, List<City>> {

    @Override
    public List<City> apply(String cityType, List<CityListConstant.CityWrapper> wrappers) throws Exception {
        return filterByCityType(cityType, wrappers);
    }

    public List<City> filterByCityType(String cityType, List<CityListConstant.CityWrapper> wrappers) throws Exception {
        List<City> searchCities = new ArrayList<>();
        // An empty or null type or list yields a new empty list, never null.
        if (TextUtils.isEmpty(cityType)) {
            return searchCities;
        }
        if (CollectionUtils2.isEmpty(wrappers)) {
            return searchCities;
        }
        for (CityListConstant.CityWrapper wrapper : wrappers) {
            // The match is exact and case-sensitive, and wrappers without a city are skipped.
            if (wrapper.city != null && cityType.equals(wrapper.city.cityType)) {
                searchCities.add(wrapper.city);
            }
        }
        return searchCities;
    }

}
