/*
 * Holds the parameters for one list or search request as a mutable object that callers fill
 * through chained setters. Free-form values go into two maps that are created lazily, and a
 * Pagination object tracks the page cursor across successive loads.
 */
package me.ele.component.magex.transformer.model;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.elder.Pagination;

/**
 * 都不是线程安全的
 */
@MainThread
public class RequestParams2 {

    /**
     * Page size given to the Pagination created for each instance; no method of this class changes
     * it later.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    public String fromPage;

    public String sourceTab;

    public String keyword;
    public String[] filterKeys;

    public String shopType;
    public String sortType;

    private String tabKey;

    private String extraFilters;

    private String scene;

    private String rankId;

    /**
     * Created on the first successful putParam or putParams call, so getParams returns null until
     * then.
     */
    private Map<String, Object> params;

    private String sortField;

    private String queryKey;
    private String sessionId;

    /**
     * Pizza query params
     */
    private Map<String, Object> queryParams;

    /**
     * One Pagination per instance, never replaced. mergePaging copies only the page number into
     * it, so the page size set here is kept.
     */
    @NonNull
    private Pagination paging = new Pagination(DEFAULT_PAGE_SIZE);

    public void reset() {
        paging.reset();
    }

    /**
     * No upper bound is checked here; page 3 simply becomes page 4.
     */
    public void increment() {
        paging.setPage(paging.getPage() + 1);
    }

    public void decrement() {
        if (hasPrevious()) {
            paging.setPage(paging.getPage() - 1);
        }
    }

    public boolean hasPrevious() {
        return paging.isFirstPage();
    }

    public Pagination getPaging() {
        return paging;
    }

    public String getQueryKey() {
        return queryKey;
    }

    public RequestParams2 setQueryKey(String queryKey) {
        this.queryKey = queryKey;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public RequestParams2 setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public String getFromPage() {
        return fromPage;
    }

    public RequestParams2 setFromPage(String fromPage) {
        this.fromPage = fromPage;
        return this;
    }

    public String getSourceTab() {
        return sourceTab;
    }

    public RequestParams2 setSourceTab(String sourceTab) {
        this.sourceTab = sourceTab;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public RequestParams2 setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public RequestParams2 setFilterKeys(String[] filterKeys) {
        this.filterKeys = filterKeys;
        return this;
    }

    public String[] getFilterKeys() {
        return filterKeys;
    }

    public RequestParams2 setShopType(String shopType) {
        this.shopType = shopType;
        return this;
    }

    public RequestParams2 setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    public String getTabKey() {
        return tabKey;
    }

    public RequestParams2 setTabKey(String tabKey) {
        this.tabKey = tabKey;
        return this;
    }

    public String getExtraFilters() {
        return extraFilters;
    }

    public RequestParams2 setExtraFilters(String extraFilters) {
        this.extraFilters = extraFilters;
        return this;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Unlike most setters here, setScene and setSortField return void, so they cannot be chained.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public String getSortField() {
        return sortField;
    }

    /**
     * An empty or null key or a null value is dropped without error, and the map is not created
     * for it. Putting an existing key again overwrites its value.
     */
    public RequestParams2 putParam(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (value != null) {
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put(key, value);
            }
        }
        return this;
    }

    /**
     * A null map is ignored, but an empty map still creates the field, so getParams then returns
     * an empty map, not null. Incoming entries are copied as they are, without the key and value
     * checks of putParam, and they overwrite equal keys.
     */
    public RequestParams2 putParams(Map<String, Object> params) {
        if (params == null)
            return this;

        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.putAll(params);

        return this;
    }

    /**
     * Follows the same rules as putParam, but writes to queryParams, which is kept separate from
     * params.
     */
    public RequestParams2 putQueryParam(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (value != null) {
                if (queryParams == null) {
                    queryParams = new HashMap<>();
                }
                queryParams.put(key, value);
            }
        }
        return this;
    }

    /**
     * Follows the same rules as putParams, including creating the map for an empty argument, but
     * writes to queryParams.
     */
    public RequestParams2 putQueryParams(Map<String, Object> params) {
        if (params == null)
            return this;

        if (queryParams == null) {
            queryParams = new HashMap<>();
        }
        queryParams.putAll(params);

        return this;
    }

    /**
     * Takes only the page number; for example, an argument on page 5 moves this cursor to page 5
     * and keeps this object's page size. A null argument changes nothing.
     */
    public RequestParams2 mergePaging(Pagination paging) {
        if (paging != null) {
            this.paging.setPage(paging.getPage());
        }
        return this;
    }

    /**
     * Returns the internal map itself, or null, so changes made by the caller act on this object.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    public Map<String, Object> getQueryParams() {
        return queryParams;
    }

    public String getRankId() {
        return rankId;
    }

    public RequestParams2 setRankId(String rankId) {
        this.rankId = rankId;
        return this;
    }
}
