/*
 * Turns the four FlavorCateListener callbacks into tracking events: onFlavorCateShown sends an
 * exposure, and the other three each send a click. Every handler copies the shared trackParams
 * into a fresh HashMap, may add a Category entry, and passes the map to UTTrackerUtil with an
 * anonymous SpmAbProvider. The providers read pageSpmB when the tracker calls getSpmb, and click
 * events take pageName as an argument, so the setters must run before a callback for their values
 * to appear in its event. Each method first checks $ipChange, and when
 * AndroidInstantRuntime.support accepts its key, hands its arguments to ipc$dispatch instead of
 * running its own body.
 */
package me.ele.shopping.agent;

import com.alibaba.dingtalk.protocol.util.StringUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.filterbar.filter.FlavorCateListener;
import me.ele.filterbar.filter.model.FlavorCategoryFilter;
import me.ele.filterbar.filter.view.FlavorCateFilterBuilder;

public class CategoryTrackFilter implements FlavorCateListener {
    /**
     * Shared by every method of this class and by none of the anonymous providers, which declare
     * their own field of the same name.
     */
    private static transient IpChange $ipChange;
    /**
     * Base parameters for every event, held by reference as given to the constructor, so later
     * changes made by the caller show up in later events; the handlers only read it and never put
     * entries into it.
     */
    Map<String, String> trackParams;
    /**
     * Passed as the page argument of the three click events only; the exposure event does not use
     * it.
     */
    private String pageName = "Page_Home";
    /**
     * Returned by getSpmb of every provider this class creates.
     */
    private String pageSpmB = "11834692";

    static {
        ReportUtil.addClassCallTime(1992239469);
        ReportUtil.addClassCallTime(2048237957);
    }

    /**
     * Stores the map without copying it, so this instance and the caller share one map.
     */
    public CategoryTrackFilter(Map<String, String> trackParams) {
        this.trackParams = trackParams;
    }

