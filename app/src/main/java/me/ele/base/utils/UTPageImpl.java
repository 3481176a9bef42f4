/*
 * Builds tracking metadata for a page from any page object: its name, spmb, category, page id and
 * an Android context. The constructor checks the object's interfaces in a fixed order: the
 * ITrackPage track context, then PageInfo2, else the class's simple name. When no context can be
 * derived, it falls back to the current activity from ActivityTracker. Each accessor returns its
 * field unless $ipChange supports that call's key, in which case the call is forwarded to it.
 * getSpmUrl looks up the "spm-url" page property through LTracker using the stored context, so it
 * returns an empty string after clearContext.
 */
package me.ele.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.analytics.utils.StringUtils;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.ext.ITrackPage;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.ActivityTracker;

public class UTPageImpl implements PageInfo2, PageCategoryProvider {
    private static transient IpChange $ipChange;
    private static final String TAG = "[IUTPageImpl]";
    private String category;
    private String spmb;
    private String utPageId;
    private Map<String, String> properties;

    /**
     * Holds an Activity, a context resolved by ViewUtils, or the tracker's current activity;
     * clearContext sets it to null, which turns getSpmUrl into a warning plus an empty result.
     */
    private Object context;

    private String pageName;

    public UTPageImpl(Object pageContext) {
        if (pageContext != null) {
            // ITrackPage wins over PageInfo2; if its track context is not a PageInfo2, pageName
            // and spmb stay null rather than empty.
            if (pageContext instanceof ITrackPage) {
                Object trackContext = ((ITrackPage)pageContext).trackContext();
                if (trackContext instanceof PageInfo2) {
                    pageName = ((PageInfo2)trackContext).getPageName();
                    spmb = ((PageInfo2)trackContext).getSpmb();
                }
            } else if (pageContext instanceof PageInfo2) {
                pageName = ((PageInfo2)pageContext).getPageName();
                spmb = ((PageInfo2)pageContext).getSpmb();
            } else {
                pageName = pageContext.getClass().getSimpleName();
                this.spmb = "";
            }
            // Category is resolved separately from the name branch above, so an ITrackPage that
            // also implements PageCategoryProvider still supplies its own category.
            if (pageContext instanceof PageCategoryProvider) {
                this.category = ((PageCategoryProvider)pageContext).getCategory();
            } else {
                this.category = "";
            }
            if (pageContext instanceof UTPageId) {
                this.utPageId = ((UTPageId) pageContext).getUTPageId();
            }
            // A missing or empty id from UTPageId is replaced with a generated one; only the
            // null-object branch below leaves utPageId null.
            if (StringUtils2.isEmpty(this.utPageId)) {
                this.utPageId = UTTrackerUtil.generatePageId();
            }
            // An Activity is used as is, while Fragment, Dialog and View go through
            // ViewUtils.getPageContext to find their page context.
            if (pageContext instanceof Activity) {
                this.context = (Context)pageContext;
            } else if (pageContext instanceof Fragment) {
                this.context = ViewUtils.getPageContext(pageContext);
            } else if (pageContext instanceof Dialog) {
                this.context = ViewUtils.getPageContext(pageContext);
            } else if (pageContext instanceof View) {
                this.context = ViewUtils.getPageContext(pageContext);
            } else {
                this.context = ActivityTracker.getInstance2().getCurrentActivity();
            }
        } else {
            this.pageName = "";
            this.spmb = "";
            this.category = "";
            this.context = ActivityTracker.getInstance2().getCurrentActivity();
        }
    }

    /**
     * The arguments only fill gaps. For example, a PageInfo2 page with spmb "a1" and argument "b2"
     * keeps "a1", while a plain object gets "" from the constructor and then takes "b2".
     */
    public UTPageImpl(Object pageContext, String category, String spmb) {
        this(pageContext);
        if (StringUtils.isNotBlank(category) && StringUtils.isBlank(this.category)) {
            this.category = category;
        }
        if (StringUtils.isNotBlank(spmb) && StringUtils.isBlank(this.spmb)) {
            this.spmb = spmb;
        }
    }

    @Override
    public String getPageName() {
        IpChange change = $ipChange;
        // If $ipChange supports this key, the value comes from its dispatch; otherwise the field
        // set in the constructor is returned.
        return AndroidInstantRuntime.support(change, "70502") ? (String)change.ipc$dispatch("70502", new Object[]{this}) : this.pageName;
    }

    @Override
    public String getCategory() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "70511") ? (String)change.ipc$dispatch("70511", new Object[]{this}) : this.category;
    }

    @Override
    public String getSpmb() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "70513") ? (String)change.ipc$dispatch("70513", new Object[]{this}) : this.spmb;
    }

    public String getUTPageId2() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "70497") ? (String)change.ipc$dispatch("70497", new Object[]{this}) : this.utPageId;
    }

    /** The UT page id, as {@link #getUTPageId2()}. */
    public String getPageId() {
        return getUTPageId2();
    }

    public Object getContext() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "70494") ? change.ipc$dispatch("70494", new Object[]{this}) : this.context;
    }

    public void clearContext() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70486")) {
            change.ipc$dispatch("70486", new Object[]{this});
        } else {
            this.context = null;
        }
    }

    /**
     * The map is stored by reference, so later changes by the caller show through getProperties.
     */
    public void setProperties(Map<String, String> properties) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70514")) {
            change.ipc$dispatch("70514", new Object[]{this, properties});
        } else {
            this.properties = properties;
        }
    }

    public Map<String, String> getProperties() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "70505") ? (Map)change.ipc$dispatch("70505", new Object[]{this}) : this.properties;
    }

    public String getSpmUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70509")) {
            return (String)change.ipc$dispatch("70509", new Object[]{this});
        } else {
            // A null context is only logged; the check below then skips the lookup, so the result
            // is "".
            if (this.context == null) {
                DebugLog.logWarn("[IUTPageImpl]", "context of page " + this.getPageName() + " is null");
            }

            if (this.context != null) {
                Map properties = LTracker.getPageProperties(this.context);
                // A non-empty property map returns its "spm-url" entry, which is null if the map
                // lacks that key. An empty map is logged and falls through to "".
                if (CollectionUtils2.isMapNotEmpty(properties)) {
                    DebugLog.logVerbose("[IUTPageImpl]", "spm-url of page " + this.getPageName() + " is " + (String)properties.get("spm-url"));
                    return (String)properties.get("spm-url");
                }

                DebugLog.logWarn("[IUTPageImpl]", "page properties of page " + this.getPageName() + " is empty");
            }

            return "";
        }
    }
}
