/*
 * Drives navigation-time prefetching. For a target URL it finds a schedule manifest from one of
 * four places: the local cache, the ZCache resource store, a CDN download, or an inline
 * prefix-match config. The shared ScheduleManager from AppServices.getSettings() evaluates the
 * manifest into a config map, and one Mtop prefetch request is fired per API listed under
 * "preRequest". Before evaluation, device, user, location, traffic-source and user-agent variables
 * are written into that ScheduleManager, locking on it wherever it is written or parsed. Idle-time
 * work warms manifests listed in the schedule config, and an event-tracker handler reacts to
 * "navigate" and "prefetchChecked" events by rewriting URLs and updating or deleting cached
 * manifest versions.
 */
package me.ele.taobao.flash.sale.prefetch;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexInstanceMode;
import com.taobao.android.weex.WeexLoader;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.zcache.ResourceRequest;
import com.taobao.zcache.ResourceResponse;
import com.taobao.zcache.ZCache;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.ability.tracking.EventFilterConfig;
import me.ele.taobao.flash.sale.ability.tracking.FlashEventTracker;
import me.ele.taobao.flash.sale.ability.tracking.FlashSaleEvent;
import me.ele.taobao.flash.sale.ability.manifest.ManifestCache;
import me.ele.taobao.flash.sale.ability.manifest.ScheduleManifest;
import me.ele.taobao.flash.sale.etperformance.PerformanceExtensionManager;
import me.ele.taobao.flash.sale.executor.ExecutorHelper;
import me.ele.taobao.flash.sale.expression.Invocable;
import me.ele.taobao.flash.sale.expression.ScheduleManager;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.vortex.VortexConfig;
import me.ele.taobao.flash.sale.prefetch.nav.NavContext;
import me.ele.taobao.flash.sale.prefetch.nav.NavResolver;
import me.ele.taobao.flash.sale.mtop.MtopPrefetchRequest;
import me.ele.taobao.flash.sale.prefetch.compare.PrefetchCallback;
import me.ele.taobao.flash.sale.prefetch.compare.PrefetchParamsCompare;
import me.ele.taobao.flash.sale.tracking.ETLocation;
import me.ele.taobao.flash.sale.tracking.LocationStore;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

/**
 * Process-wide singleton whose only instance state is the initialized flag; everything else it
 * touches lives in static services.
 */
public class VortexManager {

  /**
   * Registered into the expression engine as "jsonParse" by injectDeviceInfo, so manifest
   * expressions can pull one field out of a JSON string.
   */
  public static final Invocable jsonParseFunction = VortexManager::parseJsonField;

  /**
   * Registered as "genUUID" for manifest expressions; each call yields a fresh random UUID string.
   */
  public static final Invocable genUuidFunction = VortexManager::generateUuid;
  private static final String TAG = "ETVortexManager";
  /**
   * Fallback manifest lifetime in seconds (7200), used when neither the URL config, the manifest
   * nor the remote default supplies a parseable value.
   */
  private static final long DEFAULT_EXPIRE_SECONDS = 2 * 60 * 60; // 2 hours default

  /**
   * volatile so the double-checked lazy creation in getInstance publishes a fully built object to
   * other threads.
   */
  private static volatile VortexManager instance;

  /**
   * Set only after the event handler registers successfully, so a skipped or failed registration
   * lets a later initObserver call try again.
   */
  private final AtomicBoolean initialized = new AtomicBoolean(false);

  private VortexManager() {

  }

  /**
   * Double-checked locking: the unsynchronized first read keeps the common path lock-free, and the
   * second read inside the class lock stops two threads that both saw null from creating two
   * instances.
   */
  public static VortexManager getInstance() {
    if (instance == null) {
      synchronized (VortexManager.class) {
        if (instance == null) {
          instance = new VortexManager();
        }
      }
    }
    return instance;
  }

  /**
   * Invocable 实现：JSON 字段解析 参数: args[0] - str (String), args[1] - field (String) 返回: 字段值或空字符串
   */
  private static Object parseJsonField(Object[] args) {
    // Fewer than two arguments yields the empty string rather than an error, which is the same
    // value expressions see for every failure here.
    if (args == null || args.length < 2) {
      return "";
    }
    try {
      // A null argument throws here and is caught below, also giving "".
      String str = args[0].toString();
      String field = args[1].toString();
      // fastjson decides the shape: an object is looked up by key, an array by the field parsed as
      // an index, and a scalar result falls through to "".
      Object object = JSON.parse(str);
      if (object instanceof JSONObject) {
        JSONObject jsonObject = (JSONObject) object;
        if (jsonObject.containsKey(field)) {
          // Example: ("{\"a\":1}", "a") returns "1" because getString turns the value into text; a
          // missing key returns "".
          return jsonObject.getString(field);
        }
      } else if (object instanceof JSONArray) {
        JSONArray jsonArray = (JSONArray) object;
        // Example: ("[\"x\",\"y\"]", "1") returns "y"; a non-numeric field or an index outside the
        // array throws and is caught, giving "".
        return jsonArray.getString(Integer.parseInt(field));
      }
    } catch (Throwable e) {
      Logger2.e(TAG, "jsonParse error, " + e);
    }
    return "";
  }

  /**
   * Invocable 实现：生成 UUID 返回: UUID 字符串
   */
  private static Object generateUuid(Object[] args) {
    try {
      return UUID.randomUUID().toString();
    } catch (Throwable e) {
      Logger2.e(TAG, "genUUID error, " + e);
      return "";
    }
  }

  /**
   * 检查并初始化 FlashEventTracker 注册（只执行一次）
   */
  public void initObserver() {
    // Lock-free fast path once registration has succeeded.
    if (initialized.get()) {
      return;
    }
    // Registration is needed only when at least one of the two features consuming these events is
    // on. If both are off the method returns without marking itself done, so turning a flag on
    // later still leads to registration on the next call.
    if (!VortexConfig.getBooleanConfig("vortexEnableNoZCache", false)
        && !VortexConfig.getBooleanConfig("vortexForwardPrefetchInFeNav", false)) {
      return;
    }
    synchronized (this) {
      // Re-check under the lock so concurrent callers register the handler only once.
      if (initialized.get()) {
        return;
      }
      try {
        Logger2.e(TAG, "checkAndInit observe uef");
        List<EventFilterConfig> filters = new ArrayList<>();
        EventFilterConfig filter = new EventFilterConfig();
        // The handler receives only events matching this fixed filter; the id string is used as
        // configured.
        filter.uefId = "9009988|9001227";
        filters.add(filter);
        FlashEventTracker.getInstance()
            .register(new FlashEventTracker.BaseHandler() {

              @Override
              public JSONObject handle(FlashSaleEvent event) {
                if (event != null) {
                  // "navigate" returns handleNavigate's result directly, which may be null, and
                  // skips the base handling. "prefetchChecked" and every other key end up
                  // returning the base handler's response.
                  switch (event.eventKey) {
                    case "navigate":
                      return handleNavigate(event.properties);
                    case "prefetchChecked":
                      handlePrefetchChecked(event.properties);
                  }
                }
                return super.handle(event);
              }

              @Override
              public String getName() {
                return "et_router_prefetch";
              }

              @Override
              public List<EventFilterConfig> getFilters() {
                return filters;
              }
            });
        // Reached only when register returned normally; an exception leaves the flag false.
        initialized.set(true);
      } catch (Throwable t) {
        Logger2.e(TAG, "checkAndInit error" + t.toString());
      }
    }
  }

