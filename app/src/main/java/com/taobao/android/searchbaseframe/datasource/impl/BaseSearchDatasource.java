package com.taobao.android.searchbaseframe.datasource.impl;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The datasource that the search pages run on: it keeps the search params, each key with a set
 * of values, and builds the request from them; AbsSearchDatasource runs the searches. Its
 * results are BaseSearchResults.
 */
public abstract class BaseSearchDatasource<RESULT extends BaseSearchResult, LOCAL extends LocalDataManager>
        extends AbsSearchDatasource<RESULT, SearchParamImpl, LOCAL> {
    private static final String KEY_PARAMS = "search_datasource_params";
    private static final String KEY_PAGE_SIZE = "search_datasource_page_size";

    private final SearchParamImpl mParam = new SearchParamImpl();

    public BaseSearchDatasource(@NonNull SCore core) {
        super(core);
    }

    /** Subclasses that need the key sets themselves override this form. */
    @NonNull
    @Override
    public Map<String, String> buildSearchParams(@NonNull SearchParam param) {
        return buildSearchParams((SearchParamImpl) param);
    }

    @NonNull
    protected Map<String, String> buildSearchParams(@NonNull SearchParamImpl param) {
        Map<String, String> params = param.createUrlParams();
        params.put("page", String.valueOf(getNextPage()));
        params.put("n", String.valueOf(getPageSize()));
        return params;
    }

    @Nullable
    @Override
    public RESULT getTotalSearchResult() {
        return super.getTotalSearchResult();
    }

    @Nullable
    @Override
    public RESULT getLastSearchResult() {
        return super.getLastSearchResult();
    }

    // ---- parameters ----

    @Override
    public void setParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            getCurrentParam().setParam(entry.getKey(), entry.getValue());
        }
    }

    @NonNull
    @Override
    public SearchParamImpl getCurrentParam() {
        return mParam;
    }

    @Override
    public void removeParam(String key, String info) {
        getCurrentParam().removeParam(key, info);
    }

    @Override
    public void removeAllParams() {
        getCurrentParam().removeAllParams();
    }

    @Override
    public void setParam(String key, String info) {
        getCurrentParam().setParam(key, info);
    }

    @Override
    public void clearParam(String key) {
        getCurrentParam().clearParam(key);
    }

    @Override
    public String getParamValue(String key) {
        return getCurrentParam().getParamValue(key);
    }

    @Override
    public String getParamStr(String key) {
        return getCurrentParam().getParamStr(key);
    }

    @Nullable
    @Override
    public Set<String> getParamValueSet(String key) {
        return getCurrentParam().getParamValueSet(key);
    }

    @Override
    public boolean containParam(String key, String info) {
        return getCurrentParam().containParam(key, info);
    }

    /** Biz params go with the other params unless a subclass sends them apart. */
    @Override
    public void setBizParam(String key, String info) {
        getCurrentParam().setParam(key, info);
    }

    @Override
    public void addParam(String key, String info) {
        getCurrentParam().addParam(key, info);
    }

    @Override
    public Map<String, String> getParamsSnapShot() {
        return new HashMap<>(getCurrentParam().createUrlParams());
    }

    @Override
    public String getKeyword() {
        return getCurrentParam().getParamStr("q");
    }

    @Override
    public String getTab() {
        return getCurrentParam().getParamStr("tab");
    }


    @Override
    public void saveInstance(Bundle bundle) {
        bundle.putString(KEY_PARAMS, JSON.toJSONString(getCurrentParam().createUrlParams()));
        bundle.putInt(KEY_PAGE_SIZE, getPager().getPageSize());
    }

    @Override
    public void restoreInstance(Bundle bundle) {
        String params = bundle.getString(KEY_PARAMS);
        if (params != null) {
            JSONObject json = JSON.parseObject(params);
            for (String key : json.keySet()) {
                for (String value : json.getString(key).split(",")) {
                    getCurrentParam().addParam(key, value);
                }
            }
        }
        getPager().setPageSize(bundle.getInt(KEY_PAGE_SIZE, getPager().getPageSize()));
    }


    // ---- debug ----

    public StringBuilder dumpDebugInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append(getTrackingName()).append(": page ").append(getCurrentPage())
                .append('/').append(getPager().getPageNum()).append(", params ")
                .append(getCurrentParam().createUrlParams());
        return builder;
    }

    public JSONObject dumpDebugParamsInfo() {
        JSONObject info = new JSONObject();
        info.putAll(buildSearchParams((SearchParam) getCurrentParam()));
        return info;
    }
}
