package com.taobao.android.searchbaseframe.datasource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.datasource.param.SearchParam;
import com.taobao.android.searchbaseframe.datasource.result.SearchResult;

import java.util.Set;

/**
 * Base of the datasources: holds the core and describes each search request with a
 * SearchConfig. Subclasses run the requests.
 */
public abstract class AbsSearchDatasource<RESULT extends SearchResult,
        PARAM extends SearchParam,
        LOCAL extends LocalDataManager> implements SearchDatasource<RESULT, PARAM, LOCAL> {
    @NonNull
    private final SCore mCore;

    public AbsSearchDatasource(@NonNull SCore core) {
        mCore = core;
    }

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
