/*
 * Prepares a route to the medical page and then forwards it. It always adds a tab height extra.
 * When the remote "usePreMode" setting is a non-zero number, it finds the home tab among the
 * loaded tabs and builds that tab's page URI, with the request's query parameters merged in. It
 * then attaches a prefetch id (modes 1 and 2) and pre-rendered engine data (mode 2) as extras. Any
 * failure in that preparation is swallowed, and the request is still dispatched under the page
 * alias that WeexMedicalActivity is routed on.
 */
package me.ele.newretail.muise.medical;

import android.net.Uri;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.muise.engine.WeexEngine;
import me.ele.muise.h.WeexPageHandler;
import me.ele.newretail.common.OrangeConfigCache;
import me.ele.newretail.pack.model.ContainerConfigResponse;
import me.ele.newretail.pack.model.TabInfo;
import me.ele.newretail.utils.SwitchHelper;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;

@Route
@RouterAlias("eleme://retail_weex_medical")
public class MedicalSchemeHandler implements Executor2 {
    private static transient IpChange $ipChange;
    /**
     * Set only when a home tab is found and never cleared afterwards, so a later execute that
     * finds no home tab still uses the data from an earlier call on the same instance.
     */
    ContainerConfigResponse.TabData homeTabData;

    public MedicalSchemeHandler() {
        this.homeTabData = null;
    }

    @Override
    public void execute(RouteRequest routeRequest) throws Exception {
        // When AndroidInstantRuntime reports support for this method's key, the whole call is
        // handed to $ipChange and none of the code below runs.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11151")) {
            change.ipc$dispatch("11151", new Object[]{this, routeRequest});
        } else {
            try {
                // Built inside the try, so if this step throws, the original request is dispatched
                // without the tabHeight extra.
                routeRequest = routeRequest.toBuilder().putExtra("tabHeight", SwitchHelper.isEnabled() ? 100 : 50).build();
                // The fallback "0" is treated the same as an empty value: no preloading, and only
                // the tabHeight extra is added.
                String usePreMode = OrangeConfigCache.getInstance().getConfigWithFallback("RetailWeexConfig", "usePreMode", "0");
                if (!TextUtils.isEmpty(usePreMode) && !"0".equals(usePreMode)) {
                    // A non-numeric value throws here and is caught below. A value outside 1..2,
                    // such as "3", passes this point but adds neither extra.
                    int preMode = Integer.parseInt(usePreMode);
                    List<TabInfo> tabInfoList = MedicalTabManager.getInstance().loadTabs();
                    if (tabInfoList != null) {
                        for(int i = 0; i < tabInfoList.size(); ++i) {
                            TabInfo pageInfo = tabInfoList.get(i);
                            // Only the first tab whose id equals "home", ignoring case, and that
                            // has tab data is used.
                            if (pageInfo != null && !TextUtils.isEmpty(pageInfo.getTabId()) && pageInfo.getTabData() != null && pageInfo.getTabId().equalsIgnoreCase("home")) {
                                this.homeTabData = pageInfo.getTabData();
                                break;
                            }
                        }
                    }

                    if (this.homeTabData != null) {
                        String type = this.homeTabData.getType();
                        String pageScheme = this.homeTabData.getPageScheme();
                        if (!TextUtils.isEmpty(type) && type.equalsIgnoreCase("weex") && !TextUtils.isEmpty(pageScheme)) {
                            // The request's own string supplies the query parameters that are
                            // appended to the home tab's page scheme.
                            Uri uri = WeexMedicalActivity.buildUriWithParams(pageScheme, routeRequest.toString());
                            // Mode 1 adds only the prefetch id. Mode 2 adds the prefetch id and
                            // also the render data below.
                            if (preMode > 0 && preMode <= 2) {
                                String prefetchId = WeexPageHandler.getPrefetchId(RouteRequest.newBuilder(routeRequest.getContext(), uri.toString()).build());
                                routeRequest = routeRequest.toBuilder().putExtra("PKG_SDK_DATA_PREFETCH_ID", prefetchId).build();
                            }

                            if (preMode == 2) {
                                String renderData = WeexEngine.renderPage(RouteRequest.newBuilder(routeRequest.getContext(), uri.toString()).build());
                                // The engine_mode extra is left out when rendering returns an
                                // empty string.
                                if (!TextUtils.isEmpty(renderData)) {
                                    routeRequest = routeRequest.toBuilder().putExtra("engine_mode", renderData).build();
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }

            // Runs whether or not the preparation above succeeded. The alias is swapped so that
            // the page activity, not this handler, receives the request.
            SchemeDispatcher.dispatchUrl(routeRequest.getContext(), routeRequest.toString().replace("eleme://retail_weex_medical", "eleme://retail_weex_medical_page"));
        }
    }
}
