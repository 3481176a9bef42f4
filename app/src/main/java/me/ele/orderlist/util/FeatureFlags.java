package me.ele.orderlist.util;

/**
 * Define feature flags to be used to hide/show new changes during development/testing/rollout.
 */
public class FeatureFlags {
    
  /**
   * Example of a feature flag which is enabled by default.
   *
   * @return <b>true</b> if flag is enabled
   */
  public static boolean isFeatureOneEnabled() {
    // 在此配置组件要使用到的 feature flags
    return true;
  }

  /**
   * 例：特性2
   *
   * @return <b>true</b> if flag is enabled
   */
  public static boolean isFeatureTwoEnabled() {
    // These flags read no runtime config. Each one changes only by editing its return value, and
    // all of them are currently true.
    return true;
  }

  /**
   * 例：特性3
   *
   * @return <b>true</b> if flag is enabled
   */
  public static boolean isFeatureThreeEnabled() {
    return true;
  }

  /**
   * 例：特性4
   *
   * @return <b>true</b> if flag is enabled
   */
  public static boolean isFeatureFourEnabled() {
    return true;
  }

  /**
   * 例：特性5
   *
   * @return <b>true</b> if flag is enabled
   */
  public static boolean isFeatureFiveEnabled() {
    return true;
  }
}
