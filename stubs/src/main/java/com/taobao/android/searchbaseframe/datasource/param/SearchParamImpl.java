// Stand-in for the search frame's request parameters (com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl), written from its callers.
package com.taobao.android.searchbaseframe.datasource.param;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each parameter's values in insertion order and joins them with commas for the URL.
 */
public class SearchParamImpl implements SearchParam {
    private final Map<String, Param> mParams = new LinkedHashMap<>();

    @Override
    public Map<String, Param> getParams() {
        return mParams;
    }

    /** Adds a value beside those the key already has. */
    public void addParam(String key, String value) {
        Param param = mParams.get(key);
        if (param == null) {
            param = new Param();
            mParams.put(key, param);
        }
        param.getValues().add(value);
    }

    /** Adds a value to the key's set; the same as addParam. */
    public void addParamSetValue(String key, String value) {
        addParam(key, value);
    }

    /** Makes value the key's only value. */
    public void setParam(String key, String value) {
        clearParam(key);
        addParam(key, value);
    }

    public void removeParam(String key, String value) {
        Param param = mParams.get(key);
        if (param != null) {
            param.getValues().remove(value);
            if (param.getValues().isEmpty()) {
                mParams.remove(key);
            }
        }
    }

    public void clearParam(String key) {
        mParams.remove(key);
    }

    public void removeAllParams() {
        mParams.clear();
    }

    public boolean containParam(String key, String value) {
        Param param = mParams.get(key);
        return param != null && param.getValues().contains(value);
    }

    /** The key's values, or null when it has none. */
    public Set<String> getParamValueSet(String key) {
        Param param = mParams.get(key);
        return param == null ? null : param.getValues();
    }

    /** The key's first value, or null. */
    public String getParamValue(String key) {
        Param param = mParams.get(key);
        if (param == null || param.getValues().isEmpty()) {
            return null;
        }
        return param.getValues().iterator().next();
    }

    /** The key's values joined with ",", or null when it has none. */
    public String getParamStr(String key) {
        Param param = mParams.get(key);
        return param == null || param.getValues().isEmpty() ? null : param.toUrlParamString();
    }

    /** One entry per key whose value set is not empty; the values joined with ",". */
    public Map<String, String> createUrlParams() {
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Param> entry : mParams.entrySet()) {
            Param param = entry.getValue();
            if (param != null && !param.getValues().isEmpty()) {
                result.put(entry.getKey(), param.toUrlParamString());
            }
        }
        return result;
    }
}
