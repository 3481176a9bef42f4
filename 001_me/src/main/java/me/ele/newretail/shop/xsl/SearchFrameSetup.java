/*
 * Builds one search framework core for the app and wires it into the shop list, monitoring and
 * template caching. install calls createCore first, which configures the core, attaches the
 * navigation, identity and template-cache adapters, and publishes the core to SearchCoreHolder.
 * install then adjusts that core's config, sets the template download cache provider, hands the
 * core to EleShopModule through a getter and installs the two monitors. Every later step reads or
 * changes the object createCore returns, so createCore has to run first. The only state shared
 * outside this class is SearchCoreHolder.searchCore.
 */
package me.ele.newretail.shop.xsl;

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
import com.taobao.android.searchbaseframe.util.SearchNav;
import com.taobao.android.xsearchplugin.unidata.SFMonitorAdapter;
import com.taobao.android.xsearchplugin.unidata.SFTemplateMonitor;
import com.taobao.android.xsearchplugin.unidata.UniDataSDK;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.AppUtils2;
import me.ele.newretail.shop.xsl.cache.AvfsTemplateCacheAdapter;
import me.ele.newretail.shop.xsl.b.loading.FooterModParser;
import me.ele.newretail.shop.xsl.b.loading.FooterWidget;
import me.ele.newretail.shop.xsl.header.StickyHeaderWidget;
import me.ele.router.Router;

public class SearchFrameSetup {
    private static transient IpChange $ipChange;
    /**
     * Passed to setSpName in createCore as the shared preferences name the framework uses.
     */
    public static final String SP_NAME = "sp_retail_shop";

    static {
        ReportUtil.addClassCallTime(-1334893501);
    }

