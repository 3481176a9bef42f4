/*
 * Builds the hot-city list. The first argument is a search-config string that
 * SearchCityConfig.parse turns into an ordered list of configured hot cities, each with a name and
 * an optional id; the second is the full cached city list. For each configured entry, the city
 * list is scanned for names that contain the configured name, and the matches are then narrowed by
 * id. The result follows the configuration's order, and one entry can add zero, one or several
 * cities.
 */
package me.ele.application.ui.address.adapter.bifunction;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.List;

import me.ele.application.ui.address.cache.CityListConstant;
import me.ele.application.ui.address.selector.City;
import me.ele.application.ui.address.selector.SearchCityConfig;
import me.ele.base.utils.CollectionUtils2;

/**
 * 根据SearchConfig的配置，过滤出CityList中的热门城市
 */
@WorkerThread
public class HotCityBiFunction implements BiFunction<String, List<CityListConstant.CityWrapper>, List<City>> {
    private static transient IpChange $ipChange;

    @Override
    public List<City> apply(String cityIds, List<CityListConstant.CityWrapper> cityWrappers) throws Exception {
        return filterHotCities(cityIds, cityWrappers);
    }

    public List<City> filterHotCities(
        String searchConfigString,
        List<CityListConstant.CityWrapper> cityWrappers
    ) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "89519")) {
            return (List) change.ipc$dispatch("89519", new Object[]{this, searchConfigString, cityWrappers});
        }
        List<City> hotCities = new ArrayList<>();
        if (TextUtils.isEmpty(searchConfigString) || CollectionUtils2.isCollectionEmpty(cityWrappers)) {
            return hotCities;
        }
        // A null parse result ends with the empty list, as do an empty input and a config with no
        // hot cities.
        SearchCityConfig config = SearchCityConfig.parse(searchConfigString);
        if (config == null) {
            return hotCities;
        }
        List<SearchCityConfig.HotCity> configHotCities = config.getHotCities();
        if (CollectionUtils2.isCollectionEmpty(configHotCities)) {
            return hotCities;
        }
        // This buffer is reused for every configured entry and cleared at the start of each pass,
        // so matches from one entry never carry into the next.
        List<City> sameNameCities = new ArrayList<>();
        for (SearchCityConfig.HotCity hotCity : configHotCities) {
            final String targetId = hotCity.getId();
            final String targetName = hotCity.getName();
            // Entries without a name are skipped even if they carry an id, because matching always
            // starts from the name.
            if (TextUtils.isEmpty(targetName)) {
                continue;
            }
            sameNameCities.clear();
            for (CityListConstant.CityWrapper wrapper : cityWrappers) {
                City city = wrapper.city;
                if (city == null) {
                    continue;
                }
                // Matching is by substring, so a configured name "AB" matches both "AB" and "ABC";
                // a city with an empty name never matches.
                String name = city.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                // 先将同名的城市过滤出来
                if (name.contains(targetName)) {
                    sameNameCities.add(city);
                }
            }
            int size = sameNameCities.size();
            // Example: a single name match is added whatever the configured id; no match adds
            // nothing; with two matches and a configured id, only those whose getId equals it are
            // added, so an unknown id adds nothing and two cities sharing the id are both added.
            if (size == 1) {
                hotCities.addAll(sameNameCities);
            } else if (size > 1) {
                // 从同名的城市找到待激活的城市
                if (TextUtils.isEmpty(targetId)) {
                    // ID为空，拿第一个同名城市供用户点击
                    hotCities.add(sameNameCities.get(0));
                } else {
                    // ID不为空，从同名城市中找到匹配ID的城市供用户点击
                    for (City sameNameCity : sameNameCities) {
                        String id = sameNameCity.getId();
                        // Calling equals on targetId lets a null city id pass through as a simple
                        // non-match.
                        if (targetId.equals(id)) {
                            hotCities.add(sameNameCity);
                        }
                    }
                }
            }
        }
        return hotCities;
    }
}