    /**
     * The providers read this field each time getSpmb is called rather than capturing its value,
     * so a new value applies to every later call, including calls from providers created earlier.
     */
    public void setPageSpmB(String pageSpmB) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6069")) {
            change.ipc$dispatch("6069", new Object[]{this, pageSpmB});
        } else {
            this.pageSpmB = pageSpmB;
        }
    }

    /**
     * The value is read when trackClick is called, so a change affects only clicks tracked after
     * it.
     */
    public void setPageName(String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6065")) {
            change.ipc$dispatch("6065", new Object[]{this, pageName});
        } else {
            this.pageName = pageName;
        }
    }

    /**
     * Sends the exposure with an unchanged copy of trackParams; the builder argument is not read
     * on this path. The provider gives the fixed spma, spmc Category and spmd 1, with spmb taken
     * from pageSpmB.
     */
    @Override
    public void onFlavorCateShown(FlavorCateFilterBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6041")) {
            change.ipc$dispatch("6041", new Object[]{this, builder});
        } else {
            // A new map for each event gives the tracker its own map, so entries added for one
            // event never reach trackParams or any other event.
            Map<String, String> params = new HashMap<>();
            if (CollectionUtils2.isNotEmpty(trackParams)) {
                params.putAll(trackParams);
            }
            // The anonymous provider keeps a reference to this instance, which is how getSpmb can
            // return the current pageSpmB.
            UTTrackerUtil.trackExpo("Exposure-Show_Category", params, new UTTrackerUtil.SpmAbProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1013283142);
                }

                @Override
                public String getSpmb() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "6007")) {
                        return (String) change.ipc$dispatch("6007", new Object[]{this});
                    }
                    return pageSpmB;
                }

                @Override
                public String getSpma() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "6000")) {
                        return (String) change.ipc$dispatch("6000", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "6011")) {
                        return (String) change.ipc$dispatch("6011", new Object[]{this});
                    }
                    return "Category";
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "6017")) {
                        return (String) change.ipc$dispatch("6017", new Object[]{this});
                    }
                    return "1";
                }
            });
        }
    }

    /**
     * Sends a click on pageName with the same Category spmc and spmd 1 as the exposure; the first
     * argument of trackClick is null on every click path in this class.
     */
    @Override
    public void onFlavorCateHidden(FlavorCateFilterBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6031")) {
            change.ipc$dispatch("6031", new Object[]{this, builder});
        } else {
            Map<String, String> params = new HashMap<>();
            if (CollectionUtils2.isNotEmpty(trackParams)) {
                params.putAll(trackParams);
            }
            UTTrackerUtil.trackClick(null, pageName,
                    "Button-Click_Category", params, new UTTrackerUtil.SpmAbProvider() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1013283141);
                        }

                        @Override
                        public String getSpmb() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "5938")) {
                                return (String) change.ipc$dispatch("5938", new Object[]{this});
                            }
                            return pageSpmB;
                        }

                        @Override
                        public String getSpma() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "5934")) {
                                return (String) change.ipc$dispatch("5934", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmc() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "5947")) {
                                return (String) change.ipc$dispatch("5947", new Object[]{this});
                            }
                            return "Category";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "5949")) {
                                return (String) change.ipc$dispatch("5949", new Object[]{this});
                            }
                            return "1";
                        }
                    });

        }
    }

    /**
     * Sends a click with the chosen item's name under Category and spmc LeftCategory. item and
     * position are final so the provider can capture them for getSpmd.
     */
    @Override
    public void onFlavorCateItemSelected(FlavorCateFilterBuilder builder, final FlavorCategoryFilter item, final int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6047")) {
            change.ipc$dispatch("6047", new Object[]{this, builder, item, position});
        } else {
            Map<String, String> params = new HashMap<>();
            if (CollectionUtils2.isNotEmpty(trackParams)) {
                params.putAll(trackParams);
            }
            // This put replaces any Category that came from trackParams. A null item still
            // produces the event, with an empty Category value.
            params.put("Category", item != null ? item.getName() : "");
            UTTrackerUtil.trackClick(null, pageName,
                    "Button-Click_LeftCategory", params, new UTTrackerUtil.SpmAbProvider() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1013283140);
                        }

                        @Override
                        public String getSpmb() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "5910")) {
                                return (String) change.ipc$dispatch("5910", new Object[]{this});
                            }
                            return pageSpmB;
                        }

                        @Override
                        public String getSpma() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "5902")) {
                                return (String) change.ipc$dispatch("5902", new Object[]{this});
                            }
                            return "a2ogi";
                        }

                        @Override
                        public String getSpmc() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "5917")) {
                                return (String) change.ipc$dispatch("5917", new Object[]{this});
                            }
                            return "LeftCategory";
                        }

                        @Override
                        public String getSpmd() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "5923")) {
                                return (String) change.ipc$dispatch("5923", new Object[]{this});
                            }
                            // Adds one to position when the tracker asks: position 0 gives spmd 1
                            // and position 4 gives spmd 5; Integer.MAX_VALUE would wrap to a
                            // negative number.
                            return String.valueOf(position + 1);
                        }
                    });
        }
    }

    /**
     * Sends a click with spmc RightCategory and the same position plus one as spmd. Both builder
     * and item must be non-null here, since getFirstFilter and getName are called on them
     * directly.
     */
    @Override
    public void onFlavorCateItemReset(FlavorCateFilterBuilder builder, final FlavorCategoryFilter item, final int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6057")) {
            change.ipc$dispatch("6057", new Object[]{this, builder, item, position});
        } else {
            Map<String, String> params = new HashMap<>();
            if (CollectionUtils2.isNotEmpty(trackParams)) {
                params.putAll(trackParams);
            }
            // Joins the first filter's name and the item's name: first filter A with item B gives
            // A+B, no first filter name with item B gives B.
            String name = "";
            FlavorCategoryFilter firstFilter = builder.getFirstFilter();
            if (firstFilter != null && StringUtils.isNotEmpty(firstFilter.getName())) {
                name += firstFilter.getName();
            }
            // Category is put only inside this branch, so when the item has no name, any Category
            // copied from trackParams is kept and the first filter's name alone is never sent.
            if (StringUtils.isNotEmpty(item.getName())) {
                // The separator is added only when a name precedes it, so the value never starts
                // with +.
                if (StringUtils.isNotEmpty(name)) {
                    name += "+";
                }
                name += item.getName();

                params.put("Category", name);
            }
            UTTrackerUtil.trackClick(null, pageName, "Button-Click_RightCategory", params, new UTTrackerUtil.SpmAbProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1013283139);
                }

                @Override
                public String getSpmb() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "5968")) {
                        return (String) change.ipc$dispatch("5968", new Object[]{this});
                    }
                    return pageSpmB;
                }

                @Override
                public String getSpma() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "5961")) {
                        return (String) change.ipc$dispatch("5961", new Object[]{this});
                    }
                    return "a2ogi";
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "5976")) {
                        return (String) change.ipc$dispatch("5976", new Object[]{this});
                    }
                    return "RightCategory";
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "5985")) {
                        return (String) change.ipc$dispatch("5985", new Object[]{this});
                    }
                    return String.valueOf(position + 1);
                }
            });
        }
    }
}
