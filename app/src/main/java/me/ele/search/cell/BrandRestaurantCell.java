/*
 * Wraps a brand-restaurant block from a search response with a URL, rank id, query text, a divider
 * flag and an entry code, as a browse-item cell. The cell counts as valid only when the block
 * exists and its brand shop list is non-empty, and getSize runs that check before touching the
 * list, so an absent block yields size 0 instead of a null dereference. Data arrives either
 * through the six-argument constructor or through setters on an empty instance.
 */
package me.ele.search.cell;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.CollectionUtils2;
import me.ele.search.biz.model.SearchResponse;

public class BrandRestaurantCell extends BaseCellBean implements BrowseItem {
    private static transient IpChange $ipChange;
    /**
     * May be null; isValid and getSize are the only methods that look inside it.
     */
    private SearchResponse.BrandRestaurantResult mBrandRestaurantResult;
    private String mRankId;
    /**
     * Defaults to false on the empty constructor; read through isShowDivider and written by
     * setShowDivider.
     */
    private boolean isShowDivider;
    private String mUrl;
    private String mQuery;
    private int searchEntryCode;

    static {
        ReportUtil.addClassCallTime(1274863398);
        ReportUtil.addClassCallTime(-1059753938);
    }

    public BrandRestaurantCell() {
    }

    /**
     * Parameter order is result, url, rankId, query, divider flag, entry code; url, rankId and
     * query are all Strings, so a swapped pair still compiles and callers must follow this order.
     */
    public BrandRestaurantCell(SearchResponse.BrandRestaurantResult mBrandRestaurantResult, String url, String rankId, String query, boolean isShowDivider, int searchEntryCode) {
        this.mBrandRestaurantResult = mBrandRestaurantResult;
        this.isShowDivider = isShowDivider;
        this.mUrl = url;
        this.mQuery = query;
        this.mRankId = rankId;
        this.searchEntryCode = searchEntryCode;
    }

    public SearchResponse.BrandRestaurantResult getBrandRestaurantResult() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27741")) {
            return (SearchResponse.BrandRestaurantResult) change.ipc$dispatch("27741", new Object[]{this});
        }
        return mBrandRestaurantResult;
    }

    public String getRankId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27773")) {
            return (String) change.ipc$dispatch("27773", new Object[]{this});
        }
        return mRankId;
    }

    public String getUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27832")) {
            return (String) change.ipc$dispatch("27832", new Object[]{this});
        }
        return mUrl;
    }

    /**
     * Named as a query-string getter but backed by mQuery, the field setQuery writes.
     */
    public String getQueryString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27765")) {
            return (String) change.ipc$dispatch("27765", new Object[]{this});
        }
        return mQuery;
    }

    /**
     * Counts brand shops only after isValid passes, so the list is never read from a null result.
     * Example: a result with three shops gives 3; a null result or an empty list gives 0.
     */
    public int getSize() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27806")) {
            return (Integer) change.ipc$dispatch("27806", new Object[]{this});
        }
        return isValid() ? CollectionUtils2.size(mBrandRestaurantResult.getBrandShopList()) : 0;
    }

    public int getSearchEntryCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27785")) {
            return (Integer) change.ipc$dispatch("27785", new Object[]{this});
        }
        return searchEntryCode;
    }

    public void setBrandRestaurantResult(SearchResponse.BrandRestaurantResult mBrandRestaurantResult) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27875")) {
            change.ipc$dispatch("27875", new Object[]{this, mBrandRestaurantResult});
            return;
        }
        this.mBrandRestaurantResult = mBrandRestaurantResult;
    }

    public void setShowDivider(boolean showDivider) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27918")) {
            change.ipc$dispatch("27918", new Object[]{this, showDivider});
            return;
        }
        isShowDivider = showDivider;
    }

    public void setUrl(String mUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27934")) {
            change.ipc$dispatch("27934", new Object[]{this, mUrl});
            return;
        }
        this.mUrl = mUrl;
    }

    public void setQuery(String mQuery) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27879")) {
            change.ipc$dispatch("27879", new Object[]{this, mQuery});
            return;
        }
        this.mQuery = mQuery;
    }

    public void setRankId(String mRankId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27890")) {
            change.ipc$dispatch("27890", new Object[]{this, mRankId});
            return;
        }
        this.mRankId = mRankId;
    }

    public void setSearchEntryCode(int searchEntryCode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27908")) {
            change.ipc$dispatch("27908", new Object[]{this, searchEntryCode});
            return;
        }
        this.searchEntryCode = searchEntryCode;
    }

    public boolean isShowDivider() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27842")) {
            return (Boolean) change.ipc$dispatch("27842", new Object[]{this});
        }
        return this.isShowDivider;
    }

    @Override
    public boolean isValid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "27863")) {
            return (Boolean) change.ipc$dispatch("27863", new Object[]{this});
        }
        return mBrandRestaurantResult != null && !CollectionUtils2.isEmpty(mBrandRestaurantResult.getBrandShopList());
    }
}
