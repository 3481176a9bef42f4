/*
 * Builds and configures the search core used by the retail shop pages. install calls createCore,
 * which sets up the SDK with screen metrics, version and adapters. createCore also publishes the
 * core to SearchCoreHolder and sets the chitu, template cache and log prefix options. install then
 * sets the MD5 check by build type, the placeholder color and the ZCache-backed download cache,
 * registers a core getter with EleShopModule, and installs monitoring. The getter does its
 * shop-specific set-up each time EleShopModule asks it for the core.
 */
package me.ele.newretail.shop.bridge;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.ConstantAdapter;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.eleshop.SFEleShopConfig;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopModule;
import com.taobao.android.searchbaseframe.eleshop.muise.EleShopMuiseViewHolder;
import com.taobao.android.searchbaseframe.util.SearchNav;
import com.taobao.android.xsearchplugin.unidata.SFMonitorAdapter;
import com.taobao.android.xsearchplugin.unidata.SFTemplateMonitor;
import com.taobao.android.xsearchplugin.unidata.UniDataSDK;

import me.ele.base.utils.AppUtils2;
import me.ele.newretail.shop.xsl.cache.AvfsTemplateCache;
import me.ele.newretail.shop.xsl.muise.EleEShopMuiseViewHolder;
import me.ele.newretail.shop.xsl.footer.FooterModParser;
import me.ele.newretail.shop.xsl.footer.FooterWidget;
import me.ele.newretail.shop.xsl.sticky.StickyHeaderWidget;
import me.ele.router.Router;

public class SearchFrameInitializer {
    private static transient IpChange $ipChange;
    /**
     * Shared-preferences name handed to the SDK builder.
     */
    public static final String SP_NAME = "sp_retail_shop";

