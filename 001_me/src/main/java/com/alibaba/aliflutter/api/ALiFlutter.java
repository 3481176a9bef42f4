/*
 * Configures and starts a FlutterBoost engine from settings gathered in an InitConfig, usually
 * built with InitConfigBuilder. init runs initInfo and then initEngine: initInfo stores the
 * config, gives the native navigation processor to FlutterNav and builds a FlutterBoost Platform,
 * and initEngine hands that Platform to FlutterBoost and drops it. BoostLifecycleDelegate wraps
 * the caller's lifecycle listener, times engine creation on the shared PerformanceMonitor and sets
 * isInit once the engine exists. reportInitData sends that timing once, and destroyEngine clears
 * all state together with the shared instance.
 */
package com.alibaba.aliflutter.api;

import android.app.Application;

import com.alibaba.aliflutter.monitor.PerformanceMonitor;
import com.alibaba.aliflutter.nav.FlutterNav;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.Platform;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.android.FlutterView;

import java.util.Locale;

/**
 * AliFlutter 的API 入口
 */
public class ALiFlutter {

  /**
   * Created lazily by getInstance and set back to null by destroyEngine, so the next getInstance
   * builds a fresh object with a new PerformanceMonitor.
   */
  private static ALiFlutter S_INSTANCE = null;

  static {
    ReportUtil.addClassCallTime(-803762397);
  }

  /**
   * AliFlutter 引擎初始化配置
   */
  public static class InitConfig {

    static {
      ReportUtil.addClassCallTime(-1358465869);
    }

    /**
     * 必须
     */
    public Application mApplication;

    /**
     * Flutter 引擎生命周期监听器
     */
    public IFlutterLifeCycleListener listener;

    /**
     * 初始化引擎的时机
     */
    public int initOccasion = 0;

    /**
     * 0 selects surface rendering in initInfo and any other value selects texture, so the default
     * of 0 means surface.
     */
    public int renderMode;

    /**
     * Passed unchanged to FlutterBoost and left null when setDartVmArgs is never called.
     */
    public String[] dartVmArgs;

    /**
     * 是否支持debug模式
     */
    public boolean isDebug = false;

    /**
     * 开屏图片的drawableId
     */
    public int splashDrawableId = -1;

    /**
     * 开屏图显示的时长
     */
    public long splashDuration = 200;

    /**
     * 地区获取器
     */
    public IAliFlutterLocaleGetter localeGetter;

    /**
     * 导航处理器
     */
    public FlutterNav.INativeNavProcessor nativeNavProcessor;

  }

  /**
   * 配置构建器
   */
  public static class InitConfigBuilder {

    static {
      ReportUtil.addClassCallTime(-958598296);
    }

    public static final int RENDER_MODE_SURFACE = 0;
    public static final int RENDER_MODE_TEXURE = 1;
    /**
     * These mirror FlutterBoost's engine start values so callers can pass them straight to
     * setInitOccasion.
     */
    public static final int INIT_OCCASION_IMMEDIATELY = FlutterBoost.ConfigBuilder.IMMEDIATELY;
    public static final int INIT_OCCASION_ANY_ACTIVITY_CREATED = FlutterBoost.ConfigBuilder.ANY_ACTIVITY_CREATED;
    public static int FLUTTER_ACTIVITY_CREATED = FlutterBoost.ConfigBuilder.FLUTTER_ACTIVITY_CREATED;

    /**
     * Every setter writes into this one InitConfig, and build returns the same object, so setter
     * calls made after build still change a config already handed out.
     */
    private InitConfig mConfig;

    public InitConfigBuilder(Application application) {
      mConfig = new InitConfig();
      this.mConfig.mApplication = application;
    }

    public InitConfigBuilder setInitOccasion(int occasion) {
      this.mConfig.initOccasion = occasion;
      return this;
    }

    public InitConfigBuilder setFlutterLifecycleListener(IFlutterLifeCycleListener listener) {
      mConfig.listener = listener;
      return this;
    }

    public InitConfigBuilder setRenderMode(int renderMode) {
      mConfig.renderMode = renderMode;
      return this;
    }

    public InitConfigBuilder setDartVmArgs(String[] args) {
      mConfig.dartVmArgs = args;
      return this;
    }

    public InitConfigBuilder setDebug(boolean isDebug) {
      mConfig.isDebug = isDebug;
      return this;
    }

    public InitConfigBuilder setLocaleGetter(IAliFlutterLocaleGetter localeGetter) {
      mConfig.localeGetter = localeGetter;
      return this;
    }

    public InitConfigBuilder setNativeNavProcessor(FlutterNav.INativeNavProcessor nativeNavProcessor) {
      mConfig.nativeNavProcessor = nativeNavProcessor;
      return this;
    }

    public InitConfigBuilder setSplash(int splashDrawableId, long splashDuration) {
      mConfig.splashDrawableId = splashDrawableId;
      mConfig.splashDuration = splashDuration;
      return this;
    }

