package me.ele.android.network.anetwork;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.ele.android.network.anetwork";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  static {
    com.taobao.codetrack.sdk.util.ReportUtil.addClassCallTime(-340897513);
  }

}
