/*
 * Holds the switches for the Mist template component: init loads each flag from strings kept in
 * the Hawk store, where only the value "1" counts as on. It registers an Orange listener that
 * copies the latest remote values back into Hawk. The cached booleans change only when init runs
 * again, so remote edits reach the getters on a later init. Most getters for the optimization
 * features also require the master optimization flag.
 */
package me.ele.component.mist.provider;

import android.os.Environment;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.snap.SnapBuilder;
import com.lorrezo.android.mist.util.FileUtil;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Map;

import me.ele.base.AppState;
import me.ele.component.mist.template.TemplateLog;

public class MistRemoteConfig {
  private static transient /* synthetic */ IpChange $ipChange;

  /**
   * Built in the static block as a one-element array holding configGroup, the only namespace the
   * Orange listener subscribes to.
   */
  private static final String[] configNamespaces;
  private static final String configGroup = "android_ele_mist";
  private static final String zcacheTemplateLoadKey = "enable_zcache_template_load";
  private static final String templateOptimizationKey = "enable_template_optimization";
  private static final String createTemplateModelOnParseDataKey = "enable_create_templatemodel_onparsedata";
  private static final String globalSyncLoadKey = "enable_global_sync_load";
  private static final String cacheTemplateModelByPageKey = "enable_cache_template_model_by_page";
  private static final String optimizationIoKey = "enable_optimization_IO";
  private static final String magex2GlobalSyncLoadKey = "enable_magex2_global_sync_load";
  private static final String anetDownloadKey = "enable_anet_download";
  private static final String mistAsyncRefreshKey = "enable_mist_async_refresh";
  private static final String mistVersionCheckKey = "enable_mist_version_check";
  private static final String mistSnapBuildConfigKey = "mist_snap_build_config";
  private static final String magex2PreRenderKey = "enable_magex2_preRender";
  private static final String mistDownloadPostponeKey = "enable_mist_download_postpone";

  static {
    ReportUtil.addClassCallTime(1539529786);
    configNamespaces = new String[]{configGroup};
  }

  /**
   * Master switch: the getters for ZCache, global sync load, pre-create, IO, Magex2 sync load and
   * anet download return true only when this is also true.
   */
  private static boolean enableOptimization = false;
  private static boolean enableZCache = false;
  private static boolean enablePreCreateTemplateModel = false; // 控制是否在数据解析完成之后，立即生成对应的templatemodel
  private static boolean enableOptimizationIO = false;
  private static boolean enableGlobalSyncLoad = false;
  /**
   * The initializer of true applies only until init runs; init then sets it from Hawk with no
   * default, so it becomes false unless "1" is stored.
   */
  private static boolean enableCacheTemplateModelByPage = true;
  private static boolean enableMagex2SyncLoad = false;
  private static boolean enableAnetDownload = false;
  /**
   * Set only by initSnapBuildConfig in debug builds; while true, refreshRemoteConfig leaves the
   * stored snap-build config alone so a local test config is not overwritten.
   */
  private static boolean debugSnapBuild = false;
  private static boolean enableAsyncRefresh = false;
  private static boolean enableVersionCheck = false;
  private static boolean enablePreRender = true;
  private static boolean enableDownloadPostpone = true;


  /**
   * Must run before the is*Enabled getters are read, or every getter returns its field
   * initializer.
   */
  public static void init() {
    // When a replacement is registered for this method's id, the call is forwarded to it and the
    // body below is skipped; the same guard opens every method here.
    if (AndroidInstantRuntime.support($ipChange, "48492")) {
      $ipChange.ipc$dispatch("48492", new Object[0]);
      return;
    }
    // A missing key gives null, which never equals "1", so these flags default to off.
    enableOptimization = TextUtils.equals("1", Hawk.get(templateOptimizationKey));
    enableZCache = TextUtils.equals("1", Hawk.get(zcacheTemplateLoadKey));
    // This read, and the ones for async refresh, pre-render and download postpone, pass "1" as the
    // fallback, so a missing key leaves those features on.
    enableGlobalSyncLoad = TextUtils.equals("1", Hawk.get(globalSyncLoadKey, "1"));
    enablePreCreateTemplateModel = TextUtils.equals("1", Hawk.get(createTemplateModelOnParseDataKey));
    enableCacheTemplateModelByPage = TextUtils.equals("1", Hawk.get(cacheTemplateModelByPageKey));
    enableOptimizationIO = TextUtils.equals("1", Hawk.get(optimizationIoKey));
    enableMagex2SyncLoad = TextUtils.equals("1", Hawk.get(magex2GlobalSyncLoadKey));
    enableAnetDownload = TextUtils.equals("1", Hawk.get(anetDownloadKey));
    enableAsyncRefresh = TextUtils.equals("1", Hawk.get(mistAsyncRefreshKey, "1"));
    enableVersionCheck = TextUtils.equals("1", Hawk.get(mistVersionCheckKey));
    enablePreRender = TextUtils.equals("1", Hawk.get(magex2PreRenderKey, "1"));
    enableDownloadPostpone = TextUtils.equals("1", Hawk.get(mistDownloadPostponeKey, "1"));
    // Runs before the listener is registered, so debugSnapBuild is already set when the first
    // refresh checks it.
    initSnapBuildConfig();
    OrangeConfig.getInstance().registerListener(configNamespaces, new OConfigListener() {
      private static transient /* synthetic */ IpChange $ipChange;

      static {
        ReportUtil.addClassCallTime(2019375687);
        ReportUtil.addClassCallTime(-1209827241);
      }

      @Override
      public void onConfigUpdate(String configGroup, Map<String, String> configs) {
        if (AndroidInstantRuntime.support($ipChange, "48478")) {
          $ipChange.ipc$dispatch("48478", new Object[]{this, configGroup, configs});
          return;
        }
        // Any update in the group rewrites all keys at once; the values in the update map are not
        // used, each one is read again from OrangeConfig.
        refreshRemoteConfig();
      }
    }, false);
    TemplateLog.logDebug("MistRemoteConfig inited, isEnableOptimization = " + enableOptimization + ", isEnableZCache = "
        + enableZCache + ", isEnableGlobalSyncLoad = " + enableGlobalSyncLoad
        + ", isEnablePreCreateTemplateModel = " + enablePreCreateTemplateModel
        + ", isEnableOptimizationIO = " + enableOptimizationIO
        + ", isEnableMagex2SyncLoad = " + enableMagex2SyncLoad);
  }

