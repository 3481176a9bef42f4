package me.ele.android.pops2.lib;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "me.ele.android.pops2.lib";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";

  static {
    ReportUtil.addClassCallTime(-269896001);
  }
}
