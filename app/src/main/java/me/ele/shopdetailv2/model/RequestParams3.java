/*
 * Groups request parameters into primary and extra maps that can be merged into one map.
 */
package me.ele.shopdetailv2.model;

import java.util.HashMap;
import java.util.Map;

public class RequestParams3 {

    //主参
    public HashMap<String, String> primaryParams = new HashMap<>();
    //附加参
    public HashMap<String, String> extraParams = new HashMap<>();
    //默认参数
    public Map<String, String> defaultParams = new HashMap<>();

    public void putPrimaryParam(String key, String value) {
        primaryParams.put(key, value);
    }

    public void putExtraParam(String key, String value) {
        extraParams.put(key, value);
    }

    public void putAllExtraParams(HashMap<String, String> params) {
        extraParams.putAll(params);
    }

    /**
     * Extras are copied after primaries, so on a duplicate key the extra value wins: primary a=1
     * with extra a=2 gives a=2. defaultParams is not merged here.
     */
    public HashMap<String, String> getAllParams() {
        HashMap<String, String> allParams = new HashMap<>();
        allParams.putAll(primaryParams);
        allParams.putAll(extraParams);
        return allParams;
    }

    public void clearPrimaryParams() {
        primaryParams.clear();
    }

    /**
     * defaultParams is left untouched.
     */
    public void clearAllParams() {
        primaryParams.clear();
        extraParams.clear();
    }

}
