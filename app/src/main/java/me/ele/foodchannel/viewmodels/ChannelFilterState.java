/*
 * Holds the query state for one channel listing: sort order, source, category, keyword, selected
 * ids, extra params, a tag list, a shop filter and a filter bar, plus a Pager sized at 20 entries
 * per page. Callers fill the plain fields through setters. setFilterBar then copies the current
 * tags and shop filter into the FilterParams it is given, so setTags and setShoppingFilter should
 * run before it. getFilterParams and isFilterActive read back through that stored FilterParams.
 * Paging moves forward with nextPage and starts over with resetPaging, both acting on the one
 * Pager that getPageCounter exposes.
 */
package me.ele.foodchannel.viewmodels;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.error.Pager;
import me.ele.filterbar.filter.FilterParams;
import me.ele.service.shopping.model.ShopFilter;

public class ChannelFilterState {
    private static transient IpChange $ipChange;

    /**
     * Passed to the Pager as its page size when the field initializer creates it, so every
     * instance pages in steps of 20.
     */
    private static final int PAGE_SIZE = 20;

    private String sortBy;
    private String source;
    private String category;

    private FilterParams filterBar;

    private ShopFilter shoppingFilter;
    private String channelId;
    private String title;
    /**
     * Public and mutable, so other code can replace or edit it without going through setTags. Once
     * a list exists, setTags keeps that same instance.
     */
    public List<String> tags;
    /**
     * Pagination State
     **/
    private Pager pageCounter = new Pager(PAGE_SIZE);

    private String keyword;
    private String[] selectedIds;

    /**
     * Stored by reference without copying, so later changes the caller makes to the map show
     * through getParams.
     */
    private Map<String, Object> params;

    static {
        // Runs once when the class is loaded and reports it through ReportUtil.
        ReportUtil.addClassCallTime(810524871);
    }

    public void resetPaging() {
        // When support reports a replacement for this method's key, the call is handed to
        // $ipChange with this and the arguments, and the body below is skipped. Every method in
        // this class follows the same pattern.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5080")) {
            change.ipc$dispatch("5080", new Object[]{this});
            return;
        }
        // Only the Pager is touched here; all filter, sort and keyword fields keep their values.
        pageCounter.reset();
    }

    public void nextPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5062")) {
            change.ipc$dispatch("5062", new Object[]{this});
            return;
        }
        // Reads the page number and then writes it back with no bounds check, so a Pager at page 3
        // moves to 4 whether or not more results exist. Nothing here is synchronized, so two calls
        // at the same moment can both read 3.
        pageCounter.setPage(pageCounter.getPage() + 1);
    }

    public String getKeyword() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4947")) {
            return (String) change.ipc$dispatch("4947", new Object[]{this});
        }
        return keyword;
    }

    public void setKeyword(String keyword) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5158")) {
            change.ipc$dispatch("5158", new Object[]{this, keyword});
            return;
        }
        this.keyword = keyword;
    }

    public String getSortBy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4922")) {
            return (String) change.ipc$dispatch("4922", new Object[]{this});
        }
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5137")) {
            change.ipc$dispatch("5137", new Object[]{this, sortBy});
            return;
        }
        this.sortBy = sortBy;
    }

    public String getChannelId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4937")) {
            return (String) change.ipc$dispatch("4937", new Object[]{this});
        }
        return channelId;
    }

    public void setChannelId(String channelId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5145")) {
            change.ipc$dispatch("5145", new Object[]{this, channelId});
            return;
        }
        this.channelId = channelId;
    }

    public void setShoppingFilter(ShopFilter shoppingFilter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5170")) {
            change.ipc$dispatch("5170", new Object[]{this, shoppingFilter});
            return;
        }
        this.shoppingFilter = shoppingFilter;
    }

    public void setFilterBar(FilterParams filterBar) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5128")) {
            change.ipc$dispatch("5128", new Object[]{this, filterBar});
            return;
        }
        // Mutates the caller's FilterParams before storing it. The category ids come from getTags,
        // which is null until setTags runs or the public field is assigned, and the shop options
        // come from whatever setShoppingFilter last stored. A null argument throws
        // NullPointerException here, before anything is stored.
        filterBar.setRestaurantCategoryIds(getTags());
        filterBar.setShoppingOptions(shoppingFilter);

        this.filterBar = filterBar;
    }

    public Map<String, Object> getFilterParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4913")) {
            return (Map) change.ipc$dispatch("4913", new Object[]{this});
        }
        // Throws NullPointerException if setFilterBar has never been called, unlike
        // isFilterActive, which checks for null first.
        return filterBar.getDefaultParams();
    }


    public FilterParams getFilterBar() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4900")) {
            return (FilterParams) change.ipc$dispatch("4900", new Object[]{this});
        }
        return filterBar;
    }

    public Pager getPageCounter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4927")) {
            return (Pager) change.ipc$dispatch("4927", new Object[]{this});
        }
        // Returns the live Pager rather than a copy, so changes made through it affect nextPage,
        // resetPaging and hasMorePages.
        return pageCounter;
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4889")) {
            return (String) change.ipc$dispatch("4889", new Object[]{this});
        }
        return title;
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5116")) {
            change.ipc$dispatch("5116", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public void setTags(List<String> tags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5216")) {
            change.ipc$dispatch("5216", new Object[]{this, tags});
            return;
        }
        // The list is created on first use and then reused; clearing and refilling keeps the same
        // instance, so a reference taken earlier from getTags sees the new contents. Passing null
        // throws NullPointerException from addAll after the old tags have already been cleared.
        if (this.tags == null) this.tags = new ArrayList<>();
        this.tags.clear();
        this.tags.addAll(tags);
    }

    public List<String> getTags() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4978")) {
            return (List) change.ipc$dispatch("4978", new Object[]{this});
        }
        // Returns null if setTags was never called and the public field was never assigned.
        return tags;
    }

    public boolean hasMorePages() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5074")) {
            return (Boolean) change.ipc$dispatch("5074", new Object[]{this});
        }
        return pageCounter.isFirstPage();
    }

    public boolean isFilterActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5052")) {
            return (Boolean) change.ipc$dispatch("5052", new Object[]{this});
        }
        // False when no filter bar has been stored; otherwise the FilterParams decides.
        return filterBar != null && filterBar.hasActiveFilters();
    }

    public void setCategory(String category) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5094")) {
            change.ipc$dispatch("5094", new Object[]{this, category});
            return;
        }
        this.category = category;
    }

    public String getCategory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4867")) {
            return (String) change.ipc$dispatch("4867", new Object[]{this});
        }
        return category;
    }

    public String getSource() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4878")) {
            return (String) change.ipc$dispatch("4878", new Object[]{this});
        }
        return source;
    }

    public void setSource(String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5110")) {
            change.ipc$dispatch("5110", new Object[]{this, source});
            return;
        }
        this.source = source;
    }

    public void setSelectedIds(String[] selectedIds) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5179")) {
            change.ipc$dispatch("5179", new Object[]{this, selectedIds});
            return;
        }
        // The array is kept by reference, so edits the caller makes to it change what
        // getSelectedIds returns.
        this.selectedIds = selectedIds;
    }

    public String[] getSelectedIds() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4992")) {
            return (String[]) change.ipc$dispatch("4992", new Object[]{this});
        }
        return selectedIds;
    }

    public Map<String, Object> getParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5010")) {
            return (Map) change.ipc$dispatch("5010", new Object[]{this});
        }
        return params;
    }

    public void setParams(Map<String, Object> params) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5206")) {
            change.ipc$dispatch("5206", new Object[]{this, params});
            return;
        }
        this.params = params;
    }
}
