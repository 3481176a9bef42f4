/*
 * Collects the cache and history key names for the city list, the two click-type codes for areas
 * of the search header, and the holder types stored in the city list cache. CityWrapper pairs a
 * City with its lowercase pinyin, and CityListCacheData carries a list of such wrappers.
 */
package me.ele.application.ui.address.cache;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import me.ele.application.ui.address.selector.City;

public class CityListConstant {

    public static final String CITY_LIST_CACHE_NAME = "U2FsdGVkX1/IPGnkrdMrXf3OVl7vEeanGN5fyTTEMIpISdvjkzkZvKJzIPlrqkUa";
    public static final String CITY_LIST_CACHE_NAME_KB = "U2FsdGVkX1/ZSoU5lR8xS6g7AazDk8Uo8Rztn259uBR7fAuNo0smlvoVJvmivpw+";
    public static final String CITY_SEARCH_NATIVE_HISTORY_CITY = "city_search_native_history_city";
    public static final String CITY_SEARCH_NATIVE_HISTORY_CITY_KB = "city_search_native_history_city_kb";

    /**
     * The ClickType annotation below marks ints that must be one of these two values, and lint
     * checks this at compile time only.
     */
    public static final int CLICK_TYPE_HOT = 609;
    public static final int CLICK_TYPE_HISTORY = 610;

    /**
     * 用于在城市列表点击对应区域{@link me.ele.application.ui.address.SearchCityHeaderLayout}
     */
    @IntDef({CLICK_TYPE_HOT, CLICK_TYPE_HISTORY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {}

    /**
     * Both fields may be null; CityWrapperToCityFunction skips a wrapper whose city is null.
     */
    public static final class CityWrapper {
        @Nullable
        public City city;
        @Nullable
        public String cityPinyin;

        public CityWrapper() {
        }

        public CityWrapper(@Nullable City city) {
            this.city = city;
        }
    }

    public static final class CityListCacheData {
        public List<CityWrapper> cityWrappers;
    }
}
