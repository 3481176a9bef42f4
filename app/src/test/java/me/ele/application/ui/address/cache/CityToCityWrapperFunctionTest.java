/*
 * Checks that the city-to-wrapper function turns a list of cities into wrappers that carry each
 * name's lower-case pinyin. It runs under Robolectric so the function can be given an application
 * context. The null entry is dropped, so four inputs give three wrappers.
 */
package me.ele.application.ui.address.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.List;

import me.ele.application.ui.address.selector.City;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityToCityWrapperFunctionTest {

    private static City city(String name) {
        City city = new City();
        city.name = name;
        return city;
    }

    @Test
    public void givesEachNamedCityItsLowerCasePinyinAndDropsNullEntries() throws Exception {
        List<CityListConstant.CityWrapper> wrappers = new CityToCityWrapperFunction(RuntimeEnvironment.getApplication())
                .apply(Arrays.asList(city("上海"), null, city("重庆"), city("")));

        assertEquals(3, wrappers.size());
        assertEquals("shanghai", wrappers.get(0).cityPinyin);
        assertEquals("chongqing", wrappers.get(1).cityPinyin);
        // The city with an empty name still gets a wrapper, but its pinyin stays null rather than
        // becoming an empty string.
        assertNull(wrappers.get(2).cityPinyin);
    }
}
