/*
 * Filters cached city wrappers down to the cities whose cityType equals a given type string, as an
 * RxJava BiFunction: apply takes the type first and the wrapper list second and passes both to
 * filterByCityType, which returns a new list in the input order.
 */
package me.ele.application.ui.address.adapter.bifunction;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

import me.ele.application.ui.address.cache.CityListConstant;
import me.ele.application.ui.address.selector.City;
import me.ele.base.utils.CollectionUtils2;

public class CityTypeBiFunction implements BiFunction<String, List<CityListConstant.CityWrapper>, List<City>> {
    private static transient IpChange $ipChange;

    @Override
    public List<City> apply(String cityType, List<CityListConstant.CityWrapper> cityWrappers) throws Exception {
        return filterByCityType(cityType, cityWrappers);
    }

    public List<City> filterByCityType(String cityType, List<CityListConstant.CityWrapper> cityWrappers) throws Exception {
        IpChange change = $ipChange;
        // When a $ipChange handler is set and reports support for this id, the call is handed to
        // it with the receiver and arguments, and its result is returned instead of running the
        // code below.
        if (AndroidInstantRuntime.support(change, "89515")) {
            return (List) change.ipc$dispatch("89515", new Object[]{this, cityType, cityWrappers});
        }
        List<City> cities = new ArrayList<>();
        // An empty type or an empty wrapper list returns the new empty list, never null.
        if (TextUtils.isEmpty(cityType) || CollectionUtils2.isCollectionEmpty(cityWrappers)) {
            return cities;
        }
        for (CityListConstant.CityWrapper wrapper : cityWrappers) {
            City city = wrapper.city;
            // The comparison is exact and case-sensitive; wrappers with a null city are skipped,
            // and a null city.cityType never matches because equals is called on the argument.
            if (city != null && cityType.equals(city.cityType)) {
                cities.add(city);
            }
        }
        return cities;
    }
}
