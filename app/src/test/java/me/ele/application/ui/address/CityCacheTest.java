/*
 * Checks CityCache's recent-city list: newest-first order, its three-city limit, a JSON round trip
 * and the refusal of nameless cities.
 */
package me.ele.application.ui.address;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.ele.application.ui.address.selector.City;

@RunWith(RobolectricTestRunner.class)
public class CityCacheTest {

    private static City city(String id, String name) {
        // The JSON is built by hand, with the same text as both cityName and pinYin.
        return City.parse("{\"cityId\":\"" + id + "\",\"cityName\":\"" + name + "\",\"pinYin\":\"" + name + "\"}");
    }

    private static List<String> names(CityCache cache) {
        List<String> names = new ArrayList<>();
        for (City c : cache.getCityList()) {
            names.add(c.getName());
        }
        return names;
    }

    @Test
    public void recentCitiesKeepNewestFirstAndSurviveJson() {
        CityCache cache = new CityCache();
        for (String[] c : new String[][]{{"1", "BeiJing"}, {"2", "ShangHai"}, {"3", "HangZhou"}, {"4", "NanJing"}}) {
            City city = city(c[0], c[1]);
            // Each city goes through City.parseToElemeCity before it is added.
            City.parseToElemeCity(city);
            cache.addCacheCity(city);
        }
        City again = city("2", "ShangHai");
        City.parseToElemeCity(again);
        // ShangHai is added again. It moves to the front instead of appearing twice, and only the
        // newest three of the four distinct cities remain, so BeiJing is gone.
        cache.addCacheCity(again);

        // All checks run after toJson and parse, so the order and every field must survive
        // serialisation.
        CityCache restored = CityCache.parse(cache.toJson());
        assertEquals(java.util.Arrays.asList("ShangHai", "NanJing", "HangZhou"), names(restored));
        // The restored city has abbreviation SH and lower-case pinyin, although only ShangHai was
        // given as its name and pinyin.
        assertEquals("SH", restored.getCityList().get(0).getAbbr());
        assertEquals("shanghai", restored.getCityList().get(0).getPinyin());
        assertEquals("2", restored.getCityList().get(0).getId());
    }

    @Test
    public void namelessCityIsNotCached() {
        CityCache cache = new CityCache();
        cache.addCacheCity(City.parse("{\"cityId\":\"9\"}"));
        // A city without a name is not added, and getCityList stays null, not an empty list.
        assertEquals(null, cache.getCityList());
    }
}