  /**
   * Only persists values; no static field is reassigned here, so a change takes effect at the next
   * init.
   */
  private static void refreshRemoteConfig() {
    if (AndroidInstantRuntime.support($ipChange, "48578")) {
      $ipChange.ipc$dispatch("48578", new Object[0]);
      return;
    }
    // The fallback "0" differs from init's "1" for four keys: once a refresh runs and, say,
    // enable_global_sync_load is absent remotely, "0" is stored and the next init turns global
    // sync load off instead of on.
    Hawk.put(templateOptimizationKey, OrangeConfig.getInstance().getConfig(configGroup, templateOptimizationKey, "0"));
    Hawk.put(zcacheTemplateLoadKey, OrangeConfig.getInstance().getConfig(configGroup, zcacheTemplateLoadKey, "0"));
    Hawk.put(globalSyncLoadKey, OrangeConfig.getInstance().getConfig(configGroup, globalSyncLoadKey, "0"));
    Hawk.put(createTemplateModelOnParseDataKey, OrangeConfig.getInstance().getConfig(configGroup, createTemplateModelOnParseDataKey, "0"));
    Hawk.put(cacheTemplateModelByPageKey, OrangeConfig.getInstance().getConfig(configGroup, cacheTemplateModelByPageKey, "0"));
    Hawk.put(optimizationIoKey, OrangeConfig.getInstance().getConfig(configGroup, optimizationIoKey, "0"));
    Hawk.put(magex2GlobalSyncLoadKey, OrangeConfig.getInstance().getConfig(configGroup, magex2GlobalSyncLoadKey, "0"));
    Hawk.put(anetDownloadKey, OrangeConfig.getInstance().getConfig(configGroup, anetDownloadKey, "0"));
    Hawk.put(mistAsyncRefreshKey, OrangeConfig.getInstance().getConfig(configGroup, mistAsyncRefreshKey, "0"));
    Hawk.put(mistVersionCheckKey, OrangeConfig.getInstance().getConfig(configGroup, mistVersionCheckKey, "0"));
    Hawk.put(magex2PreRenderKey, OrangeConfig.getInstance().getConfig(configGroup, magex2PreRenderKey, "0"));
    // The only key refreshed with "1" as fallback, so download postpone stays on when the remote
    // config lacks it.
    Hawk.put(mistDownloadPostponeKey, OrangeConfig.getInstance().getConfig(configGroup, mistDownloadPostponeKey, "1"));
    if (!debugSnapBuild) {
      // An absent remote value stores an empty string, which initSnapBuildConfig then passes on to
      // SnapBuilder.
      Hawk.put(mistSnapBuildConfigKey, OrangeConfig.getInstance().getConfig(configGroup, mistSnapBuildConfigKey, ""));
    }
  }

  /**
   * Returns the raw stored string for any key, or null when the key has never been stored.
   */
  public static String getHawkValue(String key) {
    if (AndroidInstantRuntime.support($ipChange, "48486")) {
      return (String) $ipChange.ipc$dispatch("48486", new Object[]{key});
    }
    return Hawk.get(key);
  }

  public static boolean isOptimizationEnabled() {
    if (AndroidInstantRuntime.support($ipChange, "48525")) {
      return ((Boolean) $ipChange.ipc$dispatch("48525", new Object[0])).booleanValue();
    }
    return enableOptimization;
  }

