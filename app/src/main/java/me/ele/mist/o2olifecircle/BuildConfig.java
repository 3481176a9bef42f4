package me.ele.mist.o2olifecircle;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "me.ele.mist.o2olifecircle";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "me.ele.mist.o2olifecircle";
  static {
    ReportUtil.addClassCallTime(-1830717585);
  }
}
