/*
 * Adapts the search framework's result adapter to XSearchResult for one fixed recommendation API.
 * Each framework override casts its result argument to XSearchResult and forwards to a do* method,
 * and most of these call straight back into the base implementation. buildApiRequest builds a
 * SearchNetRequest from the rewritten params plus the filter result and activity held by the
 * datasource given at construction. doTransformApiResult copies filter group and keyword from a
 * SearchNetResult before the base transform, then may mark a successful result with an error code.
 */
package me.ele.search.xsearch;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResultAdapter;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.net.NetAdapter;
import com.taobao.android.searchbaseframe.net.NetError;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.ResultError;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;

import me.ele.search.SearchGlobal;

import java.util.HashMap;
import java.util.Map;

public class RecommendResultAdapter extends BaseSearchResultAdapter {

    /**
     * Datasource read on each request build for its filter result and activity.
     */
    @NonNull
    private final XSearchDatasource paramProvider;

    /**
     * Each override casts to XSearchResult, so this adapter must only receive results of that
     * type; any other subclass throws ClassCastException here.
     */
    @Override
    protected void parseResult(BaseSearchResult baseSearchResult, JSONObject jsonObject) {
        doParseResult((XSearchResult) baseSearchResult, jsonObject);
    }

    @Override
    public void syncParseData(SearchResult searchResult, Object o, SearchTimeTrackEvent searchTimeTrackEvent) {
        doSyncParseData((XSearchResult) searchResult, o, searchTimeTrackEvent);
    }

    @Override
    public void syncRequest(SearchResult searchResult, Map map, SearchTimeTrackEvent searchTimeTrackEvent, SearchDatasource.CacheProvider cacheProvider) {
        doSyncRequest((XSearchResult) searchResult, map, searchTimeTrackEvent, cacheProvider);
    }

    @Override
    protected void transformApiResult(NetResult netResult, BaseSearchResult baseSearchResult, NetAdapter netAdapter, SearchDatasource.CacheProvider cacheProvider) {
        doTransformApiResult(netResult, (XSearchResult) baseSearchResult, netAdapter, cacheProvider);
    }

    /**
     * Both transformApiResult overloads route into the same doTransformApiResult.
     */
    @Override
    protected void transformApiResult(NetResult netResult, SearchResult searchResult, NetAdapter netAdapter, SearchDatasource.CacheProvider cacheProvider) {
        doTransformApiResult(netResult, (XSearchResult) searchResult, netAdapter, cacheProvider);
    }

    public RecommendResultAdapter(@NonNull SCore score, @NonNull XSearchDatasource paramProvider) {
        super(score);
        this.paramProvider = paramProvider;
    }

    /**
     * Calls super rather than this.syncRequest, which would re-enter the casting override and
     * recurse without end; doSyncParseData below relies on the same rule.
     */
    public void doSyncRequest(XSearchResult result, Map<String, String> params, SearchTimeTrackEvent event, SearchDatasource.CacheProvider cacheProvider) {
        super.syncRequest(result, params, event, cacheProvider);
    }

    public void doSyncParseData(XSearchResult result, Object data, SearchTimeTrackEvent searchTimeTrackEvent) {
        super.syncParseData(result, data, searchTimeTrackEvent);
    }

    @Override
    protected MtopNetRequest.Api createApi(Map params) {
        // Name, version and alias are fixed, so params have no effect on which API is called.
        return new MtopNetRequest.Api("mtop.relationrecommend.elemerecommend.recommend", "1.0", "elmSearch");
    }

    @Override
    protected MtopNetRequest buildApiRequest(Map params) {
        SearchNetRequest request = new SearchNetRequest();
        request.api = this.createApi(params);
        // The rewrite runs on params before they are copied, so whatever it changes in that map is
        // what the request carries.
        c().chiTuRewriteUtils().rewriteParams(params, request.api.alias);
        // A fresh map, so later changes to the caller's map do not reach the request.
        request.params = new HashMap();
        request.params.putAll(params);
        request.options = new MtopNetRequest.Option();
        request.options.needSession = true;
        request.options.needEcode = false;
        // With no filter result, the request's filter item is left at its default.
        if (paramProvider.getFilterResult() != null) {
            request.setFilterItem(paramProvider.getFilterResult());
        }
        request.setActivity(paramProvider.getActivity());
        return request;
    }
        /**
         * Results that are not a SearchNetResult skip the copy and keep their earlier filter group
         * and keyword.
         */
        protected void doTransformApiResult(NetResult netResult, XSearchResult result, NetAdapter netAdapter, SearchDatasource.CacheProvider cacheProvider) {
        if (netResult instanceof SearchNetResult) {
            SearchNetResult searchNetResult = (SearchNetResult) netResult;
            result.setFilterGroup(searchNetResult.getFilterItem());
            result.setKeyword(searchNetResult.getResultKey());
        }
        super.transformApiResult(netResult, result, netAdapter, cacheProvider);
        // Runs after the base transform: when the search bar is shown and a successful result is
        // not flagged empty, the net error is replaced with code 204 and mirrored onto the result
        // as a ResultError.
        if (SearchGlobal.getInstance(result.getPageConfig().getActivity()).isShowSearchBar() && !result.isEmpty() && result.isSuccess()) {
            netResult.setError(new NetError(204));
            result.setResultError(new ResultError(netResult.getError()));
        }
    }

    protected void doParseResult(XSearchResult result, JSONObject jsonObject) {
        super.parseResult(result, jsonObject);
    }
}
