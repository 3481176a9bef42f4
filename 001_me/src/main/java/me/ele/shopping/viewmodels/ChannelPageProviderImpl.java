/*
 * Backs a channel page as a ShopCategoryHost by storing channel, category, filter and shop-filter
 * values that its getters hand back unchanged, and by tracking which list items were exposed and
 * at what position. Page identity is not assigned on construction: assignPageId registers this
 * instance with the ObjectIdTracker singleton, getPageId looks it up and removePageId releases it,
 * so getPageId is meaningful between the first and the last of these calls. Every method first
 * asks AndroidInstantRuntime whether the shared static $ipChange handles its key; if so the call
 * goes to ipc$dispatch and the local body is skipped.
 */
package me.ele.shopping.viewmodels;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import me.ele.base.LeakWatcher;
import me.ele.base.utils.ViewUtils5;
import me.ele.filterbar.filter.FilterParams;
import me.ele.service.shopping.model.ShopFilter;
import me.ele.shopping.ObjectIdTracker;
import me.ele.shopping.ui.shops.cate.StickyViewHelper;
import me.ele.shopping.ui.shops.cate2.ShopCategoryHost;
import me.ele.shopping.utils.ExposureTracker;

public class ChannelPageProviderImpl implements ShopCategoryHost {

    /**
     * Static, so one handler is shared by all instances; while it is null or does not support a
     * key, every method runs its own body.
     */
    private static transient IpChange $ipChange;
    private String channelName;
    private Context context;
    private String categoryId;
    private String categoryName;
    private FilterParams filter;
    private ShopFilter shopInfo;
    protected ObjectIdTracker tracker;
    private final String exposureEventName = "Home.nestedExposure";
    /**
     * Insertion-ordered by first put; a repeated key keeps its place and only its value changes.
     * Values are the positions passed to putExposure, not tallies.
     */
    private Map<ExposureTracker.ItemKey, Integer> exposureCounts = new LinkedHashMap<>();

    /**
     * Registers this object with LeakWatcher and caches the tracker singleton; no page id is
     * assigned here.
     */
    public ChannelPageProviderImpl(Context context) {
        this.context = context;
        LeakWatcher.watchObject(this);
        tracker = ObjectIdTracker.getInstance();
    }

    public void setChannelName(String channelName) {
        IpChange change = $ipChange;
        // Returning right after dispatch leaves the field untouched, so a handled setter never
        // stores its argument locally; every setter below follows this shape.
        if (AndroidInstantRuntime.support(change, "49970")) {
            change.ipc$dispatch("49970", new Object[]{this, channelName});
            return;
        }
        this.channelName = channelName;
    }

    public void setCategoryName(String categoryName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49975")) {
            change.ipc$dispatch("49975", new Object[]{this, categoryName});
            return;
        }
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49968")) {
            change.ipc$dispatch("49968", new Object[]{this, categoryId});
            return;
        }
        this.categoryId = categoryId;
    }

    public void setShopFilter(ShopFilter shopInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49973")) {
            change.ipc$dispatch("49973", new Object[]{this, shopInfo});
            return;
        }
        this.shopInfo = shopInfo;
    }

    @Override
    public String getChannelName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49945")) {
            // The dispatch result is cast to the declared return type, so a handler must return a
            // String or the cast throws ClassCastException.
            return (String) change.ipc$dispatch("49945", new Object[]{this});
        }
        return channelName;
    }

    @Override
    public String getCategoryName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49957")) {
            return (String) change.ipc$dispatch("49957", new Object[]{this});
        }
        return categoryName;
    }

    @Override
    public String getCategoryId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49943")) {
            return (String) change.ipc$dispatch("49943", new Object[]{this});
        }
        return categoryId;
    }

    @Override
    public String getExtraInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49938")) {
            return (String) change.ipc$dispatch("49938", new Object[]{this});
        }
        // With no handler the extra info is always the empty string.
        return "";
    }

    @Override
    public String getPageTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49950")) {
            return (String) change.ipc$dispatch("49950", new Object[]{this});
        }
        // The title is taken from the Activity behind the stored context; when none is found the
        // title is "". String.valueOf turns a null title into the text "null".
        Activity activity = ViewUtils5.getActivity(context);
        if (activity != null) {
            return String.valueOf(activity.getTitle());
        }
        return "";
    }

    @Override
    public StickyViewHelper getStickyViewHelper() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49940")) {
            return (StickyViewHelper) change.ipc$dispatch("49940", new Object[]{this});
        }
        // With no handler there is no sticky helper, so callers get null and must cope with it.
        return null;
    }

    @Override
    public FilterParams getFilterParams() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49936")) {
            return (FilterParams) change.ipc$dispatch("49936", new Object[]{this});
        }
        // Returns the same FilterParams object passed to setFilterParams, or null if that was
        // never called.
        return filter;
    }

    public void setFilterParams(FilterParams filter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49966")) {
            change.ipc$dispatch("49966", new Object[]{this, filter});
            return;
        }
        this.filter = filter;
    }

    @Override
    public ShopFilter getShopFilter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49947")) {
            return (ShopFilter) change.ipc$dispatch("49947", new Object[]{this});
        }
        return shopInfo;
    }


    @Override
    public UUID getPageId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49955")) {
            return (UUID) change.ipc$dispatch("49955", new Object[]{this});
        }
        // The id is keyed on this instance in the tracker, so it depends on assignPageId having
        // run and removePageId not yet.
        return tracker.getId(this);
    }

    @Override
    public void putExposure(ExposureTracker.ItemKey key, Integer position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49959")) {
            change.ipc$dispatch("49959", new Object[]{this, key, position});
            return;
        }
        // Putting the same key twice, e.g. position 3 then 7, leaves one entry holding 7 in its
        // original slot.
        exposureCounts.put(key, position);
    }

    // Does nothing here unless a patch handles it.
    @Override
    public void refresh() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49964")) {
            change.ipc$dispatch("49964", new Object[]{this});
        }
    }

    public void assignPageId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49962")) {
            change.ipc$dispatch("49962", new Object[]{this});
            return;
        }
        // Registers this instance so later getPageId calls can resolve an id.
        tracker.assignId(this);
    }

    public void removePageId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49961")) {
            change.ipc$dispatch("49961", new Object[]{this});
            return;
        }
        // Releases this instance from the tracker; exposures recorded so far are kept until
        // clearExposures.
        tracker.removeId(this);
    }

    public void clearExposures() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49932")) {
            change.ipc$dispatch("49932", new Object[]{this});
            return;
        }
        // Drops every recorded exposure; the map object itself is reused.
        exposureCounts.clear();
    }

    public Map<ExposureTracker.ItemKey, Integer> getExposures() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "49933")) {
            return (Map) change.ipc$dispatch("49933", new Object[]{this});
        }
        // Returns the live map, not a copy, so callers' changes and later putExposure calls are
        // seen on both sides.
        return exposureCounts;
    }

}
