/*
 * Holds one DataProvider in a static field. fetchData forwards a key and params to it and returns
 * null when no provider is set or the provider yields null.
 */
package me.ele.jvsabtest.utils;

import java.util.Map;

public class DataProviderHolder {

    public static DataProvider dataProvider;

    public static void setDataProvider(DataProvider provider) {
        dataProvider = provider;
    }

    public static Map<String, Object> fetchData(final String key, final Map<String, Object> params) {
        if (dataProvider != null && dataProvider.fetch(key, params) != null) {
            return dataProvider.fetch(key, params);
        }
        return null;
    }

    /**
     * fetchData treats a null result from fetch as no data.
     */
    public interface DataProvider {
        Map<String, Object> fetch(String key, Map<String, Object> params);
    }

}