  public static boolean isZCacheEnabled() {
    if (AndroidInstantRuntime.support($ipChange, "48540")) {
      return ((Boolean) $ipChange.ipc$dispatch("48540", new Object[0])).booleanValue();
    }
    // Example: Hawk holds "1" for enable_zcache_template_load but "0" for
    // enable_template_optimization; after init this returns false.
    return enableOptimization && enableZCache;
  }

  public static boolean isGlobalSyncLoadEnabled() {
    if (AndroidInstantRuntime.support($ipChange, "48507")) {
      return ((Boolean) $ipChange.ipc$dispatch("48507", new Object[0])).booleanValue();
    }
    return enableOptimization && enableGlobalSyncLoad;
  }

  public static boolean isPreCreateTemplateModelEnabled() {
    if (AndroidInstantRuntime.support($ipChange, "48534")) {
      return ((Boolean) $ipChange.ipc$dispatch("48534", new Object[0])).booleanValue();
    }
    return enableOptimization && enablePreCreateTemplateModel;
  }

  public static boolean isCacheTemplateModelByPageEnabled() {
    if (AndroidInstantRuntime.support($ipChange, "48503")) {
      return ((Boolean) $ipChange.ipc$dispatch("48503", new Object[0])).booleanValue();
    }
    // Not gated by the master flag, unlike the optimization getters above.
    return enableCacheTemplateModelByPage;
  }

  public static boolean isOptimizationIoEnabled() {
    if (AndroidInstantRuntime.support($ipChange, "48528")) {
      return ((Boolean) $ipChange.ipc$dispatch("48528", new Object[0])).booleanValue();
    }
    return enableOptimization && enableOptimizationIO;
  }

  public static boolean isMagex2SyncLoadEnabled() {
    if (AndroidInstantRuntime.support($ipChange, "48517")) {
      return ((Boolean) $ipChange.ipc$dispatch("48517", new Object[0])).booleanValue();
    }
    return enableOptimization && enableMagex2SyncLoad;
  }

  public static boolean isAnetDownloadEnabled() {
    if (AndroidInstantRuntime.support($ipChange, "48499")) {
      return ((Boolean) $ipChange.ipc$dispatch("48499", new Object[0])).booleanValue();
    }
    return enableOptimization && enableAnetDownload;
  }

  public static boolean isPreRenderEnabled() {
    if (AndroidInstantRuntime.support($ipChange, "48512")) {
      return ((Boolean) $ipChange.ipc$dispatch("48512", new Object[0])).booleanValue();
    }
    // Independent of the master flag; it depends only on enable_magex2_preRender, which is on when
    // the key is absent.
    return enablePreRender;
  }

  public static boolean isAsyncRefreshEnabled() {
    if (AndroidInstantRuntime.support($ipChange, "48546")) {
      return ((Boolean) $ipChange.ipc$dispatch("48546", new Object[0])).booleanValue();
    }
    return enableAsyncRefresh;
  }

  public static boolean isVersionCheckEnabled() {
    if (AndroidInstantRuntime.support($ipChange, "48561")) {
      return ((Boolean) $ipChange.ipc$dispatch("48561", new Object[0])).booleanValue();
    }
    return enableVersionCheck;
  }

  public static boolean isDownloadPostponeEnabled() {
    if (AndroidInstantRuntime.support($ipChange, "48553")) {
      return ((Boolean) $ipChange.ipc$dispatch("48553", new Object[0])).booleanValue();
    }
    return enableDownloadPostpone;
  }

  /**
   * Feeds SnapBuilder its switch config from one of two sources: a local JSON file in debug mode,
   * or the string Hawk received from Orange.
   */
  public static void initSnapBuildConfig() {
    if (AndroidInstantRuntime.support($ipChange, "48568")) {
      $ipChange.ipc$dispatch("48568", new Object[0]);
      return;
    }
    if (AppState.isDebugMode) {
      // Reads the boolean stored under "debug_mist_snap_build_config", defaulting to false.
      debugSnapBuild = Hawk.get("debug_" + mistSnapBuildConfigKey, false);
      if (debugSnapBuild) {
        TemplateLog.logDebug("MIST snapbuild read config debug mode.");
        try {
          // Reads mist_snap_build_config.json from the root of external storage.
          SnapBuilder.initSwitchConfig(FileUtil.readInputStream(new FileInputStream(new File(Environment.getExternalStorageDirectory(), mistSnapBuildConfigKey + ".json"))));
        } catch (FileNotFoundException e) {
          // A missing file is only logged; SnapBuilder is then not initialized by this call,
          // because the return below still runs and the Hawk value is skipped.
          TemplateLog.logThrowable(e);
        }
        return;
      }
    }
    // Reached in release builds, or in debug builds with the debug flag off; passes null when no
    // config has been stored yet.
    SnapBuilder.initSwitchConfig(Hawk.get(mistSnapBuildConfigKey, null));
  }
}
