/*
 * Builds the core search framework object for the application, configures it and publishes it in
 * SearchGlobals.searchCore. initFramework reads the screen metrics and status bar height, then
 * builds the core with navigation, constant and storage settings and stores it. It then installs
 * the Weex layer, the template cache adapter, misc flags, the Chitu settings and bridge, and a
 * monitoring adapter, all on that same core. XSearchInit calls it first and reads the stored core
 * right afterwards, so the store has to stay ahead of any later use.
 */
package me.ele.search.xsearch;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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

import me.ele.base.DebugConfig;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.search.SearchSchemeHandler;

public class SearchFrameworkInitManager {
    private static transient IpChange $ipChange;

    @Keep
    public static final String S_VERSION = "15.0";
    /**
     * Has no guard of its own against repeat calls, and a second run would build and store a new
     * core; XSearchInit's sInit flag is what limits it to one run.
     */
    public static void initFramework(final Application app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3279")) {
            change.ipc$dispatch("3279", new Object[]{app});
            return;
        }

        // Density and pixel width and height are taken once, from the application's resources at
        // this moment, and are passed to setConstant with height before width.
        DisplayMetrics displayMetrics = app.getResources().getDisplayMetrics();
        final float density = displayMetrics.density;
        int windowWidth = displayMetrics.widthPixels;
        int windowHeight = displayMetrics.heightPixels;
        final SCore searchCore = SearchFrameSDK
                .startInit()
                .setContext(app)
                .setConstant(
                        density,
                        windowHeight,
                        windowWidth,
                        getStatusBarHeight(app),
                        AppUtils.getVersionName(app)
                )
                .setSpName("ele_xsearch")
                .setNavAdapter(new SearchNav.NavAdapter() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void nav(Context context, String url) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "3958")) {
                            change.ipc$dispatch("3958", new Object[]{this, context, url});
                            return;
                        }

                        // An empty url or a missing context is reported through
                        // SearchSchemeHandler.reportError instead of being dispatched; every other
                        // url goes to the app's scheme dispatcher.
                        if (TextUtils.isEmpty(url) || context == null) {
                            SearchSchemeHandler.reportError(context, url);
                            return;
                        }
                        SchemeDispatcher.dispatchUrl(context, url);
                    }
                })
                .setTaoConstantAdapter(new ConstantAdapter() {
                    private static transient IpChange $ipChange;

                    @Override
                    public String getTtid() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "3362")) {
                            return (String) change.ipc$dispatch("3362", new Object[]{this});
                        }

                        // The ttid that the framework receives is the app's user agent string.
                        return AppUtils.getUserAgent();
                    }

                    @Override
                    public String getUtdid() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "3365")) {
                            return (String) change.ipc$dispatch("3365", new Object[]{this});
                        }

                        // The device id comes from UTDevice, using the application captured by the
                        // outer method.
                        return UTDevice.getUtdid(app);
                    }

                    @Override
                    public boolean isDebug() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "3370")) {
                            return (boolean) change.ipc$dispatch("3370", new Object[]{this});
                        }

                        // The framework's debug mode follows the app's DebugConfig.DEBUG flag.
                        return DebugConfig.DEBUG;
                    }

                    @Override
                    public int getNetworkBizId() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "3349")) {
                            return (int) change.ipc$dispatch("3349", new Object[]{this});
                        }

                        // A fixed business id used for network calls.
                        return 89;
                    }

                    @Override
                    public String getServerVersion() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "3357")) {
                            return (String) change.ipc$dispatch("3357", new Object[]{this});
                        }

                        return S_VERSION;
                    }
                }).finish();
        // Stored before the rest of the setup, so XSearchInit can read it as soon as this method
        // returns; every step below configures this same instance.
        SearchGlobals.searchCore = searchCore;
        SFWeexSDK.install(searchCore);
        // Template cache storage is handed to SearchAvfsCacheAdapter.
        searchCore.templateCacheManager().setAdapter(new SearchAvfsCacheAdapter());
        SearchFrameConfig config = searchCore.config();
        // xxx: 控制模板MD5检测开关
        config.misc().MD5_CHECK = !DebugConfig.DEBUG;
        // Framework log tags get the ELMSearch. prefix.
        config.misc().setLogTagPrefix("ELMSearch.");
        // Incremental Muise updates are turned off.
        config.misc().ENABLE_MUISE_INCREMENTAL = false;
        // ChituConfig
        SearchFrameConfig.ChituConfig chituConfig = config.chitu();
        // Chitu is pointed at the elmPhoneSearch business and given its panel, request-upload and
        // whitelist endpoints; the bridge registered below exposes it to WindVane pages under the
        // name XSearchChiTuJSBridge.
        chituConfig.setBizMainSearch("elmPhoneSearch");
        chituConfig.setPanelUrl("https://chitu-panel.example/chitupanel/index.html?lang=cnElm");
        chituConfig.setMtopRecordUrl("http://chitu-admin.example/chitu/ChituApiLog/requestUpload?lang=cnElm");
        chituConfig.setWhiteListCheckUrl("http://chitu-admin.example/chitu/chituApi/deviceService?lang=cnElm");
        searchCore.chituConstants();
        WVPluginManager.registerPlugin("XSearchChiTuJSBridge", TBSearchChiTuJSBridge.class, true);
        // This monitor adapter adds no extra dimensions or values, because its three add hooks
        // only run the dispatch guard.
        UniDataSDK.installSFMonitor(searchCore, new SFMonitorAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void addValueToDimension(DimensionValueSet dims) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "3236")) {
                    change.ipc$dispatch("3236", new Object[]{this, dims});
                    return;
                }

            }
            @Override
            public void addDimensionOnInit(DimensionSet dimensionSet) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "3223")) {
                    change.ipc$dispatch("3223", new Object[]{this, dimensionSet});
                    return;
                }

            }
            @Override
            public void addDimValueToArgs(JSONObject args) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "3216")) {
                    change.ipc$dispatch("3216", new Object[]{this, args});
                    return;
                }

            }
            @Override
            public String getBizTypeFrom(SearchDatasource datasource) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "3246")) {
                    return (String) change.ipc$dispatch("3246", new Object[]{this, datasource});
                }

                // The business type is the datasource's tracking name, or search when no
                // datasource is given.
                if (datasource != null) {
                    return datasource.getTrackingName();
                }
                return "search";
            }
            @Override
            public String getModuleName() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "3251")) {
                    return (String) change.ipc$dispatch("3251", new Object[]{this});
                }

                // A fixed module name is reported with the monitoring data.
                return "ELMXSearch";
            }
        });
    }

    /**
     * Returns the system status bar height in pixels by looking up the platform dimen
     * status_bar_height; when that resource is not found the identifier is 0 and the result stays
     * 0.
     */
    public static int getStatusBarHeight(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "3269")) {
            return (int) change.ipc$dispatch("3269", new Object[]{context});
        }

        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

}
