/*
 * Holds process-wide settings as public static fields that any code may read or overwrite.
 */
package me.ele.service;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ServiceSettings {

  public static String channel;
  public static String appName;

  public static boolean strictMode;

  static {
    ReportUtil.addClassCallTime(494603901);
  }
}
