/*
 * Builds and holds the fragment for a retail storefront tab, either a Weex (MUS) page or an H5 web
 * page, and relays its loading state to a LoadCallback. The entry points loadTab, loadConfig (also
 * reached through refresh) and setLoadUrl each signal load start, compute loadUrl from the
 * incoming URL plus route config or built-in JSON defaults, then let createFragment replace the
 * held fragment. The class implements the Weex render-listener and H5 page-callback interfaces, so
 * render and page events return here to end loading, report errors and feed the optional
 * PageLoadTracker. The preloaded flag, set at the start of a load, chooses the second set of URLs,
 * configs and the default spm for every later step of that load.
 */
package me.ele.newretail.muise.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.taobao.android.weex_ability.page.MUSPageFragment;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.mrt.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.AppWebView;
import me.ele.muise.render.WeexRenderMonitor;
import me.ele.muise.route.WeexPageRouter;
import me.ele.muise.expand.PageRegistry;
import me.ele.muise.tools.WeexInstanceHelper;
import me.ele.muise.utils.WeexMonitorReporter;
import me.ele.newretail.common.NewRetailOrangeConfig;
import me.ele.newretail.common.OrangeConfigCache;
import me.ele.newretail.common.track.AnswerTracker;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.muise.BaseWeexFragment;
import me.ele.newretail.muise.H5Fragment;
import me.ele.newretail.muise.RetailWeexLifecycleListener;
import me.ele.newretail.muise.bridge.RouteInfo;
import me.ele.newretail.muise.prerequest.PreRequestManager;
import me.ele.newretail.shop.bridge.MuiseMonitor;
import me.ele.newretail.utils.ServiceSwitch;
import me.ele.router.Request2;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.EnvModeEnum;

/**
 * The downgrade callback from OnMSDowngradeListener is left empty, so a downgrade changes nothing
 * here.
 */
public class EshopTabLoader implements MUSPageFragment.OnMSDowngradeListener, IMUSRenderListener, H5Fragment.PageCallback {

    public static final String TAB_KEY = "eshop_tab";
    public static final String PAGE_KEY = "eshop_page";

    /**
     * Maps with keys "eshop" and "elder" that resolveUrl falls back to when the incoming URL names
     * no template: EMALL_URLS when preloaded is set, and the "elder" key when ServiceSwitch is
     * enabled.
     */
    public static final String ESHOP_URLS = "{\"eshop\":\"https://tb.shop.example/app/retail/p/eshop?wh_weex=true\",\"elder\":\"https://cdn.shop.example/code/npm/@shop/retail-shop-solution-sunset/0.0.2/page/eshop/native.v20.wlm\"}";
    public static final String EMALL_URLS = "{\"eshop\":\"https://tb.shop.example/app/retail/channel/emall?wh_weex=true\",\"elder\":\"https://tb.shop.example/app/retail/channel/emall?wh_weex=true\"}";

    /**
     * Compared case-insensitively with RouteInfo's isShowH5 in loadConfig; any other value sends
     * that load down the H5 branch.
     */
    private static final String SHOW_H5_OFF = "0";

