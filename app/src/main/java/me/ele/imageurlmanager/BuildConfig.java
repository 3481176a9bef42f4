package me.ele.imageurlmanager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BuildConfig {
  static {
    ReportUtil.addClassCallTime(1960568498);
  }

  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "me.ele.imageurlmanager";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "0.3.4";
}
