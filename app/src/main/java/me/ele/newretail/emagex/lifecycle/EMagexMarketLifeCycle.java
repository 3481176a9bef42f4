/*
 * Manages the supermarket page, with channel "supermarket", spm name "emart" and tab placement
 * always true in the local body. Like the other pages, each request gets a "domain" object from
 * the unsuffixed guide host. After each successful render, it looks up the source in the "from"
 * argument and prefetches the brand, area and welfare pages for the matching tabs that
 * TabContainerManager holds. isDoPrefetch stops further prefetch rounds once one round counts
 * enough requests.
 */
package me.ele.newretail.emagex.lifecycle;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.model.PageStateModel;
import me.ele.android.lmagex.repository.impl.RealTimeRepository;
import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.newretail.pack.model.TabRenderModel;
import me.ele.newretail.pack.ui.tab.TabContainerManager;
import me.ele.newretail.utils.RetailConfig;

/**
 * 超市生命周期管理器
 */
public class EMagexMarketLifeCycle extends EMagexBaseLifeCycle {
    private static transient IpChange $ipChange;

    /**
     * Set to true only when a prefetch round counts tab size minus one requests, and reset to
     * false if a round throws.
     */
    private boolean isDoPrefetch = false;

    @Override
    public void onPageRenderSuccess(PageStateModel pageStateModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8244")) {
            change.ipc$dispatch("8244", new Object[]{this, pageStateModel});
            return;
        }
        super.onPageRenderSuccess(pageStateModel);
        // If the context or its arguments are null, refer stays "", and doPrefetchLogic replaces
        // that with "kingkong".
        String refer = "";
        if (!(lMagexContext == null || lMagexContext.getArguments() == null)) {
            refer = lMagexContext.getArguments().getString("from");
            if (StringUtils2.isEmpty(refer)) {
                refer = "kingkong";
            }
        }
        doPrefetchLogic(refer);
    }

    private void doPrefetchLogic(String refer) {
        char c;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8214")) {
            change.ipc$dispatch("8214", new Object[]{this, refer});
            return;
        }
        // Each call after a counted round returns at once; until then, every render success fires
        // a full round again.
        if (!this.isDoPrefetch) {
            try {
                Map<String, Object> params = new HashMap<>();
                if (StringUtils2.isEmpty(refer)) {
                    refer = "kingkong";
                }
                // The same params map, holding only "from", is shared by every PageRequest built
                // in this round.
                params.put("from", refer);
                List<TabRenderModel> tabModels = TabContainerManager.getInstance().getTabModels();
                int prefetchLent = 0;
                for (int i = 0; i < tabModels.size(); i++) {
                    PageRequest pageRequest = null;
                    TabRenderModel model = tabModels.get(i);
                    // Map the tab's spm name to the page whose data gets prefetched
                    String pageSpmName = model.getItem().getTabData().getPageSpmName();
                    // c starts at 65535, which no branch below handles, so a tab with any other
                    // spm name builds no request.
                    c = 65535;
                    // The hash picks a candidate, and equals then confirms the exact name, so a
                    // different string with the same hash still falls through.
                    int hashCode = pageSpmName.hashCode();
                    if (hashCode != 3351635) {
                        if (hashCode != 93997959) {
                            if (hashCode == 110472328 && pageSpmName.equals("tmall")) {
                                c = 1;
                            }
                        } else if (pageSpmName.equals("brand")) {
                            c = 0;
                        }
                    } else if (pageSpmName.equals("mine")) {
                        c = 2;
                    }
                    // brand maps to the brand page, tmall to the area page and mine to the welfare
                    // page, matching the spm names that those lifecycles report.
                    if (c == 0) {
                        pageRequest = new PageRequest("ELEME_RETAIL_BRAND_WHOLE", params);
                    } else if (c == 1) {
                        pageRequest = new PageRequest("ELEME_RETAIL_AREA_WHOLE", params);
                    } else if (c == 2) {
                        pageRequest = new PageRequest("ELEME_RETAIL_WELFARE_WHOLE", params);
                    }
                    if (pageRequest != null) {
                        prefetchLent++;
                        RealTimeRepository.getInstance().prefetch(pageRequest);
                    }
                }
                // For example, tabs emart, brand, tmall and mine give 3 prefetches, which equals 4
                // − 1, so the flag is set. Tabs emart, brand and another unmatched tab give 1
                // prefetch, which is not 2, so the next render prefetches brand again.
                if (prefetchLent == tabModels.size() - 1) {
                    this.isDoPrefetch = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as a tab with no item or tab data, leaves the flag false so
                // that a later render retries the whole round.
                this.isDoPrefetch = false;
            }
        }
    }

    @Override
    public void onPrepareRequest(Map<String, Object> params, boolean isPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "8256")) {
            change.ipc$dispatch("8256", new Object[]{this, params, isPage});
            return;
        }
        // The domain object holds "pre" = "ppe-" plus the guide host and "prod" = the guide host,
        // and it replaces any existing "domain" entry.
        if (params != null) {
            JSONObject domain = new JSONObject();
            domain.put("pre", "ppe-" + RetailConfig.getGuideHost());
            domain.put("prod", RetailConfig.getGuideHost());
            params.put("domain", domain);
        }
        super.onPrepareRequest(params, isPage);
    }

    @Override
    protected String getChannel() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8230") ? (String) change.ipc$dispatch("8230", new Object[]{this}) : "supermarket";
    }

    @Override
    protected String getPageSpmName() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "8233") ? (String) change.ipc$dispatch("8233", new Object[]{this}) : "emart";
    }

    @Override
    protected boolean isPageInTab() {
        IpChange change = $ipChange;
        // Unless the runtime takes the call, the market page always reports itself as inside a tab
        // and does not consult the arguments.
        return AndroidInstantRuntime.support(change, "8239") ? ((Boolean) change.ipc$dispatch("8239", new Object[]{this})).booleanValue() : true;
    }
}