  /**
   * 处理 navigate 事件 response: {"url": "new_url"}
   */
  private JSONObject handleNavigate(Map<String, String> properties) {
    // A URL is rewritten only when forward prefetch in front-end navigation is enabled and the
    // URL's NavContext asks for it. Every other case returns null, so no "url" is supplied in the
    // response.
    if (!VortexConfig.getBooleanConfig("vortexForwardPrefetchInFeNav", false)) {
      return null;
    }
    if (properties == null) {
      return null;
    }
    if (!properties.containsKey("et_router_url")) {
      return null;
    }
    String newUrl = properties.get("et_router_url");
    if (TextUtils.isEmpty(newUrl)) {
      return null;
    }
    try {
      Uri uri = Uri.parse(newUrl);
      if (uri == null) {
        return null;
      }
      // The NavContext built from the raw URL decides whether forwarding applies; NavResolver then
      // produces the replacement URL returned as {"url": resolveUrl}.
      NavContext navContext = new NavContext(newUrl, uri, NavResolver.ResolveSource.ET_NAVIGATE);
      if (navContext.isForwardPrefetch()) {
        String resolveUrl = NavResolver.resolveUrl(navContext);
        JSONObject json = new JSONObject();
        json.put("url", resolveUrl);
        return json;
      }
    } catch (Throwable t) {
      Logger2.e(TAG, t.toString());
    }
    return null;
  }

  /**
   * 子线程执行空闲请求
   */
  public void scheduleIdleRequests() {
    // Returns at once; runIdleRequests does its cache lookups and downloads on an ExecutorHelper
    // thread.
    ExecutorHelper.execute(this::runIdleRequests);
  }

  /**
   * 执行空闲请求
   */
  private void runIdleRequests() {
    // The observer is set up here too, so idle startup registers the event handler even when the
    // launch-setup flag below is off.
    initObserver();
    if (!VortexConfig.getBooleanConfig("enable_router_schedule_launch_setup", false)) {
      return;
    }
    try {

      // Static variables are injected before anything can evaluate expressions, and
      // VortexConfig.refresh runs before the schedule config is read.
      injectStaticVariables();
      VortexConfig.refresh();

      JSONObject config = VortexConfig.getPrefetchScheduleConfig();
      if (config == null || config.isEmpty()) {
        return;
      }

      // Multi-config support defaults to on; when it is off, any "multipleConfig" array is ignored
      // and the top-level flags apply.
      boolean vortexEnableMultiConfig = VortexConfig
          .getBooleanConfig("vortexEnableMultiConfig", true);
      // Each key is a URL without query and each value is its manifest config. A value that is not
      // a JSON object leaves every flag false, so nothing happens for that entry.
      for (Map.Entry<String, Object> entry : config.entrySet()) {

        JSONObject urlManifestConfig = null;
        boolean prefetchManifest = false;
        boolean isLaunchSetup = false;
        JSONArray multipleConfig = null;

        if (entry.getValue() instanceof JSONObject) {
          urlManifestConfig = (JSONObject) entry.getValue();
          if (vortexEnableMultiConfig && urlManifestConfig.containsKey("multipleConfig")) {
            multipleConfig = urlManifestConfig.getJSONArray("multipleConfig");
          }

          // A non-empty multipleConfig takes precedence. The top-level prefetchManifest and
          // enable_launch_setup flags are then not read and stay false, so only the per-item
          // settings below act.
          if (multipleConfig == null || multipleConfig.isEmpty()) {
            prefetchManifest =
                urlManifestConfig.containsKey("prefetchManifest") ? urlManifestConfig
                    .getBooleanValue("prefetchManifest") : false;
            isLaunchSetup =
                urlManifestConfig.containsKey("enable_launch_setup") ? urlManifestConfig
                    .getBooleanValue("enable_launch_setup") : false;
          }
        }

        String urlNoQuery = entry.getKey();

        // Manifest warm-up needs a zCache version. An empty one skips the entry, and a cached
        // manifest whose version equals it skips the request.
        if (prefetchManifest) {
          String zCacheVersion = getZCacheVersion(urlNoQuery, urlManifestConfig);
          Logger2.d(TAG, "idleRequest 预取manifest urlNoQuery=" + entry.getKey() + " zCacheVersion=" +
              zCacheVersion);
          if (TextUtils.isEmpty(zCacheVersion)) {
            Logger2.d(TAG, "idleRequest 预取manifest zCacheVersion is empty");
            continue;
          }

          String manifestKey = getManifestKey(urlNoQuery, urlManifestConfig);
          String manifestInCache = ScheduleManifest.getManifestFromCache(manifestKey, zCacheVersion);
          // Example: with zCacheVersion "1.2.0" and the cache already returning "1.2.0" there is
          // nothing to do; any other return, including null, leads to requestManifest.
          if (TextUtils.equals(manifestInCache, zCacheVersion)) {
            Logger2.d(TAG, "idleRequest 预取manifest 本地manifest版本和zCacheVersion相等，跳过");
            continue;
          }

          // Effectively final copy so the lambda can capture the config; the Callable yields the
          // CDN URL for this version.
          final JSONObject _urlManifestConfig = urlManifestConfig;
          ScheduleManifest.requestManifest(manifestKey,
              zCacheVersion,
              () -> fetchManifestContent(_urlManifestConfig, zCacheVersion));
        }

        // Launch setup loads the manifest with a null callback, so no prefetch request is fired
        // from here.
        if (isLaunchSetup) {
          // The NavContext gets no resolve source because no navigation is in progress.
          NavContext navContext = new NavContext(urlNoQuery, Uri.parse(urlNoQuery), null);
          loadManifestWithoutZCacheVersion(urlNoQuery, navContext, null);
        }

        if (multipleConfig != null && !multipleConfig.isEmpty()) {
          for (int i = 0; i < multipleConfig.size(); i++) {

            JSONObject configItem = multipleConfig.getJSONObject(i);
            // Each item opts in on its own with enable_launch_setup and must name a non-empty
            // resUrl; the item is passed to NavContext along with the URL.
            if (configItem != null && configItem.getBooleanValue("enable_launch_setup")) {
              String resUrl = configItem.getString("resUrl");
              if (!TextUtils.isEmpty(resUrl)) {
                Logger2.d(TAG,
                    "idleRequest multipleConfig enable_launch_setup urlNoQuery=" + urlNoQuery
                        + " resUrl=" + resUrl);
                NavContext navContext = new NavContext(urlNoQuery, Uri.parse(urlNoQuery), null, configItem);
                loadManifestWithoutZCacheVersion(urlNoQuery, navContext, null);
              }
            }
          }
        }
      }
    } catch (Throwable t) {
      // The catch wraps the whole loop, so an exception in one entry abandons the remaining
      // entries of this pass.
      Logger2.e(TAG, "idleRequest error, t=" + t);
    }
  }

  /**
   * 处理 prefetchChecked 事件 response: ''
   */
  private void handlePrefetchChecked(Map<String, String> properties) {
    // Acts only when vortexEnableNoZCache is on. initObserver also registers the handler when only
    // the navigation flag is on, so the check is repeated here.
    if (!VortexConfig.getBooleanConfig("vortexEnableNoZCache", false)) {
      return;
    }
    if (properties == null || properties.isEmpty()) {
      Logger2.e(TAG, "handlePrefetchChecked: properties is null or empty");
      return;
    }

    try {
      // 提取参数
      final String url = properties.get("et_router_url");
      String manifestVersionRet = properties.get("manifestVersionRet");
      String manifestVersion = properties.get("manifestVersion");
      // url, manifestVersionRet and defVersion are required. manifestVersion matters only for
      // "higher" and may be empty, in which case the delete step returns without doing anything.
      final String defVersion = properties.get("defVersion");

      // 验证必要参数
      if (TextUtils.isEmpty(url) || TextUtils.isEmpty(manifestVersionRet) || TextUtils
          .isEmpty(defVersion)) {
        Logger2.e(TAG, "handlePrefetchChecked: missing required parameters");
        return;
      }

      Logger2.d(TAG, "handlePrefetchChecked: et_router_url=" + url + ", manifestVersionRet="
          + manifestVersionRet + ", manifestVersion=" + manifestVersion + ", defVersion="
          + defVersion);

      // 根据 manifestVersionRet 的值进行分发
      switch (manifestVersionRet) {
        // Dispatch on the reported comparison. "lower" downloads defVersion, "higher" first
        // removes manifestVersion and then downloads defVersion, "equal" does nothing, and unknown
        // values are only logged. Both working branches run on ExecutorHelper, so the event
        // handler returns at once.
        case "lower":
          // 执行 update 操作
          ExecutorHelper.execute(() -> handleLowerVersion(url, defVersion));
          break;

        case "higher":
          // 执行 delete 和 update 操作
          String finalManifestVersion = manifestVersion;
          ExecutorHelper.execute(
              () -> handleHigherVersion(url, finalManifestVersion, defVersion));
          break;

        case "equal":
          // 不执行任何操作
          break;

        default:
          Logger2.e(TAG,
              "handlePrefetchChecked: unknown manifestVersionRet value: " + manifestVersionRet);
          break;
      }
    } catch (Exception e) {
      Logger2.w(TAG, "handlePrefetchChecked: exception occurred", e);
    }
  }

