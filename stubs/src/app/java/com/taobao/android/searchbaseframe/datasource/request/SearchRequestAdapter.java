// Stand-in for the search frame's request adapter (com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter), written from its callers.
package com.taobao.android.searchbaseframe.datasource.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.net.NetAdapter;
import com.taobao.android.searchbaseframe.net.NetError;
import com.taobao.android.searchbaseframe.net.NetRequest;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;

import java.util.Map;

/**
 * Fills a RESULT on the datasource's search thread, either by sending a request through the
 * core's api adapter, or by parsing data that is already at hand (preloaded or cached).
 */
public abstract class SearchRequestAdapter<RESULT extends SearchResult> {
    @NonNull
    private final SCore mCore;

    public SearchRequestAdapter(@NonNull SCore core) {
        mCore = core;
    }

    @NonNull
    public SCore c() {
        return mCore;
    }

    /** The request for the given params. */
    protected abstract NetRequest buildApiRequest(Map<String, String> params);

    /** Takes the answer, or its failure, into the result. */
    protected abstract void transformApiResult(NetResult netResult, RESULT result, @Nullable NetAdapter netAdapter,
                                               SearchDatasource.CacheProvider cacheProvider);

    public abstract void syncParseData(RESULT result, Object data, SearchTimeTrackEvent trackEvent);

    /** Sends the request; with no api adapter set, it fails as a request with no network does. */
    public void syncRequest(RESULT result, Map<String, String> params, SearchTimeTrackEvent trackEvent,
                            SearchDatasource.CacheProvider cacheProvider) {
        NetAdapter adapter = mCore.net().getApiAdapter();
        long start = System.currentTimeMillis();
        NetResult netResult;
        if (adapter == null) {
            netResult = new NetResult();
            netResult.setError(new NetError(NetError.ERROR_NETWORK));
        } else {
            netResult = adapter.syncRequest(buildApiRequest(params));
        }
        if (trackEvent != null) {
            trackEvent.mtopTime = System.currentTimeMillis() - start;
        }
        long parseStart = System.currentTimeMillis();
        transformApiResult(netResult, result, adapter, cacheProvider);
        if (trackEvent != null) {
            trackEvent.parseTime = System.currentTimeMillis() - parseStart;
        }
    }
}
