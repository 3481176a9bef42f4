package com.taobao.android.searchbaseframe.datasource;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.request.SearchRequestAdapter;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;
import com.taobao.android.searchbaseframe.event.SearchEvent;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.searchbaseframe.track.SearchTimeTrackEvent;
import com.taobao.android.searchbaseframe.util.LasEventBus;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the datasources: it keeps the pager and the merged result, runs each search,
 * described by a SearchConfig, on the core's search executor through the request adapter that
 * the subclass creates, and hands the outcome back on the main thread, where it posts the
 * SearchEvent before and after events to the plugins subscribed to it. Subclasses keep the
 * params.
 */
public abstract class AbsSearchDatasource<RESULT extends SearchResult,
        PARAM extends SearchParam,
        LOCAL extends LocalDataManager> implements SearchDatasource<RESULT, PARAM, LOCAL> {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final EventBus mEventBus = LasEventBus.create();
    private final Pager mPager = new Pager();
    protected final SearchRequestAdapter<RESULT> mAdapter;
    private LOCAL mLocalDataManager;
    private RESULT mTotalResult;
    private RESULT mLastResult;
    private CacheProvider mCacheProvider;
    private ListStyle mUserListStyle;
    private boolean mFirstSearchDone;
    private boolean mDestroyed;
    private JSONObject mExtraStatus;
    private SearchTimeTrackEvent mFirstRequestPerf;
    /** Counts searches; a finished search whose number is no longer current is dropped. */
    private int mSearchSeq;
    private boolean mTaskRunning;
    private String mBundleUrl;
    /** Templates of every result taken in so far, and those merged in by hand, by name. */
    private final Map<String, TemplateBean> mTemplates = new ConcurrentHashMap<>();
    /** Downloaded template files by url. */
    private final ConcurrentHashMap<String, IMUSTemplateManager.TemplateFile> mTemplateFiles = new ConcurrentHashMap<>();
    /** Cell types whose templates are degraded, and the types their cells are shown as instead. */
    private final Map<String, String> mFallbackTypes = new HashMap<>();
    public Pager getPager() {
        return mPager;
    }

    public EventBus getEventBus() {
        return mEventBus;
    }

    public JSONObject getExtraStatus() {
        return mExtraStatus;
    }

    public void setExtraStatus(JSONObject extraStatus) {
        mExtraStatus = extraStatus;
    }

    /** The timing of the first request this datasource sent. */
    public SearchTimeTrackEvent getFirstRequestPerf() {
        return mFirstRequestPerf;
    }

    /** The core, whose plugins and log the page model reaches through the datasource. */
    public SCore getConfig() {
        return c();
    }

    public void postEvent(Object event) {
        mEventBus.post(event);
    }

    /** How many columns the list shows: two for a waterfall, else one. */
    public int getPageColumn() {
        return getUIListStyle() == ListStyle.WATERFALL ? 2 : 1;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        mBundleUrl = bundleUrl;
    }

    /** The page name that performance tracking reports. */
    public String getTrackingPageName() {
        return getTrackingName();
    }

    @NonNull
    public Map<String, TemplateBean> getAllTemplates() {
        return mTemplates;
    }

    public void mergeTemplates(@Nullable Map<String, TemplateBean> templates) {
        if (templates != null) {
            mTemplates.putAll(templates);
        }
    }

    @NonNull
    public ConcurrentHashMap<String, IMUSTemplateManager.TemplateFile> getTemplateFiles() {
        return mTemplateFiles;
    }

    @Nullable
    public IMUSTemplateManager.TemplateFile getTemplateFile(String url) {
        return url == null ? null : mTemplateFiles.get(url);
    }

    /** Cells of the given type that come in from now on are shown as the fallback type. */
    public void forceSetFallbackType(String type, String fallbackType) {
        mFallbackTypes.put(type, fallbackType);
    }

    /** Puts a cell into the total result at index (or at its end) and tells the list. */
    public void insertCellToTotal(BaseCellBean cell, int index) {
        if (!(mTotalResult instanceof BaseSearchResult)) {
            return;
        }
        List<BaseCellBean> cells = ((BaseSearchResult) mTotalResult).getCells();
        int position = index < 0 || index > cells.size() ? cells.size() : index;
        cells.add(position, cell);
        mEventBus.post(SearchEvent.CellInserted.create(position, 1));
    }

    /** Posts the before event again without searching. */
    public void triggerBefore(boolean isNew, boolean isCache, boolean silent) {
        if (silent) {
            mEventBus.post(SearchEvent.SilentBefore.create(isNew, isCache, this));
        } else {
            mEventBus.post(SearchEvent.Before.create(isNew, isCache, this));
        }
    }

    /** Posts the after event again, so that subscribers show the current result. */
    public void triggerAfter(boolean isNew, boolean isCache, boolean silent) {
        if (silent) {
            mEventBus.post(SearchEvent.SilentAfter.create(isNew, isCache, this));
        } else {
            mEventBus.post(SearchEvent.After.create(isNew, isCache, this));
        }
    }

    public boolean isTaskRunning() {
        return mTaskRunning;
    }

    /** Forgets the running search: its result is dropped when it comes back. */
    public void cancelCurrent() {
        mSearchSeq++;
        mTaskRunning = false;
    }

    // ---- searching ----

    @Override
    public boolean doNewSearch() {
        return searchInternal(SearchConfig.build().setNewSearch(true).finish());
    }

    @Override
    public boolean doNewSearch(JSONObject extParams) {
        return searchInternal(SearchConfig.build().setNewSearch(true).setExtParams(extParams).finish());
    }

    @Override
    public boolean doNextPageSearch() {
        return doNextPageSearch(null);
    }

    @Override
    public boolean doNextPageSearch(JSONObject extParams) {
        if (!hasNextPage()) {
            return false;
        }
        return searchInternal(SearchConfig.build().setNewSearch(false).setExtParams(extParams).finish());
    }

    @Override
    public boolean doPartialSearch(Set<String> fields, JSONObject extParams) {
        return searchInternal(SearchConfig.build().setNewSearch(true).setPartialFields(fields)
                .setExtParams(extParams).finish());
    }

    @Override
    public boolean doSilentNewSearch() {
        return doSilentNewSearch((JSONObject) null);
    }

    @Override
    public boolean doSilentNewSearch(JSONObject extParams) {
        return searchInternal(SearchConfig.build().setNewSearch(true).setSilent(true)
                .setExtParams(extParams).finish());
    }

    @Override
    public boolean doSilentNewSearch(String extParams) {
        return doSilentNewSearch(extParams == null ? null : JSON.parseObject(extParams));
    }

    @Override
    public boolean doSilentNextPageSearch() {
        if (!hasNextPage()) {
            return false;
        }
        return searchInternal(SearchConfig.build().setNewSearch(false).setSilent(true).finish());
    }

    @Override
    public boolean doLoadCacheSearch() {
        return doLoadCacheSearch((JSONObject) null);
    }

    @Override
    public boolean doLoadCacheSearch(JSONObject extParams) {
        if (!isCacheEnabled()) {
            return false;
        }
        return searchInternal(SearchConfig.build().setNewSearch(true).setLoadCache(true)
                .setExtParams(extParams).finish());
    }

    @Override
    public boolean doLoadCacheSearch(String cacheId) {
        if (!isCacheEnabled()) {
            return false;
        }
        return searchInternal(SearchConfig.build().setNewSearch(true).setLoadCache(true)
                .setCacheId(cacheId).finish());
    }

    @Override
    public boolean doPreLoadNewSearch(JSONObject extParams) {
        return searchInternal(SearchConfig.build().setNewSearch(true).setPreLoad(extParams).finish());
    }

    @Override
    public boolean doPreLoadNewSearch(String extParams) {
        return doPreLoadNewSearch(extParams == null ? null : JSON.parseObject(extParams));
    }

    @Override
    public boolean doRefreshListSearch() {
        return searchInternal(SearchConfig.build().setNewSearch(true).setRefreshListOnly(true).finish());
    }

    /**
     * Starts one search. A new search replaces a running one; a next page waits for it. The
     * request runs on the core's search executor, its result comes back on the main thread.
     */
    public boolean searchInternal(final SearchConfig searchConfig) {
        if (mDestroyed) {
            return false;
        }
        if (mTaskRunning && !searchConfig.isNewSearch && !searchConfig.isPartial()) {
            return false;
        }
        onPreSearch(searchConfig);
        final int seq = ++mSearchSeq;
        mTaskRunning = true;
        final Map<String, String> params = buildSearchParams((SearchParam) getCurrentParam());
        if (searchConfig.extParams != null) {
            for (Map.Entry<String, Object> entry : searchConfig.extParams.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        final long beginTime = System.currentTimeMillis();
        final SearchTimeTrackEvent trackEvent = new SearchTimeTrackEvent();
        trackEvent.startTime = beginTime;
        trackEvent.cache = searchConfig.loadCache;
        trackEvent.preLoad = searchConfig.isPreLoad();
        if (mFirstRequestPerf == null) {
            mFirstRequestPerf = trackEvent;
        }
        final CacheProvider cacheProvider = mCacheProvider;
        c().config().net().SEARCH_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final RESULT result = doSearchRequest(searchConfig, params, mAdapter, beginTime, trackEvent, cacheProvider);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != mSearchSeq || mDestroyed) {
                            return;
                        }
                        mTaskRunning = false;
                        onPostRequest(result, searchConfig, beginTime, trackEvent);
                    }
                });
            }
        });
        return true;
    }

    /** Runs before the request is sent: a new search starts the pages again. */
    protected void onPreSearch(SearchConfig searchConfig) {
        if (searchConfig.isPartial()) {
            mEventBus.post(SearchEvent.PartialBefore.create(this, searchConfig.partialFields));
            return;
        }
        if (searchConfig.isNewSearch) {
            mPager.reset();
        }
        if (searchConfig.silent) {
            mEventBus.post(SearchEvent.SilentBefore.create(searchConfig.isNewSearch, searchConfig.loadCache, this));
        } else {
            mEventBus.post(SearchEvent.Before.create(searchConfig.isNewSearch, searchConfig.loadCache, this));
        }
    }

    /**
     * Fills a new result on the search thread: from the preloaded data, from the cache, or by
     * sending the request.
     */
    @Nullable
    protected RESULT doSearchRequest(@NonNull SearchConfig searchConfig, Map<String, String> params,
                                     @NonNull SearchRequestAdapter<RESULT> adapter, long beginTime,
                                     SearchTimeTrackEvent trackEvent, CacheProvider cacheProvider) {
        RESULT result = createResult(searchConfig.isNewSearch);
        if (result instanceof BaseSearchResult) {
            ((BaseSearchResult) result).setSearchConfig(searchConfig);
        }
        if (searchConfig.preLoad != null) {
            adapter.syncParseData(result, searchConfig.preLoad, trackEvent);
        } else if (searchConfig.loadCache) {
            String cache = cacheProvider == null ? null : cacheProvider.onGetCache();
            if (cache == null) {
                return null;
            }
            if (result instanceof BaseSearchResult) {
                ((BaseSearchResult) result).setCache(true);
            }
            adapter.syncParseData(result, JSON.parseObject(cache), trackEvent);
        } else {
            adapter.syncRequest(result, params, trackEvent, cacheProvider);
        }
        trackEvent.endTime = System.currentTimeMillis();
        trackEvent.allTime = trackEvent.endTime - beginTime;
        return result;
    }

    /**
     * Takes the finished request's result in on the main thread: a new search replaces the total
     * result, a next page is merged into it, a partial search replaces only its zones.
     */
    @SuppressWarnings("unchecked")
    protected boolean onPostRequest(RESULT result, SearchConfig searchConfig, long beginTime,
                                    SearchTimeTrackEvent trackEvent) {
        if (result == null) {
            return false;
        }
        mEventBus.post(trackEvent);
        if (searchConfig.isPartial()) {
            if (mTotalResult != null && !result.isFailed()) {
                mTotalResult.partialMerge(searchConfig.partialFields, result);
            }
            mEventBus.post(SearchEvent.PartialAfter.create(this, searchConfig.partialFields));
            return true;
        }
        if (result instanceof BaseSearchResult) {
            BaseSearchResult base = (BaseSearchResult) result;
            mergeTemplates(base.getTemplates());
            for (BaseCellBean cell : base.getCells()) {
                String fallback = cell == null ? null : mFallbackTypes.get(cell.type);
                if (fallback != null) {
                    cell.type = fallback;
                }
            }
        }
        RESULT old = mTotalResult;
        mLastResult = result;
        boolean noPage = searchConfig.isNewSearch || old == null;
        if (!result.isFailed()) {
            if (noPage) {
                mTotalResult = result;
            } else if (old instanceof BaseSearchResult && result instanceof BaseSearchResult) {
                ((BaseSearchResult) old).merge((BaseSearchResult) result);
            }
            mPager.increasePage();
            if (result instanceof BaseSearchResult) {
                if (!((BaseSearchResult) result).hasListResult()) {
                    mPager.setFinished();
                }
            }
            if (!result.isCache() && mCacheProvider != null && noPage && searchConfig.preLoad == null) {
                mCacheProvider.updateCache(null, result);
            }
        } else if (noPage) {
            mTotalResult = result;
        }
        onPostSearch(noPage, result, old == null ? result : old);
        mFirstSearchDone = true;
        if (searchConfig.silent) {
            mEventBus.post(SearchEvent.SilentAfter.create(searchConfig.isNewSearch, result.isCache(), this));
        } else {
            mEventBus.post(SearchEvent.After.create(searchConfig.isNewSearch, result.isCache(), this));
        }
        OnTriggerEventAfterSearchTask(searchConfig, result, noPage);
        return true;
    }

    /** Called with the new and the former total result once a search is taken in. */
    public void onPostSearch(boolean noPage, @NonNull RESULT searchResult, @NonNull RESULT searchResultOld) {
    }

    /** Called last for each search, after the after events went out. */
    protected void OnTriggerEventAfterSearchTask(@NonNull SearchConfig searchConfig, RESULT searchResult, boolean noPage) {
    }

    @Override
    public void triggerRefreshList() {
        mEventBus.post(SearchEvent.RefreshList.create());
    }

    // ---- state ----

    @Override
    public boolean hasNextPage() {
        return mPager.hasNextPage();
    }

    @NonNull
    @Override
    public ListStyle getUIListStyle() {
        return mUserListStyle != null ? mUserListStyle : getServerListStyle();
    }

    @NonNull
    @Override
    public ListStyle getServerListStyle() {
        return ListStyle.LIST;
    }

    @Nullable
    @Override
    public ListStyle getUserListStyle() {
        return mUserListStyle;
    }

    @Override
    public void setUserListStyle(ListStyle listStyle) {
        mUserListStyle = listStyle;
    }

    @Nullable
    @Override
    public TemplateBean getTemplate(String area) {
        TemplateBean template = area == null ? null : mTemplates.get(area);
        if (template == null && mTotalResult instanceof BaseSearchResult) {
            return ((BaseSearchResult) mTotalResult).getTemplate(area);
        }
        return template;
    }

    @Override
    public int getTotalResultCount() {
        return mPager.getTotalNum();
    }

    @Override
    public int getCurrentPage() {
        return mPager.getCurrentPage();
    }

    @Override
    public int getNextPage() {
        return mPager.getNextPageNum();
    }

    @Override
    public int getPageSize() {
        return mPager.getPageSize();
    }

    @Override
    public boolean isCacheEnabled() {
        return mCacheProvider != null;
    }

    @Override
    public void setCacheProvider(CacheProvider cacheProvider) {
        mCacheProvider = cacheProvider;
    }

    @Nullable
    @Override
    public RESULT getTotalSearchResult() {
        return mTotalResult;
    }

    @Nullable
    @Override
    public RESULT getLastSearchResult() {
        return mLastResult;
    }

    public void setTotalResult(RESULT result) {
        mTotalResult = result;
    }

    @Override
    public boolean isFirstSearchDone() {
        return mFirstSearchDone;
    }

    @Override
    public String getTrackingName() {
        return getClass().getSimpleName();
    }

    @NonNull
    @Override
    public LOCAL getLocalDataManager() {
        if (mLocalDataManager == null) {
            mLocalDataManager = onCreateLocalDataManager();
        }
        return mLocalDataManager;
    }

    @Override
    public void destroy() {
        mDestroyed = true;
        cancelCurrent();
        mMainHandler.removeCallbacksAndMessages(null);
    }

    // ---- plugins ----

    @Override
    public void subscribe(Object plugin) {
        if (!mEventBus.isRegistered(plugin)) {
            mEventBus.register(plugin);
        }
    }

    @Override
    public void subscribe(Object plugin, int priority) {
        if (!mEventBus.isRegistered(plugin)) {
            mEventBus.register(plugin, priority);
        }
    }

    /** Plugins that must hear the before events ahead of the others. */
    @Override
    public void subscribePreSearch(Object plugin, int priority) {
        subscribe(plugin, priority);
    }

    @Override
    public boolean isSubscribed(Object plugin) {
        return mEventBus.isRegistered(plugin);
    }

    @Override
    public void unsubscribe(Object plugin) {
        mEventBus.unregister(plugin);
    }

    private final Set<Object> mWeexInstances = new HashSet<>();

    @Override
    public void addWeexInstance(Object plugin) {
        mWeexInstances.add(plugin);
        subscribe(plugin);
    }

    @Override
    public void removeWeexInstance(Object plugin) {
        mWeexInstances.remove(plugin);
        unsubscribe(plugin);
    }


    @NonNull
    private final SCore mCore;

    public AbsSearchDatasource(@NonNull SCore core) {
        mCore = core;
        mAdapter = onCreateRequestAdapter();
    }

    @NonNull
    protected abstract SearchRequestAdapter<RESULT> onCreateRequestAdapter();

    /** A result to fill; isNew tells a new search from a further page. */
    protected abstract RESULT createResult(boolean isNew);

    protected abstract LOCAL onCreateLocalDataManager();

    /** The params that the request for the current search is sent with. */
    @NonNull
    public abstract Map<String, String> buildSearchParams(@NonNull SearchParam param);


    @NonNull
    @Override
    public SCore c() {
        return mCore;
    }

    @NonNull
    @Override
    public SCore getCore() {
        return mCore;
    }

    /**
     * What one search request is: a new search or the next page, shown or silent, from the
     * cache, from preloaded data, only refreshing the list, or only some zones.
     */
    public static class SearchConfig {
        public final boolean isNewSearch;
        public final boolean silent;
        public final boolean loadCache;
        @Nullable
        public final String cacheId;
        public final boolean refreshListOnly;
        @Nullable
        public final JSONObject preLoad;
        @Nullable
        public final JSONObject extParams;
        @Nullable
        public final Set<String> partialFields;

        public SearchConfig(@NonNull Builder builder) {
            isNewSearch = builder.isNewSearch;
            silent = builder.silent;
            loadCache = builder.loadCache;
            cacheId = builder.cacheId;
            refreshListOnly = builder.refreshListOnly;
            preLoad = builder.preLoad;
            extParams = builder.extParams;
            partialFields = builder.partialFields;
        }

        public boolean isPartial() {
            return partialFields != null;
        }

        public boolean isPreLoad() {
            return preLoad != null;
        }

        @NonNull
        public static Builder build() {
            return new Builder();
        }

        public static class Builder {
            private boolean isNewSearch = true;
            private boolean silent;
            private boolean loadCache;
            private String cacheId;
            private boolean refreshListOnly;
            private JSONObject preLoad;
            private JSONObject extParams;
            private Set<String> partialFields;

            public Builder setNewSearch(boolean newSearch) {
                isNewSearch = newSearch;
                return this;
            }

            public Builder setSilent(boolean silent) {
                this.silent = silent;
                return this;
            }

            public Builder setLoadCache(boolean loadCache) {
                this.loadCache = loadCache;
                return this;
            }

            public Builder setCacheId(String cacheId) {
                this.cacheId = cacheId;
                return this;
            }

            public Builder setRefreshListOnly(boolean refreshListOnly) {
                this.refreshListOnly = refreshListOnly;
                return this;
            }

            /** Data that stands in for the response, so no request is sent. */
            public Builder setPreLoad(JSONObject preLoad) {
                this.preLoad = preLoad;
                return this;
            }

            public Builder setExtParams(JSONObject extParams) {
                this.extParams = extParams;
                return this;
            }

            public Builder setPartialFields(Set<String> partialFields) {
                this.partialFields = partialFields;
                return this;
            }

            @NonNull
            public SearchConfig finish() {
                return new SearchConfig(this);
            }
        }
    }
}