    /**
     * Route configs parsed into RouteInfo: routeUrl and elderRouteUrl are percent-encoded query
     * fragments appended to initialUrl after "&", and H5Url is a prefix that receives the raw
     * query of initialUrl; getConfigJson chooses among them.
     */
    private static final String ESHOP_CONFIG = "{\"isShowH5\": \"0\",\"routeUrl\":\"_ms_immersive_container=true&_awlays_show_loading=false&use_pkg=true&_mus_tpl=https%3A%2F%2Ftb.shop.example%2Fapp%2Fretail%2Fp%2Feshop%3Fwh_weex%3Dtrue\",\"elderRouteUrl\": \"_ms_immersive_container=true&_awlays_show_loading=false&_mus_tpl=https%3A%2F%2Fcdn.shop.example%2Fcode%2Fnpm%2F%40shop%2Fretail-shop-solution-sunset%2F0.0.1%2Fpage%2Feshop%2Fnative.mus.wlm\",\"H5Url\":\"https://h5.shop.example/newretail/p/eshop/?\"}";
    private static final String ESHOP_DEFAULT_CONFIG = "{\"isShowH5\": \"0\",\"routeUrl\":\"_ms_immersive_container=true&_awlays_show_loading=false&use_pkg=true&_mus_tpl=https%3A%2F%2Ftb.shop.example%2Fapp%2Fretail%2Fp%2Feshop%3Fwh_weex%3Dtrue\",\"elderRouteUrl\": \"_ms_immersive_container=true&_awlays_show_loading=false&_mus_tpl=https%3A%2F%2Fcdn.shop.example%2Fcode%2Fnpm%2F%40shop%2Fretail-shop-solution-sunset%2F0.0.1%2Fpage%2Feshop%2Fnative.mus.wlm\",\"H5Url\":\"https://h5.shop.example/newretail/p/eshop/?\"}";
    private static final String EMALL_CONFIG = "{\"isShowH5\": \"0\",\"routeUrl\":\"_ms_immersive_container=true&_awlays_show_loading=false&use_pkg=true&_mus_tpl=https%3A%2F%2Ftb.shop.example%2Fapp%2Fretail%2Fp%2Femall%3Fwh_weex%3Dtrue\",\"elderRouteUrl\": \"_ms_immersive_container=true&_awlays_show_loading=false&use_pkg=true&_mus_tpl=https%3A%2F%2Ftb.shop.example%2Fapp%2Fretail%2Fp%2Femall%3Fwh_weex%3Dtrue\",\"H5Url\":\"https://h5.shop.example/newretail/p/emall/?\"}";
    private static final String PPE_EMALL_CONFIG = "{\"isShowH5\": \"0\",\"routeUrl\":\"_ms_immersive_container=true&_awlays_show_loading=false&use_pkg=true&_mus_tpl=https%3A%2F%2Fppe-tb.shop.example%2Fapp%2Fretail%2Fp%2Femall%3Fwh_weex%3Dtrue\",\"elderRouteUrl\": \"_ms_immersive_container=true&_awlays_show_loading=false&use_pkg=true&_mus_tpl=https%3A%2F%2Fppe-tb.shop.example%2Fapp%2Fretail%2Fp%2Femall%3Fwh_weex%3Dtrue\",\"H5Url\":\"https://h5.shop.example/newretail/p/emall/?\"}";

    private final Context context;
    private final String initialUrl;
    /**
     * Assigned only in onRenderSuccess, so it stays null until the first successful render and
     * sendMessageToInstance and destroyInstance do nothing before then.
     */
    private MUSInstance instance;
    private PageType pageType;
    /**
     * Written by each load entry before createFragment or createH5Fragment runs, because both read
     * it instead of taking a parameter.
     */
    private String loadUrl;
    private Fragment fragment = null;
    private BaseWeexFragment.RenderCallback fragmentListener;
    private FrameLayout overlayContainer;
    private final LoadCallback loadCallback;
    /**
     * Optional tracker; every use is null-checked, so loading works without it.
     */
    private PageLoadTracker callback;

    /**
     * Read only in onRenderSuccess, where an unselected tab keeps its Weex fragment marked as not
     * selected.
     */
    private boolean selected;
    /**
     * Taken from the H5 URL's hideLoadingStyle parameter; when set, load end waits for the
     * matching page event instead of happening at fragment creation.
     */
    private String hideLoadingStyle;
    /**
     * Set from the _awlays_show_loading parameter; while true, onRefreshSuccess does not end
     * loading.
     */
    boolean alwaysShowLoading; //infinite loading

    /**
     * Chooses the scheme prefix in loadTab: weex_tpl with manifestPreLoad when true, _mus_tpl
     * otherwise; set it before loadTab to take effect.
     */
    private boolean useWeexTpl = true;

    /**
     * Set by loadTab and loadConfig from EshopChannelUtils and read later by getConfigJson,
     * resolveUrl and parseSpm, so it must be assigned before those run.
     */
    private boolean preloaded;

    public EshopTabLoader(Context context, PageType pageType, LoadCallback loadCallback, String initialUrl) {
        this.context = context;
        this.initialUrl = initialUrl;
        this.pageType = pageType;
        this.loadCallback = loadCallback;
    }

    public void setCallback(PageLoadTracker callback) {
        this.callback = callback;
    }

