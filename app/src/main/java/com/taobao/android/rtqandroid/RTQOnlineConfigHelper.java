/*
 * Reads Orange remote configuration values for the RTQ engine and audio recording, falling back to
 * fixed defaults. The instance getters read from the namespace given to the constructor and pass
 * the stored context. The @Keep static getters read any namespace with the application context and
 * return the caller's default when a value is missing or the lookup throws. isRTQEnabled and
 * getRetryStrategy apply those static getters to the fixed "rtq" namespace.
 */
package com.taobao.android.rtqandroid;

import android.content.Context;

import androidx.annotation.Keep;

import anet.channel.util.Utils;

import com.taobao.android.rtqandroid.audioengine.RTQAudioRecord;
import com.taobao.orange.OrangeConfig;

public class RTQOnlineConfigHelper {
    final private String TAG = "RTQOnlineConfigHelper";
    private String mBusinessName = "";

    private Context mContext = null;

    private static final String sRTQBusinessName = "rtq";

    /**
     * A null context falls back to Utils.getAppContext(), so later lookups still have a context to
     * pass.
     */
    public RTQOnlineConfigHelper(Context context, String businessName) {

        if (null == context) {
            mContext = Utils.getAppContext();
        } else {
            mContext = context;
        }
        mBusinessName = businessName;
    }

    /**
     * Overwrites only the fields whose config value is non-null and leaves the rest of config as
     * the caller set it. A cache delay outside the int range makes Math.toIntExact throw
     * ArithmeticException to the caller.
     */
    public void updateAudioRecordConfig(RTQAudioRecord.AudioRecordConfig config) {
        Long tempTime = 10000l;
        Boolean enableACE = OrangeConfig.getInstance().getBoolean(mBusinessName, "enable_ACE", false, mContext);
        Long maxCacheDelay = OrangeConfig.getInstance().getLong(mBusinessName, "max_cache_record_audio_delay", false, mContext);
        if (null != enableACE) {
            config.enableACE = enableACE;
        }

        if (null != maxCacheDelay) {
            config.maxCacheAudioDelay = Math.toIntExact(maxCacheDelay);
        }
    }

    /**
     * Returns 1 when the key is unset or the lookup throws. The long is narrowed with intValue,
     * which keeps only the low 32 bits, so 4294967297 becomes 1.
     */
    public int getMoqEnableTrackStreamAudio() {
  int result = 1;
        try {
            Long value = OrangeConfig.getInstance().getLong(mBusinessName, "moq_enable_track_stream_audio", false, mContext);
            if (value != null) {
                result = value.intValue();
            }
        } catch (Exception e) {
            RTQLog.e(TAG, "Failed to get moq_enable_track_stream_audio config", e);
        }
        return result;
    }

    /**
     * The engine type defaults to 1, both when the key is missing and when the read fails.
     */
    public int getRTQEngineType() {
  int result = 1;
        try {
            Long handle = OrangeConfig.getInstance().getLong(mBusinessName, "rtq_engine_type", false, mContext);
            if (null == handle) {
                return result;
            }
            return handle.intValue();
        } catch (Exception ignored) {
            RTQLog.e(TAG, "Failed to get rtq_engine_type config", ignored);
            return result;
        }
    }

    public int getEnableAudioTrackExtParams() {
  int result = 1;
        try {
            Long handle = OrangeConfig.getInstance().getLong(mBusinessName, "enable_audio_track_ext_params", false, mContext);
            if (null == handle) {
                return result;
            }
            return handle.intValue();
        } catch (Exception ignored) {
            RTQLog.e(TAG, "Failed to get enable_audio_track_ext_params config", ignored);
            return result;
        }
    }

    /**
     * Unlike the other instance getters, this one falls back to 2.
     */
    public int getFastRttMode() {
        int result = 2;
        try {
            Long handle = OrangeConfig.getInstance().getLong(mBusinessName, "fast_rtt_mode", false, mContext);
            if (null == handle) {
                return result;
            }
            return handle.intValue();
        } catch (Exception ignored) {
            RTQLog.e(TAG, "Failed to get fast_rtt_mode config", ignored);
            return result;
        }
    }

    /**
     * Exceptions are swallowed without logging, so a failed read looks the same as an unset key.
     */
    @Keep
    public static int getIntConfig(String businessName, String key, int defaultValue) {
        try {
            Long handle = OrangeConfig.getInstance().getLong(businessName, key, false, Utils.getAppContext());
            if (null != handle) {
                return handle.intValue();
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    @Keep
    public static boolean getBoolConfig(String businessName, String key, boolean defaultValue) {
        try {
            Boolean handle = OrangeConfig.getInstance().getBoolean(businessName, key, false, Utils.getAppContext());
            if (null != handle) {
                return handle;
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    @Keep
    public static String getStringConfig(String businessName, String key, String defaultValue) {
        try {
            // The default is also passed to the library, and the null check and the catch both
            // still fall back to defaultValue.
            String handle = OrangeConfig.getInstance().getConfig(businessName, key, defaultValue);
            if (null != handle) {
                return handle;
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * Enabled by default: this returns true unless the read for the rtq namespace yields false.
     */
    public static boolean isRTQEnabled() {
        return getBoolConfig(sRTQBusinessName, "opt_rtq_0819", true);
    }

    public static String getRetryStrategy() {
        // Returns an empty string when no strategy is configured.
        return getStringConfig(sRTQBusinessName, "rtq_retry_strategy_1111", "");
    }

    public void updateEngineConfig(RTQEngineFactory.RTQEngineConfig config) {
    }


}
