/*
 * Sends analytics events for a two-level category filter bar: one exposure event when the category
 * control is shown, and click events for the category button and its left and right list items.
 * Each handler copies the constructor's extraParams into a new map, may add a Category entry, and
 * passes the map to UTTrackerUtil with an anonymous SpmAware that supplies four spm parts. The
 * page name and spmb are mutable fields shared by every handler. Setting them before the events
 * fire changes what later events report. Each method first checks the instant runtime, and if it
 * supports the key, forwards the arguments to ipc$dispatch and skips its own body.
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

public class CategoryTrackerFilter implements FlavorCateFilterListener {
    // Hot-patch hook set by the instant runtime
    private static transient IpChange $ipChange;

    /**
     * Page name sent with every click event; the exposure event does not use it.
     */
    private String pageName = "Page_Home";
    /**
     * Returned by every SpmAware's getSpmb, so one setSpmb call retargets all four event kinds.
     */
    private String spmb = "11834692";

    /**
     * Updates the field read by all SpmAware callbacks, including ones already created, because
     * they read the outer field rather than a copy.
     */
    public void setSpmb(String spmb) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40915")) {
            change.ipc$dispatch("40915", new Object[]{this, spmb});
            return;
        }
        this.spmb = spmb;
    }

    public void setPageName(String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40911")) {
            change.ipc$dispatch("40911", new Object[]{this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    /**
     * Shared base parameters; handlers never write into this map, only copy from it, so per-event
     * keys such as Category do not leak between events.
     */
    Map<String, String> extraParams;

    /**
     * extraParams is stored by reference, so later changes by the caller show up in the next
     * event.
     */
    public CategoryTrackerFilter(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    @Override
    public void onCategoryExposure(FlavorCateFilterBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40899")) {
            change.ipc$dispatch("40899", new Object[]{this, builder});
            return;
        }
        // A fresh map per event keeps this event's additions out of extraParams.
        Map<String, String> params = new HashMap<>();
        // The copy is skipped when extraParams is empty, leaving an empty map for the tracker.
        if (CollectionUtils2.isNotEmpty(extraParams)) {
            params.putAll(extraParams);
        }
        // The exposure event adds no Category key and uses a fixed spmd of 1, unlike the list
        // clicks, which use the position.
        UTTrackerUtil.trackExpo("Exposure-Show_Category", params, new UTTrackerUtil.SpmAware() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmb() {
                // When patched, the dispatched result replaces the value below; otherwise the
                // outer spmb field is read at call time.
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40934")) {
                    return (String) change.ipc$dispatch("40934", new Object[]{this});
                }
                return spmb;
            }

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40931")) {
                    return (String) change.ipc$dispatch("40931", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40940")) {
                    return (String) change.ipc$dispatch("40940", new Object[]{this});
                }
                // The exposure event and the category button click share the same spmc.
                return "Category";
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40944")) {
                    return (String) change.ipc$dispatch("40944", new Object[]{this});
                }
                return "1";
            }
        });
    }

    @Override
    public void onCategoryClick(FlavorCateFilterBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40894")) {
            change.ipc$dispatch("40894", new Object[]{this, builder});
            return;
        }
        // The button click carries only the base parameters, with no Category entry.
        Map<String, String> params = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(extraParams)) {
            params.putAll(extraParams);
        }
        // Passes the current pageName; the first argument is null in every click call in this
        // class.
        UTTrackerUtil.trackClick(null, pageName, "Button-Click_Category", params,
                new UTTrackerUtil.SpmAware() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getSpmb() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41084")) {
                            return (String) change.ipc$dispatch("41084", new Object[]{this});
                        }
                        return spmb;
                    }

                    @Override
                    public String getSpma() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41083")) {
                            return (String) change.ipc$dispatch("41083", new Object[]{this});
                        }
                        return "a2ogi";
                    }

                    @Override
                    public String getSpmc() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41086")) {
                            return (String) change.ipc$dispatch("41086", new Object[]{this});
                        }
                        return "Category";
                    }

                    @Override
                    public String getSpmd() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41089")) {
                            return (String) change.ipc$dispatch("41089", new Object[]{this});
                        }
                        return "1";
                    }
                });
    }

    @Override
    public void onLeftCategoryClick(FlavorCateFilterBuilder builder, FlavorCategoryFilter item, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40900")) {
            change.ipc$dispatch("40900", new Object[]{this, builder, item, position});
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(extraParams)) {
            params.putAll(extraParams);
        }
        // A null item still records the key, with an empty value, so the event always has a
        // Category entry.
        params.put("Category", item != null ? item.getName() : "");
        // The event name and the spmc differ from the right-list handler, so the two lists can be
        // told apart in the data.
        UTTrackerUtil.trackClick(null, pageName, "Button-Click_LeftCategory", params, new UTTrackerUtil.SpmAware() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41149")) {
                    return (String) change.ipc$dispatch("41149", new Object[]{this});
                }
                return spmb;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41155")) {
                    return (String) change.ipc$dispatch("41155", new Object[]{this});
                }
                // Converts the zero-based position to a one-based slot: position 0 reports "1",
                // position 4 reports "5".
                return String.valueOf(position + 1);
            }

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41143")) {
                    return (String) change.ipc$dispatch("41143", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41152")) {
                    return (String) change.ipc$dispatch("41152", new Object[]{this});
                }
                return "LeftCategory";
            }
        });
    }

    @Override
    public void onRightCategoryClick(FlavorCateFilterBuilder builder, FlavorCategoryFilter item, int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "40904")) {
            change.ipc$dispatch("40904", new Object[]{this, builder, item, position});
            return;
        }
        // The same per-event copy is used here, so the Category key added below stays local to
        // this event.
        Map<String, String> params = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(extraParams)) {
            params.putAll(extraParams);
        }

        // Builds a "first+second" label from the selected left item and the clicked right item.
        String primaryCate = "";
        // builder and item are both dereferenced here without a null check, so callers pass
        // non-null values.
        FlavorCategoryFilter primaryItem = builder.getFirstFilter();
        // A missing or empty left name leaves primaryCate empty, so only the right name can
        // appear.
        if (primaryItem != null && !TextUtils.isEmpty(primaryItem.getName())) {
            primaryCate += primaryItem.getName();
        }
        // If the right item's name is empty, no Category key is added at all, even when a left
        // name exists.
        if (!TextUtils.isEmpty(item.getName())) {
            // Example: left "Drinks" and right "Tea" give "Drinks+Tea"; with no left name it is
            // just "Tea".
            primaryCate = !TextUtils.isEmpty(primaryCate) ? (primaryCate + "+" + item.getName())
                    : item.getName();
            params.put("Category", primaryCate);
        }
        UTTrackerUtil.trackClick(null, pageName, "Button-Click_RightCategory", params, new UTTrackerUtil.SpmAware() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmb() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40876")) {
                    return (String) change.ipc$dispatch("40876", new Object[]{this});
                }
                return spmb;
            }

            @Override
            public String getSpmd() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40880")) {
                    return (String) change.ipc$dispatch("40880", new Object[]{this});
                }
                // Same one-based rule as the left list: the position passed in plus one.
                return String.valueOf(position + 1);
            }

            @Override
            public String getSpma() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40874")) {
                    return (String) change.ipc$dispatch("40874", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmc() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "40879")) {
                    return (String) change.ipc$dispatch("40879", new Object[]{this});
                }
                // Kept distinct from LeftCategory so the spm path shows which list was clicked.
                return "RightCategory";
            }
        });
    }
}
