/*
 * Intercepts the medical Weex route and adds a tab height parameter to the request. Depending on
 * the remote "usePreMode" config, it finds the home tab's Weex page and prefetches its data, or
 * prefetches and also starts the engine for it. The resulting ids are attached to the request,
 * which is then forwarded to the real page route. Any exception during this preparation is
 * swallowed, so forwarding still happens with whatever parameters were added before the failure.
 */
package me.ele.newretail.muise.medical;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.muise.engine.WeexEngine2;
import me.ele.muise.route.WeexPageRouter;
import me.ele.newretail.common.OrangeConfigCache;
import me.ele.newretail.pack.model.ContainerConfigResponse;
import me.ele.newretail.pack.model.TabItem;
import me.ele.newretail.utils.ServiceSwitch;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://retail_weex_medical")
public class MedicalPageInterceptor implements Action3 {
    private static transient IpChange $ipChange;
    /**
     * Set by the first matching home tab and never cleared, so it stays set for later calls on the
     * same instance.
     */
    ContainerConfigResponse.PageConfig homeTabConfig = null;

    @Override
    public void execute(Request2 request) throws Exception {
        IpChange change = $ipChange;
        int i = 0;
        // When the runtime reports a patch for this method, the call is delegated to it and
        // nothing below runs.
        if (AndroidInstantRuntime.support(change, "7334")) {
            change.ipc$dispatch("7334", new Object[]{this, request});
            return;
        }
        try {
            request = request.toBuilder().putParam("tabHeight", Integer.valueOf(ServiceSwitch.isEnabled() ? 100 : 50)).build();
            String configOrDefault = OrangeConfigCache.getInstance().getConfigWithFallback("RetailWeexConfig", "usePreMode", "0");
            // An empty value or "0" skips all preparation and forwards the request with only the
            // tab height added.
            if (!(TextUtils.isEmpty(configOrDefault) || "0".equals(configOrDefault))) {
                // A non-numeric value throws here, and the catch block below swallows it.
                int parseInt = Integer.parseInt(configOrDefault);
                List<TabItem> loadTabItems = MedicalTabManager.getInstance().loadTabItems();
                if (loadTabItems != null) {
                    while (i < loadTabItems.size()) {
                        TabItem tabItem = loadTabItems.get(i);
                        // Takes the first tab whose id matches "home" in any case and that has tab
                        // data.
                        if (tabItem != null && !TextUtils.isEmpty(tabItem.getTabId()) && tabItem.getTabData() != null && tabItem.getTabId().equalsIgnoreCase("home")) {
                            this.homeTabConfig = tabItem.getTabData();
                            break;
                        }
                        i++;
                    }
                }
                if (this.homeTabConfig != null) {
                    String type = this.homeTabConfig.getType();
                    String pageScheme = this.homeTabConfig.getPageScheme();
                    // Only a "weex" tab with a non-empty page scheme is prepared.
                    if (!(TextUtils.isEmpty(type) || !type.equalsIgnoreCase("weex") || TextUtils.isEmpty(pageScheme))) {
                        Uri mergeQueryParams = WeexMedicalActivity.mergeQueryParams(pageScheme, request.toString());
                        // Mode 1 prefetches only and mode 2 also opens the engine, while 3 or any
                        // negative number prepares nothing.
                        if (parseInt > 0 && parseInt <= 2) {
                            String prefetchData = WeexPageRouter.prefetchData(Request2.builder(request.getContext(), mergeQueryParams.toString()).build());
                            request = request.toBuilder().putParam("PKG_SDK_DATA_PREFETCH_ID", prefetchData).build();
                        }
                        if (parseInt == 2) {
                            String openWeexPage = WeexEngine2.openWeexPage(Request2.builder(request.getContext(), mergeQueryParams.toString()).build());
                            if (!TextUtils.isEmpty(openWeexPage)) {
                                request = request.toBuilder().putParam("engine_mode", openWeexPage).build();
                            }
                        }
                    }
                }
            }
        } catch (Exception unused) {
        }
        // Forward to the actual page route.
        SchemeDispatcher.dispatch(request.getContext(), request.toString().replace("eleme://retail_weex_medical", "eleme://retail_weex_medical_page"));
    }
}
