/*
 * Keeps three type codes (splash, reward, interstitial) in static fields. parseConfig fills them
 * from a JSON config, readFrom loads them from a KeyValueStore, and writeTo saves them back. Both
 * loaders pass each value through clampType. The boolean getters test bit 1 or bit 2 of a code
 * through hasBits. Each method first asks AndroidInstantRuntime.support about its own string key;
 * when that is true, it passes its arguments to $ipChange.ipc$dispatch, returns that result, and
 * skips its own body.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.storage.KeyValueStore;
import com.lorradex.annotation.VersionInfo;

import org.json.JSONObject;

@VersionInfo(values={0, 1, 347, 521})
public class InterPredictConfig {
    // Checked with each method's string key before that method's body runs.
    private static transient IpChange $ipChange;
    public static int splashType = 0;     // 0: none, 1: mode1, 2: mode2, 3: mode1+mode2
    public static int rewardType = 0;     // 0: none, 1: mode1, 2: mode2, 3: mode1+mode2
    public static int interstitialType = 0; // 0: none, 1: mode1, 2: mode2, 3: mode1+mode2

    public static void parseConfig(JSONObject root) {
        if (AndroidInstantRuntime.support($ipChange, "193897")) {
            $ipChange.ipc$dispatch("193897", new Object[]{root});
            return;
        }
        // The reset comes before the null checks, so a missing root, section or key leaves all
        // three codes at 0 instead of their earlier values.
        splashType = 0;
        rewardType = 0;
        interstitialType = 0;
        if (root == null) {
            return;
        }
        JSONObject appCommonConfig = root.optJSONObject("app_common_config");
        if (appCommonConfig == null) {
            return;
        }
        JSONObject predictChangeType = appCommonConfig.optJSONObject("inter_predict_change_type");
        if (predictChangeType == null) {
            return;
        }
        // optInt yields 0 for an absent key. A splash value of 5 is out of range and becomes 0,
        // while 3 stays 3.
        splashType = clampType(predictChangeType.optInt("splash", 0));
        rewardType = clampType(predictChangeType.optInt("reward", 0));
        interstitialType = clampType(predictChangeType.optInt("interstitial", 0));
    }

    // Writes the fields as they are, without clamping; readFrom clamps them on the way back, so a
    // round trip keeps any value in 0..3. A null store fails at the first putInt.
    public static void writeTo(KeyValueStore store) {
        if (AndroidInstantRuntime.support($ipChange, "193907")) {
            $ipChange.ipc$dispatch("193907", new Object[]{store});
        } else {
            store.putInt("inter_predict_change_type_splash", splashType);
            store.putInt("inter_predict_change_type_reward", rewardType);
            store.putInt("inter_predict_change_type_interstitial", interstitialType);
        }
    }

    public static void readFrom(KeyValueStore store) {
        if (AndroidInstantRuntime.support($ipChange, "193839")) {
            $ipChange.ipc$dispatch("193839", new Object[]{store});
            return;
        }
        // The default of 0 applies when a key was never written, such as before the first writeTo.
        splashType = clampType(store.getInt("inter_predict_change_type_splash", 0));
        rewardType = clampType(store.getInt("inter_predict_change_type_reward", 0));
        interstitialType = clampType(store.getInt("inter_predict_change_type_interstitial", 0));
    }

    public static int getSplashType() {
        return AndroidInstantRuntime.support($ipChange, "193916") ? ((Integer) $ipChange.ipc$dispatch("193916", new Object[0])).intValue() : splashType;
    }

    public static int getRewardType() {
        return AndroidInstantRuntime.support($ipChange, "193852") ? ((Integer) $ipChange.ipc$dispatch("193852", new Object[0])).intValue() : rewardType;
    }

    public static int getInterstitialType() {
        return AndroidInstantRuntime.support($ipChange, "193888") ? ((Integer) $ipChange.ipc$dispatch("193888", new Object[0])).intValue() : interstitialType;
    }

    // hasBits needs every mask bit set, so codes 2 and 3 give true while 0 and 1 give false.
    public static boolean splashSupportsMode2() {
        return AndroidInstantRuntime.support($ipChange, "193803") ? ((Boolean) $ipChange.ipc$dispatch("193803", new Object[0])).booleanValue() : hasBits(splashType, 2);
    }

    // True only for codes 1 and 3, the values with bit 1 set.
    public static boolean rewardSupportsMode1() {
        return AndroidInstantRuntime.support($ipChange, "193866") ? ((Boolean) $ipChange.ipc$dispatch("193866", new Object[0])).booleanValue() : hasBits(rewardType, 1);
    }

    public static boolean rewardSupportsMode2() {
        return AndroidInstantRuntime.support($ipChange, "193821") ? ((Boolean) $ipChange.ipc$dispatch("193821", new Object[0])).booleanValue() : hasBits(rewardType, 2);
    }

    public static boolean interstitialSupportsMode1() {
        return AndroidInstantRuntime.support($ipChange, "193859") ? ((Boolean) $ipChange.ipc$dispatch("193859", new Object[0])).booleanValue() : hasBits(interstitialType, 1);
    }

    public static boolean interstitialSupportsMode2() {
        return AndroidInstantRuntime.support($ipChange, "193879") ? ((Boolean) $ipChange.ipc$dispatch("193879", new Object[0])).booleanValue() : hasBits(interstitialType, 2);
    }

    // Values outside 0..3 fall back to 0.
    private static int clampType(int type) {
        if (AndroidInstantRuntime.support($ipChange, "193942")) {
            return ((Integer) $ipChange.ipc$dispatch("193942", new Object[]{type})).intValue();
        }
        // For example, -1 and 4 both become 0, while 0, 1, 2 and 3 pass through unchanged.
        return (type < 0 || type > 3) ? 0 : type;
    }

    private static boolean hasBits(int value, int mask) {
        // The whole mask must match: hasBits(3, 2) computes 3 & 2 = 2, which is true, while
        // hasBits(1, 2) computes 0, which is false.
        return AndroidInstantRuntime.support($ipChange, "193929") ? ((Boolean) $ipChange.ipc$dispatch("193929", new Object[]{value, mask})).booleanValue() : (value & mask) == mask;
    }
}