  /**
   * lower 情况：执行 update 操作
   */
  private void handleLowerVersion(String url, String defVersion) {
    // 执行 update 操作
    handleUpdateManifest(url, defVersion);
  }

  /**
   * higher 情况：执行 delete 和 update 操作
   */
  private void handleHigherVersion(String url, String manifestVersion, String defVersion) {
    // 先执行 delete 操作
    handleDeleteManifest(url, manifestVersion);

    // 再执行 update 操作
    handleUpdateManifest(url, defVersion);
  }

  /**
   * 下载并缓存指定版本的 manifest（本地已存在时跳过）
   */
  private void handleUpdateManifest(String url, String defVersion) {
    // The URL's config is looked up from its query-stripped form and the CDN URL is built for
    // defVersion. A download starts only if ManifestCache does not already hold that key and
    // version.
    Logger2.d(TAG, "handleUpdateManifest: url=" + url + ", defVersion=" + defVersion);
    try {
      String urlNoQuery = TrackUtils.stripQuery(url);

      // 获取 Orange 配置
      JSONObject urlManifestConfig = VortexConfig.getPrefetchUrlConfig(urlNoQuery, url);
      // Without a config for the URL there is no CDN location or manifest key, so nothing is
      // fetched.
      if (urlManifestConfig == null) {
        Logger2.e(TAG,
            "handleUpdateManifest: urlManifestConfig is null for urlNoQuery=" + urlNoQuery);
        return;
      }

      // 拼接下载地址
      String downloadUrl = VortexConfig.getCdnUrl(urlManifestConfig, defVersion);
      final String finalDownloadUrl = downloadUrl;
      // The resolver only returns the already built URL, logging it when invoked.
      Callable<String> resolver = () -> resolveUpdateManifestUrl(
          finalDownloadUrl);
      String manifestKey = getManifestKey(urlNoQuery, urlManifestConfig);
      // Example: if key "s1" with defVersion "2.0.0" is already stored, the method returns early;
      // fetchManifest runs only on a miss.
      boolean manifestInCache = ManifestCache.contains(manifestKey, defVersion);
      if (manifestInCache) {
        Logger2.d(TAG, "handleUpdateManifest: defVersion " + defVersion + " already exists, no need to update");
        return;
      }
      ScheduleManifest.fetchManifest(manifestKey, defVersion, resolver);
    } catch (Exception e) {
      Logger2.w(TAG, "handleUpdateManifest: exception occurred", e);
    }
  }

  /**
   * 删除指定版本的本地 manifest
   */
  private void handleDeleteManifest(String url, String manifestVersion) {
    // An empty version names nothing to delete, so the method returns before touching config or
    // cache.
    Logger2.d(TAG, "handleDeleteManifest: url=" + url + ", manifestVersion=" + manifestVersion);
    if (TextUtils.isEmpty(manifestVersion)) {
      return;
    }

    try {
      String urlNoQuery = TrackUtils.stripQuery(url);

      // 获取 Orange 配置
      JSONObject urlManifestConfig = VortexConfig.getPrefetchUrlConfig(urlNoQuery, url);
      if (urlManifestConfig == null) {
        Logger2.e(TAG,
            "handleDeleteManifest: urlManifestConfig is null for urlNoQuery=" + urlNoQuery);
        return;
      }

      // Uses the same key derivation as the update path, so delete and update act on the same
      // manifest entry.
      String manifestKey = getManifestKey(urlNoQuery, urlManifestConfig);
      ScheduleManifest.removeManifest(manifestKey, manifestVersion);
    } catch (Exception e) {
      Logger2.w(TAG, "handleDeleteManifest: exception occurred", e);
    }
  }

  /**
   * Resolver body for idle warm-up; gives the CDN URL for the given zCache version.
   */
  private static String fetchManifestContent(JSONObject urlManifestConfig, String zCacheVersion)
      throws Exception {
    return VortexConfig.getCdnUrl(urlManifestConfig, zCacheVersion);
  }

  /**
   * Returns the config's resUrl unchanged for the no-zCache download path.
   */
  private static String resolveRemoteManifestUrl(String downloadUrl) throws Exception {
    return downloadUrl;
  }

  /**
   * Like resolveZCacheManifestUrl, it returns its input unchanged; the two differ only in the log
   * text, which shows which path requested the download.
   */
  private static String resolveUpdateManifestUrl(String downloadUrl) throws Exception {
    Logger2.d(TAG, "handleUpdateManifest manifest downloadUrl=" + downloadUrl);
    return downloadUrl;
  }

  /**
   * Used by handleWithZCacheVersion for both the background request and the direct fetch.
   */
  private static String resolveZCacheManifestUrl(String downloadUrl) throws Exception {
    Logger2.d(TAG, "handleWithZCacheVersion manifest downloadUrl=" + downloadUrl);
    return downloadUrl;
  }

  /**
   * An empty URL is rejected on the calling thread. navContext is dereferenced later on the
   * executor thread, so it must not be null.
   */
  public void handlePrefetch(String url, NavContext navContext) {
    if (TextUtils.isEmpty(url)) {
      Logger2.e(TAG, "handlePrefetch: Empty URL provided");
      return;
    }
    // 子线程执行预取
    ExecutorHelper.execute(() -> dispatchPrefetch(url, navContext));
  }

  /**
   * Order of precedence: a prefix-match config wins outright, then a resolvable zCache version.
   * Only if both fail and vortexEnableNoZCache is on does the no-zCache path run.
   */
  private void dispatchPrefetch(String url, NavContext navContext) {
    Logger2.d(TAG, "handlePrefetch url=" + url);

    // 前缀匹配
    if (navContext.isPrefixMatch()) {
      handlePrefixMatch(url, navContext);
      return;
    }

    // 获取zCache版本
    String zCacheVersion = getZCacheVersion(url, navContext.getPrefetchConfig());
    Logger2.d(TAG, "handlePrefetch getZCacheVersion zCacheVersion=" + zCacheVersion);

    // 处理有zCache版本的情况
    if (!TextUtils.isEmpty(zCacheVersion)) {
      handleWithZCacheVersion(url, navContext, zCacheVersion);
      return;
    }

    // 处理无zCache版本的情况
    if (VortexConfig.getBooleanConfig("vortexEnableNoZCache", false)) {
      handleWithoutZCacheVersion(url, navContext);
    }
  }

