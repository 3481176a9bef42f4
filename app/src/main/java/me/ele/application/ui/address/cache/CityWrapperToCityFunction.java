/*
 * Reverses the wrapping for the city list cache: each wrapper's city is kept in order and its
 * pinyin is discarded. Wrappers with a null city are skipped, so the result can be shorter than
 * the input.
 */
package me.ele.application.ui.address.cache;

import androidx.annotation.WorkerThread;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import me.ele.application.ui.address.selector.City;

@WorkerThread
public class CityWrapperToCityFunction implements
        Function<List<CityListConstant.CityWrapper>, List<City>> {

    @Override
    public List<City> apply(List<CityListConstant.CityWrapper> cityWrappers) throws Exception {
        List<City> cities = new ArrayList<>(cityWrappers.size());
        for (CityListConstant.CityWrapper cityWrapper : cityWrappers) {
            if (cityWrapper.city != null)
                cities.add(cityWrapper.city);
        }
        return cities;
    }

}