    /**
     * No validation happens here, so a null application or an unknown render mode reaches initInfo
     * as is.
     */
    public InitConfig build() {
      return mConfig;
    }

  }

  private static class SingleTonHolder {
    static {
      ReportUtil.addClassCallTime(-564350506);
    }

    private final static ALiFlutter S_INSTANCE = new ALiFlutter();
  }

  public static ALiFlutter getInstance() {
    if (S_INSTANCE == null) {
      S_INSTANCE = new ALiFlutter();
    }
    return S_INSTANCE;
  }

  private InitConfig mConfig;

  private Platform mPlatform;

  /**
   * Volatile so that isInit() sees the write made from onEngineCreated.
   */
  private volatile boolean isInit = false;

  private ALiFlutter() {
    // Created here so the monitor already exists when initInfo hands it to the lifecycle delegate.
    mInitPerformance = new PerformanceMonitor("belrerio", "init");
  }

  /**
   * Local state is cleared before FlutterBoost is told to destroy the engine, and S_INSTANCE is
   * nulled so getInstance returns a new object afterwards.
   */
  public void destroyEngine() {
    mConfig        = null;
    mInitPerformance = null;
    mPlatform      = null;
    isInit         = false;
    FlutterBoost.instance().boostDestroy();
    S_INSTANCE = null;
  }

  /**
   * 初始化入口
   *
   */
  public void init(InitConfig config) {
    // The order is required because initEngine uses the Platform that initInfo builds.
    initInfo(config);
    initEngine();
  }

  public void initInfo(InitConfig config) {
    mConfig = config;
    // config must be non-null; a null nativeNavProcessor is passed on as is.
    FlutterNav.getInstance().setNativeNavProcessor(mConfig.nativeNavProcessor);
    // The listener is wrapped so that timing and the isInit flag are handled before the caller's
    // callbacks run; for example, renderMode 1 maps to FlutterView.RenderMode.texture.
    mPlatform = new FlutterBoost.ConfigBuilder(config.mApplication, FlutterNav.getInstance())
        .isDebug(config.isDebug)
        .whenEngineStart(config.initOccasion)
        .lifecycleListener(new BoostLifecycleDelegate(config.listener, mInitPerformance))
        .renderMode(config.renderMode == 0 ?
            FlutterView.RenderMode.surface
            : FlutterView.RenderMode.texture)
        .dartVmArgs(config.dartVmArgs)
        .build();
  }

  public void initEngine() {
    // mPlatform is released after the handoff, so initInfo must run again before any later
    // initEngine call.
    FlutterBoost.instance().init(mPlatform);
    mPlatform = null;
  }

  private PerformanceMonitor mInitPerformance;

  /**
   * Forwards each engine lifecycle event to the caller's listener when one was given, adding
   * timing and the init flag around engine creation.
   */
  public static class BoostLifecycleDelegate implements FlutterBoost.BoostLifecycleListener {

    static {
      ReportUtil.addClassCallTime(1771235437);
      ReportUtil.addClassCallTime(-797273947);
    }

    private FlutterBoost.BoostLifecycleListener mOriginListener;

    private PerformanceMonitor mPerformance;

    public BoostLifecycleDelegate(
        FlutterBoost.BoostLifecycleListener listener,
        PerformanceMonitor monitor) {
      mOriginListener = listener;
      mPerformance = monitor;
    }

    @Override
    public void beforeCreateEngine() {
      // Opens the "s_create_engine" stage, which endStage in onEngineCreated closes.
      mPerformance.startStage("s_create_engine");
    }

    @Override
    public void onEngineCreated() {
      if (mOriginListener != null) {
        mOriginListener.onEngineCreated();
      }

      // Set after the caller's callback runs, so isInit() stays false while that callback is still
      // executing.
      ALiFlutter.getInstance().isInit = true;

      mPerformance.endStage();

    }

    @Override
    public void onPluginsRegistered() {
      if (mOriginListener != null) {
        mOriginListener.onPluginsRegistered();
      }
    }

    @Override
    public void onEngineDestroy() {
      if (mOriginListener != null) {
        mOriginListener.onEngineDestroy();
      }
    }

  }

  public boolean isInit() {
    return isInit;
  }

  /**
   * Extends BoostLifecycleListener without adding anything, so a caller's listener can go straight
   * into InitConfig and the delegate.
   */
  public interface IFlutterLifeCycleListener extends FlutterBoost.BoostLifecycleListener {

  }

  public interface IAliFlutterLocaleGetter {

    Locale getCurrentLocale();
  }

  public void reportInitData() {
    // The monitor is reported once and then cleared, so later calls, or calls after destroyEngine,
    // return without doing anything.
    PerformanceMonitor monitor = mInitPerformance;
    if (monitor == null) {
      return;
    }
    mInitPerformance.report();
    mInitPerformance = null;
  }

  /**
   * Returns null before initInfo runs and after destroyEngine.
   */
  public InitConfig getConfig() {
    return mConfig;
  }
}
