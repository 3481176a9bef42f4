/*
 * Adapts the search framework's result pipeline to MutableSearchResult and the elemerecommend MTOP
 * API. Each framework override casts its result to MutableSearchResult and forwards to a do-method
 * that wraps the base implementation, so any other result type fails with a ClassCastException.
 * buildApiRequest turns the parameter map into an ActivityNetRequest bound to the datasource's
 * keyword, page and activity. After a response, doTransformApiResult moves the search id and trace
 * id onto the result, runs the base transform, notifies the request's listener and may mark the
 * result with a 204 error.
 */
package me.ele.search.xsearch;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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

import java.util.HashMap;
import java.util.Map;

import me.ele.search.SearchGlobal;

public class SearchResultAdapter extends BaseSearchResultAdapter {
    private static transient IpChange $ipChange;

    @NonNull
    private final XSearchDatasource searchParams;

    @Override
    protected void parseResult(BaseSearchResult searchResult, JSONObject data) {
        doParseResult((MutableSearchResult) searchResult, data);
    }

    @Override
    public void syncParseData(SearchResult result, Object data, SearchTimeTrackEvent trackEvent) {
        doSyncParseData((MutableSearchResult)result, data, trackEvent);
    }

    @Override
    public void syncRequest(SearchResult searchResult, Map params, SearchTimeTrackEvent event, SearchDatasource.CacheProvider cacheProvider) {
        doSyncRequest((MutableSearchResult)searchResult, params, event, cacheProvider);
    }

    @Override
    protected void transformApiResult(NetResult netResult, BaseSearchResult searchResult, NetAdapter netAdapter, SearchDatasource.CacheProvider cacheProvider) {
        this.doTransformApiResult(netResult, (MutableSearchResult)searchResult, netAdapter, cacheProvider);
    }

    @Override
    protected void transformApiResult(NetResult netResult, SearchResult result, NetAdapter netAdapter, SearchDatasource.CacheProvider cacheProvider) {
        this.doTransformApiResult(netResult, (MutableSearchResult) result, netAdapter, cacheProvider);
    }

    public SearchResultAdapter(@NonNull SCore core, @NonNull XSearchDatasource params) {
        super(core);
        this.searchParams = params;
    }

    public void doSyncRequest(MutableSearchResult searchResult, Map<String, String> params, SearchTimeTrackEvent event, SearchDatasource.CacheProvider cacheProvider) {
        IpChange $ipChange = SearchResultAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4664")) {
            $ipChange.ipc$dispatch("4664", new Object[]{this, searchResult, params, event, cacheProvider});
        } else {
            super.syncRequest(searchResult, params, event, cacheProvider);
        }
    }

    public void doSyncParseData(MutableSearchResult searchResult, Object data, SearchTimeTrackEvent trackEvent) {
        IpChange $ipChange = SearchResultAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4653")) {
            $ipChange.ipc$dispatch("4653", new Object[]{this, searchResult, data, trackEvent});
        } else {
            super.syncParseData(searchResult, data, trackEvent);
        }
    }

    @Override
    protected MtopNetRequest.Api createApi(Map params) {
        // Every request targets the same API name, version 1.0 and alias, and params plays no part
        // in choosing it.
        IpChange $ipChange = SearchResultAdapter.$ipChange;
        return (MtopNetRequest.Api) (AndroidInstantRuntime.support($ipChange, "4636") ? $ipChange.ipc$dispatch("4636", new Object[]{this, params}) : new MtopNetRequest.Api("mtop.relationrecommend.elemerecommend.recommend", "1.0", "elmSearch"));
    }

    @Override
    protected MtopNetRequest buildApiRequest(Map params) {
        IpChange $ipChange = SearchResultAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4626")) {
            return (MtopNetRequest) $ipChange.ipc$dispatch("4626", new Object[]{this, params});
        } else {
            ActivityNetRequest mtopNetRequest = new ActivityNetRequest();
            mtopNetRequest.api = this.createApi(params);
            // The rewrite runs on the caller's params with the API alias before they are copied,
            // so the request carries whatever it changed. Changes made to params after the copy
            // into the new HashMap do not reach the request.
            c().chiTuRewriteUtils().rewriteParams(params, ((MtopNetRequest.Api) (mtopNetRequest.api)).alias);
            mtopNetRequest.params = new HashMap<>();
            ((Map) mtopNetRequest.params).putAll(params);
            mtopNetRequest.options = new MtopNetRequest.Option();
            ((MtopNetRequest.Option) mtopNetRequest.options).needSession = true;
            ((MtopNetRequest.Option) mtopNetRequest.options).needEcode = false;
            mtopNetRequest.sourceTag = this.searchParams.getKeyword();
            // Caching is enabled only for the first page: current page 0 enables it, and page 1 or
            // later disables it.
            mtopNetRequest.cacheEnabled = this.searchParams.getCurrentPage() == 0;
            mtopNetRequest.setActivity(this.searchParams.getActivity());
            return mtopNetRequest;
        }
    }

    protected void doTransformApiResult(NetResult netResult, MutableSearchResult searchResult, NetAdapter netAdapter, SearchDatasource.CacheProvider cacheProvider) {
        IpChange $ipChange = SearchResultAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4686")) {
            $ipChange.ipc$dispatch("4686", new Object[]{this, netResult, searchResult, netAdapter, cacheProvider});
        } else {
            SearchNetResult apiResult = null;
            // Only SearchNetResult carries the search id, trace id and listener. For any other
            // NetResult type these copies and the listener call are skipped, and the keyword stays
            // as it was.
            if (netResult instanceof SearchNetResult) {
                apiResult = (SearchNetResult) netResult;
                // The search id from the response becomes the result's keyword, replacing any
                // keyword set earlier.
                searchResult.setKeyword(apiResult.getSearchId());
                searchResult.traceId = apiResult.traceId;
            }
            super.transformApiResult(netResult, searchResult, netAdapter, cacheProvider);
            // The listener runs after the base transform, so it sees the parsed result. It runs
            // before the 204 check below, so the error it receives is the one present before that
            // check.
            if (apiResult != null && apiResult.listener != null) {
                apiResult.listener.onResult(searchResult, apiResult.getError());
            }
            // The empty-result check applies only when SearchGlobal for the result's activity
            // reports rendering as legal.
            if (SearchGlobal.getInstance(searchResult.getSearchParams().getActivity()).isRenderLegal()) {
                // A successful but unloaded result is reported as "no content" (204)
                if (!searchResult.isLoaded() && searchResult.isSuccess() && searchResult.getMeta().autoLoadNextIfEmpty != 1) {
                    NetError error = new NetError(204);
                    netResult.setError(error);
                    // The error is stored on netResult first and then wrapped from it, so the
                    // network result and the search result report the same 204 error.
                    ResultError resultError = new ResultError(netResult.getError());
                    searchResult.setResultError(resultError);
                }
            }
        }
    }

    protected void doParseResult(MutableSearchResult searchResult, JSONObject data) {
        IpChange $ipChange = SearchResultAdapter.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "4645")) {
            $ipChange.ipc$dispatch("4645", new Object[]{this, searchResult, data});
        } else {
            super.parseResult(searchResult, data);
        }
    }
}
