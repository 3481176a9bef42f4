package me.ele.warlock.e3darutil;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.ele.warlock.e3darutil";
  public static final String BUILD_TYPE = "release";
}
