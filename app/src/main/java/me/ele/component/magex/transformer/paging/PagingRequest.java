/*
 * Holds the parameters for one paged list query: identifying strings, a keyword array, two lazily
 * created maps (extras and named query params), and a Pager that tracks the current page with a
 * page size of 20. Most setters return the same instance so calls can be chained. Page movement
 * goes through reset, nextPage, previousPage and mergePager, which all change the one owned Pager.
 */
package me.ele.component.magex.transformer.paging;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.error.Pager;

@MainThread
public class PagingRequest {
    //default 20
    private static final int DEFAULT_PAGE_SIZE = 20;
    private String serviceId;
    private String cityId;
    public String fromPage;
    public String source;
    public String categoryId;
    public String[] keys;
    public String queryType;
    public String flavor;
    private String sortType;
    private String extraFilters;
    private String rankId;
    private String scene;
    private Map<String, Object> extras;
    private String pageToken;

    //有具体命名的参数列表
    private Map<String, Object> queryParams;

    /**
     * Created with the object and never reassigned, so getPager always returns this same instance
     * and its holders see every page change made here.
     */
    @NonNull
    private Pager pager = new Pager(DEFAULT_PAGE_SIZE);

    public void reset() {
        pager.reset();
    }

    /**
     * No upper bound is checked; each call adds one to the current page, so page 3 becomes 4.
     */
    public void nextPage() {
        pager.setPage(pager.getPage() + 1);
    }

    public void previousPage() {
        // Moves back one page only when canGoBack returns true; otherwise the call does nothing.
        if (canGoBack()) {
            pager.setPage(pager.getPage() - 1);
        }
    }

    /**
     * Delegates entirely to the pager's isFirstPage result.
     */
    public boolean canGoBack() {
        return pager.isFirstPage();
    }

    public Pager getPager() {
        return pager;
    }

    public String getServiceId() {
        return serviceId;
    }

    public PagingRequest setServiceId(String serviceId) {
        this.serviceId = serviceId;
        return this;
    }

    public String getCityId() {
        return cityId;
    }

    public PagingRequest setCityId(String cityId) {
        this.cityId = cityId;
        return this;
    }

    public String getFromPage() {
        return fromPage;
    }

    public PagingRequest setFromPage(String fromPage) {
        this.fromPage = fromPage;
        return this;
    }

    public String getSource() {
        return source;
    }

    public PagingRequest setSource(String source) {
        this.source = source;
        return this;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public PagingRequest setCategoryId(String categoryId) {
        this.categoryId = categoryId;
        return this;
    }

    /**
     * 设置查询的关键词
     *
     * @param keys key
     * @return this
     */
    public PagingRequest setKeys(String[] keys) {
        this.keys = keys;
        return this;
    }

    /**
     * 得到查询的关键词
     *
     * @return KEYS
     */
    public String[] getKeys() {
        return keys;
    }

    public PagingRequest setQueryType(String queryType) {
        this.queryType = queryType;
        return this;
    }

    public PagingRequest setFlavor(String flavor){
        this.flavor = flavor;
        return this;
    }

    public String getSortType() {
        return sortType;
    }

    public PagingRequest setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    public String getExtraFilters() {
        return extraFilters;
    }

    public PagingRequest setExtraFilters(String extraFilters) {
        this.extraFilters = extraFilters;
        return this;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Unlike most setters here, this one and setPageToken return void and cannot be chained.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public String getPageToken() {
        return pageToken;
    }

    /**
     * Skips the pair when the key is null or empty or the value is null. The map is created on the
     * first accepted put, so getExtras returns null until then.
     */
    public PagingRequest addExtra(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if (extras == null) {
                extras = new HashMap<>();
            }
            extras.put(key, value);
        }
        return this;
    }

    /**
     * Unlike addExtra, entries are copied without filtering null values or empty keys, and
     * existing keys are overwritten. Even an empty map makes getExtras return an empty map instead
     * of null.
     */
    public PagingRequest addExtras(Map<String, Object> values) {
        if (values == null) {
            return this;
        }
        if (extras == null) {
            extras = new HashMap<>();
        }
        extras.putAll(values);
        return this;
    }

    /**
     * Uses the same filtering and lazy creation as addExtra, but fills the named query parameter
     * map.
     */
    public PagingRequest addQueryParam(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if (queryParams == null) {
                queryParams = new HashMap<>();
            }
            queryParams.put(key, value);
        }
        return this;
    }

    /**
     * Mirrors addExtras for query params: a null map is ignored, and any other map is copied
     * unfiltered, overwriting duplicate keys.
     */
    public PagingRequest addQueryParams(Map<String, Object> values) {
        if (values == null) {
            return this;
        }
        if (queryParams == null) {
            queryParams = new HashMap<>();
        }
        queryParams.putAll(values);
        return this;
    }

    /**
     * Copies only the page number into the owned pager and does not take the given pager's page
     * size. A null argument leaves the state unchanged.
     */
    public PagingRequest mergePager(Pager pager) {
        if (pager != null) {
            this.pager.setPage(pager.getPage());
        }
        return this;
    }

    /**
     * Returns the stored map itself, so caller changes affect this request; it is null if nothing
     * was ever added.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    public Map<String, Object> getQueryParams() {
        return queryParams;
    }


    public String getRankId() {
        return rankId;
    }

    public PagingRequest setRankId(String rankId) {
        this.rankId = rankId;
        return this;
    }
}
