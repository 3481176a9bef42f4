/*
 * Holds descriptive values for one page (name, source, tag, type, category, spm, filter and a
 * ShopFilter called cart), which the owner fills through setters and consumers read back through
 * the PageProvider getters. Several of those getters turn a missing value into "" or a default.
 * The title is not stored but read on each call from the Activity behind the constructor's
 * Context. Identity is delegated to a UuidRegistry taken from BaseApplication: register and
 * unregister pass this instance to it, and getUuid asks it for this instance's UUID. Every method
 * first offers the call to the static $ipChange dispatcher and runs its own body only when that
 * dispatcher does not support its key.
 */
package me.ele.newretail.channel.viewmodel;

import android.app.Activity;
import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.UUID;

import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.ViewUtils5;
import me.ele.filterbar.filter.FilterParams;
import me.ele.newretail.common.biz.api.PageProvider;
import me.ele.newretail.utils.UuidRegistry;
import me.ele.service.shopping.model.ShopFilter;

public class PageProviderImpl implements PageProvider {
    /**
     * When set, and when AndroidInstantRuntime.support reports that it handles a method's key,
     * each method hands this and its arguments to ipc$dispatch and returns that result, skipping
     * the local body; otherwise the body below the check runs.
     */
    private static transient IpChange $ipChange;

    /**
     * Returned as stored by getPageName, so it stays null until setPageName is called; pageSource
     * behaves the same way.
     */
    private String pageName;

    private String pageSource;

    /**
     * Read through getPageTag, which maps null to ""; pageType and pageCategory follow the same
     * rule.
     */
    private String pageTag;

    private ShopFilter cart;

    private String pageType;

    private String pageCategory;

    /**
     * Kept for the lifetime of this object and used only by getPageTitle to reach an Activity.
     */
    private Context context;

    private String pageSpm;

    private FilterParams filter;

    /**
     * One registry instance, fetched from BaseApplication when the object is built and shared by
     * getUuid, register and unregister.
     */
    protected UuidRegistry appUtils = BaseApplication.getInstance(UuidRegistry.class);

    /**
     * Registration with the UuidRegistry is not done here but by register(), paired with
     * unregister().
     */
    public PageProviderImpl(Context context) {
        this.context = context;
        LeakWatcher.watchObject(this);
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "13869") ? ((String) change.ipc$dispatch("13869", new Object[] { this })) : pageName;
    }

    public void setPageName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13980")) {
            change.ipc$dispatch("13980", new Object[] { this, name });
        }else {
            this.pageName = name;
        }
    }

    @Override
    public String getPageSource() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "13806") ? ((String) change.ipc$dispatch("13806", new Object[] { this })) : pageSource;
    }

    public void setPageSource(String source) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13919")) {
            change.ipc$dispatch("13919", new Object[] { this, source });
        }else {
            pageSource = source;
        }
    }

    @Override
    public String getPageExtra() {
        IpChange change = $ipChange;
        // No field backs the extra value: the local body always returns an empty string.
        return AndroidInstantRuntime.support(change, "13859") ? ((String) change.ipc$dispatch("13859", new Object[] { this })) : "";
    }

    public void setPageTag(String tag) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13961")) {
            change.ipc$dispatch("13961", new Object[] { this, tag });
        }else {
            pageTag = tag;
        }
    }

    @Override
    public String getPageTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13877")) {
            return ((String) change.ipc$dispatch("13877", new Object[] { this }));
        }
        // Resolved anew on every call, so a title change on the Activity shows up at once; a
        // Context that yields no Activity gives "".
        final Activity activity = ViewUtils5.getActivity(context);
        return activity != null ? String.valueOf(activity.getTitle()) : "";
    }

    @Override
    public String getPageTag() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13828")) {
            return ((String) change.ipc$dispatch("13828", new Object[] { this }));
        }
        return pageTag == null ? "" : pageTag;
    }

    public void setCart(ShopFilter cart) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13987")) {
            change.ipc$dispatch("13987", new Object[] { this, cart });
        }else {
            this.cart = cart;
        }
    }

    @Override
    public String getPageType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13890")) {
            return ((String) change.ipc$dispatch("13890", new Object[] { this }));
        }
        return pageType == null ? "" : pageType;
    }

    public void setPageType(String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13994")) {
            change.ipc$dispatch("13994", new Object[] { this, type });
        }else {
            this.pageType = type;
        }
    }

    @Override
    public String getPageCategory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13846")) {
            return ((String) change.ipc$dispatch("13846", new Object[] { this }));
        }
        return pageCategory == null ? "" : pageCategory;
    }

    public void setPageCategory(String category) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13974")) {
            change.ipc$dispatch("13974", new Object[] { this, category });
        }else {
            this.pageCategory = category;
        }
    }

    @Override
    public String getPageSpm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13818")) {
            return ((String) change.ipc$dispatch("13818", new Object[] { this }));
        }
        // A null or empty spm falls back to a fixed default: null or "" gives
        // "android.default.default", while "a.b.c" is returned unchanged.
        return StringUtils2.isEmpty(pageSpm) ? "android.default.default" : pageSpm;
    }

    @Override
    public FilterParams getFilter() {
        IpChange change = $ipChange;
        // Returned as set, and null when setFilter was never called.
        return AndroidInstantRuntime.support(change, "13838") ? ((FilterParams) change.ipc$dispatch("13838", new Object[] { this })) : filter;
    }

    public void setFilter(FilterParams filter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13966")) {
            change.ipc$dispatch("13966", new Object[] { this, filter });
        }else {
            this.filter = filter;
        }
    }

    public void setPageSpm(String spm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13938")) {
            change.ipc$dispatch("13938", new Object[] { this, spm });
        }else {
            pageSpm = spm;
        }
    }

    @Override
    public ShopFilter getCart() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "13876") ? ((ShopFilter) change.ipc$dispatch("13876", new Object[] { this })) : cart;
    }

    @Override
    public UUID getUuid() {
        IpChange change = $ipChange;
        // The UUID comes from the registry keyed by this instance, not from a field, so it
        // reflects whatever the registry holds for this object.
        return AndroidInstantRuntime.support(change, "13880") ? ((UUID) change.ipc$dispatch("13880", new Object[] { this })) : appUtils.getUuid(this);
    }

    public void register() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13913")) {
            change.ipc$dispatch("13913", new Object[] { this });
        }else {
            // Hands this instance to the same shared registry that getUuid queries.
            appUtils.register(this);
        }
    }

    public void unregister() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13899")) {
            change.ipc$dispatch("13899", new Object[] { this });
        }else {
            appUtils.unregister(this);
        }
    }
}
