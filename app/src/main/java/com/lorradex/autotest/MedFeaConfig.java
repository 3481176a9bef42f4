/*
 * Keeps three process-wide integer limits, filled either from a JSON config by fromJson or from a
 * KeyValueStore by readFrom, and saved with writeTo under keys prefixed med_fea_cf_. Every path
 * uses -1 as the unset value, so the getters report -1 until a load supplies a number. The fields
 * are public and static, so all callers share one copy with no locking.
 */
package com.lorradex.autotest;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import com.lorradex.storage.KeyValueStore;
import com.lorradex.meta.VersionInfo;

import org.json.JSONObject;

@VersionInfo(value = {0, 1, 347, 2560})
public class MedFeaConfig {
  public static int avgHoldTimeLimit2 = -1;
  public static int minShowLimit = -1;
  public static int avgHoldTimeLimit1 = -1;

  public static void fromJson(JSONObject jSONObject) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "193583")) {
      ipChange.ipc$dispatch("193583", new Object[]{jSONObject});
      return;
    }
    // Resets all three limits to -1 before parsing, so a null object, a missing app_common_config
    // or a missing med_fea_cf leaves no values from an earlier load.
    avgHoldTimeLimit1 = -1;
    avgHoldTimeLimit2 = -1;
    minShowLimit = -1;
    if (jSONObject == null) return;
    JSONObject optJSONObject = jSONObject.optJSONObject("app_common_config");
    if (optJSONObject == null) return;
    JSONObject optJSONObject2 = optJSONObject.optJSONObject("med_fea_cf");
    if (optJSONObject2 != null) {
      // optInt falls back to -1 for each key on its own, so a config holding only min_show_limit
      // set to 5 yields limits of -1, -1 and 5.
      avgHoldTimeLimit1 = optJSONObject2.optInt("avg_hold_time_limit1", -1);
      avgHoldTimeLimit2 = optJSONObject2.optInt("avg_hold_time_limit2", -1);
      minShowLimit = optJSONObject2.optInt("min_show_limit", -1);
    }
  }

  public static void writeTo(KeyValueStore keyValueStore) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "193590")) {
      ipChange.ipc$dispatch("193590", new Object[]{keyValueStore});
      return;
    }
    keyValueStore.putInt("med_fea_cf_avg_hold_time_limit1", avgHoldTimeLimit1);
    keyValueStore.putInt("med_fea_cf_avg_hold_time_limit2", avgHoldTimeLimit2);
    keyValueStore.putInt("med_fea_cf_min_show_limit", minShowLimit);
  }

  public static void readFrom(KeyValueStore keyValueStore) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "193554")) {
      ipChange.ipc$dispatch("193554", new Object[]{keyValueStore});
      return;
    }
    // The -1 passed as the default for each key matches the unset value that fromJson uses.
    avgHoldTimeLimit1 = keyValueStore.getInt("med_fea_cf_avg_hold_time_limit1", -1);
    avgHoldTimeLimit2 = keyValueStore.getInt("med_fea_cf_avg_hold_time_limit2", -1);
    minShowLimit = keyValueStore.getInt("med_fea_cf_min_show_limit", -1);
  }

  public static int getAvgHoldTimeLimit1() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "193597")) {
      return (Integer) ipChange.ipc$dispatch("193597", new Object[0]);
    }
    return avgHoldTimeLimit1;
  }

  public static int getAvgHoldTimeLimit2() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "193560")) {
      return (Integer) ipChange.ipc$dispatch("193560", new Object[0]);
    }
    return avgHoldTimeLimit2;
  }

  public static int getMinShowLimit() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "193569")) {
      return (Integer) ipChange.ipc$dispatch("193569", new Object[0]);
    }
    return minShowLimit;
  }

  private static transient IpChange $ipChange;
}
