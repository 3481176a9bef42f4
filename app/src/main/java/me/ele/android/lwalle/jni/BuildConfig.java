package me.ele.android.lwalle.jni;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.ele.android.lwalle.jni";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "me.ele.android.lwalle.jni";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";

  static {
    ReportUtil.addClassCallTime(763546542);
  }
}
