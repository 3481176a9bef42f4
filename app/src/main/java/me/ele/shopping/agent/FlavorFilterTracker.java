/*
 * Reports tracking events for the flavor-category filter bar: as a FlavorCateFilterListener it
 * turns each callback into one UTTrackerUtil exposure or click event. Every callback copies the
 * shared trackParams into a fresh map, adds a Category value for left and right clicks, and passes
 * an anonymous BaseSpmTrackable whose four getters supply the spm parts. spma is fixed, spmc names
 * the clicked area, and spmd is either "1" or the clicked position plus one. spmb and the page
 * name come from fields that setSpmb and setPageName may change between events, starting as a
 * fixed spmb and "Page_Home".
 */
package me.ele.shopping.agent;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.FlavorCateFilterListener;
import me.ele.filterbar.filter.model.FlavorCategoryFilter;
import me.ele.filterbar.filter.view.FlavorCateFilterBuilder;

public class FlavorFilterTracker implements FlavorCateFilterListener {
    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id string, that method
     * forwards its arguments to ipc$dispatch and returns without running its own body; every
     * method here except the constructor, including the anonymous getters, starts with this check.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Base parameters for every event. This class only reads the map, and each event copies it
     * into a new map so that an added Category key never lands in it.
     */
    Map<String, String> trackParams;
    /**
     * Passed to trackClick only; the exposure event does not send a page name.
     */
    private String pageName = "Page_Home";
    /**
     * Read by each trackable's getSpmb through the outer instance, so a setSpmb call affects any
     * getter that runs after it.
     */
    private String spmb = "11834692";

    /**
     * Keeps the caller's map itself, not a copy, so later changes the caller makes to it show up
     * in later events; each event copies it only when CollectionUtils2.isMapNotEmpty passes.
     */
    public FlavorFilterTracker(Map<String, String> map) {
        this.trackParams = map;
    }