    /**
     * Config-driven load: chooses a Weex route or an H5 page from RouteInfo, then builds the
     * fragment; any exception ends loading and reports OTHER_FAIL.
     */
    public void loadConfig() {
        notifyLoadStart();
        try {

            // Must run before getConfigJson below, which picks the emall configs only when this
            // flag is true.
            preloaded = EshopChannelUtils.isEshopChannel(initialUrl, true);

            if (callback != null) callback.setIsV2(preloaded);
            // A parse failure or a null RouteInfo throws inside this try and lands in the catch
            // that reports OTHER_FAIL.
            RouteInfo routeInfo = JsonUtil.fromJson(preloaded ? NewRetailOrangeConfig.getTabUrlJsonV2(getConfigJson()) : NewRetailOrangeConfig.getTabUrlJson(getConfigJson()), RouteInfo.class);
            if (ServiceSwitch.isEnabled()) {
                // With ServiceSwitch on the elder route wins and routeUrl is only the fallback;
                // isShowH5 is not consulted, so this path never builds the H5 page through the
                // route.
                if (StringUtils2.isNotEmpty(routeInfo.getElderRouteUrl())) {
                    // Plain concatenation assumes initialUrl already has a query, e.g. "x?a=1" and
                    // "r=2" give "x?a=1&r=2".
                    loadUrl = initialUrl.concat("&").concat(routeInfo.getElderRouteUrl());
                } else {
                    loadUrl = initialUrl.concat("&").concat(routeInfo.getRouteUrl());
                }
                createFragment();
            } else {
                if (routeInfo.getIsShowH5().equalsIgnoreCase(SHOW_H5_OFF)) {
                    loadUrl = initialUrl.concat("&").concat(routeInfo.getRouteUrl());
                    createFragment();
                } else {
                    // Example: initialUrl "x?a=1&b=2" with H5Url ending in "?" gives the H5Url
                    // followed by "a=1&b=2".
                    Uri uri = Uri.parse(initialUrl);
                    String params = uri.getQuery();
                    loadUrl = routeInfo.getH5Url();
                    if (!TextUtils.isEmpty(params)) {
                        loadUrl += params;
                    }
                    createH5Fragment();
                    // The H5 branch ends loading at once, without waiting for page events.
                    notifyLoadEnd();
                }
            }
        } catch (Exception e) {
            notifyLoadEnd();
            notifyError(WeexMonitorReporter.ErrorType.OTHER_FAIL);
        }
    }

    /**
     * Tab load driven by pageType: the H5 type unwraps a nested "url" parameter, the Weex type
     * builds an app-scheme URL around a template; both log a container-load metric and then build
     * the fragment.
     */
    public void loadTab() {
        notifyLoadStart();
        try {
            AnswerTracker answerTracker = AnswerTracker.getInstance();
            Map<String, String> info = new HashMap<>();
            Uri uri = Uri.parse(initialUrl);
            if (pageType == PageType.H5) {
                if (uri != null) {
                    // The real page address is carried in the "url" query parameter; tabHeight is
                    // 100 when ServiceSwitch is on, otherwise 50.
                    Uri.Builder builder = Uri.parse(uri.getQueryParameter("url")).buildUpon();
                    builder.appendQueryParameter("tabHeight", ServiceSwitch.isEnabled() ? "100" : "50");
                    loadUrl = builder.toString();
                } else {
                    loadUrl = "";
                }
            } else {
                // Uses checkEshopAdaptation here, not the isEshopChannel check that loadConfig
                // uses.
                preloaded = EshopChannelUtils.checkEshopAdaptation(initialUrl, true);

                if (callback != null) callback.setIsV2(preloaded);

                String tplKey = useWeexTpl ? "shopapp://muise_ehome?manifestPreLoad=true&weex_tpl=" : "shopapp://muise_ehome?_mus_tpl=";
                StringBuilder schemeBuilder = new StringBuilder(tplKey);
                // The template address is appended unencoded, so its own query text becomes part
                // of the weex_tpl or _mus_tpl value up to the next "&".
                schemeBuilder.append(resolveUrl(initialUrl, preloaded));
                if (uri != null) {
                    String baseParams = uri.getQueryParameter("baseParams");
                    if (!TextUtils.isEmpty(baseParams)) {
                        // baseParams arrives encoded and is decoded so its pairs become top-level
                        // parameters of the scheme URL.
                        baseParams = UrlUtils.decode(baseParams);
                        schemeBuilder.append("&");
                        schemeBuilder.append(baseParams);
                    }

                    // passinfo is appended exactly as read, without re-encoding.
                    String passinfo = uri.getQueryParameter("passinfo");
                    if (!TextUtils.isEmpty(passinfo)) {
                        schemeBuilder.append("&passinfo=").append(passinfo);
                    }
                }
                // Example with useWeexTpl true, ServiceSwitch off and no extra parameters: prefix,
                // default eshop template, "&tabHeight=50", then "&entry_from=home_tab" added
                // below.
                schemeBuilder.append("&tabHeight=").append(ServiceSwitch.isEnabled() ? 100 : 50);

                loadUrl = schemeBuilder.toString();

                Uri loadUri = Uri.parse(loadUrl);
                if (loadUri != null) {
                    // entry_from defaults to home_tab only when baseParams did not already supply
                    // it.
                    if (TextUtils.isEmpty(loadUri.getQueryParameter("entry_from"))) {
                        loadUrl = loadUrl + "&entry_from=home_tab";
                    }
                }
                info.put("loadUrl", loadUrl);
                answerTracker.logTrace("eshopJuE", null, info, null, "NewRetail", LogLevel2.Info.value);
            }
            // Despite its name, this records the eshop-container-load metric for every load that
            // reaches this line, not only failures.
            onLoadError(pageType, initialUrl, loadUrl);
            createFragment();
        } catch (Exception e) {
            notifyLoadEnd();
            notifyError(WeexMonitorReporter.ErrorType.OTHER_FAIL);
        }
    }

