package me.ele.normandie_lite.sampling;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.ele.normandie_lite.sampling";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.5";
}