    /**
     * Replaces spmb for all later events; no check is made on the value.
     */
    public void setSpmb(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50448")) {
            ipChange.ipc$dispatch("50448", new Object[]{this, str});
            return;
        }
        this.spmb = str;
    }

    /**
     * Replaces the page name sent with later click events.
     */
    public void setPageName(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50447")) {
            ipChange.ipc$dispatch("50447", new Object[]{this, str});
            return;
        }
        this.pageName = str;
    }

    @Override // me.ele.filterbar.filter.FlavorCateFilterListener
    public void onCategoryExposure(FlavorCateFilterBuilder flavorCateFilterBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50439")) {
            ipChange.ipc$dispatch("50439", new Object[]{this, flavorCateFilterBuilder});
            return;
        }
        // A new map per event leaves trackParams untouched; if the copy is skipped, the event goes
        // out with an empty parameter map.
        HashMap hashMap = new HashMap();
        if (CollectionUtils2.isMapNotEmpty(this.trackParams)) {
            hashMap.putAll(this.trackParams);
        }
        // Sends an exposure with spm parts a2ogi, current spmb, Category and "1"; the builder
        // argument plays no part in it.
        UTTrackerUtil.trackExpo("Exposure-Show_Category", hashMap, new UTTrackerUtil.BaseSpmTrackable() {

            private transient /* synthetic */ IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmb() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50427")) {
                    return (String) ipChange.ipc$dispatch("50427", new Object[]{this});
                }
                // Reads the field when the tracker calls the getter, not a value fixed when the
                // trackable was created.
                return FlavorFilterTracker.this.spmb;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpma() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50425")) {
                    return (String) ipChange.ipc$dispatch("50425", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmc() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50429")) {
                    return (String) ipChange.ipc$dispatch("50429", new Object[]{this});
                }
                return "Category";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmd() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50431")) {
                    return (String) ipChange.ipc$dispatch("50431", new Object[]{this});
                }
                return "1";
            }
        });
    }

    @Override // me.ele.filterbar.filter.FlavorCateFilterListener
    public void onCategoryClick(FlavorCateFilterBuilder flavorCateFilterBuilder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50437")) {
            ipChange.ipc$dispatch("50437", new Object[]{this, flavorCateFilterBuilder});
            return;
        }
        // Same parameter copy as the exposure, sent as a click together with the current page
        // name.
        HashMap hashMap = new HashMap();
        if (CollectionUtils2.isMapNotEmpty(this.trackParams)) {
            hashMap.putAll(this.trackParams);
        }
        // The first argument is passed as null; the spm parts match the exposure above.
        UTTrackerUtil.trackClick(null, this.pageName, "Button-Click_Category", hashMap, new UTTrackerUtil.BaseSpmTrackable() {

            private transient /* synthetic */ IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmb() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50373")) {
                    return (String) ipChange.ipc$dispatch("50373", new Object[]{this});
                }
                return FlavorFilterTracker.this.spmb;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpma() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50370")) {
                    return (String) ipChange.ipc$dispatch("50370", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmc() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50374")) {
                    return (String) ipChange.ipc$dispatch("50374", new Object[]{this});
                }
                return "Category";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmd() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50375")) {
                    return (String) ipChange.ipc$dispatch("50375", new Object[]{this});
                }
                return "1";
            }
        });
    }

    @Override // me.ele.filterbar.filter.FlavorCateFilterListener
    public void onLeftCategoryClick(FlavorCateFilterBuilder flavorCateFilterBuilder, final FlavorCategoryFilter flavorCategoryFilter, final int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50441")) {
            ipChange.ipc$dispatch("50441", new Object[]{this, flavorCateFilterBuilder, flavorCategoryFilter, Integer.valueOf(i)});
            return;
        }
        // Copied like the other events so the Category put below stays local to this one.
        HashMap hashMap = new HashMap();
        if (CollectionUtils2.isMapNotEmpty(this.trackParams)) {
            hashMap.putAll(this.trackParams);
        }
        // A null filter still adds the Category key, with an empty string as its value.
        hashMap.put("Category", flavorCategoryFilter != null ? flavorCategoryFilter.getName() : "");
        UTTrackerUtil.trackClick(null, this.pageName, "Button-Click_LeftCategory", hashMap, new UTTrackerUtil.BaseSpmTrackable() {

            private transient /* synthetic */ IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmb() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50211")) {
                    return (String) ipChange.ipc$dispatch("50211", new Object[]{this});
                }
                return FlavorFilterTracker.this.spmb;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmd() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50215")) {
                    return (String) ipChange.ipc$dispatch("50215", new Object[]{this});
                }
                // Reports the position shifted by one: i = 0 gives "1", i = 4 gives "5".
                return String.valueOf(i + 1);
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpma() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50207")) {
                    return (String) ipChange.ipc$dispatch("50207", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmc() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50212")) {
                    return (String) ipChange.ipc$dispatch("50212", new Object[]{this});
                }
                // Marks the left column, where the right-click handler below uses "RightCategory".
                return "LeftCategory";
            }
        });
    }

    @Override // me.ele.filterbar.filter.FlavorCateFilterListener
    public void onRightCategoryClick(FlavorCateFilterBuilder flavorCateFilterBuilder, final FlavorCategoryFilter flavorCategoryFilter, final int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50444")) {
            ipChange.ipc$dispatch("50444", new Object[]{this, flavorCateFilterBuilder, flavorCategoryFilter, Integer.valueOf(i)});
            return;
        }
        HashMap hashMap = new HashMap();
        if (CollectionUtils2.isMapNotEmpty(this.trackParams)) {
            hashMap.putAll(this.trackParams);
        }
        // Builds the Category value from the builder's first filter and the clicked filter.
        String str = "";
        // The first filter's name, when present and non-empty, becomes the prefix of the Category
        // value.
        FlavorCategoryFilter firstFilter = flavorCateFilterBuilder.getFirstFilter();
        if (!(firstFilter == null || TextUtils.isEmpty(firstFilter.getName()))) {
            str = str + firstFilter.getName();
        }
        // Category is only added when the clicked filter has a name: first "A" with clicked "B"
        // gives "A+B", no first name gives "B", and an empty clicked name leaves Category out even
        // if the first filter has one.
        if (!TextUtils.isEmpty(flavorCategoryFilter.getName())) {
            if (!TextUtils.isEmpty(str)) {
                str = str + "+";
            }
            hashMap.put("Category", str + flavorCategoryFilter.getName());
        }
        UTTrackerUtil.trackClick(null, this.pageName, "Button-Click_RightCategory", hashMap, new UTTrackerUtil.BaseSpmTrackable() {

            private transient /* synthetic */ IpChange $ipChange;

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmb() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50454")) {
                    return (String) ipChange.ipc$dispatch("50454", new Object[]{this});
                }
                return FlavorFilterTracker.this.spmb;
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmd() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50458")) {
                    return (String) ipChange.ipc$dispatch("50458", new Object[]{this});
                }
                // Same shift as the left click: position i is reported as i + 1.
                return String.valueOf(i + 1);
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpma() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50452")) {
                    return (String) ipChange.ipc$dispatch("50452", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override // me.ele.base.utils.UTTrackerUtil.BaseSpmTrackable
            public String getSpmc() {
                IpChange ipChange = this.$ipChange;
                if (AndroidInstantRuntime.support(ipChange, "50456")) {
                    return (String) ipChange.ipc$dispatch("50456", new Object[]{this});
                }
                return "RightCategory";
            }
        });
    }
}