    public static void install(Application app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8298")) {
            ipChange.ipc$dispatch("8298", new Object[]{app});
            return;
        }
        SCore core = createCore(app);
        SearchFrameConfig config = core.config();
        // Template MD5 checks are off in debuggable builds and on otherwise.
        if (AppUtils2.isDebuggable(app)) {
            core.config().misc().setTemplatesMd5Check(false);
        } else {
            core.config().misc().setTemplatesMd5Check(true);
        }
        // As a packed ARGB int, -1 has every bit set, which is opaque white.
        core.config().cell().PLACE_HOLDER_COLOR = -1;
        // Template downloads try the ZCache store through SearchCacheProvider.
        core.templateDownloadManager().setCacheProvider(new SearchCacheProvider());
        // config is passed along, but the getter inside registerCore reads only core.
        registerCore(core, config);
        // The three dimension hooks have no local body; only the biz type and module name reach
        // the monitor.
        UniDataSDK.installSFMonitor(core, new SFMonitorAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void addDimValueToArgs(JSONObject args) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8126")) {
                    ipChange.ipc$dispatch("8126", new Object[]{this, args});
                }
            }

            @Override
            public void addDimensionOnInit(DimensionSet dimSet) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8141")) {
                    ipChange.ipc$dispatch("8141", new Object[]{this, dimSet});
                }
            }

            @Override
            public void addValueToDimension(DimensionValueSet dimSet) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8155")) {
                    ipChange.ipc$dispatch("8155", new Object[]{this, dimSet});
                }
            }

            @Override
            public String getBizTypeFrom(SearchDatasource datasource) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8163")) {
                    return (String) ipChange.ipc$dispatch("8163", new Object[]{this, datasource});
                } else if (datasource != null) {
                    return datasource.getTrackingName();
                } else {
                    return "eleshop";
                }
            }

            @Override
            public String getModuleName() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8187")) {
                    return (String) ipChange.ipc$dispatch("8187", new Object[]{this});
                }
                return "EleRetail";
            }
        });
        // Template monitoring uses the same "eleshop" name as the monitor's fallback biz type.
        UniDataSDK.installTemplateMonitor(core, new SFTemplateMonitor("eleshop", core));
    }

    private static void registerCore(final SCore core, final SearchFrameConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8338")) {
            ipChange.ipc$dispatch("8338", new Object[]{core, config});
            return;
        }
        // EleShopModule gets the getter, not the core, so the set-up inside getCore runs on each
        // call.
        EleShopModule.registerSCore(new EleShopModule.ISCoreGetter() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.android.searchbaseframe.eleshop.module.EleShopModule.ISCoreGetter
            public SCore getCore() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8368")) {
                    return (SCore) ipChange.ipc$dispatch("8368", new Object[]{this});
                }
                // install runs again on every getCore call, and so do the creator swap and header
                // registration below.
                SFEleShopConfig.install(core);
                // The swap happens only while the creator is still the library's
                // EleShopMuiseViewHolder one, so repeat calls leave an earlier swap alone.
                if (core.factory().muise.cellCreator == EleShopMuiseViewHolder.CREATOR) {
                    core.factory().muise.cellCreator = EleEShopMuiseViewHolder.CREATOR;
                }
                // The footer parser and widget are registered through the list's header registry.
                SFEleShopConfig.getInstance().list().registerHeader(new FooterModParser(), FooterWidget.WIDGET_CREATOR);
                return core;
            }
        });
    }

    private static SCore createCore(final Application app) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8308")) {
            return (SCore) ipChange.ipc$dispatch("8308", new Object[]{app});
        }
        // Screen density, height and width are read once from the Application's resources.
        DisplayMetrics displayMetrics = app.getResources().getDisplayMetrics();
        // The builder takes the context, the screen constants, status bar height and version name,
        // the SP name, and the two adapters below. finish then returns the core.
        SCore core = SearchFrameSDK.startInit().setContext(app).setConstant(displayMetrics.density, displayMetrics.heightPixels, displayMetrics.widthPixels, getStatusBarHeight(app), AppUtils2.getVersionName(app)).setSpName(SP_NAME).setNavAdapter(new SearchNav.NavAdapter() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.android.searchbaseframe.util.SearchNav.NavAdapter
            public void nav(Context context, String url) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8434")) {
                    ipChange.ipc$dispatch("8434", new Object[]{this, context, url});
                    return;
                }
                // Navigation requests from the search frame go through the app Router.
                Router.route(context, url);
            }
        }).setTaoConstantAdapter(new ConstantAdapter() {
            private static transient IpChange $ipChange;

            @Override // com.taobao.android.searchbaseframe.ConstantAdapter
            public String getServerVersion() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8224")) {
                    return (String) ipChange.ipc$dispatch("8224", new Object[]{this});
                }
                // The server version is the app version name, the same value passed to
                // setConstant.
                return AppUtils2.getVersionName(app);
            }

            @Override // com.taobao.android.searchbaseframe.ConstantAdapter
            public String getTtid() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8238")) {
                    return (String) ipChange.ipc$dispatch("8238", new Object[]{this});
                }
                // The ttid comes from AppUtils2.getUserAgent().
                return AppUtils2.getUserAgent();
            }

            @Override // com.taobao.android.searchbaseframe.ConstantAdapter
            public String getUtdid() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8249")) {
                    return (String) ipChange.ipc$dispatch("8249", new Object[]{this});
                }
                return AppUtils2.getUtdid(app);
            }

            @Override // com.taobao.android.searchbaseframe.ConstantAdapter
            public boolean isDebug() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8267")) {
                    return ((Boolean) ipChange.ipc$dispatch("8267", new Object[]{this})).booleanValue();
                }
                return AppUtils2.isDebuggable(app);
            }

            @Override // com.taobao.android.searchbaseframe.ConstantAdapter
            public int getNetworkBizId() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8217")) {
                    return ((Integer) ipChange.ipc$dispatch("8217", new Object[]{this})).intValue();
                }
                // A fixed network business id is passed to the SDK.
                return 89;
            }
        }).finish();
        // The core is published here so SearchAppInitializer.applyProcessSwitch can reach it; each
        // createCore call overwrites it.
        SearchCoreHolder.core = core;
        core.config().mod().setDefaultMuise(StickyHeaderWidget.STICKY_CREATOR);
        // Templates are cached through AvfsTemplateCache.
        core.templateCacheManager().setAdapter(new AvfsTemplateCache());
        SearchFrameConfig config = core.config();
        // Sets the chitu business name, panel page and request-log upload address.
        SearchFrameConfig.ChituConfig chitu = config.chitu();
        chitu.setBizMainSearch("EleShop");
        chitu.setPanelUrl("http://h5.m.taobao.com/chitu/chitupanel/index.html?lang=en");
        chitu.setMtopRecordUrl("http://admin.search.taobao.com/chitu/ChituApiLog/requestUpload?lang=en");
        // Log tags from this core get the "EleShop." prefix.
        config.misc().setLogTagPrefix("EleShop.");
        return core;
    }

    public static int getStatusBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8282")) {
            return ((Integer) ipChange.ipc$dispatch("8282", new Object[]{context})).intValue();
        }
        int result = 0;
        // Looks up the platform's status_bar_height dimension by name. A missing resource gives
        // identifier 0, so the method returns 0; otherwise it returns the size in pixels.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
