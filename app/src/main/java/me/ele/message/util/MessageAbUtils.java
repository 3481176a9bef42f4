/*
 * Exposes two message-center feature switches, reduce-noise and fans-fold, each read from Hawk
 * once per process. On its first call, each getter turns the stored string into a boolean,
 * treating a missing key as "0". It then caches that boolean and registers the shared
 * abTestListener for its experiment key. The listener tells the two keys apart and writes the new
 * string to the matching Hawk key, so updates change the stored value but not the boolean already
 * cached.
 */
package me.ele.message.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.jvsabtest.service.ExperimentCallback;

public class MessageAbUtils {
    private static transient IpChange $ipChange;
    /**
     * One listener serves both experiment keys. It is registered once per key, by the first call
     * to that key's getter.
     */
    private static final ExperimentCallback abTestListener = new ExperimentCallback() {
        private static transient IpChange $ipChange;

        @Override
        public void onJarvisUpdated(String key, @Nullable Map<String, Object> map) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "40163")) {
                ipChange.ipc$dispatch("40163", new Object[]{this, key, map});
            } else if (MessageAbUtils.REDUCE_NOISE_KEY.equals(key)) {
                // Falls back to "0" (off) unless the update map holds a non-empty string under
                // "isOpen".
                String value = "0";
                if (map != null && map.size() > 0) {
                    Object raw = map.get("isOpen");
                    if ((raw instanceof String) && !TextUtils.isEmpty((String) raw)) {
                        value = (String) raw;
                    }
                }
                Hawk.put(MessageAbUtils.REDUCE_NOISE_SWITCH_KEY, value);
            } else if (MessageAbUtils.FANS_FOLD_KEY.equals(key)) {
                // Same fallback as above, but read from the "isShow" parameter. A value such as
                // "1" is stored and turns the switch on at the next fresh read.
                String value = "0";
                if (map != null && map.size() > 0) {
                    Object raw = map.get(MessageAbUtils.IS_SHOW_PARAM);
                    if ((raw instanceof String) && !TextUtils.isEmpty((String) raw)) {
                        value = (String) raw;
                    }
                }
                Hawk.put(MessageAbUtils.FANS_FOLD_SWITCH_KEY, value);
            }
        }
    };
    private static final String TAG = "MessageAbUtils";
    private static final String DEFAULT_FANS_FOLD = "0";
    private static final String DEFAULT_REDUCE_NOISE = "0";
    private static final String FANS_FOLD_KEY = "eleme_messagecenter_fans_foldall";
    private static final String FANS_FOLD_SWITCH_KEY = "mc_jarvis_fans_fold_is_show";
    /**
     * Set on the first isFansFoldShown call, so the read and the registration run only once.
     */
    private static final AtomicBoolean fansFoldChecked = new AtomicBoolean(false);
    private static boolean fansFoldShow = false;
    private static final String IS_OPEN_PARAM = "isOpen";
    private static final String IS_SHOW_PARAM = "isShow";
    private static final String REDUCE_NOISE_KEY = "eleme_messagecenter_reducenoise";
    private static final String REDUCE_NOISE_SWITCH_KEY = "mc_jarvis_reduce_noise_is_open";
    /**
     * Same one-time guard for isReduceNoiseOpen, kept apart from the fans-fold guard.
     */
    private static final AtomicBoolean reduceNoiseChecked = new AtomicBoolean(false);
    private static boolean reduceNoiseOpen = false;

    public static boolean isReduceNoiseOpen() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40089")) {
            return ((Boolean) ipChange.ipc$dispatch("40089", new Object[0])).booleanValue();
        }
        if (reduceNoiseChecked.compareAndSet(false, true)) {
            // Only the stored string "1" counts as on. "0", "true" or any other value gives false,
            // and a missing key reads as "0".
            reduceNoiseOpen = "1".equalsIgnoreCase(Hawk.get(REDUCE_NOISE_SWITCH_KEY, "0"));
            AbTestConfig.registerCallback(REDUCE_NOISE_KEY, abTestListener);
        }
        return reduceNoiseOpen;
    }

    public static boolean isFansFoldShown() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "40095")) {
            return ((Boolean) ipChange.ipc$dispatch("40095", new Object[0])).booleanValue();
        }
        if (fansFoldChecked.compareAndSet(false, true)) {
            // Same rule as the reduce-noise switch: a stored "1" means shown, and anything else,
            // including a missing key, gives false.
            fansFoldShow = "1".equalsIgnoreCase(Hawk.get(FANS_FOLD_SWITCH_KEY, "0"));
            AbTestConfig.registerCallback(FANS_FOLD_KEY, abTestListener);
        }
        return fansFoldShow;
    }
}
