/*
 * Compile-time constants describing a release, non-debug build of the shopping application,
 * including two feature flags that are both enabled.
 */
package me.ele.shopping;

public final class ShoppingBuildConfig {
  public static final String APPLICATION_ID = "me.ele.shopping";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final boolean FEATURE_FLAG_ONE = true;
  public static final boolean FEATURE_FLAG_TWO = true;
}
