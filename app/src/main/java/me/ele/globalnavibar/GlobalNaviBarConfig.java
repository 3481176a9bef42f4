/*
 * Build-time constants naming the application id and a non-debug release build.
 */
package me.ele.globalnavibar;

public final class GlobalNaviBarConfig {
  public static final String APPLICATION_ID = "me.ele.globalnavibar";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
}