  /**
   * Sources are tried in order, and the first non-empty value wins. In debuggable builds a
   * weex_cache_disabled=true query returns null at once. Then comes the config's version, then
   * (debug builds only) the _debug_et_prefetch_version_ query, and finally
   * TrackUtils.getResourceVersion, whose duration is logged.
   */
  @SuppressLint("RestrictedApi")
  private String getZCacheVersion(String url, JSONObject urlManifestConfig) {
    Uri uri = null;
    boolean isDebug = TrackUtils.isDebuggable();
    if (isDebug) {
      try {
        uri = Uri.parse(url);
        if (TextUtils.equals(uri.getQueryParameter("weex_cache_disabled"), "true")) {
          Logger2.d(TAG, "getZCacheVersion zcache is disable");
          return null;
        }
      } catch (Throwable t) {
        Logger2.e(TAG, t.toString());
      }
    }

    // 读取Orange配置
    String zCacheVersion = VortexConfig.getZcacheVersion(urlManifestConfig);

    Logger2.d(TAG, "getZCacheVersion force zCacheVersion=" + zCacheVersion);
    // 只在 debug 环境才启用 url query 参数调整 zCacheVersion，方便调试
    if (isDebug && TextUtils.isEmpty(zCacheVersion)) {
      try {
        // Reuses the Uri parsed by the first debug check when there was one.
        if (uri == null) {
          uri = Uri.parse(url);
        }
        zCacheVersion = uri.getQueryParameter("_debug_et_prefetch_version_");
        if (!TextUtils.isEmpty(zCacheVersion)) {
          Logger2.d(TAG, "getZCacheVersion from url param, zCacheVersion=" + zCacheVersion);
        }
      } catch (Throwable t) {
        Logger2.e(TAG, t.toString());
      }
    }

    // 尝试从WeexBinaryUtil获取版本号
    if (TextUtils.isEmpty(zCacheVersion)) {
      long start = SystemClock.elapsedRealtime();
      zCacheVersion = TrackUtils.getResourceVersion(url);
      Logger2.d(TAG, "getZCacheVersion WeexBinaryUtil zCacheVersion=" + zCacheVersion
          + " duration=" + (SystemClock.elapsedRealtime() - start));
    }

    // May return null or empty; every caller treats both as having no zCache version.
    return zCacheVersion;
  }

  private String getManifestKey(String url, JSONObject urlManifestConfig) {
    try {
      if (urlManifestConfig != null && urlManifestConfig.containsKey("sceneCode")) {
        String sceneCode = urlManifestConfig.getString("sceneCode");
        if (!TextUtils.isEmpty(sceneCode)) {
          url = sceneCode;
        }
      }
    } catch (Throwable t) {
      Logger2.w(TAG, "getManifestKey warning", t);
    }
    return Uri.encode(url);
  }

  /**
   * Sources are tried in order: the cached manifest, then the ZCache resource, then a direct
   * fetch.
   */
  private void handleWithZCacheVersion(String url, NavContext navContext, String zCacheVersion) {
    String manifestKey = getManifestKey(navContext.getNormalizedUrl(),
        navContext.getPrefetchConfig());

    // 1. 读取manifest配置文件的zcache资源
    String downloadUrl = VortexConfig.getCdnUrl(navContext.getPrefetchConfig(), zCacheVersion);
    Callable<String> resolver = () -> resolveZCacheManifestUrl(downloadUrl);
    String localVersion = ScheduleManifest.getManifestFromCache(manifestKey, zCacheVersion);
    String localManifest = null;
    // A cached copy is used if its version equals zCacheVersion, or if it is older and
    // navContext.shouldModifyUrl accepts it. Example: cached "1.0.2" against zCache "1.0.3"
    // compares below zero, so the old copy is used only when shouldModifyUrl("1.0.2") is true.
    int compareResult = TrackUtils.compareVersion(localVersion, zCacheVersion);
    if (compareResult == 0
        || (compareResult < 0 && navContext.shouldModifyUrl(localVersion))) {
      localManifest = ScheduleManifest.getScheduleManifest(manifestKey, zCacheVersion);
    }
    // The second source is the ZCache resource at the CDN URL, accepted only with status 200 and
    // non-null data. It then counts as being at zCacheVersion, so no refresh request follows.
    if (TextUtils.isEmpty(localManifest) && !TextUtils.isEmpty(downloadUrl)) {
      ResourceRequest request = new ResourceRequest(downloadUrl);
      ResourceResponse response = ZCache.getResource(request);
      if (response != null && response.getData() != null
          && 200 == response.statusCode()) {
        localManifest = new String(response.getData());
        localVersion = zCacheVersion;
        Logger2.d(TAG, "handleWithZCacheVersion zcache读取成功");
      }
    }

    // 2. 如果有本地manifest，则直接处理
    if (!TextUtils.isEmpty(localManifest)) {
      Logger2.d(TAG, "handleWithZCacheVersion localManifest=" + localManifest);
      handleManifest(url, localManifest, navContext, zCacheVersion);

      // 本地manifest版本号小于ZCache版本号，说明有更新的版本，需要请求一次
      if (!TextUtils.isEmpty(localVersion) &&
          TrackUtils.compareVersion(localVersion, zCacheVersion) < 0) {
        // An older cached copy served this navigation, so requestManifest is asked for
        // zCacheVersion afterwards; this prefetch still used the old manifest.
        Logger2.d(TAG, "handleWithZCacheVersion 本地manifest版本号" + localVersion
            + " 小于 ZCache版本号" + zCacheVersion);
        ScheduleManifest
            .requestManifest(manifestKey, zCacheVersion, resolver);
      }
      return;
    }

    // 3. 如果本地manifest为空，则自己发起一次请求
    Logger2.d(TAG, "handleWithZCacheVersion localManifest is empty");
    // No manifest was found anywhere, so fetchManifest is called with the same resolver. Its
    // result drives this navigation only when enable_request_after_config_async_update is on;
    // otherwise nothing is prefetched now.
    String remoteManifest = ScheduleManifest.fetchManifest(manifestKey, zCacheVersion, resolver);
    boolean enableRequestAfterConfigAsyncUpdate = VortexConfig
        .getBooleanConfig("enable_request_after_config_async_update", false);
    Logger2.d(TAG, "handleWithZCacheVersion prefetchAfterDownload=" + enableRequestAfterConfigAsyncUpdate
        + " remoteManifest=" + remoteManifest);
    if (!TextUtils.isEmpty(remoteManifest) && enableRequestAfterConfigAsyncUpdate) {
      handleManifest(url, remoteManifest, navContext, zCacheVersion);
    }
  }

  /**
   * The manifest is evaluated into a config map. Prefetch requests fire if navContext asks for
   * them, and the performance extension is set up if it has such config; an empty map skips both.
   */
  public void handleManifest(@Nullable String url, String manifest,
                             @NonNull NavContext navContext, @Nullable String zCacheVersion) {

    String finalUrl = navContext.getNormalizedUrl();
    // With multi-config on, the expression config is keyed by the manifest key (sceneCode or
    // encoded URL) rather than the normalized URL. preRequest receives the same key for its
    // interface-config lookups.
    if (VortexConfig.getBooleanConfig("vortexEnableMultiConfig", true)) {
      finalUrl = getManifestKey(navContext.getNormalizedUrl(), navContext.getPrefetchConfig());
    }
    Map<String, Object> configMap = fetchPrefetchConfig(url, manifest, navContext, finalUrl);
    if (configMap == null || configMap.isEmpty()) {
      Logger2.e(TAG, "preRequest configMap is empty");
    } else {
      // 执行提前请求
      if (navContext.needPrefetch()) {
        preRequest(finalUrl, navContext, configMap, zCacheVersion);
      }
      if (navContext.hasPerformanceConfig()) {
        // 执行预取配置
        PerformanceExtensionManager
            .setupExtensionAsync(url, navContext.getNormalizedUrl(), null, manifest);
      }
    }
  }

