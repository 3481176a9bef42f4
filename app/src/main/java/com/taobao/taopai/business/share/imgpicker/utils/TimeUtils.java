/*
 * Formats times for the image picker as strings: a millisecond time becomes a date in a given
 * pattern with the Chinese locale, a file path becomes its last-modified date, and a count of
 * seconds becomes a minutes:seconds clock. Each method first checks $ipChange and, if it supports
 * that method's id, returns the result of its dispatch instead of running the body.
 */
package com.taobao.taopai.business.share.imgpicker.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(146551567);
  }

  private static final String TAG = "TimeUtils";

  private static final String PATTERN = "yyyy-MM-dd";

  /**
   * A new SimpleDateFormat is built on each call, so no formatter state is shared between callers.
   */
  public static String timeFormat(long timeInMillis, String pattern) {
    IpChange ipChange = $ipChange;
    return (AndroidInstantRuntime.support(ipChange, "137547")) ? (String)ipChange.ipc$dispatch("137547", new Object[] { Long.valueOf(timeInMillis), pattern }) : (new SimpleDateFormat(pattern, Locale.CHINA)).format(new Date(timeInMillis));
  }

  public static String formatPhotoDate(long timeInMillis) {
    IpChange ipChange = $ipChange;
    return (AndroidInstantRuntime.support(ipChange, "137508")) ? (String)ipChange.ipc$dispatch("137508", new Object[] { Long.valueOf(timeInMillis) }) : timeFormat(timeInMillis, "yyyy-MM-dd");
  }

  public static String formatPhotoDate(String path) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "137536"))
      return (String)ipChange.ipc$dispatch("137536", new Object[] { path });
    File file = new File(path);
    if (file.exists())
      return formatPhotoDate(file.lastModified());
    // A missing file yields this fixed date string instead of null.
    return "1970-01-01";
  }

  public static String formatTime(long currentTime) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "137538"))
      return (String)ipChange.ipc$dispatch("137538", new Object[] { Long.valueOf(currentTime) });
    // For 125 seconds, minute is 2 and second is 5, giving "02:05". Minutes are not capped, so
    // 6000 gives "100:00".
    StringBuffer sb = new StringBuffer();
    long minute = currentTime / 60L;
    long second = currentTime % 60L;
    if (minute < 10L)
      sb.append("0");
    sb.append(minute);
    sb.append(":");
    if (second < 10L)
      sb.append("0");
    sb.append(second);
    return sb.toString();
  }
}
