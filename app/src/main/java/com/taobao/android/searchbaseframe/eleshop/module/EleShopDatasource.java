/*
 * Runs searches for the shop list and builds their request parameters. It acts as its own local
 * data manager, so business parameters set through that manager go into one shared map, together
 * with those added by addBizParam and addTppParam. When a request is built, the next page number,
 * constant values and that map are serialized into a single JSON string under "params", next to
 * the URL parameters from the search param and fixed ttid/utd_id values. setApi passes the API
 * name, version and alias to the result adapter. doUpdateSearch starts a non-new search from
 * preloaded data.
 */
package com.taobao.android.searchbaseframe.eleshop.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.AbsSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.LocalDataManager;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchDatasource;
import com.taobao.android.searchbaseframe.datasource.param.SearchParamImpl;

import java.util.HashMap;
import java.util.Map;

public class EleShopDatasource extends BaseSearchDatasource<EleShopSearchResult, LocalDataManager> implements LocalDataManager {
    /**
     * Becomes true only when setApi gets a non-empty API name, and nothing here sets it back to
     * false.
     */
    private boolean mJsParamReady = false;
    /**
     * Only stored and returned here; callers decide when it is set.
     */
    private boolean mJsRequestEventFired = false;
    /**
     * A repeated key overwrites the earlier value in this map. Entries are copied in last when the
     * "params" JSON is built, so a key such as "page" here replaces the computed one.
     */
    private final Map<String, String> mTppParams = new HashMap<>();
    private int mTabIndex;
    private String mTrackingName = "eleshop";

    public EleShopDatasource(@NonNull SCore core) {
        super(core);
    }

    public void setTrackingName(String name) {
        mTrackingName = name;
    }

    @NonNull
    @Override
    protected EleShopResultAdapter onCreateRequestAdapter() {
        return new EleShopResultAdapter(c());
    }

    @Override
    protected EleShopSearchResult createResult(boolean isSearch) {
        return new EleShopSearchResult(c(), isSearch);
    }

    @Override
    protected LocalDataManager onCreateLocalDataManager() {
        // Returning this makes the datasource its own local data manager, so setBizParam calls
        // made through the manager land in mTppParams.
        return this;
    }


    @Override
    public void setBizParam(String key, String value) {
        mTppParams.put(key, value);
    }

    public void addBizParam(Map<String, String> param) {
        mTppParams.putAll(param);
    }

    /**
     * The computed page, sversion, ttid and utd_id values go in first, and putAll runs after them.
     * For example, a stored entry {"page":"1"} wins over a next page of 3.
     */
    protected void addTppPageParam(Map<String, String> params) {
        params.put("page", String.valueOf(getNextPage()));
        params.put("sversion", c().constant().getServerVersion());
        params.put("ttid", c().constant().getTtid());
        params.put("utd_id", c().constant().getUtdid());
        if (mTppParams != null) {
            params.putAll(mTppParams);
        }
    }

    /**
     * The cast requires mAdapter to be an EleShopResultAdapter, or a ClassCastException is thrown.
     * A null or empty api still reaches the adapter but leaves mJsParamReady unchanged.
     */
    public void setApi(String api, String apiVersion) {
        ((EleShopResultAdapter) mAdapter).setApi(api, apiVersion);
        if (!TextUtils.isEmpty(api)) {
            mJsParamReady = true;
        }
    }

    public void setApi(String api, String apiVersion, String alias) {
        // A null alias falls back to the two-argument form, so the adapter keeps its current alias
        // rather than storing null.
        if (alias == null) {
            setApi(api, apiVersion);
            return;
        }
        ((EleShopResultAdapter) mAdapter).setApi(api, apiVersion, alias);
        if (!TextUtils.isEmpty(api)) {
            mJsParamReady = true;
        }
    }

    /**
     * The search is marked as not new and carries data as preload. from is kept as updateFrom,
     * which stays -1 on configs built elsewhere.
     */
    public void doUpdateSearch(JSONObject data, int from) {
        EleSearchConfig config = new EleSearchConfig(AbsSearchDatasource.SearchConfig.build()
                .setNewSearch(false)
                .setPreLoad(data)
        );
        config.setUpdateFrom(from);
        searchInternal(config);
    }

    public boolean isJsRequestEventFired() {
        return mJsRequestEventFired;
    }

    public void setJsRequestEventFired(boolean mJsRequestEventFired) {
        this.mJsRequestEventFired = mJsRequestEventFired;
    }

    public boolean isJsParamReady() {
        return mJsParamReady;
    }

    @NonNull
    @Override
    protected Map<String, String> buildSearchParams(@NonNull SearchParamImpl param) {
        // The URL parameters are copied into a new map before fixed values are added, and all
        // extra values are nested into one JSON string. For example, tppParam
        // {"page":"2","ttid":…} becomes params["params"] = "{\"page\":\"2\",…}". ttid and utd_id
        // therefore appear both at the top level and inside that JSON.
        final Map<String, String> paramMap = param.createUrlParams();
        Map<String, String> tppParam = new HashMap<>();
        addTppPageParam(tppParam);
        Map<String, String> params = new HashMap<>(paramMap);
        // Runs after the copy, so these fixed values replace any ttid or utd_id that came from the
        // URL parameters.
        addFixParams(params);
        params.put("params", JSON.toJSONString(tppParam));
        return params;
    }

    protected void addFixParams(Map<String, String> params) {
        params.put("ttid", c().constant().getTtid());
        params.put("utd_id", c().constant().getUtdid());
    }

    @Override
    public String getTrackingName() {
        return mTrackingName;
    }

    public void setCurrentTabIndex(int index) {
        mTabIndex = index;
    }

    public int getCurrentTabIndex() {
        return mTabIndex;
    }

    public void addTppParam(String key, String value) {
        mTppParams.put(key, value);
    }

    @Override
    public StringBuilder dumpDebugInfo() {
        StringBuilder ret = super.dumpDebugInfo();
        return ret;
    }

    @Override
    public JSONObject dumpDebugParamsInfo() {
        // A string under "params" is replaced by its parsed JSON object for the debug view. If
        // parsing throws, the error is logged and the original string stays in place.
        JSONObject superParam = super.dumpDebugParamsInfo();
        String params = superParam.getString("params");
        if (!TextUtils.isEmpty(params)) {
            try {
                superParam.put("params", JSON.parseObject(params));
            } catch (Exception e) {
                c().log().e("dumpDebugParamsInfo", "tpp params err", e);
            }
        }
        return superParam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    public static final Parcelable.Creator<EleShopDatasource> CREATOR = new Parcelable.Creator<EleShopDatasource>() {
        @Override
        public EleShopDatasource createFromParcel(Parcel parcel) {
            return null;
        }

        @Override
        public EleShopDatasource[] newArray(int i) {
            return new EleShopDatasource[i];
        }
    };

    /**
     * Search config that also carries updateFrom, which is -1 unless doUpdateSearch set it, and
     * oldCount, which defaults to 0 and is only stored and returned here.
     */
    public static class EleSearchConfig extends AbsSearchDatasource.SearchConfig {
        public int updateFrom = -1;
        public int oldCount = 0;

        public EleSearchConfig(AbsSearchDatasource.SearchConfig.Builder builder) {
            super(builder);
        }

        public void setUpdateFrom(int updateFrom) {
            this.updateFrom = updateFrom;
        }

        public int getUpdateFrom() {
            return updateFrom;
        }

        public int getOldCount() {
            return oldCount;
        }

        public void setOldCount(int oldCount) {
            this.oldCount = oldCount;
        }
    }
}
