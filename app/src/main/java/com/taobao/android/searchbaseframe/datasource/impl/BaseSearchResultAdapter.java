package com.taobao.android.searchbaseframe.datasource.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter;
import com.taobao.android.searchbaseframe.net.NetAdapter;
import com.taobao.android.searchbaseframe.net.NetError;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.net.ResultException;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a search to the api that the subclass names and fills the result from the answer with
 * the converter chosen by name; preloaded and cached data go through the same converter.
 */
public abstract class BaseSearchResultAdapter<RESULT extends BaseSearchResult> extends SearchRequestAdapter<RESULT> {
    private String mConverterName;

    public BaseSearchResultAdapter(@NonNull SCore core) {
        super(core);
    }

    /** The converter, registered with the core under this name, that fills results. */
    public void setDefaultConverter(String converterName) {
        mConverterName = converterName;
    }

    protected abstract MtopNetRequest.Api createApi(Map<String, String> params);

    @Override
    protected MtopNetRequest buildApiRequest(Map<String, String> params) {
        MtopNetRequest request = new MtopNetRequest();
        request.api = createApi(params);
        request.params = new HashMap<>(params);
        request.options = new MtopNetRequest.Option();
        return request;
    }

    /**
     * A failed answer gives the result its error; else the data part of the answer is parsed into
     * it, and a new search is kept for the cache.
     */
    @Override
    protected void transformApiResult(NetResult netResult, RESULT result, @Nullable NetAdapter netAdapter,
                                      SearchDatasource.CacheProvider cacheProvider) {
        if (netResult.isFailed() || netAdapter == null) {
            result.setResultError(new ResultError(netResult.getError() != null ? netResult.getError()
                    : new NetError(NetError.ERROR_NETWORK)));
            return;
        }
        try {
            JSONObject data = netAdapter.getDataObject(NetResult.getJSONObject(netResult));
            parseResult(result, data);
            onResultParsed(result);
            if (cacheProvider != null && result.isNew() && result.isSuccess()) {
                cacheProvider.updateCache(data.toJSONString(), result);
            }
        } catch (ResultException e) {
            result.setResultError(new ResultError(ResultError.ERROR_PARSE, e.getMessage()));
        }
    }

    @Override
    public void syncParseData(RESULT result, Object data, SearchTimeTrackEvent trackEvent) {
        long start = System.currentTimeMillis();
        if (data instanceof JSONObject) {
            parseResult(result, (JSONObject) data);
            onResultParsed(result);
        } else {
            result.setResultError(new ResultError(ResultError.ERROR_PARSE, "no data"));
        }
        if (trackEvent != null) {
            trackEvent.parseTime = System.currentTimeMillis() - start;
        }
    }

    protected void parseResult(RESULT result, JSONObject data) {
        c().converter().getConverter(mConverterName).convertData2Result(result, data, c());
    }

    /** Called once the result has been filled from an answer or from data at hand. */
    protected void onResultParsed(RESULT result) {
    }
}