    /**
     * Each call builds a new core and overwrites SearchCoreHolder.searchCore, so it is meant to
     * run once with the Application.
     */
    public static void install(Application application) {
        // Each method in this class starts with this guard: when AndroidInstantRuntime reports a
        // replacement for the method id, the call is handed to ipc$dispatch and the body below
        // does not run.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17914")) {
            change.ipc$dispatch("17914", new Object[]{application});
            return;
        }
        // The config reference is taken from this core before any setting is changed, and
        // registerCoreGetter later captures the same object.
        SCore core = createCore(application);
        SearchFrameConfig config = core.config();
        // Debuggable builds turn off the MD5 check on templates and release builds turn it on,
        // which is the same test isDebug uses in createCore.
        if (AppUtils2.isDebuggable(application)) {
            core.config().misc().setTemplatesMd5Check(false);
        } else {
            core.config().misc().setTemplatesMd5Check(true);
        }
        // As an Android ARGB colour int, -1 is 0xFFFFFFFF, which is opaque white.
        core.config().cell().PLACE_HOLDER_COLOR = -1;
        // The download manager reads template files through ZCacheDownloadCacheProvider. That
        // provider returns null whenever it can't supply the full bytes.
        core.templateDownloadManager().setCacheProvider(new ZCacheDownloadCacheProvider());
        // EleShopModule reaches the core only through this getter, so SFEleShopConfig setup runs
        // when the module asks for the core, not here.
        registerCoreGetter(core, config);
        // The adapter reports "EleRetail" as the module name and takes the business type from the
        // datasource. Its three dimension hooks add nothing unless the call is dispatched.
        UniDataSDK.installSFMonitor(core, new SFMonitorAdapter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1362568208);
                ReportUtil.addClassCallTime(1258503788);
            }

            @Override
            public String getModuleName() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17739")) {
                    return (String) change.ipc$dispatch("17739", new Object[]{this});
                }
                return "EleRetail";
            }

            @Override
            public String getBizTypeFrom(SearchDatasource datasource) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17721")) {
                    return (String) change.ipc$dispatch("17721", new Object[]{this, datasource});
                } else if (datasource != null) {
                    return datasource.getTrackingName();
                } else {
                    return "eleshop";
                }
            }

            @Override
            public void addDimValueToArgs(JSONObject dimValue) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17702")) {
                    change.ipc$dispatch("17702", new Object[]{this, dimValue});
                }
            }

            @Override
            public void addValueToDimension(DimensionValueSet dimension) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17715")) {
                    change.ipc$dispatch("17715", new Object[]{this, dimension});
                }
            }

            @Override
            public void addDimensionOnInit(DimensionSet dimensionSet) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17704")) {
                    change.ipc$dispatch("17704", new Object[]{this, dimensionSet});
                }
            }
        });
        // The template monitor is tagged "eleshop" and is bound to this core.
        UniDataSDK.installTemplateMonitor(core, new SFTemplateMonitor("eleshop", core));
    }

    /**
     * Registration only stores the getter. The captured core is configured later, each time
     * EleShopModule calls getCore.
     */
    private static void registerCoreGetter(final SCore core, final SearchFrameConfig config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17925")) {
            change.ipc$dispatch("17925", new Object[]{core, config});
        } else {
            EleShopModule.registerSCore(new EleShopModule.ISCoreGetter() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1362568209);
                    ReportUtil.addClassCallTime(-12176398);
                }

                @Override
                public SCore getCore() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "17940")) {
                        return (SCore) change.ipc$dispatch("17940", new Object[]{this});
                    }
                    SFEleShopConfig.install(core);
                    SFEleShopConfig.getInstance().list().registerHeader(new FooterModParser(), FooterWidget.creatorWidget);
                    return core;
                }
            });
        }
    }

    /**
     * Builds the core through the startInit/finish builder and then sets what needs a finished
     * core: the holder, the default mod, the template cache and the Chitu and log settings.
     */
    private static SCore createCore(Application application) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17919")) {
            return (SCore) change.ipc$dispatch("17919", new Object[]{application});
        }
        DisplayMetrics metrics = application.getResources().getDisplayMetrics();
        // setConstant takes height before width. For example, a 1080x2340 screen at density 3.0
        // passes 3.0, 2340, 1080, then the status bar height in pixels and the version name.
        SCore core = SearchFrameSDK.startInit().setContext(application).setConstant(metrics.density, metrics.heightPixels, metrics.widthPixels, getStatusBarHeight(application), AppUtils2.getVersionName(application)).setSpName(SP_NAME).setNavAdapter(new SearchNav.NavAdapter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1362568211);
                ReportUtil.addClassCallTime(1458603924);
            }

            @Override
            public void nav(Context context, String url) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17782")) {
                    change.ipc$dispatch("17782", new Object[]{this, context, url});
                    return;
                }
                Router.open(context, url);
            }
        }).setTaoConstantAdapter(new ConstantAdapter() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1362568210);
                ReportUtil.addClassCallTime(-1423665603);
            }

            @Override
            public String getTtid() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17870")) {
                    return (String) change.ipc$dispatch("17870", new Object[]{this});
                }
                return AppUtils2.getUserAgent();
            }

            @Override
            public int getNetworkBizId() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17845")) {
                    return ((Integer) change.ipc$dispatch("17845", new Object[]{this})).intValue();
                }
                return 89;
            }

            @Override
            public String getServerVersion() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17863")) {
                    return (String) change.ipc$dispatch("17863", new Object[]{this});
                }
                return AppUtils2.getVersionName(application);
            }

            @Override
            public String getUtdid() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17880")) {
                    return (String) change.ipc$dispatch("17880", new Object[]{this});
                }
                return AppUtils2.getUtdid(application);
            }

            @Override
            public boolean isDebug() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "17884")) {
                    return ((Boolean) change.ipc$dispatch("17884", new Object[]{this})).booleanValue();
                }
                return AppUtils2.isDebuggable(application);
            }
        }).finish();
        // The core is published here, inside createCore, so the holder already has it before
        // install applies its own settings.
        SearchCoreHolder.searchCore = core;
        // Mods with no creator of their own fall back to StickyHeaderWidget.creator.
        core.config().mod().setDefaultMuise(StickyHeaderWidget.creator);
        // This cache adapter is set on the template cache manager, separate from the download
        // cache provider that install sets.
        core.templateCacheManager().setAdapter(new AvfsTemplateCacheAdapter());
        SearchFrameConfig config = core.config();
        // The Chitu settings name the main search business and set the panel address and the
        // request-upload address.
        SearchFrameConfig.ChituConfig chituConfig = config.chitu();
        chituConfig.setBizMainSearch("EleShop");
        chituConfig.setPanelUrl("http://h5.m.taobao.com/chitu/chitupanel/index.html?lang=en");
        chituConfig.setMtopRecordUrl("http://admin.search.taobao.com/chitu/ChituApiLog/requestUpload?lang=en");
        // Every framework log tag gets the "EleShop." prefix.
        config.misc().setLogTagPrefix("EleShop.");
        return core;
    }

    /**
     * Looks up the platform dimen "status_bar_height" in the "android" package and returns its
     * size in pixels. For example, 24dp at density 3.0 gives 72.
     */
    public static int getStatusBarHeight(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17907")) {
            return ((Integer) change.ipc$dispatch("17907", new Object[]{context})).intValue();
        }
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such resource, and then the result
        // stays 0.
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
