/*
 * Holds one process-wide flag saying whether the TSFM food list is used, and feeds it from two
 * stores. Building the singleton reads the last value saved in Hawk, so the flag is ready before
 * any remote config arrives, then registers a listener on the Orange group. Each Orange change for
 * that group parses the key and writes the result back to Hawk; it does not touch the in-memory
 * field, so a new value is read only when the instance is next built. Reads never wait on Orange.
 */
package me.ele.orderlist.biz.feeds;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.orderlist.logging.LogUtils2;

/**
 * Feeds Configuration.
 * <ul>
 * <li>Orange based configuration.</li>
 * <li>Hawk based configuration for quick initialization.</li>
 * </ul>
 */
@SuppressWarnings({"UnnecessaryLocalVariable", "SameParameterValue"})
public class FeedsConfig {
    // Every method first asks the runtime whether a replacement exists for its id; if so, the call
    // is forwarded with its arguments and the body below is skipped.
    private static transient IpChange $ipChange;

    private static final String TAG = "FeedsConfig";
    private static final boolean DEBUG_ENABLED = true;

    /**
     * Orange configuration group.
     */
    private static final String CONFIG_GROUP = "eleme_orderlist_feeds_config";

    /**
     * Orange key: use the TSFM food list or not.
     */
    private static final String CONFIG_KEY_USE_TSFM = "use_tsfm_food_list";

    /**
     * Hawk storage key prefix.
     */
    private static final String HAWK_KEY_PREFIX = "__orderlist_feeds__";

    /**
     * Orange value of boolean TRUE.
     */
    private static final String VALUE_TRUE = "1";

    /**
     * Orange value of boolean FALSE.
     */
    private static final String VALUE_FALSE = "0";

    // Used when Orange has no value for the key, so a missing key parses to false.
    private static final String DEFAULT_VALUE = VALUE_FALSE;

    private static final boolean FALLBACK_ENABLED = false;

    // Set only in the constructor path, from Hawk; Orange updates never reassign it.
    private boolean useTsfmFoodList = FALLBACK_ENABLED;

    @NonNull
    public static FeedsConfig getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "1737")) {
            return (FeedsConfig) $ipChange.ipc$dispatch("1737", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    // Hawk must be read before the listener is registered so that the field holds the stored value
    // before any Orange callback runs.
    private FeedsConfig() {
        initByHawkConfig();
        registerOrangeListener();
    }

    private void initByHawkConfig() {
        if (AndroidInstantRuntime.support($ipChange, "1732")) {
            $ipChange.ipc$dispatch("1732", new Object[]{this});
            return;
        }
        logInfo("---[initByHawkConfig]------------------------------------------------------------------");
        // Falls back to false when nothing has been stored yet, as on first launch.
        this.useTsfmFoodList = Hawk.get(getHawkKey(), FALLBACK_ENABLED);
        logInfo("---[initByHawkConfig]---useTsfmFoodList-----------------------" + this.useTsfmFoodList);
    }

    private void registerOrangeListener() {
        if (AndroidInstantRuntime.support($ipChange, "1757")) {
            $ipChange.ipc$dispatch("1757", new Object[]{this});
            return;
        }
        final FeedsConfig config = this;
        // The lambda ignores the group and map it receives; the handler reads the current value
        // from Orange itself.
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, (group, map) -> config.onOrangeConfigChanged(group, map), true);
    }

    private void onOrangeConfigChanged(String group, Map map) {
        if (AndroidInstantRuntime.support($ipChange, "1741")) {
            $ipChange.ipc$dispatch("1741", new Object[]{this, group, map});
            return;
        }
        updateByOrangeConfig();
    }

    private void updateByOrangeConfig() {
        if (AndroidInstantRuntime.support($ipChange, "1758")) {
            $ipChange.ipc$dispatch("1758", new Object[]{this});
            return;
        }
        logInfo("---[updateByOrangeConfig]--------------------------------------------------------------");
        // Example: an Orange value of "1" gives true, and a missing key gives "0", which gives
        // false.
        final boolean useTsfm = parseBooleanValue(OrangeConfig.getInstance().getConfig(CONFIG_GROUP, CONFIG_KEY_USE_TSFM, DEFAULT_VALUE));
        // Persisted under the same key the constructor reads, which is how a change reaches the
        // next instance.
        Hawk.put(getHawkKey(), useTsfm);
        logInfo("---[updateByOrangeConfig]---------------------useTsfmFoodList---" + useTsfm);
    }

    private static boolean parseBooleanValue(@Nullable String str) {
        if (AndroidInstantRuntime.support($ipChange, "1755")) {
            return (boolean) $ipChange.ipc$dispatch("1755", new Object[]{str});
        }
        return parseBoolean(str, false);
    }

    // Empty or null input returns the given default. Otherwise only the exact string "1" counts as
    // true, so values such as "true" or " 1" give false.
    private static boolean parseBoolean(@Nullable String str, boolean defaultValue) {
        if (AndroidInstantRuntime.support($ipChange, "1750")) {
            return (boolean) $ipChange.ipc$dispatch("1750", new Object[]{str, defaultValue});
        }
        logInfo("---[parseBoolean]----------------------------------------------------------------------");
        logInfo("---[parseBoolean]---str---" + str);
        if (TextUtils.isEmpty(str)) {
            logWarn("---[parseBoolean]---str-is-empty---");
            return defaultValue;
        }
        return VALUE_TRUE.equals(str);
    }

    // Returns the value loaded from Hawk when the instance was built, not the latest Orange value.
    public boolean isUseTsfmFoodList() {
        if (AndroidInstantRuntime.support($ipChange, "1740")) {
            return (boolean) $ipChange.ipc$dispatch("1740", new Object[]{this});
        }
        return this.useTsfmFoodList;
    }

    private static void logInfo(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "1744")) {
            $ipChange.ipc$dispatch("1744", new Object[]{message});
            return;
        }
        LogUtils2.logInfo(TAG, message);
    }

    private static void logWarn(@NonNull String message) {
        if (AndroidInstantRuntime.support($ipChange, "1747")) {
            $ipChange.ipc$dispatch("1747", new Object[]{message});
            return;
        }
        LogUtils2.logWarn(TAG, message);
    }

    private static String getHawkKey() {
        if (AndroidInstantRuntime.support($ipChange, "1729")) {
            return (String) $ipChange.ipc$dispatch("1729", new Object[0]);
        }
        // Yields "__orderlist_feeds__.use_tsfm_food_list", built from the prefix and the Orange
        // key so both stores name the same setting.
        return (HAWK_KEY_PREFIX) + '.' + (CONFIG_KEY_USE_TSFM);
    }

    /**
     * Holder mode.
     */
    private static final class SingletonHolder {
        /**
         * Created on first access to the holder, that is, the first getInstance call, and the
         * JVM's class initialisation makes that creation happen once even across threads.
         */
        private static final FeedsConfig INSTANCE = new FeedsConfig();
    }

}