  public Map<String, Object> fetchPrefetchConfig(@Nullable String url,
                                                 String manifest,
                                                 @NonNull NavContext navContext,
                                                 String finalUrl) {
    // An empty manifest, or a disablePrefetch=true query on the navigation URL, returns null,
    // which handleManifest treats as nothing to do.
    if (TextUtils.isEmpty(manifest)) {
      return null;
    }

    // 如果跳转链接指定禁止预请求，直接返回
    try {
      String disablePrefetch = Uri.parse(url).getQueryParameter("disablePrefetch");
      if (disablePrefetch != null && TextUtils.equals(disablePrefetch, "true")) {
        return null;
      }
    } catch (Throwable t) {
      // A URL that cannot be read is logged and does not stop evaluation.
      Logger2.e(TAG, t.getMessage());
    }

    // 注入全局环境变量、位置信息和流量信息
    injectStaticVariables();
    // Variables must be in place before forceParseConfig, so the manifest's expressions see this
    // navigation's values.
    injectRequestContext(url, navContext);

    // 获取表达式配置
    ScheduleManager scheduleManager = AppServices.getSettings();
    scheduleManager.setExpressionCacheVerbose(navContext.isFixParamType());
    Map<String, Object> configMap;
    // Parsing runs under the ScheduleManager lock, the same lock that guards the variable writes
    // in injectRequestContext, so a parse never sees variables half-written by another navigation.
    synchronized (scheduleManager) {
      configMap = scheduleManager
          .forceParseConfig(finalUrl, manifest);
    }
    return configMap;
  }

  /**
   * A Map under "preRequest" is required; anything else returns without sending requests or
   * storing the config.
   */
  public void preRequest(String url,
                         NavContext navContext,
                         Map<String, Object> configMap,
                         String zCacheVersion) {
    Mtop mtop = MtopPrefetchRequest.getMtop();

    Object preRequestConfig = configMap.get("preRequest");
    if (!(preRequestConfig instanceof Map)) {
      return;
    }

    // 1. 准备预请求列表和ZCache版本
    String finalZCacheVersion = null;
    // The version attached to requests is zCacheVersion when non-empty, otherwise the map's
    // "version" value as text, otherwise null. Example: a null zCacheVersion with version 3 in the
    // map gives "3".
    if (TextUtils.isEmpty(zCacheVersion)) {
      if (configMap.containsKey("version")) {
        Object version = configMap.get("version");
        finalZCacheVersion = String.valueOf(version);
      }
    } else {
      finalZCacheVersion = zCacheVersion;
    }

    // 2. 执行预请求
    Map<String, Object> preRequestMap = (Map<String, Object>) preRequestConfig;
    // Each key is an API name. The value is only logged, because startScheduleRequest looks the
    // API up through getInterfaceConfig.
    for (Map.Entry<String, Object> entry : preRequestMap.entrySet()) {
      Logger2.d(TAG, "preRequest configMap key: " + entry.getKey() + ", value: " + entry.getValue());
      startScheduleRequest(url, navContext, entry.getKey(), mtop, finalZCacheVersion);
    }

    // 3. 记录版本信息
    try {
      // Only a null version, not an empty one, adds noZCacheVersion=1; the evaluated map is
      // changed in place before it is stored.
      if (null == zCacheVersion) {
        configMap.put("noZCacheVersion", 1);
      }
      JSONObject object = new JSONObject();
      // The config is saved under navContext's prefetch id, with the value as a JSON string and
      // removeAfterRead false. A storage failure is logged and leaves the requests already started
      // in place.
      object.put("key", navContext.getPrefetchId());
      object.put("value", JSON.toJSONString(new JSONObject(configMap)));
      object.put("removeAfterRead", false);
      AppServices.getIPMega().setItem(navContext.getPrefetchId(), object, configMap);
    } catch (Exception e) {
      Logger2.e(TAG, "preRequest MegaMEMKVStorage.setItem error, " + e);
    }
  }

  /**
   * Prefix-matched URLs carry their manifest inline in navContext, so no cache or download is
   * involved. It is serialized back to JSON and handled with a null zCache version, which marks
   * the stored config with noZCacheVersion.
   */
  private void handlePrefixMatch(String url, NavContext navContext) {
    Logger2.d(TAG, "handlePrefixMatchPrefetch: url=" + url);

    JSONObject prefixMatchManifest = navContext.getPrefixMatchConfig();
    if (prefixMatchManifest == null || prefixMatchManifest.isEmpty()) {
      Logger2.d(TAG, "handlePrefixMatchPrefetch: prefixMatchManifest is empty");
      return;
    }

    handleManifest(url, prefixMatchManifest.toJSONString(), navContext, null);
  }

  private void handleWithoutZCacheVersion(String url, NavContext navContext) {
    Logger2.d(TAG, "handleWithoutZCacheVersion: Processing without zCache version");

    // The URL config must opt in with enable_no_zcache true; a missing key, false, or a null
    // config only logs.
    if (navContext.getPrefetchConfig() != null &&
        navContext.getPrefetchConfig().containsKey("enable_no_zcache") &&
        navContext.getPrefetchConfig().getBoolean("enable_no_zcache") == Boolean.TRUE) {
      // The callback forwards straight to handleManifest with a null zCache version.
      loadManifestWithoutZCacheVersion(url, navContext, new ManifestLoadCallback() {
        @Override
        public void onManifestLoaded(String url, String manifest, NavContext navContext,
                                     String zCacheVersion) {
          handleManifest(url, manifest, navContext, zCacheVersion);
        }
      });
    } else {
      Logger2.d(TAG, "handleWithoutZCacheVersion: url config is disable nonZCachePath");
    }
  }

  /**
   * 无 ZCache 版本时的 manifest 加载
   */
  private void loadManifestWithoutZCacheVersion(String url,
                                                NavContext navContext,
                                                ManifestLoadCallback callback) {
    // The cached copy for the manifest key is kept only if it is non-empty, unexpired, and
    // accepted by shouldModifyUrl; otherwise the manifest is downloaded from the config's resUrl.
    // A null callback means the manifest is loaded but not handed on.
    String normalizedUrl = navContext.getNormalizedUrl();
    // 获取 Orange 配置中的 urlManifestConfig
    JSONObject urlManifestConfig = navContext.getPrefetchConfig();
    String manifestKey = getManifestKey(normalizedUrl, urlManifestConfig);
    // 判断缓存是否存在
    String compatibleVersion = "999999999.999999999.999999999";
    // A fixed version string is passed to the cache lookup here, since this path has no zCache
    // version.
    String localVersion = ScheduleManifest.getManifestFromCache(manifestKey, compatibleVersion);
    boolean isExpired = false;
    String localManifest = null;
    if (!TextUtils.isEmpty(localVersion)) {
      // 检查本地 manifest 是否过期
      long downloadTime = ManifestCache.getDownloadTime(manifestKey, localVersion);
      localManifest = ScheduleManifest.getScheduleManifest(manifestKey, localVersion);
      if (!TextUtils.isEmpty(localManifest)) {
        isExpired = isManifestExpired(urlManifestConfig, localManifest, downloadTime);
        if (isExpired) {
          Logger2.d(TAG, "loadManifestWithoutZCacheVersion: Local manifest expired, version=" + localVersion);
          localManifest = null;
        }
      } else {
        localManifest = null;
      }
      // Even an unexpired copy is dropped when shouldModifyUrl rejects its version, which forces a
      // download.
      if ((!TextUtils.isEmpty(localManifest)) && (!navContext.shouldModifyUrl(localVersion))) {
        Logger2.d(TAG, "loadManifestWithoutZCacheVersion: Local manifest version too low, version=" + localVersion);
        localManifest = null;
      }
    }

    // 如果本地缓存存在且没过期
    if (!TextUtils.isEmpty(localManifest)) {
      Logger2.d(TAG, "loadManifestWithoutZCacheVersion: Using local manifest, version=" + localVersion);
      if (callback != null) {
        callback.onManifestLoaded(url, localManifest, navContext, null);
      }
    } else {
      // 尝试下载远程 manifest
      Logger2.d(TAG, "loadManifestWithoutZCacheVersion: No valid local manifest, trying to download remote manifest");
      // The download is keyed by the manifest key with no version. A failed download is only
      // logged, and the callback is not invoked.
      String remoteManifest = downloadRemoteManifest(manifestKey, urlManifestConfig);
      if (!TextUtils.isEmpty(remoteManifest)) {
        Logger2.d(TAG, "loadManifestWithoutZCacheVersion: Remote manifest downloaded successfully");
        if (callback != null) {
          callback.onManifestLoaded(url, remoteManifest, navContext, null);
        }
      } else {
        Logger2.e(TAG, "loadManifestWithoutZCacheVersion: Failed to download remote manifest");
      }
    }
  }

