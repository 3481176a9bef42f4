/*
 * Builds and configures the shop search framework core once at application start. init calls
 * createCore, which starts the SDK with screen metrics, a navigation adapter and a constant
 * adapter. createCore publishes the core to SearchCoreHolder, then sets templates, debug tooling
 * and log settings. init then adds template checks, the download cache provider, the shop module's
 * core getter and the monitoring hooks. The core getter does its shop-specific setup lazily, each
 * time the shop module asks for the core.
 */
package me.ele.newretail.shop.bridge;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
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

import me.ele.newretail.shop.xsl.cache.AvfsTemplateCacheAdapter;
import me.ele.newretail.shop.xsl.muise.EleEShopMuiseViewHolder;
import me.ele.newretail.shop.xsl.footer.FooterModParser;
import me.ele.newretail.shop.xsl.footer.FooterWidget;
import me.ele.newretail.shop.xsl.header.StickyHeaderWidget;
import me.ele.router.Router;

public class ShopSearchInit {

    /**
     * Preferences name handed to the SDK through setSpName.
     */
    public static final String spName = "sp_retail_shop";

    public static void init(final Application application) {
        SCore core = createCore(application);
        SearchFrameConfig config = core.config();

        // Debuggable builds skip the template MD5 check and release builds enforce it, so locally
        // edited templates load only in debug.
        if (me.ele.base.utils.AppUtils.isDebuggable(application)) {
            config.misc().setTemplatesMd5Check(false);
        } else {
            config.misc().setTemplatesMd5Check(true);
        }

        config.cell().PLACE_HOLDER_COLOR = Color.WHITE;
        // Template downloads first try the WindVane ZCache through ZCacheProvider, which returns
        // null when it cannot supply the bytes.
        core.templateDownloadManager().setCacheProvider(new ZCacheProvider());

        // Registration only stores the getter; the shop-specific install below runs when the shop
        // module calls getCore.
        registerCoreGetter(core, config);

        UniDataSDK.installSFMonitor(core, new SFMonitorAdapter() {
            @Override
            public String getBizTypeFrom(SearchDatasource datasource) {
                // A null datasource is reported under the fixed biz type "eleshop".
                return datasource != null ? datasource.getTrackingName() : "eleshop";
            }

            // The three dimension hooks are left empty, so no extra monitor dimensions or values
            // are added.
            @Override
            public void addDimensionOnInit(DimensionSet dimensionSet) {

            }

            @Override
            public void addValueToDimension(DimensionValueSet dimensionValueSet) {

            }

            @Override
            public void addDimValueToArgs(JSONObject args) {

            }

            @Override
            public String getModuleName() {
                return "EleRetail";
            }
        });
        // Template monitoring is registered under the same "eleshop" name used as the fallback biz
        // type above.
        UniDataSDK.installTemplateMonitor(core, new SFTemplateMonitor("eleshop", core));
    }

    private static void registerCoreGetter(final SCore core, SearchFrameConfig config) {
        EleShopModule.registerSCore(new EleShopModule.ISCoreGetter() {
            @Override
            public SCore getCore() {
                // Each getCore call runs this install again and registers the footer again; the
                // same core instance is returned every time.
                SFEleShopConfig.install(core);
                // The reference comparison swaps in the app's Muise view holder only while the SDK
                // default creator is still set, so any other creator already assigned is kept.
                if (core.factory().muise.cellCreator == EleShopMuiseViewHolder.CREATOR) {
                    core.factory().muise.cellCreator = EleEShopMuiseViewHolder.viewHolderCreator;
                }

                //	footer
                SFEleShopConfig.getInstance().list().registerHeader(
                        new FooterModParser(),
                        FooterWidget.VIEW_CREATOR
                );

                return core;
            }
        });
    }

    /**
     * Creates the core through the SDK builder, stores it in SearchCoreHolder before the rest of
     * the configuration, and returns it.
     */
    private static SCore createCore(final Application application) {
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        // Density, screen height, width and status bar height are read once here; later changes in
        // display metrics are not picked up.
        SCore core = SearchFrameSDK.startInit()
                .setContext(application)
                .setConstant(dm.density, dm.heightPixels, dm.widthPixels, getStatusBarHeight(application), me.ele.base.utils.AppUtils.getVersionName(application))
                .setSpName(spName)
                .setNavAdapter(new SearchNav.NavAdapter() {
                    @Override
                    public void nav(Context context, String url) {
                        // Navigation requests from search pages are passed to the app Router with
                        // the given context and URL.
                        Router.open(context, url);
                    }
                })
                .setTaoConstantAdapter(new ConstantAdapter() {
                    @Override
                    public String getServerVersion() {
                        // Each adapter method queries AppUtils on every call instead of caching
                        // the value.
                        return me.ele.base.utils.AppUtils.getVersionName(application);
                    }

                    @Override
                    public String getTtid() {
                        return me.ele.base.utils.AppUtils.getTtid();
                    }

                    @Override
                    public String getUtdid() {
                        return me.ele.base.utils.AppUtils.getUtdid(application);
                    }

                    @Override
                    public boolean isDebug() {
                        return me.ele.base.utils.AppUtils.isDebuggable(application);
                    }

                    @Override
                    public int getNetworkBizId() {
                        return 89;
                    }
                }).finish();

        // The holder is filled before the template and debug settings below are applied, so
        // anything reading it at this point sees a core still being configured.
        SearchCoreHolder.core = core;
        // Muise modules with no specific creator fall back to the sticky header widget.
        core.config().mod().setDefaultMuise(StickyHeaderWidget.CREATOR);
        core.templateCacheManager().setAdapter(new AvfsTemplateCacheAdapter());

        SearchFrameConfig config = core.config();

        // Debug tooling is registered under the "EleShop" business name, with fixed panel and
        // upload endpoints.
        SearchFrameConfig.ChituConfig chituConfig = config.chitu();
        chituConfig.setBizMainSearch("EleShop");
        chituConfig.setPanelUrl("http://h5.m.taobao.com/chitu/chitupanel/index.html?lang=en");
        chituConfig.setMtopRecordUrl("http://admin.search.taobao.com/chitu/ChituApiLog/requestUpload?lang=en");

        // Log tags from this core get the "EleShop." prefix.
        config.misc().setLogTagPrefix("EleShop.");

        return core;
    }

    /**
     * Looks up the platform "status_bar_height" dimension and returns its pixel size, or 0 when
     * the resource is not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 for an unknown resource, so the check keeps result at 0 instead
        // of calling getDimensionPixelSize with an invalid id.
        if (resourceId > 0) {
            result = context.getResources()
                    .getDimensionPixelSize(resourceId);
        }

        return result;
    }
}
