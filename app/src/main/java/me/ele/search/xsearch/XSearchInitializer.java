/*
 * Builds and configures the search framework core once at application start, then publishes it
 * through SearchCoreHolder. initSearchFrame feeds screen metrics, status-bar height and the app
 * version into the SDK builder, and plugs in navigation and constant adapters. Only after finish()
 * does it assign the static holder, install the Weex plugin and the AVFS template cache, and
 * adjust the config. It then sets the ChiTu endpoints, registers that JS bridge and installs a
 * monitor adapter. The holder assignment must come before any code that reads
 * SearchCoreHolder.core.
 */
package me.ele.search.xsearch;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.taobao.android.searchbaseframe.ConstantAdapter;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.SearchFrameSDK;
import com.taobao.android.searchbaseframe.chitu.TBSearchChiTuJSBridge;
import com.taobao.android.searchbaseframe.config.SearchFrameConfig;
import com.taobao.android.searchbaseframe.datasource.SearchDatasource;
import com.taobao.android.searchbaseframe.util.SearchNav;
import com.taobao.android.xsearchplugin.unidata.SFMonitorAdapter;
import com.taobao.android.xsearchplugin.unidata.UniDataSDK;
import com.taobao.android.xsearchplugin.weex.SFWeexSDK;
import com.ut.device.UTDevice;

import me.ele.base.AppState;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;

public class XSearchInitializer {

    public static final String SERVER_VERSION = "3.2";

    public static void initSearchFrame(final Application application) {

        DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // The status bar height is read once here; if the platform resource is missing, 0 is
        // passed through unchanged.
        SCore core = SearchFrameSDK.startInit()
            .setContext(application)
            .setConstant(density, heightPixels, widthPixels, getStatusBarHeight(application),
                AppUtils2.getVersionName(application))
            .setSpName("ele_xsearch")
            .setNavAdapter(new SearchNav.NavAdapter() {
                @Override
                public void nav(Context context, final String url) {
                    // Empty URLs and a missing context are dropped silently; every other URL goes
                    // to the app's scheme dispatcher.
                    if (TextUtils.isEmpty(url) || context == null) {
                        return;
                    }
                    SchemeDispatcher.dispatchUrl(context, url);
                }
            })
            .setTaoConstantAdapter(new ConstantAdapter() {
                @Override
                public String getTtid() {
                    return AppUtils2.getUserAgent();
                }

                @Override
                public String getUtdid() {
                    return UTDevice.getUtdid(application);
                }

                @Override
                public boolean isDebug() {
                    return AppState.isDebugMode;
                }

                @Override
                public int getNetworkBizId() {
                    return 89;
                }

                @Override
                public String getServerVersion() {
                    return SERVER_VERSION;
                }
            })
            .finish();
        // Published before the template cache is installed, because SearchAvfsTemplateCache logs
        // through SearchCoreHolder.core when it is given an empty path or null data.
        SearchCoreHolder.core = core;
        SFWeexSDK.install(core);
        core.templateCacheManager().setAdapter(new SearchAvfsTemplateCache());
        //模板md5校验
        core.config().misc().MD5_CHECK = !AppState.isDebugMode;

        SearchFrameConfig config = core.config();
        config.misc().setLogTagPrefix("ELMSearch.");
        // Incremental MUISE updates are switched off for this app whatever the build type.
        config.misc().ENABLE_MUISE_INCREMENTAL = false;

        SearchFrameConfig.ChituConfig chitu = config.chitu();
        chitu.setBizMainSearch("elmPhoneSearch");
        chitu.setPanelUrl("http://debug-panel.example/chitu/chitupanel/index.html?lang=cnElm");
        chitu.setMtopRecordUrl("http://search-admin.example/chitu/ChituApiLog/requestUpload?lang=cnElm");
        chitu.setWhiteListCheckUrl("http://search-admin.example/chitu/chituApi/deviceService?lang=cnElm");
        // Makes the ChiTu bridge callable from WindVane pages under the name XSearchChiTuJSBridge.
        WVPluginManager.registerPlugin("XSearchChiTuJSBridge",
            TBSearchChiTuJSBridge.class, true);

        UniDataSDK.installSFMonitor(core, new SFMonitorAdapter() {
            @Override
            public String getBizTypeFrom(SearchDatasource datasource) {
                // A null datasource is reported under the biz type "search"; otherwise the
                // datasource's tracking name is used.
                return datasource != null ? datasource.getTrackingName() : "search";
            }

            // Left empty, as are the next two hooks, so no extra dimensions or values are added to
            // monitor records.
            @Override
            public void addDimValueToArgs(JSONObject json) {

            }

            @Override
            public void addDimensionOnInit(DimensionSet dimensions) {

            }

            @Override
            public void addValueToDimension(DimensionValueSet set) {

            }

            @Override
            public String getModuleName() {
                return "ELMXSearch";
            }

        });
    }

    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        // Looks up the platform dimen status_bar_height by name; getIdentifier returns 0 when no
        // such resource exists, so resourceId > 0 means it was found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            // 根据资源ID获取响应的尺寸值
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        // Returns 0 when the platform resource is missing, so callers get no status bar inset
        // rather than an error.
        return statusBarHeight;
    }
}
