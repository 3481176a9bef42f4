package me.ele.epaycodelib;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "me.ele.epaycodelib";
  public static final String buildType = "release";
  public static final String flavor = "";
  public static final int versionCode = 1;
  public static final String VERSION_NAME = "1.0";
}
