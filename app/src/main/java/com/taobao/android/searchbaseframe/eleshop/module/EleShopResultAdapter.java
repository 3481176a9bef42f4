/*
 * Turns a search response into an EleShopSearchResult and names the API used for the request.
 * parseResult passes only the first object of the "result" array to the base parser, but always
 * stores the whole response as the current data. createApi ignores the request parameters and
 * builds the API from the name, version and alias last given to setApi.
 */
package com.taobao.android.searchbaseframe.eleshop.module;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResultAdapter;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;

import java.util.Map;

public class EleShopResultAdapter extends BaseSearchResultAdapter<EleShopSearchResult> {

    /**
     * Empty until setApi is called. EleShopDatasource marks JS parameters ready only when a
     * non-empty name is supplied.
     */
    private String mApi = "";
    private String mApiVersion = "2.0";

    private String mApiAlias = "wxrcmd";
    public EleShopResultAdapter(@NonNull SCore core) {
        super(core);
        setDefaultConverter("eleshop");
    }

    public void setApi(String api, String apiVersion) {
        mApi = api;
        mApiVersion = apiVersion;
    }

    public void setApi(String api, String apiVersion, String apiAlias) {
        mApi = api;
        mApiVersion = apiVersion;
        mApiAlias = apiAlias;
    }

    @Override
    protected void parseResult(EleShopSearchResult result, JSONObject data) {
        JSONArray array = data.getJSONArray("result");
        // A missing or empty "result" array, or a null first element, skips base parsing. The full
        // response is still stored below.
        if (array != null && array.size() > 0) {
            JSONObject object = array.getJSONObject(0);
            if (object != null) {
                super.parseResult(result, object);
            }
        }
        result.setCurrentData(data);
    }

    @Override
    protected MtopNetRequest.Api createApi(Map<String, String> params) {
        return new MtopNetRequest.Api(mApi, mApiVersion,mApiAlias);
    }

    @Override
    protected void onResultParsed(EleShopSearchResult result) {

    }
}