  /**
   * 检查 manifest 是否过期
   */
  private boolean isManifestExpired(JSONObject orangeConfig, String manifest, long downloadTime) {
    // The lifetime is in seconds and the clock difference is in milliseconds. Example: a 7200 s
    // limit and a download 3 hours ago gives 10,800,000 ms > 7,200,000 ms, so the manifest is
    // expired. Exactly at the limit still counts as fresh because the test is strict, while a
    // lifetime of 0 or less expires at once.
    long expireTimeSeconds = getExpireTimeSeconds(orangeConfig, manifest);
    long currentTime = System.currentTimeMillis();
    Logger2.d(TAG, "isManifestExpired: downloadTime=" + downloadTime
        + ", currentTime=" + currentTime
        + ", expireTimeSeconds=" + expireTimeSeconds);
    return (currentTime - downloadTime) > expireTimeSeconds * 1000L;
  }

  /**
   * 获取过期时间（秒）
   */
  private long getExpireTimeSeconds(JSONObject orangeConfig, String manifest) {
    // 优先从 Orange 配置中获取
    if (orangeConfig != null && orangeConfig.containsKey("manifestExpireTime")) {
      // Precedence: manifestExpireTime from the URL config, then max_age in the manifest JSON,
      // then the vortexDefaultManifestExpireTime string config, then the 7200-second constant.
      try {
        // getLongValue yields 0 for a null value and returns a present zero as is, either of which
        // expires the manifest immediately; an unconvertible value throws and falls through to the
        // next source.
        long expireTimeSec = orangeConfig.getLongValue("manifestExpireTime");
        Logger2.d(TAG, "getExpireTimeSeconds: From orange config, expireTimeSec=" + expireTimeSec);
        return expireTimeSec;
      } catch (Exception e) {
        Logger2.w(TAG, "getExpireTimeSeconds: Failed to parse expireTime from orange config", e);
      }
    }

    // 其次从 manifest 内容中获取
    if (!TextUtils.isEmpty(manifest)) {
      try {
        // A manifest that is not a JSON object throws and falls through to the default; the same
        // zero rule applies to max_age.
        JSONObject manifestJson = JSON.parseObject(manifest);
        if (manifestJson != null && manifestJson.containsKey("max_age")) {
          long expireTimeSec = manifestJson.getLongValue("max_age");
          Logger2.d(TAG, "getExpireTimeSeconds: From manifest content, expireTimeSec=" + expireTimeSec);
          return expireTimeSec;
        }
      } catch (Exception e) {
        Logger2.w(TAG, "getExpireTimeSeconds: Failed to parse expireTime from manifest content", e);
      }
    }

    // 从 Orange 配置中获取默认过期时间
    String defaultExpireTimeStr = VortexConfig.getStringConfig("vortexDefaultManifestExpireTime",String.valueOf(DEFAULT_EXPIRE_SECONDS));
    long defaultExpireTime = DEFAULT_EXPIRE_SECONDS;
    try {
      // A default that is not a whole number is logged, and the constant is kept.
      defaultExpireTime = Long.parseLong(defaultExpireTimeStr);
    } catch (NumberFormatException e) {
      Logger2.w(TAG, "getExpireTimeSeconds: Failed to parse default expire time from Orange config, using default value", e);
    }
    Logger2.d(TAG, "getExpireTimeSeconds: Using default expire time from Orange config or constant, expireTimeSec=" + defaultExpireTime);
    return defaultExpireTime;
  }

  /**
   * 下载远程 manifest
   */
  private String downloadRemoteManifest(String urlNoQuery, JSONObject urlManifestConfig) {
    // The first parameter is the cache key callers pass from getManifestKey; the address actually
    // downloaded is the config's resUrl, and a missing one returns null.
    if (urlManifestConfig == null) {
      Logger2.e(TAG, "downloadRemoteManifest: urlManifestConfig is null");
      return null;
    }

    // 从 urlManifestConfig 中获取 resUrl
    String resUrl = urlManifestConfig.getString("resUrl");
    if (TextUtils.isEmpty(resUrl)) {
      Logger2.e(TAG, "downloadRemoteManifest: resUrl is empty");
      return null;
    }
    Logger2.d(TAG, "downloadRemoteManifest: Downloading from resUrl=" + resUrl);

    // 使用 ScheduleManifest 下载远程 manifest
    try {
      Callable<String> resolver = () -> resolveRemoteManifestUrl(resUrl);
      // A null version is passed, so the fetch is not tied to a version; exceptions reach the
      // caller as null.
      String manifest = ScheduleManifest.fetchManifest(urlNoQuery, null, resolver);
      return manifest;
    } catch (Exception e) {
      Logger2.w(TAG, "downloadRemoteManifest: Failed to download manifest from " + resUrl, e);
      return null;
    }
  }

  /**
   * Manifest 加载回调
   */
  private abstract static class ManifestLoadCallback {
    /**
     * Receives the URL, manifest text, context and version, which is null at both call sites, once
     * a manifest is available.
     */
    public abstract void onManifestLoaded(String url, String manifest, NavContext navContext,
                                          String zCacheVersion);
  }

  /**
   * One-time setup per ScheduleManager, guarded by its initialized flag with a re-check under its
   * lock, so concurrent prefetches inject device info and register KVStorage.getItemSync only
   * once.
   */
  private void injectStaticVariables() {
    // 只执行一次
    ScheduleManager scheduleManager = AppServices.getSettings();
    if (scheduleManager.initialized) {
      return;
    }

    synchronized (scheduleManager) {
      if (scheduleManager.initialized) {
        return;
      }

      // 注入基础设置
      injectDeviceInfo(scheduleManager);

      // 注册 KVStorage.getItemSync
      scheduleManager
          .setVariable("KVStorage.getItemSync",
              PerformanceExtensionManager.kvStorageGetItemFunction);

      // Set last, so an exception during injection leaves the flag false and a later call repeats
      // the setup.
      scheduleManager.initialized = true;
      Logger2.d(TAG, "injectStaticVariables complete.");
    }
  }

  /**
   * One of two fixed app codes chosen by the runtime check; it feeds both the appName variable and
   * the UA string built in updateUaBasic.
   */
  public static String getAppName() {
    return AppServices.getIPRuntime().isTaobao() ? "TB" : "ELMC";
  }

  /**
   * Writes the device and app identity variables; utdid is exposed under both "utdid" and
   * "deviceId". Native UA injection may be skipped here if the script runtime is not ready, and
   * injectRequestContext retries it on every prefetch.
   */
  public static void injectDeviceInfo(ScheduleManager scheduleManager) {
    // 注入deviceInfo基础信息
    scheduleManager.setVariable("brand", (Object) Build.BRAND);
    scheduleManager.setVariable("model", (Object) Build.MODEL);
    scheduleManager.setVariable("system", (Object) "Android");
    scheduleManager.setVariable("systemVersion", (Object) Build.VERSION.RELEASE);
    scheduleManager.setVariable("appVersion", (Object) AppServices.getIPRuntime().getAppVersion());
    scheduleManager.setVariable("appName", (Object) getAppName());
    String utdid = AppServices.getIPRuntime().getUtdid();
    scheduleManager.setVariable("utdid", (Object) utdid);
    scheduleManager.setVariable("deviceId", (Object) utdid);
    scheduleManager.setVariable("nativeTTID", (Object) AppServices.getIPRuntime().getTtid());
    scheduleManager.setVariable("elemeDeviceId", (Object) AppServices.getIPRuntime().getDeviceId());

    updateUaBasic(scheduleManager);
    getInstance().injectNativeUa(scheduleManager);

    scheduleManager.setVariable("jsonParse", jsonParseFunction);
    scheduleManager.setVariable("genUUID", genUuidFunction);
  }

