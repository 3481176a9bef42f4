/*
 * Adapts a mediated reward-video ad SDK to the app's RewardAds interface by starting the SDK,
 * loading reward videos and wrapping each loaded ad. sendWithCallback calls TTAdSdk.init once and
 * then TTAdSdk.start. The start result comes back later through onInitResult, which uses a
 * generation counter so that only the latest start attempt completes the pending callback.
 * PrivacyController is handed to the SDK at init and answers its privacy queries from a
 * ConsentChecker and the current PrivacySettings, which setListener can replace. send needs a live
 * Activity and reports to a ReportSink; RewardVideoAd then shows the ad and frees it on release.
 */
package me.ele.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTLocation;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.init.MediationPrivacyConfig;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationRewardManager;
import me.ele.hb.cwifi.CwifiLocationManager;
import me.ele.hb.location.model2.LocationResult;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public final class RewardVideoAdapter implements RewardAds.MediationAdapter
{
  private final Application application;
  
  /**
   * Set only after TTAdSdk.init returns true and never reset, so this adapter calls init at most
   * once.
   */
  private boolean initialized;
  
  /**
   * Holds the single pending caller; a new call replaces it, so an earlier caller waiting on the
   * same start is not completed.
   */
  private AdInit.ResultCallback<Boolean> initCallback;
  
  private AdInit.InitParams2 initParams;
  
  /**
   * True from the call to TTAdSdk.start until its result is handled or a later call finds the SDK
   * already ready.
   */
  private boolean loading;
  
  /**
   * Bumped on each start and on the already-ready path, so onInitResult can tell a late result
   * from an older start and drop it.
   */
  private long initGeneration;
  
  private PrivacyController controller;
  
  /**
   * Diagnostic attributes of the last failed start; cleared at the top of each sendWithCallback
   * and on a successful start.
   */
  private Map<String, Object> configMap;
  
  RewardVideoAdapter(Application application)
  {
    this.application = application;
  }
  
  @Override
  public boolean isEnabled()
  {
    // API 24 is the same minimum that sendWithCallback checks before doing anything.
    return Build.VERSION.SDK_INT >= 24;
  }
  
  @Override
  public Map<String, Object> getAttributes()
  {
    return configMap;
  }
  
  @Override
  public synchronized void sendWithCallback(AdInit.InitParams2 params, AdInit.PrivacySettings settings, AdInit.ResultCallback<Boolean> callback)
  {
    if (Build.VERSION.SDK_INT < 24)
    {
      callback.complete(false, "OS_UNSUPPORTED");
      return;
    }
    
    // The SDK is initialized or ready even though this adapter never initialized it, so something
    // else configured it and the call refuses instead of reconfiguring.
    if (!initialized && (TTAdSdk.isInitSuccess() || TTAdSdk.isSdkReady()))
    {
      callback.complete(false, "SDK_CONFIG_CONFLICT");
      return;
    }
    
    configMap = null;
    // Already initialized here and ready, so the call completes at once. Bumping the generation
    // and clearing loading makes any still-running start's result be ignored.
    if (initialized && TTAdSdk.isSdkReady())
    {
      loading = false;
      initCallback = null;
      initGeneration++;
      callback.complete(true, null);
      return;
    }
    
    initCallback = callback;
    // A start is already in flight; the callback stored just above will be completed by
    // onInitResult.
    if (loading)
    {
      return;
    }
    
    // Only the first successful pass stores params and builds the controller. A retry after a
    // failed start skips init and calls start again, and its settings are not applied here;
    // setListener updates them.
    if (!initialized)
    {
      initParams = params;
      controller = new PrivacyController(settings, params.consentChecker);
      if (!TTAdSdk.init(application, buildAdConfig(params, controller)))
      {
        initCallback = null;
        callback.complete(false, "INIT_FAILED");
        return;
      }
    
      initialized = true;
    }

    loading = true;
    // Example: this start captures 3, and a later call bumps the counter to 4; when this start
    // reports with 3, onInitResult drops it.
    final long generation = ++initGeneration;
    try
    {
      TTAdSdk.start(new TTAdSdk.Callback()
      {
        @Override
        public void success()
        {
          onInitResult(generation, true, 0);
        }
      
        @Override
        public void fail(int code, String msg)
        {
          onInitResult(generation, false, code);
        }
      });
    }
    catch (RuntimeException | LinkageError error)
    {
      // State is rolled back only if no newer call has taken over; the error is rethrown, and the
      // pending callback is not completed.
      if (generation == initGeneration)
      {
        loading = false;
        initCallback = null;
      }
    
      throw error;
    }
  }
  
  private synchronized void onInitResult(long generation, boolean success, int code)
  {
    // Drops results that arrive after the ready shortcut cleared loading, or after a newer start
    // replaced this one.
    if (!loading || generation != initGeneration)
    {
      return;
    }
    
    loading = false;
    AdInit.ResultCallback<Boolean> callback = initCallback;
    initCallback = null;
    // On failure, records platform, getChannel's string as sdkVersion, and the code as text, so
    // code 4001 becomes "4001"; getAttributes returns this until the next sendWithCallback.
    configMap = success ? null : Maps.mapOf(
      "platform", "android",
      "sdkVersion", getChannel(),
      "code", Integer.toString(code)
    );
    if (callback != null)
    {
      callback.complete(success, success ? null : "INIT_FAILED");
    }
  }
  
  private TTAdConfig buildAdConfig(AdInit.InitParams2 params, PrivacyController controller)
  {
    // setListener reuses this builder with the same controller, so personal_ads_type is "1" when
    // personalizedAds is true and "0" otherwise, always following the current consent.
    return new TTAdConfig.Builder()
      .appId(params.appId)
      .appName(params.appName)
      .useMediation(true)
      .supportMultiProcess(false)
      .debug(false)
      .allowShowNotify(true)
      .customController(controller)
      .data("[{\"name\":\"personal_ads_type\",\"value\":\"" + (controller.consent.personalizedAds ? "1" : "0") + "\"}]")
      .build();
  }
  
  @Override
  public void setListener(AdInit.PrivacySettings settings)
  {
    // Before init nothing happens, and the settings given here are dropped; init uses the settings
    // passed to sendWithCallback.
    if (initialized)
    {
      PrivacyController current = controller;
      // A new config is pushed only when personalizedAds or consentExtra changed, and
      // Objects.equals treats two nulls as equal. The volatile consent field lets the SDK's own
      // threads see the replacement.
      if (current != null && (current.consent.personalizedAds != settings.personalizedAds || !Objects.equals(current.consent.consentExtra, settings.consentExtra)))
      {
        current.consent = settings;
        TTAdSdk.updateAdConfig(buildAdConfig(initParams, current));
      }
    }
  }
  
  @Override
  public void send(
    Object host, String codeId, String userId, String extra,
    String orientation, String rewardName, Integer rewardAmount, Boolean playMute,
    Double volume, boolean preloadOnly, RewardAds.ReportSink sink
  )
  {
    // Creating the ad native needs a live Activity; otherwise the call reports PAGE_NOT_VISIBLE
    // with code 0 and never touches the SDK.
    if (!(host instanceof Activity) || ((Activity) host).isFinishing() || ((Activity) host).isDestroyed())
    {
      sink.report("PAGE_NOT_VISIBLE", 0);
      return;
    }
  
    MediationAdSlot.Builder mediationBuilder = new MediationAdSlot.Builder();
    // extra is sent twice: as the gromoreExtra object in the mediation slot and as the AdSlot's
    // media extra.
    mediationBuilder.setExtraObject("gromoreExtra", extra);
    // Each null option is skipped, leaving the SDK's own default in place.
    if (rewardName != null)
    {
      mediationBuilder.setRewardName(rewardName);
    }
  
    if (rewardAmount != null)
    {
      mediationBuilder.setRewardAmount(rewardAmount);
    }
  
    if (playMute != null)
    {
      mediationBuilder.setMuted(playMute);
    }
  
    if (volume != null)
    {
      mediationBuilder.setVolume(volume.floatValue());
    }
  
    // orientation: 2 = landscape, 1 = portrait
    AdSlot adSlot = new AdSlot.Builder()
      .setCodeId(codeId)
      .setMediationAdSlot(mediationBuilder.build())
      .setAdLoadType(preloadOnly ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
      .setAdCount(1)
      .setUserID(userId)
      .setMediaExtra(extra)
      .setOrientation("landscape".equals(orientation) ? 2 : 1)
      .build();
  
    TTAdSdk.getAdManager().createAdNative((Activity) host).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener()
    {
      // done makes sure that only the first load or error reaches the sink; cached records a cache
      // event that arrived before the load callback.
      RewardVideoAd rewardVideoAd;
    
      boolean done, cached;
    
      @Override
      public void onError(int code, String msg)
      {
        if (!done)
        {
          done = true;
          sink.report("LOAD_FAILED", code);
        }
      }
    
      @Override
      public void onRewardVideoAdLoad(TTRewardVideoAd ad)
      {
        // A null ad leaves done false, so a later error can still be reported.
        if (!done && ad != null)
        {
          done = true;
          rewardVideoAd = new RewardVideoAd(ad, application, codeId);
          rewardVideoAd.reportEvent("loaded");
          // cached tells the sink whether the video was already cached when the load callback
          // arrived.
          sink.handleResult(rewardVideoAd, cached);
        }
      }
    
      @Override
      public void onRewardVideoCached(TTRewardVideoAd ad)
      {
        // After a load, a cache event is passed on as a second notification through handle. Before
        // a load, it only sets the flag. After an error, it is ignored.
        if (rewardVideoAd != null)
        {
          sink.handle(rewardVideoAd);
        }
        else if (!done)
        {
          cached = true;
        }
      }
    
      @Override
      public void onRewardVideoCached()
      {
      }
    });
  }
  
  @Override
  public String getChannel()
  {
    return "7.8.1.4";
  }
  
  public static final class PrivacyController extends TTCustomController {
    /**
     * privacyConfig decides each named permission, while consent holds the personalization choice
     * and may be replaced by setListener.
     */
    final AdInit.ConsentChecker privacyConfig;
    volatile AdInit.PrivacySettings consent;
  
    PrivacyController(AdInit.PrivacySettings consent, AdInit.ConsentChecker privacyConfig)
    {
      this.privacyConfig = privacyConfig;
      this.consent = consent;
    }
  
    /**
     * 是否允许Sdk主动使用地理位置信息
     *
     * @return true可以获取，false禁止获取
     */
    @Override
    public boolean isCanUseLocation()
    {
      return privacyConfig.isAllowed("location");
    }
  
    @Override
    public LocationProvider getTTLocation()
    {
      return buildLocation();
    }
  
    public TTLocation buildLocation()
    {
      // When getCachedLocation yields null, the SDK receives a null location provider.
      double[] location = LocationHelper.getCachedLocation(privacyConfig, PrivacyController::fetchLatLng);
      return location == null ? null : new TTLocation(location[0], location[1]);
    }
  
    @Override
    public boolean isCanUseWifiState() {
      return privacyConfig.isAllowed("wifi_state");
    }
  
    @Override
    public boolean isCanUseWriteExternal() {
      return privacyConfig.isAllowed("write_external");
    }
  
    /**
     * 是否允许SDK主动使用AndroidID
     *
     * @return true可以使用，false禁止使用
     */
    @Override
    public boolean isCanUseAndroidId()
    {
      return privacyConfig.isAllowed("android_id");
    }
  
    /**
     * 是否允许SDK主动读取设备上安装的应用信息
     *
     * @return true可以读取，false禁止读取
     */
    @Override
    public boolean alist()
    {
      return privacyConfig.isAllowed("app_list");
    }
  
    @Override
    public IMediationPrivacyConfig getMediationPrivacyConfig()
    {
      return buildPrivacyConfig();
    }
  
    public MediationPrivacyConfig buildPrivacyConfig() {
      return new MediationPrivacyConfig()
      {
        @Override
        public boolean isProgrammaticRecommend()
        {
          return consent.personalizedAds;
        }
      
        @Override
        public boolean isLimitPersonalAds()
        {
          return !consent.personalizedAds;
        }
      
        @Override
        public boolean isCanUseOaid()
        {
          return privacyConfig.isAllowed("oaid");
        }
      };
    }
  
    @Override
    public boolean isCanUsePermissionRecordAudio()
    {
      return privacyConfig.isAllowed("record_audio");
    }
  
    /**
     * 是否允许SDK读取手机设备信息，比如 imei
     *
     * @return true可以读取，false禁止读取
     */
    @Override
    public boolean isCanUsePhoneState()
    {
      return privacyConfig.isAllowed("phone_state");
    }
  
    /**
     * 是否允许SDK读取短信
     *
     * @return true可以读取，false禁止读取
     */
    @Override
    public boolean isCanUseMessage()
    {
      return privacyConfig.isAllowed("message");
    }
  
    @Override
    public Map<String, Object> userPrivacyConfig()
    {
      // motion_info is "1" when the sensor permission is allowed and "0" otherwise.
      return Maps.mapOf("motion_info", privacyConfig.isAllowed("sensor") ? "1" : "0");
    }
    
    private static double[] fetchLatLng() {
      // Latitude and longitude come back as strings and are parsed, so non-numeric text throws
      // NumberFormatException.
      LocationResult location = CwifiLocationManager.getInstance().getCachedLocation();
      return location == null ? null : new double[] {
        Double.parseDouble(location.getLatitude()),
        Double.parseDouble(location.getLongitude())
      };
    }
  }
  
  public static final class RewardVideoAd implements RewardAds.RewardAd {
    final Application context;
    
    final String codeId;
    
    /**
     * A random UUID for each wrapper, so the diagnostics events for one ad, such as loaded and
     * shown, can be tied together.
     */
    final String requestId;
    
    /**
     * Set to null by release; after that isAvailable is false and getPayload and getExtra return
     * null.
     */
    TTRewardVideoAd rewardVideoAd;
    
    final long expireTime;
    
    RewardVideoAd(TTRewardVideoAd rewardVideoAd, Application context, String codeId)
    {
      this.requestId = UUID.randomUUID().toString();
      this.context = context;
      this.codeId = codeId;
      this.rewardVideoAd = rewardVideoAd;
      // loaded ads expire after two minutes
      this.expireTime = System.currentTimeMillis() + 120000L;
    }
    
    private void reportEvent(String event)
    {
      AdDiagnostics.logRewardAd(context, event, codeId, requestId, rewardVideoAd);
    }
    
    @Override
    public long getTimestamp()
    {
      // Returns the expiry time rather than the load time: the load time plus 120000 ms.
      return expireTime;
    }
    
    @Override
    public boolean isAvailable()
    {
      // A released ad, or one whose mediation manager is missing or not ready, counts as
      // unavailable.
      return rewardVideoAd != null && rewardVideoAd.getMediationManager() != null
        && rewardVideoAd.getMediationManager().isReady();
    }
    
    @Override
    public Object getPayload()
    {
      return rewardVideoAd == null ? null : rewardVideoAd.getMediaExtraInfo();
    }
    
    @Override
    public Object getExtra()
    {
      // Returns null when the ad is released or has no show ecpm info; otherwise it maps each ecpm
      // field to a fixed key.
      MediationAdEcpmInfo info = null;
      MediationRewardManager manager = rewardVideoAd == null ? null : rewardVideoAd.getMediationManager();
      if (manager != null)
      {
        info = manager.getShowEcpm();
      }
      
      if (info == null)
      {
        return null;
      }
      
      return Maps.mapOf(
        "adnName", info.getSdkName(),
        "customAdnName", info.getCustomSdkName(),
        "slotId", info.getSlotId(),
        "requestId", info.getRequestId(),
        "ritType", info.getRitType(),
        "ecpm", info.getEcpm(),
        "levelTag", info.getLevelTag(),
        "discount", info.getDiscount(),
        "biddingType", info.getReqBiddingType(),
        "segmentId", info.getSegmentId(),
        "abTestId", info.getAbTestId(),
        "channel", info.getChannel(),
        "subChannel", info.getSubChannel(),
        "scenarioId", info.getScenarioId(),
        "subRitType", info.getSubRitType(),
        "errorMsg", info.getErrorMsg(),
        "customData", info.getCustomData()
      );
    }
    
    @Override
    public void load(Object context, RewardAds.RewardShowListener listener)
    {
      // The listener is attached before showing so onAdShow is not missed. release must not come
      // before this call, because rewardVideoAd would then be null.
      rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener()
      {
        @Override
        public void onAdShow()
        {
          reportEvent("shown");
          listener.onStart();
        }
        
        @Override
        public void onAdVideoBarClick()
        {
          listener.onStop();
        }
        
        @Override
        public void onAdClose()
        {
          listener.onPause();
        }
        
        @Override
        public void onVideoComplete()
        {
          listener.onResume();
        }
        
        @Override
        public void onVideoError()
        {
          listener.onWarning("PLAY_FAILED");
        }
        
        @Override
        public void onRewardVerify(
            boolean rewardVerify,
            int rewardAmount,
            String rewardName,
            int errorCode,
            String errorMsg)
        {
        
        }
        
        @Override
        public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo)
        {
          // A nonzero reward_extra_key_error_code first raises a warning, and onProgress is still
          // called with the SDK's validity flag and reward type.
          if (extraInfo != null && extraInfo.getInt("reward_extra_key_error_code", 0) != 0)
          {
            listener.onWarning("REWARD_VERIFY_FAILED");
          }
          
          listener.onProgress(isRewardValid, rewardType);
        }
        
        @Override
        public void onSkippedVideo()
        {
          listener.onComplete();
        }
      });
      
      // context must be an Activity, or the cast throws ClassCastException.
      rewardVideoAd.showRewardVideoAd((Activity) context);
    }
    
    @Override
    public void release()
    {
      // The field is cleared first, so a repeated release does nothing. The listener is detached
      // before the mediation manager is destroyed.
      TTRewardVideoAd rewardVideoAd = this.rewardVideoAd;
      this.rewardVideoAd = null;
      if (rewardVideoAd != null)
      {
        rewardVideoAd.setRewardAdInteractionListener(null);
        MediationRewardManager manager = rewardVideoAd.getMediationManager();
        if (manager != null)
        {
          manager.destroy();
        }
      }
    }
  }
}