    /**
     * Loads a ready URL directly, adding entry_from and tabHeight only when absent; both checks
     * read the URL as passed in, so each default is appended at most once.
     */
    public void setLoadUrl(String url) {
        notifyLoadStart();
        try {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                if (TextUtils.isEmpty(uri.getQueryParameter("entry_from"))) {
                    url = url + "&entry_from=home_tab";
                }
                if (TextUtils.isEmpty(uri.getQueryParameter("tabHeight"))) {
                    url = url + "&tabHeight=" + (ServiceSwitch.isEnabled() ? "100" : "50");
                }
            }
            this.loadUrl = url;
            createFragment();
        } catch (Exception e) {
            notifyLoadEnd();
            notifyError(WeexMonitorReporter.ErrorType.OTHER_FAIL);
        }
    }

    /**
     * Repeats the tab load; refresh, in contrast, goes through loadConfig.
     */
    public void reloadTab() {
        loadTab();
    }

    /**
     * Template lookup: with preloaded the keys are eshopv2 or eshopv2Elder, otherwise eshopv1 or
     * eshopv1Elder, the Elder form when ServiceSwitch is on; an empty value or any exception falls
     * back to the built-in map.
     */
    private String resolveUrl(String originalUrl, boolean preloaded) {
        JSONObject urlJSON = JSON.parseObject(preloaded ? EMALL_URLS : ESHOP_URLS);
        try {
            Uri uri = Uri.parse(originalUrl);
            String elder = ServiceSwitch.isEnabled() ? uri.getQueryParameter(preloaded ? "eshopv2Elder" : "eshopv1Elder") : uri.getQueryParameter(preloaded ? "eshopv2" : "eshopv1");
            if (TextUtils.isEmpty(elder)) {
                return urlJSON.getString(ServiceSwitch.isEnabled() ? "elder" : "eshop");
            } else {
                return elder;
            }
        } catch (Exception e) {
            return urlJSON.getString(ServiceSwitch.isEnabled() ? "elder" : "eshop");
        }
    }

    /**
     * Non-preloaded loads always get ESHOP_CONFIG; preloaded loads get EMALL_CONFIG in the ONLINE
     * Mtop environment and PPE_EMALL_CONFIG in any other.
     */
    private String getConfigJson() {
        EnvModeEnum envModeEnum = MtopManager.getMtopInstance().getMtopConfig().envMode;
        String configJson = ESHOP_CONFIG;
        if (envModeEnum == EnvModeEnum.ONLINE) {
            configJson = preloaded ? EMALL_CONFIG : ESHOP_CONFIG;
        } else {
            configJson = preloaded ? PPE_EMALL_CONFIG : ESHOP_CONFIG;
        }
        return configJson;

    }

    private void notifyError(WeexMonitorReporter.ErrorType errorType) {
        if (loadCallback != null) {
            loadCallback.onLoadError(errorType);
        }
    }

    public void setSelected2(boolean selected) {
        this.selected = selected;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /**
     * Replaces the held fragment for the current loadUrl; exceptions are only printed, so loading
     * is not ended from here on failure.
     */
    private void createFragment() {
        try {
            if (pageType == PageType.H5) {
                createH5Fragment();
                Uri uri = Uri.parse(loadUrl);
                if (uri != null) {
                    hideLoadingStyle = uri.getQueryParameter("hideLoadingStyle");
                }
                // Without hideLoadingStyle nothing else would end an H5 load, so it ends right
                // away.
                if (TextUtils.isEmpty(hideLoadingStyle)) {
                    notifyLoadEnd();
                }
            } else {
                parseLoadingFlag();
                Uri uri = Uri.parse(loadUrl);
                String weexTpl = null;
                if (uri != null) {
                    // weex_tpl takes priority, matching the prefix loadTab uses when useWeexTpl is
                    // true; _mus_tpl is the fallback.
                    weexTpl = uri.getQueryParameter("weex_tpl");
                    if (TextUtils.isEmpty(weexTpl)) {
                        weexTpl = uri.getQueryParameter("_mus_tpl");
                    }

                }
                // The previous fragment is destroyed before a new one is built, so repeated loads
                // do not leave two live pages.
                if (fragment != null) {
                    fragment.onDestroy();
                }
                if (callback != null) {
                    callback.markPrepareEnd();
                    String pkgName = resolveMusTpl(loadUrl);
                    callback.setPkgName(pkgName);
                    callback.setPageUrl(loadUrl);
                }
                // Cached Weex instances are cleared before the new page starts; onPrepareSuccess
                // and onRenderSuccess add and remove entries afterwards.
                MuiseCacheManager.getInstance().clearInstances();
                Bundle bundle = new Bundle();
                bundle.putString("largeHeapSize", "true");
                bundle.putBoolean("custom_visible", true);
                // page_name defaults to "eshop" and is the key under which
                // RetailWeexLifecycleListener is registered.
                String pageName = uri != null ? uri.getQueryParameter("page_name") : null;
                if (pageName == null || TextUtils.isEmpty(pageName)) {
                    pageName = "eshop";
                }
                PageRegistry.registerClass(pageName, RetailWeexLifecycleListener.class);
                bundle.putString("page_spm", parseSpm(loadUrl));
                bundle.putString("PKG_SDK_DATA_PREFETCH_ID", getPrefetchId(loadUrl));
                BaseWeexFragment fragment = BaseWeexFragment.newInstance3(weexTpl, loadUrl, pageName, bundle);
                // The new fragment starts unselected, and onRenderSuccess keeps it so when this
                // tab is not selected.
                fragment.setSelected(false);
                fragment.setRenderListener(fragmentListener);

                // Page tracking is turned off unless the ltracker switch for the fragment spm fix
                // is on.
                if (!UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_fragment_spmab")) {
                    fragment.setPageTrackEnable(false);
                }

                fragment.onPageInfo(new WeexRenderMonitor(this, true));
                this.fragment = fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the second dot-separated part of spm-cnt, e.g. "a1.b2.c3.d4" gives "b2"; a missing
     * value, fewer than two parts or any exception returns the default for the current preloaded
     * flag.
     */
    private String parseSpm(String url) {
        String spm = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                spm = Uri.parse(url).getQueryParameter("spm-cnt");
            }
            if (spm == null || TextUtils.isEmpty(spm)) {
                return preloaded ? "emart2023" : "26849823";
            }
            String[] split = spm.split("\\.");
            if (split.length >= 2) {
                return split[1];
            } else {
                return preloaded ? "emart2023" : "26849823";
            }
        } catch (Exception e) {
            return preloaded ? "emart2023" : "26849823";
        }
    }

    public void setFragmentListener(BaseWeexFragment.RenderCallback listener) {
        this.fragmentListener = listener;
    }

    /**
     * Starts data prefetch for the URL when manifest preload is enabled and passes its id to the
     * fragment; "-1" marks that no prefetch was started.
     */
    private String getPrefetchId(final String url) {
        if (isManifestPreloadEnabled()) {
            return WeexPageRouter.prefetchData(Request2.builder(context, url).toBuilder());
        } else {
            return "-1";
        }
    }

    /**
     * The config value defaults to "1", so preload is enabled unless the config sets another
     * value.
     */
    public static boolean isManifestPreloadEnabled() {
        return OrangeConfigCache.getInstance().getConfigWithFallback("EShopPreLoad", "useManifest", "1")
                       .equalsIgnoreCase("1");
    }

    private String resolveMusTpl(String url) {
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                if (scheme != null && !scheme.startsWith("http")) {
                    String musTpl = uri.getQueryParameter("_mus_tpl");
                    if (!TextUtils.isEmpty(musTpl)) {
                        url = musTpl;
                    }
                    boolean usePkg = uri.getBooleanQueryParameter("use_pkg", false);
                    if (callback != null) callback.setUsePkg(usePkg);
                }
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * Updates alwaysShowLoading only when the parameter is present, so an earlier value survives a
     * URL without it; Boolean.parseBoolean treats anything but "true" (any case) as false.
     */
    private void parseLoadingFlag() {
        try {
            Uri uri = Uri.parse(loadUrl);
            if (uri != null) {
                Set<String> keys = uri.getQueryParameterNames();
                for (String key : keys) {
                    if (TextUtils.equals("_awlays_show_loading", key)) {
                        alwaysShowLoading = Boolean.parseBoolean(uri.getQueryParameter(key));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The H5 page gets loadUrl as its "url" argument and reports page events back through this
     * object.
     */
    private void createH5Fragment() {
        H5Fragment h5Fragment = new H5Fragment();
        Bundle data = new Bundle();
        data.putString("url", loadUrl);
        h5Fragment.setArguments(data);
        h5Fragment.setPageCallback(this);
        this.fragment = h5Fragment;
    }

    public void setOverlayContainer(FrameLayout overlayContainer) {
        this.overlayContainer = overlayContainer;
    }

    /**
     * Ends loading only when hideLoadingStyle is "pageFinish"; onTitleReceived does the same for
     * "receivedTitle".
     */
    @Override
    public void onPageFinished2() {
        if (!TextUtils.isEmpty(hideLoadingStyle) && "pageFinish".equalsIgnoreCase(hideLoadingStyle)) {
            notifyLoadEnd();
        }
    }

    @Override
    public void onTitleReceived() {
        if (!TextUtils.isEmpty(hideLoadingStyle) && "receivedTitle".equalsIgnoreCase(hideLoadingStyle)) {
            notifyLoadEnd();
        }
    }

    /**
     * Every H5 error ends loading and is tracked, but only network errors are passed to the
     * LoadCallback, as NETWORK_FAIL.
     */
    @Override
    public void onLoadError(AppWebView.ErrorType errorType, String description, String failingUrl) {
        notifyLoadEnd();
        if (errorType == AppWebView.ErrorType.network) {
            notifyError(WeexMonitorReporter.ErrorType.NETWORK_FAIL);
        }
        Track.event("EShopH5Error")
                .putTag("errorType", errorType.toString())
                .putField("failUrl", failingUrl)
                .putField("desc", description)
                .send();
    }

    /**
     * success is 1 when the URL's type parameter equals the page type name ignoring case, e.g.
     * type=h5 with PageType.H5; a missing type counts as "Weex" and so matches WEEX; any exception
     * drops the metric.
     */
    private void onLoadError(PageType loadType, String originalUrl, String loadUrl) {
        try {
            Map<String, String> tags = new HashMap<>();
            Map<String, Object> fields = new HashMap<>();
            Map<String, Number> values = new HashMap<>();
            String type = "Weex";
            Uri uri = Uri.parse(originalUrl);
            if (uri != null) {
                type = uri.getQueryParameter("type");
                if (TextUtils.isEmpty(type)) {
                    type = "Weex";
                }
            }

            Track.MetricBuilder metricBuilder = Track.count("eshop-container-load");
            tags.put("loadType", loadType.toString());
            tags.put("type", type);
            values.put("success", type.equalsIgnoreCase(loadType.toString()) ? 1 : 0);
            fields.put("originalUrl", originalUrl);
            fields.put("loadUrl", loadUrl);

            metricBuilder.putTags(tags);
            metricBuilder.putFields(fields);
            metricBuilder.putNumbers(values);
            metricBuilder.send();
        } catch (Exception e) {
        }
    }

    //--------------------- Musion 回调相关 --------------------//

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
        // Cached while preparing and removed on successful render, so the cache holds only
        // instances that have not rendered yet.
        MuiseCacheManager.getInstance().addInstance((MUSDKInstance) instance);
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        MuiseCacheManager.getInstance().removeInstance((MUSDKInstance) instance);
        try {
            // Stored for sendMessageToInstance and destroyInstance; loading is not ended here but
            // in onRefreshSuccess or a failure callback.
            this.instance = instance;
            if (overlayContainer != null) {
                instance.setTag("MUSOverlayContainerHolder", overlayContainer);
            }
            // Repeats the unselected state after render, since the tab may be deselected while the
            // page renders.
            if (!selected) { //如果不是选中页面，将可见性置为false
                if (fragment instanceof BaseWeexFragment) {
                    ((BaseWeexFragment) fragment).setSelected(selected);
                }
            }
            if (callback != null) {
                callback.markWlmStartIfUnset();
                callback.reportWlmCacheHit(instance);
                String version = WeexInstanceHelper.getBundlePath(instance);
                callback.setPkgVersion(version);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errCode, String errMsg,
                               boolean needDowngrade) {
        // Render, refresh and fatal failures end loading and log; onJSException below logs but
        // leaves loading on.
        notifyLoadEnd();
        MuiseMonitor.logIncompleteRecord(loadUrl, errMsg);
        MuiseMonitor.sendErrorMessage(instance, "onRenderFailed", errMsg);
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        // With the always-show-loading flag the load indicator stays until some other path ends
        // it.
        if (!alwaysShowLoading) {
            notifyLoadEnd();
        }
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errCode, String errMsg,
                                boolean needDowngrade) {
        notifyLoadEnd();
        MuiseMonitor.logIncompleteRecord(loadUrl, errMsg);
        MuiseMonitor.sendErrorMessage(instance, "onRefreshFailed", errMsg);
    }

    @Override
    public void onJSException(MUSInstance instance, int errCode, String errMsg) {
        MuiseMonitor.logIncompleteRecord(loadUrl, errMsg);
        MuiseMonitor.sendErrorMessage(instance, "onJSException", errMsg);
    }

    @Override
    public void onForeground(MUSInstance instance) {

    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
    }

    @Override
    public void onFatalException(MUSInstance instance, int errCode, String errMsg) {
        notifyLoadEnd();
        MuiseMonitor.logIncompleteRecord(loadUrl, errMsg);
        MuiseMonitor.sendErrorMessage(instance, "onFatalException", errMsg);
    }

    @Override
    public void onDowngrade() {

    }

    public MUSInstance getInstance() {
        return instance;
    }

    private void notifyLoadStart() {
        if (loadCallback != null) {
            loadCallback.onLoadStart();
        }
    }

    private void notifyLoadEnd() {
        if (loadCallback != null) {
            loadCallback.onLoadEnd();
        }
    }

    /**
     * Messages go out on the "MUISE" channel and are silently dropped before the first successful
     * render.
     */
    public void sendMessageToInstance(String event, JSONObject params) {
        if (instance != null) {
            instance.sendInstanceMessage("MUISE", event, params);
        }
    }

    /**
     * A null manager yields an empty object; host is added only when non-empty, while params,
     * method and version are always put.
     */
    public JSONObject buildPreRequestParams(PreRequestManager preRequestManager) {
        JSONObject object = new JSONObject();
        if (preRequestManager == null) {
            return object;
        }
        object.put("params", preRequestManager.getParams());
        object.put("method", preRequestManager.getMethod());
        object.put("version", preRequestManager.getVersion());
        if (StringUtils2.isNotEmpty(preRequestManager.getHost())) {
            object.put("host", preRequestManager.getHost());
        }
        return object;
    }

    public void refresh() {
        loadConfig();
    }

    /**
     * The render listener is removed before destroy so no callbacks reach this loader during
     * teardown; the instance field keeps its reference.
     */
    public void destroyInstance() {
        if (instance != null && !instance.isDestroyed()) {
            instance.removeRenderListener();
            instance.destroy();
        }
    }

    public void setUseWeexTpl(boolean useWeexTpl) {
        this.useWeexTpl = useWeexTpl;
    }

    public enum PageType {
        WEEX,
        H5
    }

    /**
     * onLoadStart fires at the start of each load entry; onLoadEnd can fire from several paths for
     * the same load.
     */
    public interface LoadCallback {
        void onLoadStart();

        void onLoadError(WeexMonitorReporter.ErrorType errorType);

        void onLoadEnd();
    }
}
