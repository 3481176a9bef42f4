/*
 * Holds the mutable state of one list query: descriptive fields, two lazily created parameter maps
 * and a Pager2 with page size 20 that tracks which page to fetch. Most setters return this, so a
 * request can be built in one chain. nextPage, prevPage, reset and applyPager move the pager
 * between fetches while the other fields stay as set. Nothing is synchronized, and the class is
 * annotated for main-thread use.
 */
package me.ele.component.magex.transformer.model;

import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.support.Pager2;

@MainThread
public class ListRequest {

    /**
     * Page size handed to the pager; applyPager copies only the page index, so this size stays in
     * force.
     */
    private static final int PAGE_SIZE = 20;

    public String shopCategory;
    public String channel;
    public String fromPage;
    public String keyword;
    public String sortBy;
    public String[] filters;

    private String locationId;
    private String extraFilters;
    private String scene;
    private String pageKey;
    private String referrer;
    private String rankId;

    private String requestId;

    /**
     * 公共的query参数， 客户也可以按需添加
     */
    private Map<String, Object> queryParams;

    /**
     * api参数，需要按需添加
     */
    private Map<String, Object> params;

    /**
     * Created with the object and never reassigned in this class, so getPager never returns null.
     */
    @NonNull
    private Pager2 pager = new Pager2(PAGE_SIZE);

    public void reset() {
        this.pager.reset();
    }

    /**
     * No upper bound is checked: index n simply becomes n+1, and whether a next page exists is
     * left to the caller.
     */
    public void nextPage() {
        pager.setPageIndex(pager.getPageIndex() + 1);
    }

    public void prevPage() {
        // At the first page this call does nothing, so the index never steps back past the first
        // page.
        if (hasPrevPage()) {
            pager.setPageIndex(pager.getPageIndex() - 1);
        }
    }

    public boolean hasPrevPage() {
        return !pager.isFirstPage();
    }

    public Pager2 getPager() {
        return pager;
    }

    public String getPageKey() {
        return pageKey;
    }

    public ListRequest setPageKey(String pageKey) {
        this.pageKey = pageKey;
        return this;
    }

    public String getReferrer() {
        return referrer;
    }

    public ListRequest setReferrer(String referrer) {
        this.referrer = referrer;
        return this;
    }

    public String getFromPage() {
        return fromPage;
    }

    public ListRequest setFromPage(String fromPage) {
        this.fromPage = fromPage;
        return this;
    }

    public String getShopCategory() {
        return shopCategory;
    }

    public ListRequest setShopCategory(String shopCategory) {
        this.shopCategory = shopCategory;
        return this;
    }

    public String getChannel() {
        return channel;
    }

    public ListRequest setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public ListRequest setFilters(String[] filters) {
        this.filters = filters;
        return this;
    }

    public String[] getFilters() {
        return filters;
    }

    public ListRequest setSortBy(String sortBy) {
        this.sortBy = sortBy;
        return this;
    }

    public ListRequest setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public String getLocationId() {
        return locationId;
    }

    public ListRequest setLocationId(String locationId) {
        this.locationId = locationId;
        return this;
    }

    public String getExtraFilters() {
        return extraFilters;
    }

    public ListRequest setExtraFilters(String extraFilters) {
        this.extraFilters = extraFilters;
        return this;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Unlike most setters here, setScene and setRequestId return void and cannot be chained.
     */
    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestId() {
        return requestId;
    }

    public ListRequest addParam(String key, Object value) {
        // Entries with an empty key or a null value are dropped silently. The map is created only
        // on the first accepted entry, so getParams returns null until then.
        if (!TextUtils.isEmpty(key) && value != null) {
            if (this.params == null) {
                this.params = new HashMap<>();
            }
            params.put(key, value);
        }
        return this;
    }

    /**
     * Any non-null map, even an empty one, creates the internal map. putAll copies entries as
     * given, without addParam's empty-key and null-value filter, and a later value replaces an
     * earlier one for the same key.
     */
    public ListRequest addParams(Map<String, Object> params) {
        if (params == null) {
            return this;
        }
        if (this.params == null) {
            this.params = new HashMap<>();
        }
        this.params.putAll(params);
        return this;
    }

    public ListRequest addQueryParam(String key, Object value) {
        if (!TextUtils.isEmpty(key) && value != null) {
            if (this.queryParams == null) {
                this.queryParams = new HashMap<>();
            }
            queryParams.put(key, value);
        }
        return this;
    }

    /**
     * Same rules as addParams, applied to the query map; a null argument leaves queryParams
     * untouched and possibly null.
     */
    public ListRequest addQueryParams(Map<String, Object> params) {
        if (params == null) {
            return this;
        }
        if (this.queryParams == null) {
            this.queryParams = new HashMap<>();
        }
        queryParams.putAll(params);
        return this;
    }

    /**
     * Only the page index is copied from the given pager; a null pager leaves this one unchanged.
     */
    public ListRequest applyPager(Pager2 pager) {
        if (pager != null) {
            this.pager.setPageIndex(pager.getPageIndex());
        }
        return this;
    }

    /**
     * Returns the internal map itself, or null, so changes made by a caller write through to this
     * request.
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

    public ListRequest setRankId(String rankId) {
        this.rankId = rankId;
        return this;
    }

}
