/*
 * Turns a hot-city config string into matching City objects from a wrapper list, for use as an
 * RxJava BiFunction. SearchCityConfig.parse reads the config. For each hot city that has a name,
 * the cities whose names contain that name are collected, and the hot city's id picks among
 * several candidates. Results follow config order. A missing input or an unparsable config gives
 * an empty list.
 */
package me.ele.application.ui.address.adapter.bifunction;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

import me.ele.application.ui.address.cache.CityListConstant;
import me.ele.application.ui.address.selector.City;
import me.ele.application.ui.address.selector.SearchCityConfig;
import me.ele.base.utils.CollectionUtils2;

@WorkerThread
public class HotCityQueryBiFunction implements BiFunction<String, List<CityListConstant.CityWrapper>, List<City>> {

    @Override
    public List<City> apply(String config, List<CityListConstant.CityWrapper> wrappers) throws Exception {
        return searchHotCities(config, wrappers);
    }

    public List<City> searchHotCities(String configStr, List<CityListConstant.CityWrapper> wrappers) throws Exception {
        List<City> searchCities = new ArrayList<>();
        if (TextUtils.isEmpty(configStr)) {
            return searchCities;
        }
        if (CollectionUtils2.isEmpty(wrappers)) {
            return searchCities;
        }
        SearchCityConfig searchCityConfig = SearchCityConfig.parse(configStr);
        if (searchCityConfig == null) {
            return searchCities;
        }
        List<SearchCityConfig.HotCity> hotCities = searchCityConfig.getHotCities();
        if (CollectionUtils2.isEmpty(hotCities)) {
            return searchCities;
        }

        List<City> filteredCities = new ArrayList<>();
        for (SearchCityConfig.HotCity hotCity : hotCities) {
            String targetId = hotCity.getId();
            String targetName = hotCity.getName();
            if (TextUtils.isEmpty(targetName)) {
                continue;
            }
            // The candidate list is reused for each hot city, so it is cleared here to keep the
            // previous entry's matches from carrying over.
            filteredCities.clear();
            for (CityListConstant.CityWrapper wrapper : wrappers) {
                if (wrapper.city == null) {
                    continue;
                }
                String name = wrapper.city.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // This is a substring match: a target "Chang" matches both "Changsha" and
                // "Changchun", and both then go through the id check below.
                if (name.contains(targetName)) {
                    filteredCities.add(wrapper.city);
                }
            }
            // A lone candidate is kept even when its id differs from the configured one.
            if (filteredCities.size() == 1) {
                searchCities.addAll(filteredCities); //no need to filter by id
            } else if (filteredCities.size() > 1) {
                // need to filter a city which has the same id in this situation,
                // add the first one when the id is not provided
                if (TextUtils.isEmpty(targetId)) {
                    // Without an id, only the first candidate in wrapper order is taken.
                    searchCities.add(filteredCities.get(0));
                    continue;
                }
                // With an id, every candidate having that exact id is added; if none matches, this
                // hot city adds nothing.
                for (City city : filteredCities) {
                    String id = city.getId();
                    if (targetId.equals(id)) {
                        searchCities.add(city);
                    }
                }
            }
        }

        return searchCities;
    }

}