  /**
   * The ScheduleManager's enabled flag marks the native UA as written. The method returns early
   * until WeexLoader reports script-mode init done, then builds the UA once under the lock.
   * Example: a configured userAgent "X" yields "X " followed by the fixed token and the version
   * from getThemisVersion; a null or empty one yields just the token.
   */
  @SuppressLint("RestrictedApi")
  private void injectNativeUa(@NonNull ScheduleManager scheduleManager) {
    if (scheduleManager.enabled) {
      // 如果已经开启，直接返回
      return;
    }

    // 如果 WEEX 没有完成初始化，直接返回
    boolean initDone = false;
    try {
      initDone = WeexLoader.isInitDone(WeexInstanceMode.SCRIPT);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    if (!initDone) {
      return;
    }

    // 初始化 NativeUA
    synchronized (scheduleManager) {
      if (scheduleManager.enabled) {
        // 如果已经开启，直接返回
        return;
      }

      try {
        String originUserAgent = MUSEnvironment.getWXConfig("userAgent");
        if (originUserAgent == null) {
          originUserAgent = "";
        }
        String themisBuildConfig = getThemisVersion();
        // The separating space is added only when there is an existing agent to separate from.
        if (!TextUtils.isEmpty(originUserAgent)) {
          originUserAgent += " ";
        }
        originUserAgent += "Themis" + "/" + themisBuildConfig;
        scheduleManager.setVariable("nativeUa", (Object) originUserAgent);
        scheduleManager.enabled = true;
        Logger2.d(TAG, "injectNativeUA complete.");
      } catch (Throwable e) {
        Logger2.e(TAG, "updateNativeUA error, " + e);
      }
    }
  }

  /**
   * Reads a public static String field by reflection, so this code compiles and runs without that
   * class; a missing class or field yields "UNKNOWN".
   */
  private static String getThemisVersion() {
    try {
      Class<?> buildConfigClz = Class.forName("com.taobao.themis.kernel.BuildConfig");
      Field field = buildConfigClz.getField("DEPLOY_VERSION");
      return (String) field.get(null);
    } catch (Exception e) {
      Logger2.e(TAG, "getThemisKernelBuildConfigVersion error, " + e.getMessage());
      return "UNKNOWN";
    }
  }

  /**
   * Builds brand/model Android/version AliApp(app/appVersion) DeviceId/utdid; an empty brand,
   * model or system version becomes "UNKNOWN".
   */
  private static void updateUaBasic(@NonNull ScheduleManager scheduleManager) {
    try {
      String deviceBrand = Build.BRAND;
      String deviceModel = Build.MODEL;
      String systemVersion = Build.VERSION.RELEASE;
      String appVersion = AppServices.getIPRuntime().getAppVersion();
      String deviceId = AppServices.getIPRuntime().getUtdid();

      deviceBrand = TextUtils.isEmpty(deviceBrand) ? "UNKNOWN" : deviceBrand;
      deviceModel = TextUtils.isEmpty(deviceModel) ? "UNKNOWN" : deviceModel;
      systemVersion = TextUtils.isEmpty(systemVersion) ? "UNKNOWN" : systemVersion;
      // A system version containing spaces keeps its second word. Example: "A 13" gives "13",
      // while "13 " splits to just ["13"], so the first element is kept.
      if (null != systemVersion && systemVersion.contains(" ")) {
        String[] arr = systemVersion.split(" ");
        if (arr.length > 1) {
          systemVersion = arr[1];
        } else {
          systemVersion = arr[0];
        }
      }
      // Spaces in the model become commas, so the model stays one token in the UA. Example: "Model
      // X" becomes "Model,X".
      String platformUa = deviceModel != null ? deviceModel.replace(" ", ",") : deviceModel;
      String xElemeUa =
          deviceBrand + "/" + platformUa + " Android/" + systemVersion
              + " AliApp(" + getAppName() + "/" + appVersion
              + ") DeviceId/" + deviceId;

      scheduleManager.setVariable("xEleUaBasic", (Object) xElemeUa);
    } catch (Throwable t) {
      Logger2.e(TAG, "updateXEleUABasic error, " + t);
    }
  }

  /**
   * Writes per-navigation variables: user info, extra info, device info, both locations, URL info
   * and traffic source. They are written under the ScheduleManager lock, so a parse in
   * fetchPrefetchConfig sees one consistent set.
   */
  private void injectRequestContext(@Nullable String url, @NonNull NavContext navContext) {
    // 初始化接口变量
    ScheduleManager scheduleManager = AppServices.getSettings();
    synchronized (scheduleManager) {
      LocationStore.updateUserInfo(scheduleManager, AppServices.getIPRuntime().getUserInfo());

      LocationStore.updateExtraInfo(scheduleManager, AppServices.getIPRuntime().getExtraInfo());

      // 更新deviceInfo
      LocationStore.updateDeviceInfo(scheduleManager);

      // 更新全局变量 - 位置信息
      updateElemeLocation(scheduleManager, navContext);
      updateLocation(scheduleManager);

      // 更新全局变量 - 流量渠道
      LocationStore.updateUrlInfo(scheduleManager, url);
      updateTrafficSrc(url, scheduleManager);
    }

    // 更新NativeUA
    injectNativeUa(scheduleManager);
  }

  /**
   * Uses the location carried by navContext. A null location sets elemeLocation false and leaves
   * any earlier longitude and latitude variables unchanged; a null navContext throws and is
   * caught.
   */
  public static void updateElemeLocation(ScheduleManager scheduleManager, NavContext navContext) {
    try {
      // 定位信息
      if (scheduleManager != null) {
        JSONObject locationInfo = navContext.getElemeLocation();
        if (locationInfo != null) {
          scheduleManager.setVariable("elemeLocation", true);
          scheduleManager
              .setVariable("elemeLocation.longitude", (Object) locationInfo.getString("longitude"));
          scheduleManager
              .setVariable("elemeLocation.latitude", (Object) locationInfo.getString("latitude"));
        } else {
          scheduleManager.setVariable("elemeLocation", false);
        }
      }
    } catch (Throwable t) {
      Logger2.e(TAG, "updateElemeLocation error, " + t);
    }
  }


  /**
   * Same pattern, using ETLocation's cached value: a boolean "location" flag plus two
   * sub-variables copied from its fields. With nothing cached, only the flag is set false.
   */
  public static void updateLocation(ScheduleManager scheduleManager) {
    try {
      // 定位信息
      if (scheduleManager != null) {
        ETLocation locationInfo = ETLocation.getCachedLocation();
        if (locationInfo != null) {
          scheduleManager.setVariable("location", true);
          scheduleManager.setVariable("location.longitude", (Object) locationInfo.streetName);
          scheduleManager.setVariable("location.latitude", (Object) locationInfo.poiName);
        } else {
          scheduleManager.setVariable("location", false);
        }
      }
    } catch (Throwable t) {
      Logger2.e(TAG, "updateLocation error, " + t);
    }
  }

  /**
   * Builds xLTrafficSrc from stored channel codes, which the scene_id, alsc_exsrc and bc_fl_src
   * values from the URL query then override. The three values are renamed scn, aes and bfs.
   */
  private void updateTrafficSrc(@Nullable String url, @NonNull ScheduleManager scheduleManager) {
    try {
      JSONObject orangeTrafficSrc = new JSONObject();

      // 从 Mega 中读取 _ltracker_channel_codes
      try {
        String trafficSrc = AppServices.getIPMega().getItem("_ltracker_channel_codes");

        if (!TextUtils.isEmpty(trafficSrc)) {
          JSONObject trafficSrcJson = JSON.parseObject(trafficSrc);
          if (trafficSrcJson != null) {
            orangeTrafficSrc.putAll(trafficSrcJson);
          }
        }
      } catch (Exception e) {
        Logger2.e(TAG, "updateTrafficSrc MegaMEMKVStorage.getItem error, " + e.getMessage());
      }

      // 从 URL 参数中提取流量来源水印
      if (!TextUtils.isEmpty(url)) {
        Uri uri = Uri.parse(url);
        // Order matters: alsc_exsrc is read before bc_fl_src, so the append below uses this URL's
        // value. Example: alsc_exsrc=A&bc_fl_src=B gives aes "A~~bc_fl_src~B" and bfs "B". With no
        // alsc_exsrc anywhere, the fixed default is used before the suffix.
        String[] watermarkParams = {"scene_id", "alsc_exsrc", "bc_fl_src"};

        for (String param : watermarkParams) {
          String paramValue = uri.getQueryParameter(param);
          if (!TextUtils.isEmpty(paramValue)) {
            orangeTrafficSrc.put(param, paramValue);
            // 如果是 bc_fl_src，拼接到 alsc_exsrc 后面
            if ("bc_fl_src".equals(param)) {
              String alscExsrc = orangeTrafficSrc.getString("alsc_exsrc");
              if (TextUtils.isEmpty(alscExsrc)) {
                alscExsrc = "ES9999999999"; // 默认值
              }
              String concatenatedValue = alscExsrc + "~~bc_fl_src~" + paramValue;
              orangeTrafficSrc.put("alsc_exsrc", concatenatedValue);
            }
          }
        }
      }

      // 构建 traffic source 对象
      JSONObject trafficSource = new JSONObject();
      if (!orangeTrafficSrc.isEmpty()) {

        // 处理 scene_id -> scn
        if (orangeTrafficSrc.containsKey("scene_id")) {
          String sceneId = orangeTrafficSrc.getString("scene_id");
          if (!TextUtils.isEmpty(sceneId)) {
            trafficSource.put("scn", sceneId);
          }
        }

        // 处理 alsc_exsrc -> aes
        if (orangeTrafficSrc.containsKey("alsc_exsrc")) {
          String alscExsrc = orangeTrafficSrc.getString("alsc_exsrc");
          if (!TextUtils.isEmpty(alscExsrc)) {
            trafficSource.put("aes", alscExsrc);
          }
        }

        // 处理 bc_fl_src -> bfs
        if (orangeTrafficSrc.containsKey("bc_fl_src")) {
          String bcFlSrc = orangeTrafficSrc.getString("bc_fl_src");
          if (!TextUtils.isEmpty(bcFlSrc)) {
            trafficSource.put("bfs", bcFlSrc);
          }
        }
      }

      // 如果 trafficSource 有数据，则设置到 xLTrafficSrc 变量中
      if (!trafficSource.isEmpty()) {
        // The JSON is percent-encoded before it is stored. An empty result skips this write, so
        // the variable is left as it was in the shared ScheduleManager.
        scheduleManager.setVariable("xLTrafficSrc", (Object) Uri.encode(trafficSource.toJSONString()));
      }
    } catch (Exception e) {
      Logger2.e(TAG, "updateTrafficSrc error, " + e.getMessage());
    }
  }

  /**
   * Builds and sends one prefetch request for apiName; any failure is logged and skips only this
   * API.
   */
  private static void startScheduleRequest(String url,
                                           NavContext navContext,
                                           String apiName,
                                           Mtop mtop,
                                           String zCacheVersion) {
    try {
      Logger2.e(TAG, "startScheduleRequest, apiName:" + apiName);
      MtopRequest mtopRequest = new MtopRequest();
      mtopRequest.setApiName(apiName);

      ScheduleManager scheduleManager = AppServices.getSettings();
      ScheduleManager.InterfaceConfig interfaceConfig;
      synchronized (scheduleManager) {
        // Read under the same lock that guards parsing and variable writes on the shared
        // ScheduleManager.
        interfaceConfig = scheduleManager.getInterfaceConfig(url, apiName);
      }
      // A disabled API, empty extras, empty headers or empty params each return without sending
      // anything.
      if (!interfaceConfig.isEnabled()) {
        return;
      }
      if (interfaceConfig.getExtras() == null || interfaceConfig.getExtras().isEmpty()) {
        return;
      }
      Map<String, Object> extras = interfaceConfig.getExtras();
      mtopRequest.setVersion(String.valueOf(extras.get("apiVersion")));

      Map<String, String> headers = new HashMap<>(
          ScheduleManager.toHeaderMap(interfaceConfig.getHeaders()));
      // isFixParamType selects both how params are converted and the data encoding: a JSON object
      // string when true, ReflectUtil's map-to-data string otherwise.
      boolean nativeUrl = navContext.isFixParamType();
      Map dataParams = new HashMap<>(
          ScheduleManager.convertParams(interfaceConfig.getParams(), nativeUrl));
      if (headers.isEmpty() || dataParams.isEmpty()) {
        return;
      }
      // Each request gets a freshly generated id header.
      headers.put("x-eleme-requestid", TrackUtils.createUniqueId());
      mtopRequest.dataParams = dataParams;
      if (nativeUrl) {
        mtopRequest.setData(new JSONObject(dataParams).toString());
      } else {
        mtopRequest.setData(ReflectUtil.convertMapToDataStr(dataParams));
      }

      // 获取 ttid，默认带上版本号
      String ttid = null;
      try {
        ttid = "H5@Web_android_" + zCacheVersion;
        if (extras.containsKey("ttid")) {
          String ttidConfig = String.valueOf(extras.get("ttid"));
          if (!TextUtils.isEmpty(ttidConfig)) {
            ttid = ttidConfig;
          }
        }
      } catch (Throwable t2) {
        Logger2.e(TAG, "startScheduleRequest, getTTID error, " + t2);
      }

      MtopPrefetchRequest remoteRequest = new MtopPrefetchRequest(mtop, mtopRequest, ttid);
      remoteRequest.setJsonType(JsonTypeEnum.ORIGINALJSON);
      if (extras.containsKey("host")) {
        remoteRequest.setCustomDomain(String.valueOf(extras.get("host")));
      } else {
        remoteRequest
            .setCustomDomain("gateway.example", "ppe-gateway.example",
                "ppe-gateway.example");
      }

      // 如果存在type字段，则根据type字段设置请求方法
      String type = String.valueOf(extras.get("type"));
      if (AppServices.getIPRuntime().isTaobao()) {
        remoteRequest.setMode(0);
      }
      // A missing type has already become the text "null", which is not "GET", so the request uses
      // POST; only a case-insensitive "get" selects GET.
      if (TextUtils.isEmpty(type)) {
        remoteRequest.reqMethod(MethodEnum.POST);
      } else {
        remoteRequest.reqMethod(TextUtils.equals("GET", type.toUpperCase()) ? MethodEnum.GET :
            MethodEnum.POST);
      }
      if (extras.containsKey("useWua")) {
        String useWua = String.valueOf(extras.get("useWua"));
        // useWua applies only when its text parses as true, such as "true" or "TRUE".
        if (Boolean.parseBoolean(useWua)) {
          remoteRequest.useWua();
        }
      }
      if (extras.containsKey("topic")) {
        remoteRequest.setBizTopic(String.valueOf(extras.get("topic")));
      }
      // Comparator, headers and prefetch callback are all set before startRequest; the listener
      // registered below only logs outcomes.
      remoteRequest.prefetchComparator(new PrefetchParamsCompare());
      remoteRequest.headers(headers);
      remoteRequest.prefetch(10000, new PrefetchCallback());

      // 添加监听器用于调试
      remoteRequest.registerListener(new IRemoteBaseListener() {
        @Override
        public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
          Logger2.d(TAG, "startScheduleRequest, listener onSuccess, apiName:" + apiName);
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
          Logger2.d(TAG, "startScheduleRequest, listener onError, apiName:" + apiName);
        }

        @Override
        public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
          Logger2.e(TAG, "startScheduleRequest, listener onSystemError, apiName:" + apiName);
        }
      });
      remoteRequest.startRequest();
    } catch (Exception e) {
      Logger2.e(TAG, "startScheduleRequest error, " + e.getMessage());
    }
  }

}
