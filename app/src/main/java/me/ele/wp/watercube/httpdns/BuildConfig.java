package me.ele.wp.watercube.httpdns;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  static {
    ReportUtil.addClassCallTime(1659532721);
  }

  public static final boolean DEBUG_BUILD = false;

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0";

  public static final String PACKAGE_NAME = "me.ele.wp.watercube.httpdns";
}
