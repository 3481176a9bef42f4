package me.ele.android.themis_alsc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.ele.android.themis_alsc";
  public static final String BUILD_TYPE = "release";
}
