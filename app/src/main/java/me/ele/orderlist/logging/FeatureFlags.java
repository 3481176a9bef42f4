/*
 * Five static switches, each hard-wired to return true, so every check against them passes without
 * any runtime lookup.
 */
package me.ele.orderlist.logging;

public class FeatureFlags {
  public static boolean isFeatureOneEnabled() {
    return true;
  }

  public static boolean isFeatureTwoEnabled() {
    return true;
  }

  public static boolean isFeatureThreeEnabled() {
    return true;
  }

  public static boolean isFeatureFourEnabled() {
    return true;
  }

  public static boolean isFeatureFiveEnabled() {
    return true;
  }
}
