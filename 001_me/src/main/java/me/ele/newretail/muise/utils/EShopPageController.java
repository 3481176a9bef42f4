/*
 * Builds and owns the retail shop tab page, which is either a MUS template fragment or an H5 web
 * fragment, and reports loading progress through LoadCallback. A caller either runs load(), which
 * picks the URL from route config JSON, or runs buildUrl() and then loadWithUrl() with a prefetch
 * id from getPrefetchId(). Both paths set currentUrl, the shared state that loadPage() and the H5
 * path read to create the fragment exposed by getFragment(). Render and web callbacks then decide
 * when onLoadFinish fires, as set by the _awlays_show_loading and hideLoadingStyle URL flags. Load
 * results are also sent to tracking.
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
import me.ele.muise.expand.PageRegistry;
import me.ele.muise.monitor.WeexRenderMonitor;
import me.ele.muise.h.WeexPageHandler;
import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.muise.utils.WeexMonitorReporter;
import me.ele.newretail.common.OrangeConfigCache;
import me.ele.newretail.common.RetailConfig;
import me.ele.newretail.common.track.answer.AnswerTrackerImpl;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.muise.BaseWeexFragment;
import me.ele.newretail.muise.H5Fragment;
import me.ele.newretail.muise.RetailWeexLifecycleListener;
import me.ele.newretail.muise.module.RouteConfig;
import me.ele.newretail.muise.prerequest.EShopPreRequestManager;
import me.ele.newretail.shop.bridge.MuiseMonitor;
import me.ele.newretail.utils.SwitchHelper;
import me.ele.router.RouteRequest;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.EnvModeEnum;

public class EShopPageController implements MUSPageFragment.OnMSDowngradeListener,
    IMUSRenderListener, H5Fragment.PageCallback {

  public static final String ESHOP_TAB_NAME = "eshop_tab";
  public static final String ESHOP_PAGE_NAME = "eshop_page";
  /**
   * JSON maps keyed "eshop" and "elder"; resolveRouteUrl reads one of them by the SwitchHelper
   * state when the incoming URL carries no template query parameter.
   */
  public static final String ESHOP_ROUTE_URLS = "{\"eshop\":\"https://pages.example/app/retail/p/eshop?wh_weex=true\",\"elder\":\"https://cdn.example/code/npm/@vendor/shop-solution-sunset/0.0.2/page/eshop/native.v20.wlm\"}";
  public static final String EMALL_ROUTE_URLS = "{\"eshop\":\"https://pages.example/app/retail/channel/emall?wh_weex=true\",\"elder\":\"https://pages.example/app/retail/channel/emall?wh_weex=true\"}";
  private static final String SHOW_H5_OFF = "0";
  /**
   * Route config templates hold isShowH5, routeUrl, elderRouteUrl and H5Url and are parsed into
   * RouteConfig; the route values are query fragments that load() appends after an "&".
   */
  private static final String ESHOP_CONFIG_JSON = "{\"isShowH5\": \"0\",\"routeUrl\":\"_ms_immersive_container=true&_awlays_show_loading=false&use_pkg=true&_mus_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fretail%2Fp%2Feshop%3Fwh_weex%3Dtrue\",\"elderRouteUrl\": \"_ms_immersive_container=true&_awlays_show_loading=false&_mus_tpl=https%3A%2F%2Fcdn.example%2Fcode%2Fnpm%2F%40vendor%2Fshop-solution-sunset%2F0.0.1%2Fpage%2Feshop%2Fnative.mus.wlm\",\"H5Url\":\"https://h5.shop.example/newretail/p/eshop/?\"}";
  private static final String ESHOP_CONFIG_JSON_COPY = "{\"isShowH5\": \"0\",\"routeUrl\":\"_ms_immersive_container=true&_awlays_show_loading=false&use_pkg=true&_mus_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fretail%2Fp%2Feshop%3Fwh_weex%3Dtrue\",\"elderRouteUrl\": \"_ms_immersive_container=true&_awlays_show_loading=false&_mus_tpl=https%3A%2F%2Fcdn.example%2Fcode%2Fnpm%2F%40vendor%2Fshop-solution-sunset%2F0.0.1%2Fpage%2Feshop%2Fnative.mus.wlm\",\"H5Url\":\"https://h5.shop.example/newretail/p/eshop/?\"}";
  private static final String EMALL_CONFIG_JSON = "{\"isShowH5\": \"0\",\"routeUrl\":\"_ms_immersive_container=true&_awlays_show_loading=false&use_pkg=true&_mus_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fretail%2Fp%2Femall%3Fwh_weex%3Dtrue\",\"elderRouteUrl\": \"_ms_immersive_container=true&_awlays_show_loading=false&use_pkg=true&_mus_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fretail%2Fp%2Femall%3Fwh_weex%3Dtrue\",\"H5Url\":\"https://h5.shop.example/newretail/p/emall/?\"}";
  private static final String PPE_EMALL_CONFIG_JSON = "{\"isShowH5\": \"0\",\"routeUrl\":\"_ms_immersive_container=true&_awlays_show_loading=false&use_pkg=true&_mus_tpl=https%3A%2F%2Fppe-pages.example%2Fapp%2Fretail%2Fp%2Femall%3Fwh_weex%3Dtrue\",\"elderRouteUrl\": \"_ms_immersive_container=true&_awlays_show_loading=false&use_pkg=true&_mus_tpl=https%3A%2F%2Fppe-pages.example%2Fapp%2Fretail%2Fp%2Femall%3Fwh_weex%3Dtrue\",\"H5Url\":\"https://h5.shop.example/newretail/p/emall/?\"}";

  /**
   * Holds the fragment built by the latest load; it is replaced by each loadPage or showH5Page
   * call.
   */
  private Fragment currentFragment = null;
  /**
   * Set only in onPrepareSuccess; stays null until the first instance is prepared, so sendMessage
   * does nothing before that.
   */
  private MUSInstance muiseInstance;
  private FrameLayout overlayContainer;
  /**
   * Read from the current URL by parseLoadingFlag; when true, render and refresh success do not
   * end the loading state.
   */
  boolean alwaysShowLoading;
  private final Context context;
  private final String originalUrl;
  private String currentUrl;
  private boolean selected;
  private final LoadCallback callback;
  private BaseWeexFragment.OnInstanceReadyListener fragmentListener;
  /**
   * Chooses the second route set (EMALL JSON, v2 query keys, "emart2023" default spm); load() and
   * buildUrl() set it with different EShopUtils checks.
   */
  private boolean isEmall;

  /**
   * H5 query value naming the web event that ends loading: "pageFinish" or "receivedTitle"; empty
   * means finish at once.
   */
  private String hideLoadingStyle;
  private boolean useManifestPreload = true;

  private PagePerfTracker pageListener;

  public enum LoadType {
    WEEX, H5
  }

  private LoadType loadType;

  public interface LoadCallback {

    void onLoadStart();

    void onLoadFailed(WeexMonitorReporter.ErrorType errorType);

    void onLoadFinish();
  }

  public EShopPageController(Context context, LoadType loadType, LoadCallback callback, String url) {
    this.context = context;
    this.originalUrl = url;
    this.loadType = loadType;
    this.callback = callback;
  }

  public void setPageListener(PagePerfTracker pageListener) {
    this.pageListener = pageListener;
  }

  /**
   * Selects MUS or H5 from the route config and loads it; any exception leads to onLoadFinish
   * followed by onLoadFailed(OTHER_FAIL).
   */
  public void load() {
    notifyLoadStart();
    try {
      // isEmall must be set before getConfigJson(), which reads it to choose the config template.
      isEmall = EShopUtils.shouldUseEshopScheme(originalUrl, true);
      if (pageListener != null) {
        pageListener.setIsV2(isEmall);
      }
      final String configJson = isEmall ? RetailConfig.getTabUrlJsonV2(getConfigJson()) : RetailConfig.getTabUrlJson(getConfigJson());
      RouteConfig routeConfig = JsonUtil.fromJson(configJson, RouteConfig.class);
      // With the switch on, the elder route fragment is preferred and falls back to routeUrl when
      // empty; isShowH5 is not consulted.
      if (SwitchHelper.isEnabled()) {
        if (StringUtils2.isNotEmpty(routeConfig.getElderRouteUrl())) {
          currentUrl = originalUrl.concat("&")
              .concat(routeConfig.getElderRouteUrl());
        }else{
          currentUrl = originalUrl.concat("&")
              .concat(routeConfig.getRouteUrl());
        }
        loadMusPage();
      } else {
        if (routeConfig.getIsShowH5().equalsIgnoreCase(SHOW_H5_OFF)) {
          currentUrl = originalUrl.concat("&")
              .concat(routeConfig.getRouteUrl());
          loadMusPage();
        } else {
          // The H5 URL ends in "?", so the original query is appended directly, e.g. "a=1&b=2"
          // gives ".../eshop/?a=1&b=2".
          String query = Uri.parse(originalUrl).getQuery();

          currentUrl = routeConfig.getH5Url();
          if (!TextUtils.isEmpty(query)) {
            currentUrl = currentUrl + query;
          }

          // This H5 path calls showH5Page directly instead of loadPage, so loading ends
          // immediately and hideLoadingStyle is not read.
          showH5Page();
          notifyLoadFinish();
        }
      }
    } catch (Exception ex) {
      notifyLoadFinish();
      notifyError(WeexMonitorReporter.ErrorType.OTHER_FAIL);
    }
  }

  /**
   * Only sets currentUrl and reports it; it creates no fragment, so loadWithUrl must be called
   * afterwards.
   */
  public void buildUrl() {
    try {
      AnswerTrackerImpl answerTracker = AnswerTrackerImpl.getInstance();
      HashMap<String, String> trackMapNinny = new HashMap<>();

      Uri uri = Uri.parse(originalUrl);
      if (loadType == LoadType.H5) {
        if (uri != null) {
          // For H5 the target page comes from the "url" query parameter of the original URL, with
          // tabHeight 100 under the switch and 50 otherwise.
          Uri.Builder builder = Uri.parse(uri.getQueryParameter("url")).buildUpon();
          builder.appendQueryParameter("tabHeight", SwitchHelper.isEnabled() ? "100" :"50");
          currentUrl = builder.toString();
        } else {
          currentUrl = "";
        }
      } else {
        isEmall = EShopUtils.checkEshopCity(originalUrl, true);
        if (pageListener != null) {
          pageListener.setIsV2(isEmall);
        }

        // The prefix chooses which template key loadPage reads: weex_tpl with manifest preload,
        // otherwise _mus_tpl.
        String protocal = useManifestPreload ? "shopapp://muise_ehome?manifestPreLoad=true&weex_tpl=" : "shopapp://muise_ehome?_mus_tpl=";
        StringBuilder builder = new StringBuilder(protocal);
        builder.append(resolveRouteUrl(originalUrl, isEmall));

        if (uri != null) {
          // baseParams is URL-decoded and appended as extra query pairs, while passinfo is
          // appended as it arrives.
          String params = uri.getQueryParameter("baseParams");
          if (!TextUtils.isEmpty(params)) {
            String decode = UrlUtils.decode(params);
            builder.append("&").append(decode);
          }

          String passInfo = uri.getQueryParameter("passinfo");
          if (!TextUtils.isEmpty(passInfo)) {
            builder.append("&passinfo=").append(passInfo);
          }
        }

        currentUrl = builder
            .append("&tabHeight=")
            .append(SwitchHelper.isEnabled() ? 100 : 50)
            .toString();

        // 添加一个兜底的EntryFrom
        Uri currentUri = Uri.parse(currentUrl);
        // Adds entry_from=home_tab only when the built URL has none, so a value passed in
        // baseParams is kept.
        if (currentUri != null && TextUtils.isEmpty(currentUri.getQueryParameter("entry_from"))) {
          currentUrl = currentUrl + "&entry_from=home_tab";
        }

        trackMapNinny.put("loadUrl", currentUrl);
        answerTracker.logTrace("eshopJuE", null, trackMapNinny, null, "NewRetail", LogLevel2.Info.value);
      }
      // Reports the eshop-container-load metric comparing the requested loadType with the URL's
      // "type" parameter.
      onLoadError(loadType, originalUrl, currentUrl);
    } catch (Exception ex) {
      notifyError(WeexMonitorReporter.ErrorType.OTHER_FAIL);
    }
  }

  /**
   * Derived from the current currentUrl, so buildUrl or load must have set it first; returns "-1"
   * when manifest use is off.
   */
  public String getPrefetchId() {
    return computePrefetchId(currentUrl);
  }

    /**
     * Loads the current URL with a caller-supplied prefetch id instead of computing one, as
     * loadPage(false, id) does.
     */
    public void loadWithUrl(String prefetchId) {
    notifyLoadStart();
    try {
      // 当前url直接加载，使用传入的预请求ID
      loadPage(false, prefetchId);
    } catch (Exception ex) {
      notifyLoadFinish();
      notifyError(WeexMonitorReporter.ErrorType.OTHER_FAIL);
    }
  }

  /**
   * Example: "x?a=1" with the switch off becomes "x?a=1&entry_from=home_tab&tabHeight=50";
   * parameters already present are left alone.
   */
  public void setUrlAndLoad(String url) {
    notifyLoadStart();
    try {
      Uri uri = Uri.parse(url);

      // Both checks read the parsed input URI, so appending entry_from does not affect the
      // tabHeight check.
      if (uri != null) {
        if (TextUtils.isEmpty(uri.getQueryParameter("entry_from"))) {
          url = url.concat("&entry_from=home_tab");
        }
        if (TextUtils.isEmpty(uri.getQueryParameter("tabHeight"))) {
          url = url.concat("&tabHeight=").concat(SwitchHelper.isEnabled() ? "100" : "50");
        }
      }
      currentUrl = url;
      loadMusPage();
    } catch (Exception ex) {
      notifyLoadFinish();
      notifyError(WeexMonitorReporter.ErrorType.OTHER_FAIL);
    }
  }

  /**
   * Reuses the URL already in currentUrl; it does not rebuild it.
   */
  public void reloadUrl(String prefetchId) {
    loadWithUrl(prefetchId);
  }

  /**
   * Example: with the switch on and isV2 true, the "eshopv2Elder" query value is used if
   * non-empty, otherwise the "elder" entry of EMALL_ROUTE_URLS; a parse failure also falls back to
   * the default.
   */
  private String resolveRouteUrl(String url, boolean isV2) {
    final JSONObject defJson = JSON.parseObject(isV2 ? EMALL_ROUTE_URLS : ESHOP_ROUTE_URLS);
    try {
      final Uri uri = Uri.parse(url);
      String eshopUrl = SwitchHelper.isEnabled() ? uri.getQueryParameter(isV2 ? "eshopv2Elder" : "eshopv1Elder") : uri.getQueryParameter(isV2 ? "eshopv2" : "eshopv1");
      if (!TextUtils.isEmpty(eshopUrl)) {
        return eshopUrl;
      }
      return defJson.getString(SwitchHelper.isEnabled() ? "elder" : "eshop");
    } catch (Exception ex) {
      return defJson.getString(SwitchHelper.isEnabled() ? "elder" : "eshop");
    }
  }

  /**
   * Outside the ONLINE Mtop environment, the second route set uses its PPE template; the first
   * route set uses the same JSON in every environment.
   */
  private String getConfigJson() {
    if (MtopManager.getMtopInstance().getMtopConfig().envMode == EnvModeEnum.ONLINE) {
      return isEmall ? EMALL_CONFIG_JSON : ESHOP_CONFIG_JSON_COPY;
    } else {
      return isEmall ? PPE_EMALL_CONFIG_JSON : ESHOP_CONFIG_JSON_COPY;
    }
  }

  private void notifyError(WeexMonitorReporter.ErrorType errorType) {
    if (callback != null) {
      callback.onLoadFailed(errorType);
    }
  }

  public void setSelected2(boolean selected) {
    this.selected = selected;
  }

  public Fragment getFragment() {
    return currentFragment;
  }

  private void loadMusPage() {
    loadPage(true, null);
  }

  /**
   * needPreFetchId true computes the id from currentUrl; false passes paramPrefetchId through,
   * which may be null.
   */
  private void loadPage(boolean needPreFetchId, String paramPrefetchId) {
    try {
      if (loadType == LoadType.H5) {
        showH5Page();
        Uri uri = Uri.parse(currentUrl);
        if (uri != null) {
          hideLoadingStyle = uri.getQueryParameter("hideLoadingStyle");
        }
        // With hideLoadingStyle set, loading ends later in onPageLoaded or onTitleReceived,
        // depending on its value.
        if (TextUtils.isEmpty(hideLoadingStyle)) {
          notifyLoadFinish();
        }
      } else {
        // Must run before the fragment is created so alwaysShowLoading is current by the time
        // render callbacks arrive.
        parseLoadingFlag();

        // 兼容weex_tpl与_mus_tpl两种模板参数
        Uri uri = Uri.parse(currentUrl);
        String tplUrl = uri.getQueryParameter("weex_tpl");
        // weex_tpl, written by buildUrl's manifest prefix, takes precedence; _mus_tpl covers the
        // other URL forms.
        if (TextUtils.isEmpty(tplUrl)) {
          tplUrl = uri.getQueryParameter("_mus_tpl");
        }

        if (currentFragment != null) {
          // The previous fragment is destroyed before a new one replaces it in currentFragment.
          currentFragment.onDestroy();
        }

        if (pageListener != null) {
          pageListener.markDataSet();

          // For a non-http scheme this yields the _mus_tpl value, which is reported as the package
          // name; otherwise it is the URL itself.
          String pkgName = resolveTemplateUrl(currentUrl);
          pageListener.setPkgName(pkgName);
          pageListener.setPageUrl(currentUrl);
        }

        MuiseTracker.getInstance().reset();

        Bundle bundle = new Bundle();
        bundle.putString("largeHeapSize", "true");
        bundle.putBoolean("custom_visible", true);

        String mPageName = uri.getQueryParameter("page_name");
        if (mPageName == null || TextUtils.isEmpty(mPageName)) {
          mPageName = "eshop";
        }
        // Registers the retail lifecycle listener under the page name, which falls back to "eshop"
        // when page_name is absent or empty.
        PageRegistry.register(mPageName, RetailWeexLifecycleListener.class);

        String spmCnt = extractSpm(currentUrl);
        bundle.putString("page_spm", spmCnt);

        String prefetchId = needPreFetchId ? computePrefetchId(currentUrl) : paramPrefetchId;
        bundle.putString("PKG_SDK_DATA_PREFETCH_ID", prefetchId);

        final BaseWeexFragment fragment = BaseWeexFragment.newInstance3(tplUrl, currentUrl, mPageName, bundle);
        fragment.setSelected(false);
        fragment.setRenderCallback(fragmentListener);
        // Page tracking stays on only when the named LTracker switch is enabled.
        if (!UTMonitorSwitcher.isLTrackerEnable("ltracker_switch_fix_fragment_spmab")) {
          fragment.setPageTrackEnable(false);
        }
        // The render monitor forwards render events to this controller's IMUSRenderListener
        // methods.
        fragment.setRenderListener(new WeexRenderMonitor(this, true));
        currentFragment = fragment;
      }
    } catch (Exception ex) {
      // Failures here are only printed; no load callback fires.
      ex.printStackTrace();
    }
  }

  /**
   * @param url 尝试从url中解析出SPM,解析不出来走默认
   * @return spm
   */
  private String extractSpm(String url) {
    // Example: spm-cnt "a2.b3.c4.d" splits to four parts and returns "b3"; a value with fewer than
    // two dot-separated parts uses the default.
    try {
      String spmCnt = !TextUtils.isEmpty(url) ? Uri.parse(url).getQueryParameter("spm-cnt") : null;
      if (spmCnt != null && !TextUtils.isEmpty(spmCnt)) {
        String[] spmList = spmCnt.split("\\.");
        if (spmList.length >= 2) {
          return spmList[1];
        }
      }
    } catch (Exception ignored) {}
    //默认值
    return isEmall ? "emart2023" : "26849823";
  }

  public void setFragmentListener(BaseWeexFragment.OnInstanceReadyListener fragmentListener) {
    this.fragmentListener = fragmentListener;
  }

  /**
   * Builds a route request for the URL and asks WeexPageHandler for its prefetch id, or returns
   * "-1" when manifest use is off.
   */
  private String computePrefetchId(String url) {
    if (isManifestEnabled()) {
      return WeexPageHandler.getPrefetchId(RouteRequest.newBuilder(context, url).toBuilder());
    } else {
      return "-1";
    }
  }

  /**
   * Reads the useManifest key of the EShopPreLoad config, defaulting to "1"; only "1", in any
   * case, enables it.
   */
  public static boolean isManifestEnabled() {
    return OrangeConfigCache.getInstance().getConfigWithFallback("EShopPreLoad", "useManifest", "1")
        .equalsIgnoreCase("1");
  }

  private String resolveTemplateUrl(String originalUrl) {
    String url = originalUrl;
    try {
      if (!TextUtils.isEmpty(originalUrl)) {
        Uri uri = Uri.parse(originalUrl);
        String scheme = uri.getScheme();
        if (scheme != null && !scheme.startsWith("http")) {
          String mustpl = uri.getQueryParameter("_mus_tpl");
          if (!TextUtils.isEmpty(mustpl)) {
            url = mustpl;
          }

          // use_pkg is reported only for non-http URLs; http URLs leave the tracker's flag
          // unchanged.
          boolean usePkg = uri.getBooleanQueryParameter("use_pkg", false);
          if (pageListener != null) {
            pageListener.setUsePkg(usePkg);
          }
        }
      }
    } catch (Exception ignored) {}
    return url;
  }

  /**
   * Only "true", in any case, sets the flag; other values clear it, and a URL without the
   * parameter leaves the earlier value.
   */
  private void parseLoadingFlag() {
    try {
      Uri uri = Uri.parse(currentUrl);
      if (uri != null) {
        Set<String> parameterNames = uri.getQueryParameterNames();
        for (String name : parameterNames) {
          if (TextUtils.equals("_awlays_show_loading", name)) {
            alwaysShowLoading = Boolean.parseBoolean(uri.getQueryParameter(name));
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * The H5 fragment reads the page from its "url" argument and reports web events back through
   * PageCallback.
   */
  private void showH5Page() {
    H5Fragment h5Fragment = new H5Fragment();
    Bundle bundle = new Bundle();

    bundle.putString("url", currentUrl);
    h5Fragment.setArguments(bundle);
    h5Fragment.setPageCallback(this);

    currentFragment = h5Fragment;
  }

  public void setOverlayContainer(FrameLayout overlayContainer) {
    this.overlayContainer = overlayContainer;
  }

  /**
   * Stores the instance so sendMessage and destroyInstance can reach it later, and records the
   * prepare time.
   */
  @Override
  public void onPrepareSuccess(MUSInstance instance) {
    this.muiseInstance = instance;
    MuiseTracker.getInstance().markPrepareSuccess((MUSDKInstance) instance);
  }

  @Override
  public void onRenderSuccess(MUSInstance instance) {
    // With alwaysShowLoading, this does not end loading, so the loading indicator stays until
    // another path ends it.
    if (!alwaysShowLoading) {
      notifyLoadFinish();
    }
    MuiseTracker.getInstance().markRenderSuccess((MUSDKInstance) instance);

    try {
      // Tags the instance with the overlay container when one was set before rendering.
      if (overlayContainer != null) {
        instance.setTag("MUSOverlayContainerHolder", overlayContainer);
      }

      // When the tab is not selected, the fragment is marked unselected again after rendering.
      if (!selected) {
        if (currentFragment != null && currentFragment instanceof BaseWeexFragment) {
          ((BaseWeexFragment) currentFragment).setSelected(selected);
        }
      }

      // Records first paint, the template cache result and the bundle path as page id for
      // performance tracking.
      if (pageListener != null) {
        pageListener.markFirstPaint();
        pageListener.reportWlmCache(instance);
        String pageId = WeexInstanceUtils.getMusBundlePath(instance);
        pageListener.setPageId(pageId);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onRenderFailed(MUSInstance instance, int errCode, String msg,
      boolean b) {
    // Render failure ends loading but does not call onLoadFailed; it is only reported to
    // MuiseMonitor.
    notifyLoadFinish();
    MuiseMonitor.checkParams(currentUrl, msg);
    MuiseMonitor.sendErrorMessage(instance, "onRenderFailed", msg);
  }

  @Override
  public void onRefreshSuccess(MUSInstance instance) {
    if (!alwaysShowLoading) {
      notifyLoadFinish();
    }
  }

  @Override
  public void onRefreshFailed(MUSInstance instance, int errCode, String msg,
      boolean b) {
    notifyLoadFinish();
    MuiseMonitor.checkParams(currentUrl, msg);
    MuiseMonitor.sendErrorMessage(instance, "onRefreshFailed", msg);
  }

  /**
   * JS exceptions are only reported; loading state is left as it is.
   */
  @Override
  public void onJSException(MUSInstance instance, int errCode, String msg) {
    MuiseMonitor.checkParams(currentUrl, msg);
    MuiseMonitor.sendErrorMessage(instance, "onJSException", msg);
  }

  @Override
  public void onFatalException(MUSInstance instance, int severity, String msg) {
    notifyLoadFinish();
    MuiseMonitor.checkParams(currentUrl, msg);
    MuiseMonitor.sendErrorMessage(instance, "onFatalException", msg);
  }

  public MUSInstance getMuiseInstance() {
    return muiseInstance;
  }

  private void notifyLoadStart() {
    if (callback != null) {
      callback.onLoadStart();
    }
  }

  private void notifyLoadFinish() {
    if (callback != null) {
      callback.onLoadFinish();
    }
  }

  /**
   * Sends under the "MUISE" channel; does nothing before onPrepareSuccess.
   */
  public void sendMessage(String method, JSONObject jsonObject) {
    if (muiseInstance != null) {
      muiseInstance.sendInstanceMessage("MUISE", method,
          jsonObject);
    }
  }

  /**
   * Returns an empty object for a null handler; host is added only when non-empty.
   */
  public JSONObject buildRequestJson(
      EShopPreRequestManager eShopPreRequestHandler) {
    JSONObject json = new JSONObject();
    if (eShopPreRequestHandler == null) {
      return json;
    }
    json.put("params", eShopPreRequestHandler.getPreRequestData());
    json.put("method", eShopPreRequestHandler.getMethod());
    json.put("version", eShopPreRequestHandler.getVersion());

    if (StringUtils2.isNotEmpty(eShopPreRequestHandler.getHost())) {
      json.put("host", eShopPreRequestHandler.getHost());
    }
    return json;
  }

  /**
   * Runs the full load() again, re-reading the route config, unlike reloadUrl.
   */
  public void reload() {
    load();
  }

  /**
   * Removes the render listener before destroying so no further callbacks arrive; an already
   * destroyed instance is skipped.
   */
  public void destroyInstance() {
    if (muiseInstance != null && !muiseInstance.isDestroyed()) {
      muiseInstance.removeRenderListener();
      muiseInstance.destroy();
    }
  }

  public void setUseManifestPreload(boolean useManifestPreload) {
    this.useManifestPreload = useManifestPreload;
  }

  @Override
  public void onPageLoaded() {
    // Ends H5 loading on page finish only when hideLoadingStyle is "pageFinish", in any case.
    if (!TextUtils.isEmpty(hideLoadingStyle) && "pageFinish"
        .equalsIgnoreCase(hideLoadingStyle)) {
      notifyLoadFinish();
    }
  }

  @Override
  public void onTitleReceived() {
    if (!TextUtils.isEmpty(hideLoadingStyle) && "receivedTitle"
        .equalsIgnoreCase(hideLoadingStyle)) {
      notifyLoadFinish();
    }
  }

  @Override
  public void onLoadError(AppWebView.ErrorType errorType, String desc, String url) {
    notifyLoadFinish();
    if (errorType == AppWebView.ErrorType.network) {
      notifyError(WeexMonitorReporter.ErrorType.NETWORK_FAIL);
    }

    Tracking.newCountEvent("EShopH5Error")
        .putStringParam("errorType", errorType.toString())
        .putParam("failUrl", url)
        .putParam("desc", desc)
        .track();
  }

  /**
   * Example: no "type" parameter gives "Weex", which matches WEEX ignoring case, so success is 1;
   * type=h5 with WEEX gives 0. Errors here are swallowed.
   */
  private void onLoadError(LoadType type, String originalUrl, String loadUrl) {
    try {
      Map<String, String> dimenMap = new HashMap<>();
      Map<String, Object> attrMap = new HashMap<>();
      Map<String, Number> measureMap = new HashMap<>();

      Uri uri = Uri.parse(originalUrl);
      String realType = "Weex";
      if (uri != null) {
        String typeRealType = uri.getQueryParameter("type");
        if (!TextUtils.isEmpty(typeRealType)) {
          realType = typeRealType;
        }
      }

      Tracking.MetricEvent event = Tracking.newBusinessEvent("eshop-container-load");

      dimenMap.put("loadType", type.toString());
      dimenMap.put("type", realType);
      measureMap.put("success", realType.equalsIgnoreCase(type.toString()) ? 1 : 0);

      attrMap.put("originalUrl", originalUrl);
      attrMap.put("loadUrl", loadUrl);

      event.putStringParams(dimenMap);
      event.putAttributes(attrMap);
      event.putNumbers(measureMap);

      event.track();
    } catch (Exception ignore) {}
  }

  @Override
  public void onDestroyed(MUSDKInstance instance) {
  }

  @Override
  public void onDowngrade() {
  }

  @Override
  public void onForeground(MUSInstance muInstance) {
  }
}
