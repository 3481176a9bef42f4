package me.ele.android;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class BuildConfig {
  static {ReportUtil.addClassCallTime(277520680);}

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "me.ele.android";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = -1;

  public static final String VERSION_NAME = "";
}
