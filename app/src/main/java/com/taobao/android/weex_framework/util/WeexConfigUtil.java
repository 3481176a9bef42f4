/*
 * Keeps the Weex engine's remote switches and thresholds in a singleton that is created on first
 * use, and makes rendering decisions from them. On creation it pulls three config groups from the
 * config adapter and registers listeners, so that later pushes replace them. Each update stores
 * the raw map and rebuilds a parsed snapshot plus typed fields, all under the instance lock.
 * Static getters read the parsed snapshot, the raw map or the typed fields. The decision methods
 * combine raw switches with URL matching and device matching against comma- or semicolon-separated
 * lists held in config strings. A few booleans are persisted to SharedPreferences so a later
 * config that lacks the key still gets the last pushed value.
 */
package com.taobao.android.weex_framework.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.alibaba.ut.abtest.UTABTest;
import com.alibaba.ut.abtest.Variation;
import com.alibaba.ut.abtest.VariationSet;
import com.taobao.android.weex.WeexAdapterFactory;
import com.taobao.android.weex.WeexEngineConfig;
import com.taobao.android.weex.WeexInstanceInit;
import com.taobao.android.weex.WeexInstanceInternalMode;
import com.taobao.android.weex.util.WeexUrlUtil;
import com.taobao.android.weex_framework.adapter.IWeexConfigAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Weex v2 config utility class.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class WeexConfigUtil
{
  /**
   * Render-engine keys that become "--key=true" in getRenderEngineOrangeList when neither an
   * override nor a raw config value exists.
   */
  public static final String[] UNICORN_TRUE_CONFIGS = new String[]{"enable-hybrid-plus"};

  /**
   * Render-engine keys that default to "false" in getRenderEngineOrangeList under the same lookup
   * order.
   */
  public static final String[] UNICORN_FALSE_CONFIGS = new String[]{"enable-earlier-ready"};

  private static final String NP_WHITE_LIST_DEFAULT_VALUE = "";

  /**
   * Tri-state override for isUsingNativePainting: null means not forced, and TRUE or FALSE is
   * returned directly once the mode check has passed.
   */
  public static Boolean sForceUsingNP = null;

  /**
   * Null when no Application was available at construction. In that case persisted booleans fall
   * back to their defaults and writes are skipped.
   */
  @Nullable
  private final SharedPreferences mSP;

  /**
   * mSP must be assigned before the first updateConfigDefault call, because readPersistBoolean
   * reads and writes it during that call.
   */
  private WeexConfigUtil()
  {
    WeexTracing.sysTraceBegin("WeexConfigUtilInit");
    Application weexEngineConfig = WeexEngineConfig.getApplication();
    if (weexEngineConfig != null)
    {
      mSP = weexEngineConfig.getSharedPreferences("weex_2_preference", Context.MODE_PRIVATE);
    }
    else
    {
      mSP = null;
    }
    IWeexConfigAdapter weexAdapter = null;
    weexAdapter = WeexAdapterFactory.getConfigAdapter();
    // Each listener hands the pushed map to its update method, which swaps in new snapshots.
    // Readers keep using the previous map until the swap is done.
    weexAdapter.registerListener("weexv2_option_abconfig", new IWeexConfigAdapter.ConfigListener()
    {
      @Override public void onConfigUpdate(Map<String, String> config)
      {
        updateConfigDefault(config);
      }
    });
	  weexAdapter.registerListener("unicorn_ws_pixel_threshold", new IWeexConfigAdapter.ConfigListener()
	  {
		  @Override public void onConfigUpdate(Map<String, String> config)
		  {
			  updateConfigWhiteScreen(config);
		  }
	  });
    weexAdapter.registerListener("qking_so_ab_config", new IWeexConfigAdapter.ConfigListener()
    {
      @Override public void onConfigUpdate(Map<String, String> config)
      {
        updateConfigQking(config);
      }
    });
	  // Initial pull for all three groups so the typed fields hold real values before the first
	  // getter returns. A null or empty result yields the empty-config defaults.
	  updateConfigDefault(weexAdapter.getConfigs("weexv2_option_abconfig"));
	  updateConfigWhiteScreen(weexAdapter.getConfigs("unicorn_ws_pixel_threshold"));
    updateConfigQking(weexAdapter.getConfigs("qking_so_ab_config"));
    WeexTracing.sysTraceEnd();
  }

  /**
   * Holder idiom: INST is built when getInstance first touches this class, and JVM class
   * initialisation runs the constructor exactly once.
   */
  private static class InstanceHolder
  {
    static WeexConfigUtil INST = new WeexConfigUtil();
  }

  private static WeexConfigUtil getInstance()
  {
    return InstanceHolder.INST;
  }

  /**
   * Parsed snapshot built by updateConfigField. It holds only the keys read there, each normalised
   * to the value actually used, including defaults.
   */
  @NonNull private volatile Map<String, String> mCurrentConfig = new HashMap<>();

  /**
   * Raw pushed values, unmodified. Used for switches that are not parsed into fields, and empty
   * when the last push was null or empty.
   */
  @NonNull private volatile Map<String, String> mCurrentRawConfig = new HashMap<>();
  @NonNull private volatile Map<String, String> mCurrentWhiteScreenConfig = new HashMap<>();
  @NonNull private volatile Map<String, String> mCurrentWhiteScreenRawConfig = new HashMap<>();
  @NonNull private volatile Map<String, String> mCurrentQkingConfig = new HashMap<>();
  @NonNull private volatile Map<String, String> mCurrentQkingRawConfig = new HashMap<>();

  private static final String ASYNC_CREATE_SURFACE_DISABLE_LIST_DEFAULT = "meta.m.store.example/app/mtb/icart/cart";


  /**
   * A null or empty push is treated the same way, as an empty raw map, which makes readBoolean and
   * getRawBoolSwitch return their emptyVal arguments.
   */
  private void updateConfigDefault(Map<String, String> config)
  {
    synchronized (WeexConfigUtil.this)
    {
      if (null != config && !config.isEmpty())
      {
        mCurrentRawConfig = Collections.unmodifiableMap(config);
      }
      else
      {
        mCurrentRawConfig = Collections.emptyMap();
      }
      mCurrentConfig = updateConfigField(mCurrentRawConfig);
    }
  }

	private void updateConfigWhiteScreen(Map<String, String> config)
	{
		synchronized (WeexConfigUtil.this)
		{
			if (null != config && !config.isEmpty())
			{
				mCurrentWhiteScreenRawConfig = Collections.unmodifiableMap(config);
			}
			else
			{
				mCurrentWhiteScreenRawConfig = Collections.emptyMap();
			}
			// The raw white-screen map is keyed by host+path and is looked up by
			// getFirstScreenSamePixelsMaxCountThreshold. The parsed map holds only the "default"
			// key.
			mCurrentWhiteScreenConfig = updateWhiteScreenConfigFiled(mCurrentWhiteScreenRawConfig);
		}
	}

  private void updateConfigQking(Map<String, String> config)
  {
    synchronized (WeexConfigUtil.this)
    {
      if (null != config && !config.isEmpty())
      {
        mCurrentQkingRawConfig = Collections.unmodifiableMap(config);
      }
      else
      {
        mCurrentQkingRawConfig = Collections.emptyMap();
      }
      mCurrentQkingConfig = updateQkingConfigFiled(mCurrentQkingRawConfig);
    }
  }

  /**
   * Typed fields are written only inside updateConfigField or updateWhiteScreenConfigFiled, under
   * the instance lock, and are read directly by the static getters.
   */
  private boolean mEnablePrintThrowable;
  private boolean mEnableEngineReuse;
  private boolean mEnableFixInputBlur;
  private boolean mEnableLazyLoadFonts;
  private boolean mEnableMiUiCustomFonts;
  private boolean mEnablePrivateThreadPost;
  private boolean mEnableSupportDetector;
  private int mMonitorReportSampleRate;
  private int mExceptionReportSampleRate;
  private int mLongTaskReportSampleRate;
  private int mFunctionDetectorNum;
  private boolean mEnableScreenshotPrint;
  private boolean mEnableFeedbackPrint;
  /**
   * Parsed from the white-screen group's "default" key, or 98 when it is absent or not an integer.
   */
  private int mDefaultFirstScreenSamePixelsMaxCountThreshold;
  private String mEventLogReportUrls;

  /**
   * Each read method both returns the typed value and records the chosen string in copy. The
   * returned map therefore lists exactly these keys with their effective values, for use by
   * getBooleanByKey, getIntByKey and getStringByKey.
   */
  private Map<String, String> updateConfigField(@NonNull Map<String, String> config)
  {
    Map<String, String> copy = new HashMap<>();
    mEnablePrintThrowable = readBoolean(copy, config, "enable-print-throwable", false, false);
    mEnableEngineReuse = readBoolean(copy, config, "enable-engine-reuse6", true, true);
    mEnableFixInputBlur = readBoolean(copy, config, "enable-new-focus-event2", false, false);
    mEnableLazyLoadFonts = readPersistBoolean(copy, config, "enable-lazy-load-fonts", true);
    mEnableMiUiCustomFonts = readPersistBoolean(copy, config, "enable-miui-custom-fonts", true);
    mEnablePrivateThreadPost = readPersistBoolean(copy, config, "enable-private-thread-post", true);
    mEnableSupportDetector = readBoolean(copy, config, "enable-support-weex-detector", true, true);
    mEnableScreenshotPrint = readBoolean(copy, config, "enable-user-screenshot", false, false);
    mEnableFeedbackPrint = readBoolean(copy, config, "enable-support-user-feedback", false, false);
    mMonitorReportSampleRate = readInt(copy, config, "monitor_report_sample_rate", 1000);
    mExceptionReportSampleRate = readInt(copy, config, "exception_report_sample_rate", 1);
    mLongTaskReportSampleRate = readInt(copy, config, "long_task_report_sample_rate", 10);
    mFunctionDetectorNum = readInt(copy, config, "function_detector_num", 50);
    mEventLogReportUrls = readString(copy, config, "click-event-log-report", "");

    return Collections.unmodifiableMap(copy);
  }

	private Map<String, String> updateWhiteScreenConfigFiled(@NonNull Map<String, String> config)
	{
		Map<String, String> copy = new HashMap<>();
		mDefaultFirstScreenSamePixelsMaxCountThreshold = readInt(copy, config, "default", 98);
		return Collections.unmodifiableMap(copy);
	}

  private Map<String, String> updateQkingConfigFiled(@NonNull Map<String, String> config)
  {
    Map<String, String> copy = new HashMap<>();
    return Collections.unmodifiableMap(copy);
  }


  /**
   * emptyVal applies only when the whole config is empty; defaultVal applies when the config
   * exists but the key is missing or not exactly "true" or "false". For example, a push of
   * {"x":"1"} gives enable-engine-reuse6 its default true, and a value of "TRUE" also falls to the
   * default because the match is case-sensitive.
   */
  private boolean readBoolean(Map<String, String> copy, Map<String, String> config, @NonNull String key,
      boolean defaultVal, boolean emptyVal)
  {
    if (config.isEmpty())
    {
      copy.put(key, emptyVal ? "true" : "false");
      return emptyVal;
    }
    String v = config.get(key);
    if (v != null)
    {
      if ("true".equals(v))
      {
        copy.put(key, "true");
        return true;
      }
      if ("false".equals(v))
      {
        copy.put(key, "false");
        return false;
      }
    }
    copy.put(key, String.valueOf(defaultVal));
    return defaultVal;
  }

  /**
   * Unlike readBoolean, this does not treat an empty config specially: a missing key reads the
   * last persisted value, so a previous push still applies.
   */
  private boolean readPersistBoolean(Map<String, String> copy, Map<String, String> config, @NonNull String key,
      boolean defaultVal)
  {
    String v = config.get(key);
    if (v != null)
    {
      if ("true".equals(v))
      {
        copy.put(key, "true");
        editSPValue(key, true);
        return true;
      }
      if ("false".equals(v))
      {
        copy.put(key, "false");
        editSPValue(key, false);
        return false;
      }
    }
    // The key is present but is neither "true" nor "false", so the default is used and also
    // persisted, overwriting any earlier stored value.
    if (v != null)
    {
      copy.put(key, String.valueOf(defaultVal));
      editSPValue(key, defaultVal);
      return defaultVal;
    }
    try
    {
      if (mSP != null)
      {
        // Reached only when the key is absent. For example, if enable-lazy-load-fonts was last
        // pushed as false and the new config lacks it, false is returned instead of the default
        // true.
        boolean ret = mSP.getBoolean(key, defaultVal);
        copy.put(key, String.valueOf(ret));
        return ret;
      }
    }
    catch (Exception e)
    {
      MUSLog.e(e);
    }
    copy.put(key, String.valueOf(defaultVal));
    return defaultVal;
  }

  /**
   * apply() writes asynchronously. Storage errors are logged and never reach the caller.
   */
  private void editSPValue(String key, boolean value)
  {
    try
    {
      if (mSP != null)
      {
        mSP.edit().putBoolean(key, value).apply();
      }
    }
    catch (Exception e)
    {
      MUSLog.e(e);
    }
  }

  /**
   * The original string is stored only when it parses, so the snapshot never holds an unparsable
   * number. For example, "abc" for monitor_report_sample_rate logs a warning and yields 1000, and
   * " 5" also fails because parseInt does not trim.
   */
  private int readInt(Map<String, String> copy, Map<String, String> config, @NonNull String key, int defaultVal)
  {
    String v = config.get(key);
    if (v != null)
    {
      try
      {
        int ret = Integer.parseInt(v);
        copy.put(key, v);
        return ret;
      }
      catch (NumberFormatException e)
      {
        MUSLog.w("WeexConfig", "int format error for: " + key, e);
      }
    }
    copy.put(key, String.valueOf(defaultVal));
    return defaultVal;
  }

  /**
   * Any present value is accepted as-is, including an empty string.
   */
  private String readString(Map<String, String> copy, Map<String, String> config, @NonNull String key,
      @NonNull String defaultVal)
  {
    String v = config.get(key);
    if (v != null)
    {
      copy.put(key, v);
      return v;
    }
    copy.put(key, defaultVal);
    return defaultVal;
  }

  /**
   * Reads the parsed snapshot, so keys not read in updateConfigField always give false; use
   * getRawBoolSwitch for other keys.
   */
  public static boolean getBooleanByKey(@NonNull String key)
  {
    return TextUtils.equals(getInstance().mCurrentConfig.get(key), "true");
  }

  /**
   * Returns null for any key outside the parsed snapshot.
   */
  @Nullable public static String getStringByKey(@NonNull String key)
  {
    return getInstance().mCurrentConfig.get(key);
  }

  /**
   * Returns 0 for a missing key or a non-numeric value, such as a boolean key's "true". The int
   * keys always hold parseable strings because readInt stores only those.
   */
  public static int getIntByKey(@NonNull String key)
  {
    String v = getInstance().mCurrentConfig.get(key);
    if (v == null)
    {
      return 0;
    }
    try
    {
      return Integer.parseInt(v);
    }
    catch (NumberFormatException e)
    {
    }
    return 0;
  }

  @Nullable public static String getWhiteScreenRawStringByKey(@NonNull String key)
	{
		return getInstance().mCurrentWhiteScreenRawConfig.get(key);
	}

  @Nullable public static String getRawStringByKey(@NonNull String key)
  {
    return getInstance().mCurrentRawConfig.get(key);
  }

  /**
   * Mirrors readBoolean's split: emptyVal when nothing has been pushed at all, defaultVal when
   * only this key is missing.
   */
  public static String getRawStringByKey(@NonNull String key, String defaultVal, String emptyVal)
  {
    Map<String, String> config = getInstance().mCurrentRawConfig;
    if (config.isEmpty())
    {
      return emptyVal;
    }
    String v = config.get(key);
    if (v == null)
    {
      return defaultVal;
    }
    return v;
  }

  /**
   * Values other than the exact lowercase "true" or "false" fall back to defaultVal, just as a
   * missing key does.
   */
  public static boolean getRawBoolSwitch(@NonNull String key, boolean defaultVal, boolean emptyVal)
  {
    Map<String, String> config = getInstance().mCurrentRawConfig;
    if (config.isEmpty())
    {
      return emptyVal;
    }
    String v = config.get(key);
    if (v == null)
    {
      return defaultVal;
    }
    if ("true".equals(v))
    {
      return true;
    }
    if ("false".equals(v))
    {
      return false;
    }
    return defaultVal;
  }

  public static boolean enableSwitchPrintThrowable()
  {
    return getInstance().mEnablePrintThrowable;
  }

  public static int getMonitorReportSampleRate()
  {
    return getInstance().mMonitorReportSampleRate;
  }

  public static int getExceptionReportSampleRate()
  {
    return getInstance().mExceptionReportSampleRate;
  }

  public static int getLongTaskReportSampleRate()
  {
    return getInstance().mLongTaskReportSampleRate;
  }

  public static int getFunctionDetectorNum()
  {
    return getInstance().mFunctionDetectorNum;
  }

  public static boolean enableFixInputBlur()
  {
    return getInstance().mEnableFixInputBlur;
  }

  /**
   * Defaults to true both when the key is missing and when the config is empty.
   */
  public static boolean enableSupportViewportOnAttachStateChange()
  {
    return getRawBoolSwitch("enable-support-viewport-on-attach-state-change", true, true);
  }

  public static boolean enableEngineReuse()
  {
    return getInstance().mEnableEngineReuse;
  }

  public static boolean getScreenshotEnable()
  {
    return getInstance().mEnableScreenshotPrint;
  }

  public static boolean getFeedbackPrintEnable()
  {
    return getInstance().mEnableFeedbackPrint;
  }

  public static int getDefaultFirstScreenSamePixelsMaxCountThreshold()
  {
    return getInstance().mDefaultFirstScreenSamePixelsMaxCountThreshold;
  }

  public static String getEventLogReportUrls()
  {
    return getInstance().mEventLogReportUrls;
  }

  public static boolean enableLazyLoadFonts()
  {
    return getInstance().mEnableLazyLoadFonts;
  }

  public static boolean enableSupportDetector()
  {
    return getInstance().mEnableSupportDetector;
  }

  public static boolean enableMiUiCustomFonts()
  {
    return getInstance().mEnableMiUiCustomFonts;
  }

  public static boolean enablePrivateThreadPost()
  {
    return getInstance().mEnablePrivateThreadPost;
  }

	public static int getFirstScreenSamePixelsMaxCountThreshold(String url)
	{
		int result = getDefaultFirstScreenSamePixelsMaxCountThreshold();
		if (TextUtils.isEmpty(url))
		{
			return result;
		}
		else
		{
			try
			{
				Uri uri = Uri.parse(url);
				uri = uri.buildUpon().clearQuery().fragment("").scheme("").build();
				String query = uri.toString().replaceFirst("^(/|://|:/|//)", "");
				String threshold = WeexConfigUtil.getWhiteScreenRawStringByKey(query);
				if (TextUtils.isEmpty(threshold))
				{
					return result;
				}
				else
				{
					return Integer.parseInt(threshold);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}

  /**
   * Builds engine arguments of the form "--key=value". A non-null override in paramsInfos wins,
   * then the raw config string (passed verbatim, not validated), then the list's fixed default.
   * With a null map and an empty config the result is ["--enable-hybrid-plus=true",
   * "--enable-earlier-ready=false"].
   */
  public static ArrayList<String> getRenderEngineOrangeList(Map<String, Boolean> paramsInfos)
  {
    ArrayList<String> arguments = new ArrayList<>();
    for (String configString : UNICORN_TRUE_CONFIGS)
    {
      String value = null;
      // A key mapped to null counts as no override, so the lookup falls through to the raw config.
      boolean isOverride = paramsInfos != null && paramsInfos.get(configString) != null;
      if (isOverride)
      {
        value = String.valueOf(paramsInfos.get(configString));
      }
      else
      {
        value = WeexConfigUtil.getRawStringByKey(configString);
        if (value == null)
        {
          value = "true";
        }
      }
      arguments.add("--" + configString + "=" + value);
    }
    for (String configString : UNICORN_FALSE_CONFIGS)
    {
      String value = null;
      boolean isOverride = paramsInfos != null && paramsInfos.get(configString) != null;
      if (isOverride)
      {
        value = String.valueOf(paramsInfos.get(configString));
      }
      else
      {
        value = WeexConfigUtil.getRawStringByKey(configString);
        if (value == null)
        {
          value = "false";
        }
      }
      arguments.add("--" + configString + "=" + value);
    }
    return arguments;
  }

	/**
	 * Returns the variation's string value for the experiment activated under the "AB_" component.
	 * A missing set, a missing variation or any Throwable from the library yields null.
	 */
	public static String getABTest(String activateName, String variationName)
	{
		try
		{
			final VariationSet variationSet = UTABTest.activate("AB_", activateName);
			if (variationSet == null)
			{
				return null;
			}
			final Variation variation = variationSet.getVariation(variationName);
			if (variation == null)
			{
				return null;
			}
			return variation.getValueAsString("");
		}
		catch (Throwable e)
		{

		}
		return null;
	}

  /**
   * Whether the instance uses the new rendering architecture.
   *
   * <p>MUS and SCRIPT modes always use the old one; canal modes can be downgraded by the
   * 'disable-new-rendering-of-canal2' flag.
   *
   * @return true if using new rendering arch
   */
  public static boolean isUsingNewRenderingArch(WeexInstanceInit weexInstanceInit)
  {
    // Android API 23+ only
    if (Build.VERSION.SDK_INT < 23)
    {
      return false;
    }

    // Modes other than those checked below, including the card modes, reach the final true.
    WeexInstanceInternalMode mode = weexInstanceInit.mode;

    if (mode == WeexInstanceInternalMode.MUS || mode == WeexInstanceInternalMode.SCRIPT)
    {
      return false;
    }


    if (mode == WeexInstanceInternalMode.CANAL_MAIN || mode == WeexInstanceInternalMode.CANAL_SUB)
    {
      // Both defaults are false, so a missing key or an empty config keeps canal modes on the new
      // architecture.
      boolean isDisableNewRenderingOfMu = getRawBoolSwitch("disable-new-rendering-of-canal2", false, false);
      if (isDisableNewRenderingOfMu)
      {
        MUSLog.e("RenderingNG", "Canal using OLD render, disable-new-rendering-of-canal=true");
        return false;
      }
    }

    MUSLog.e("RenderingNG", "using NEW rendering arch");
    return true;
  }

  /**
   * Decides whether native painting (NP) is used:
   * forced value first, then the disable-np-sdk and np-device-blacklist orange,
   * then the unicorn_config SDK parameter, then the enable-native-painting switch,
   * then the wx_render=np url param, then the card switch and black list for card modes,
   * or the np-white-list orange for the others.
   *
   * @return true if using NP
   */
  public static boolean isUsingNativePainting(WeexInstanceInit weexInstanceInit)
  {
    WeexInstanceInternalMode mode = weexInstanceInit.mode;
    // Computed up front because both the card black list and the non-card white list match against
    // it.
    String businessUrl = WeexUrlUtil.getBusinessBundleUrl(weexInstanceInit.bundleUrl);

    // This mode check runs before sForceUsingNP, so these four modes never use NP even when it is
    // forced.
    if (mode == WeexInstanceInternalMode.MUS || mode == WeexInstanceInternalMode.SCRIPT
        || mode == WeexInstanceInternalMode.CANAL_MAIN || mode == WeexInstanceInternalMode.CANAL_SUB)
    {
      return false;
    }

    if (sForceUsingNP != null)
    {
      MUSLog.e("NP", "force using: " + (sForceUsingNP ? "NP render" : "skia render"));
      return sForceUsingNP;
    }

    // SDK disable orange
    String disableSdksString = getRawStringByKey("disable-np-sdk", "", "");
    // With default and empty values both "", an unset key or an empty config disables nothing.
    if (isDisableNPBySdk(disableSdksString))
    {
      MUSLog.e("NP", "using skia render, hit disable-np-sdk");
      return false;
    }

    String deviceBlackList = getRawStringByKey("np-device-blacklist", "", "");
    if (isDisableNPByDevice(deviceBlackList))
    {
      MUSLog.e("NP", "using skia render, hit np-device-blacklist: "
          + Build.BRAND + "/" + Build.MANUFACTURER + "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT);
      return false;
    }

    // Unicorn SDK config
    if (weexInstanceInit.config != null && weexInstanceInit.config.getUnicornConfig() != null)
    {
      if (weexInstanceInit.config.getUnicornConfig().isEnableNativePainting())
      {
        return true;
      }
    }


    // Enable NP orange, default enable
    boolean isEnableNP = getRawBoolSwitch("enable-native-painting", true, true);
    if (!isEnableNP)
    {
      MUSLog.e("NP", "using skia render, enable-native-painting=false");
      return false;
    }

    // wx_render=np url param forces NP
    if (isUrlForceUsingNP(weexInstanceInit.bundleUrl))
    {
      MUSLog.e("NP", "using NP, bundleUrl with wx_render=np");
      return true;
    }

    // Card-like modes return here and never consult the white list. They need enable-np-for-card
    // to be true and the URL to be outside np-card-black-list.
    if (mode == WeexInstanceInternalMode.CARD || mode == WeexInstanceInternalMode.CARD_GROUP_TPL
        || mode == WeexInstanceInternalMode.CARD_GROUP_TPL_RENDER || mode == WeexInstanceInternalMode.A2UI)
    {
      boolean isEnableNPForCard = getRawBoolSwitch("enable-np-for-card", false, false);
      if (!isEnableNPForCard)
      {
        MUSLog.e("NP", "Card using skia, enable-np-for-card=false");
        return false;
      }

      String cardBlackList = getRawStringByKey("np-card-black-list", "", "");
      boolean isHitCardBlack = isMatchTargetList(businessUrl, cardBlackList);
      if (isHitCardBlack)
      {
        MUSLog.e("NP", "Card using skia, hit card black list");
        return false;
      }

      MUSLog.e("NP", "Card using NP, enable-np-for-card=true");
      return true;
    }

    // For other modes with an empty business URL there is nothing to match, so skia is used.
    if (!TextUtils.isEmpty(businessUrl))
    {
      boolean isHitWhiteList = isMatchTargetList(businessUrl, getRawStringByKey("np-white-list", "", ""));
      if (isHitWhiteList)
      {
        MUSLog.e("NP", "using NP, hit white list");
        return true;
      }
    }

    MUSLog.e("NP", "using skia render");
    return false;
  }

  /**
   * Check if bundleUrl in the specified List
   *
   * @param bundleUrl
   * @param listString
   * @return true if the bundleUrl is in the specified List
   */
  private static boolean isMatchTargetList(String bundleUrl, String listString)
  {
    // Entries are split on "," without trimming, so a space next to a comma becomes part of the
    // entry. Any exception while comparing is logged and counts as no match.
    if (TextUtils.isEmpty(listString))
    {
      return false;
    }
    try
    {
      String[] urls = listString.split(",");
      for (String url : urls)
      {
        if (compareBusinessType(bundleUrl, url))
        {
          return true;
        }
      }
    }
    catch (Exception e)
    {
      MUSLog.e("RenderingNG", "isMatchTargetList exception: ", e);
    }
    return false;
  }

  private static boolean compareBusinessType(String bundleUrl, String targetUrl)
  {
    if (TextUtils.isEmpty(bundleUrl) || TextUtils.isEmpty(targetUrl))
    {
      return false;
    }
    boolean bundleNeedCompare = bundleUrl.startsWith("https://");
    boolean targetNeedCompar = targetUrl.startsWith("https://");
    if (bundleNeedCompare && targetNeedCompar)
    {
      Uri bundle = Uri.parse(bundleUrl);
      Uri target = Uri.parse(targetUrl);
      return TextUtils.equals(bundle.getHost(), target.getHost()) && TextUtils.equals(bundle.getPath(), target.getPath());
    }
    else if (bundleNeedCompare)
    {
      Uri uri = Uri.parse(bundleUrl);
      String host = uri.getHost();
      String path = uri.getPath();
      if (!TextUtils.isEmpty(host))
      {
        // Query and fragment are excluded here, so a target text that appears only in the query
        // does not match an https bundle.
        return (host + (path == null ? "" : path)).contains(targetUrl);
      }
      else if (path != null)
      {
        return path.contains(targetUrl);
      }
    }
    // Also reached when an https bundle yields neither host nor path, so the full URL string is
    // searched.
    return bundleUrl.contains(targetUrl);
  }

  /**
   * Dark-mode adaptation is on by default, including with an empty config. Only a black-list hit
   * under isMatchTargetList's substring rules turns it off.
   */
  public static boolean isAdapterDarkModeEnabled(String bundleUrl)
  {
    // Orange main switch control
    if (!getRawBoolSwitch("enable-adapter-dark-mode", true, true))
    {
      return false;
    }
    // Orange blacklist control
    if (!TextUtils.isEmpty(bundleUrl))
    {
      String blacklistString = getRawStringByKey("adapter-dark-mode-blacklist", "", "");
      if (!TextUtils.isEmpty(blacklistString) && isMatchTargetList(bundleUrl, blacklistString))
      {
        MUSLog.e("AdapterDarkMode", "match adapter-dark-mode-blacklist, skip adapter dark mode");
        return false;
      }
    }
    return true;
  }


  public static boolean isAsyncCreateSurfaceEnabled(String bundleUrl)
  {
    // 1. Orange main switch, default true
    if (!getRawBoolSwitch("enable-async-create-surface2", true, true))
    {
      return false;
    }
    // 2. Orange blacklist control
    if (!TextUtils.isEmpty(bundleUrl))
    {
      // The built-in single-entry list applies both when the key is missing and when the config is
      // empty. Pushing an empty string for the key clears the list.
      String disableList = getRawStringByKey(
          "async-create-surface-disable-list",
          ASYNC_CREATE_SURFACE_DISABLE_LIST_DEFAULT,
          ASYNC_CREATE_SURFACE_DISABLE_LIST_DEFAULT
      );
      // Unlike isMatchTargetList, this needs an exact host+path match with each entry trimmed, and
      // it ignores scheme and query.
      if (isMatchHostPath(bundleUrl, disableList))
      {
        MUSLog.e("AsyncCreateSurface", "match disable-list, disable async-create-surface2");
        return false;
      }
    }
    return true;
  }

  /**
   * Match url's host+path against a comma-separated list of "host+path" entries.
   * E.g. bundleUrl "http://host.example/app/cart?foo=bar" matches "host.example/app/cart"
   */
  private static boolean isMatchHostPath(String bundleUrl, String listString)
  {
    if (TextUtils.isEmpty(listString))
    {
      return false;
    }
    try
    {
      Uri uri = Uri.parse(bundleUrl);
      String host = uri.getHost();
      String path = uri.getPath();
      // URLs without a host, such as relative paths, never match.
      if (host == null || path == null)
      {
        return false;
      }
      String hostPath = host + path;
      String[] entries = listString.split(",");
      for (String entry : entries)
      {
        if (TextUtils.equals(hostPath, entry.trim()))
        {
          return true;
        }
      }
    }
    catch (Exception e)
    {
      MUSLog.e("AsyncCreateSurface", "isMatchHostPath exception: ", e);
    }
    return false;
  }

  private static boolean usingNewRatio(String ut_experiment, String ut_variation)
  {
    try
    {
      final VariationSet variationSet = UTABTest.activate("AB_", ut_experiment);
      if (variationSet == null)
      {
        MUSLog.e("RenderingNG", "variationSet is null, ratio false");
        return false;
      }
      final Variation variation = variationSet.getVariation(ut_variation);
      if (variation == null)
      {
        MUSLog.e("RenderingNG", "variation is null, ratio false");
        return false;
      }
      return variation.getValueAsBoolean(false);
    }
    catch (Throwable e)
    {
      MUSLog.e("RenderingNG", "UTABTest exception, ratio false", e);
    }
    return false;
  }

  /**
   * Check whether the bundle URL hits `wx_render=np` url param
   *
   * @param bundleUrl
   * @return false if bundle URL is malformed.
   */
  private static boolean isUrlForceUsingNP(@Nullable String bundleUrl)
  {
    // getQueryParameter throws for non-hierarchical URIs; that exception and any other are caught
    // and yield false.
    if (TextUtils.isEmpty(bundleUrl))
    {
      return false;
    }
    try
    {
      Uri uri = Uri.parse(bundleUrl);
      String value = uri.getQueryParameter("wx_render");
      // The value is trimmed and compared without case, so "wx_render=NP" also forces NP.
      return value != null && "np".equalsIgnoreCase(value.trim());
    }
    catch (Exception e)
    {
      MUSLog.e("NP", "isUrlForceUsingNP exception", e);
      return false;
    }
  }


  /**
   * @param disableSdksString The sdk versions for disabling np
   * @return True - disable np
   */
  private static boolean isDisableNPBySdk(@NonNull String disableSdksString)
  {
    if (TextUtils.isEmpty(disableSdksString))
    {
      return false;
    }
    try
    {
      // API levels are compared as trimmed strings; for example, "28, 29" disables NP on API 29,
      // but "29.0" never matches.
      String currentSdk = String.valueOf(Build.VERSION.SDK_INT);
      String[] disableSdks = disableSdksString.split(",");
      for (String disableSdk : disableSdks)
      {
        if (currentSdk.equals(disableSdk.trim()))
        {
          return true;
        }
      }
    }
    catch (Exception e)
    {
      MUSLog.e("NP", "isDisableNPBySdk exception", e);
    }
    return false;
  }

  /**
   * Disable NP for a specific device when the current device matches the
   * `np-device-blacklist` orange rule, as matched by `matchDeviceBlacklist`.
   *
   * @param blacklist device blacklist string
   * @return true when the current device hits the blacklist.
   */
  private static boolean isDisableNPByDevice(@NonNull String blacklist)
  {
    if (TextUtils.isEmpty(blacklist))
    {
      return false;
    }
    return matchDeviceBlacklist(
        blacklist,
        Build.BRAND,
        Build.MANUFACTURER,
        Build.MODEL,
        String.valueOf(Build.VERSION.SDK_INT)
    );
  }

  /**
   * Matches the device info against a device blacklist.
   *
   * <p>Grammar, defined as: {@code BlackListCondition ::= rule1[;rule2[...[;ruleN]]]},
   * each rule has the common form:
   *
   * <pre>{@code rule   ::= conditions
   * conditions ::= condition [&conditions]?
   * condition ::= key:value[,value]*}</pre>
   *
   * <p>The valid {@code key} values are {@code brand} (matched against brand or manufacturer),
   * {@code model} and {@code sdk}. A condition without ':' never matches.
   * A rule matches only when all of its conditions match.
   * The comparison is case-insensitive, and wildcard is supported for
   * {@code brand} and {@code model} values such as {@code Sony*}.
   *
   * @param blacklist device blacklist string
   * @param brand     Build.BRAND
   * @param manufacturer Build.MANUFACTURER
   * @param model     Build.MODEL
   * @param sdk       Build.VERSION.SDK_INT as string
   * @return true when any rule is matched
   */
  @VisibleForTesting
  static boolean matchDeviceBlacklist(
      @Nullable String blacklist,
      @Nullable String brand,
      @Nullable String manufacturer,
      @Nullable String model,
      @Nullable String sdk
  )
  {
    if (TextUtils.isEmpty(blacklist))
    {
      return false;
    }
    // Splitting on ";" drops trailing empty rules, while an empty rule in the middle becomes a
    // single empty condition, which never matches.
    String[] rules = blacklist.split(";");
    for (String rule : rules)
    {
      if (matchDeviceRule(rule, brand, manufacturer, model, sdk))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Matches one rule, which is a set of '&'-separated conditions
   * (logical AND) of the form condition & condition2 & condition3
   */
  private static boolean matchDeviceRule(
      @NonNull String rule,
      @Nullable String brand,
      @Nullable String manufacturer,
      @Nullable String model,
      @Nullable String sdk
  )
  {
    // The -1 limit keeps trailing empty pieces, so a rule such as "brand:x&" has an empty last
    // condition with no ':' and therefore the whole rule fails.
    String[] conditions = rule.split("&", -1);
    for (String condition : conditions)
    {
      if (!matchDeviceCondition(condition, brand, manufacturer, model, sdk))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * Matches single a condition split by '&'
   */
  private static boolean matchDeviceCondition(
      @NonNull String condition,
      @Nullable String brand,
      @Nullable String manufacturer,
      @Nullable String model,
      @Nullable String sdk
  )
  {
    int colon = condition.indexOf(':');
    if (colon < 0)
    {
      return false;
    }
    // The key is trimmed and matched without case. Values are trimmed later, per entry, so "model:
    // Pixel 7" compares against "Pixel 7".
    String key = condition.substring(0, colon).trim();
    String values = condition.substring(colon + 1);
    if ("brand".equalsIgnoreCase(key))
    {
      // A brand condition passes if either Build.BRAND or Build.MANUFACTURER matches any listed
      // value.
      return matchDeviceValues(values, brand, true) || matchDeviceValues(values, manufacturer, true);
    }
    if ("model".equalsIgnoreCase(key))
    {
      return matchDeviceValues(values, model, true);
    }
    if ("sdk".equalsIgnoreCase(key))
    {
      // SDK values never use the wildcard, so "sdk:2*" matches only the literal text "2*".
      return matchDeviceValues(values, sdk, false);
    }
    return false;
  }

  /**
   * Tests if any value matches the inputValue. Values are comma-separated.
   * A trailing '*' is supported only when wildcard is enabled.
   * Empty values are skipped.
   */
  private static boolean matchDeviceValues(@NonNull String values, @Nullable String inputValue, boolean wildcard)
  {
    // A null device field can never match, which makes every rule that tests that field fail.
    if (inputValue == null)
    {
      return false;
    }
    String[] valueArray = values.split(",");
    for (String value : valueArray)
    {
      String trimmed = value.trim();
      if (trimmed.isEmpty())
      {
        continue;
      }
      // A lone "*" leaves an empty prefix, and an empty prefix matches any non-null value. For
      // example, "Sony*" matches "SONY-XZ" because the prefix comparison ignores case.
      if (wildcard && trimmed.charAt(trimmed.length() - 1) == '*')
      {
        String prefix = trimmed.substring(0, trimmed.length() - 1);
        if (inputValue.regionMatches(true, 0, prefix, 0, prefix.length()))
        {
          return true;
        }
      }
      else if (trimmed.equalsIgnoreCase(inputValue))
      {
        return true;
      }
    }
    return false;
  }

  public static boolean isInterceptWeexPop()
  {
	    return true;
    }

  public static boolean isInterceptWeexPopDowngrade()
  {
	    return true;
    }
}
