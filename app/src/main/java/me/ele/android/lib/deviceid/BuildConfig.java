package me.ele.android.lib.deviceid;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BuildConfig {
  static {
    ReportUtil.addClassCallTime(-841349532);
  }

  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "me.ele.android.lib.deviceid";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.2";
}
