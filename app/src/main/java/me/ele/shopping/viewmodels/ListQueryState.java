/*
 * Holds the parameters of a paged list query: keyword, sort, category and tracking id strings, a
 * tag array, a FilterParams object and a Pager2 sized 20 per page. nextPage advances the pager,
 * resetPage rewinds it, and isFirstPage reports its position. Filter-related calls delegate to the
 * FilterParams instance, so setFilter has to run before getFilterDefaultParams or
 * setRestaurantCategoryIds. Every method except the constructor first consults the static
 * $ipChange hook, and when that hook supports the method's key, forwards the call there instead of
 * running its own body.
 */
package me.ele.shopping.viewmodels;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;
import java.util.Map;

import me.ele.base.support.Pager2;
import me.ele.filterbar.filter.FilterParams;

public class ListQueryState {

    /**
     * Static hook read at the top of each method. When AndroidInstantRuntime.support accepts it
     * for that method's key, ipc$dispatch receives this plus the arguments, and its return value
     * replaces the local result.
     */
    private static transient IpChange $ipChange;
    /**
     * Passed to the Pager2 constructor as its page size, so every instance pages by 20.
     */
    private static final int PAGE_SIZE = 20;

    private String keyword;
    private String sortBy;
    private String category;
    private String region;
    private String brandId;
    private String trackingId;

    /**
     * May be null until setFilter runs. hasActiveFilters tolerates that, while
     * getFilterDefaultParams and setRestaurantCategoryIds dereference it directly.
     */
    private FilterParams filter;

    /**
     * Created once in the constructor and never replaced, so getPager always returns the same
     * object whose state resetPage and nextPage change.
     */
    private Pager2 pager;

    /**
     * Stored and returned by reference, not copied, so changes a caller makes to the array after
     * setTags or getTags show up here.
     */
    private String[] tags;

    public ListQueryState() {
        this.pager = new Pager2(PAGE_SIZE);
    }

    public void resetPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49967")) {
            change.ipc$dispatch("49967", new Object[]{this});
            return;
        }
        // Delegates the rewind entirely to Pager2.reset; no other field of this class is cleared,
        // so keyword, sort, filter and tags survive a reset.
        pager.reset();
    }

    public void nextPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49963")) {
            change.ipc$dispatch("49963", new Object[]{this});
            return;
        }
        // Advances by exactly one from the current index, for example index 2 becomes 3. There is
        // no upper bound or end-of-data check here.
        pager.setPageIndex(pager.getPageIndex() + 1);
    }

    public String getKeyword() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49956")) {
            return (String) change.ipc$dispatch("49956", new Object[]{this});
        }
        return keyword;
    }

    public void setKeyword(String keyword) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49977")) {
            change.ipc$dispatch("49977", new Object[]{this, keyword});
            return;
        }
        this.keyword = keyword;
    }

    public String getSortBy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49948")) {
            return (String) change.ipc$dispatch("49948", new Object[]{this});
        }
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49972")) {
            change.ipc$dispatch("49972", new Object[]{this, sortBy});
            return;
        }
        this.sortBy = sortBy;
    }

    public String getCategory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49954")) {
            return (String) change.ipc$dispatch("49954", new Object[]{this});
        }
        return category;
    }

    public void setCategory(String category) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49976")) {
            change.ipc$dispatch("49976", new Object[]{this, category});
            return;
        }
        this.category = category;
    }

    public void setRegion(String region) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49979")) {
            change.ipc$dispatch("49979", new Object[]{this, region});
            return;
        }
        this.region = region;
    }

    public void setBrandId(String brandId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49974")) {
            change.ipc$dispatch("49974", new Object[]{this, brandId});
            return;
        }
        this.brandId = brandId;
    }

    public void setTags(String[] tags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49978")) {
            change.ipc$dispatch("49978", new Object[]{this, tags});
            return;
        }
        this.tags = tags;
    }

    public String[] getTags() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49958")) {
            return (String[]) change.ipc$dispatch("49958", new Object[]{this});
        }
        return tags;
    }

    public void setFilter(FilterParams filter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49971")) {
            change.ipc$dispatch("49971", new Object[]{this, filter});
            return;
        }
        this.filter = filter;
    }

    public Map<String, Object> getFilterDefaultParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49946")) {
            return (Map) change.ipc$dispatch("49946", new Object[]{this});
        }
        // Precondition: setFilter was given a non-null FilterParams. Otherwise this line throws
        // NullPointerException.
        return filter.getDefaultParams();
    }

    public FilterParams getFilter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49942")) {
            return (FilterParams) change.ipc$dispatch("49942", new Object[]{this});
        }
        return filter;
    }

    public Pager2 getPager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49951")) {
            return (Pager2) change.ipc$dispatch("49951", new Object[]{this});
        }
        return pager;
    }

    public String getTrackingId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49939")) {
            return (String) change.ipc$dispatch("49939", new Object[]{this});
        }
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49969")) {
            change.ipc$dispatch("49969", new Object[]{this, trackingId});
            return;
        }
        this.trackingId = trackingId;
    }

    public void setRestaurantCategoryIds(List<String> categories) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49980")) {
            change.ipc$dispatch("49980", new Object[]{this, categories});
            return;
        }
        // Writes into the held FilterParams object rather than a field of this class, so the same
        // non-null filter precondition applies.
        filter.setRestaurantCategoryIds(categories);
    }

    public boolean isFirstPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49965")) {
            return ((Boolean) change.ipc$dispatch("49965", new Object[]{this})).booleanValue();
        }
        // The answer comes entirely from the pager, whose index only resetPage and nextPage change
        // within this class.
        return pager.isFirstPage();
    }

    public boolean hasActiveFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49960")) {
            return ((Boolean) change.ipc$dispatch("49960", new Object[]{this})).booleanValue();
        }
        // A null filter counts as having no active filters, so this returns false before setFilter
        // is called.
        return filter == null ? false : filter.hasActiveFilters();
    }

}
