/*
 * Keeps the SDK's process-wide settings in static fields: feature switches, buffer and batch
 * limits, the upload interval, and paths under the app's cache directory. init must run with a
 * non-null Context and a non-empty category before the path getters return anything but empty
 * strings. Some accessors skip these fields and forward to LogPayload instead. setMonitorEnabled
 * also pushes its value to UploadManager. Every method first checks $ipChange and hands the call
 * to a registered replacement when one exists.
 */
package me.ele.wp.apfanswers.report;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

import me.ele.wp.apfanswers.APFAnswers;

public class SdkConfig {

  private static transient IpChange $ipChange;

  /**
   * Defaults to false, so debug logging and event validation stay off until setDebugMode(true).
   */
  private static boolean debugMode;
  /**
   * retryCount and batchSize have no setters in this class, so their initial values of 1 and 20
   * stay fixed.
   */
  private static int retryCount = 1;
  private static boolean monitorEnabled = true;
  private static boolean bufferEnabled = true;
  private static boolean sendEnabled = true;
  private static boolean reportOnExit;
  private static int batchSize = 20;

  /**
   * 1024 * 256 = 262144; no setter in this class changes it.
   */
  private static long maxBufferSize = 1024 * 256;

  /**
   * Computed once at class load from the initial maxBufferSize: 262144 * 3 / 4 = 196608, three
   * quarters of the limit.
   */
  private static long flushThreshold = maxBufferSize * 3 / 4;

  /**
   * 30000, equal to the lower bound that setUploadInterval enforces.
   */
  private static long uploadInterval = 1000 * 30;

  private static final long MAX_UPLOAD_INTERVAL = 1000 * 120;

  /**
   * 10000, exposed only through getMaxRecords.
   */
  private static final int MAX_RECORDS = 1000 * 10;
  /**
   * These paths stay "" until setupDirs runs from a successful init.
   */
  private static String baseDir = "";
  private static String cacheDir = "";
  private static String deleteDir = "";
  private static String bufferPath = "";
  private static String pendingPath = "";
  private static String pendingName = "";
  /**
   * Written by setUserId; recordMessage writes LogPayload instead and leaves this field unchanged.
   */
  private static String userId = "";

  public static void init(Context context, String category, APFAnswers.Interceptor2 callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76570")) {
      ipChange.ipc$dispatch("76570", new Object[]{context, category, callback});
      return;
    }
    // A null context or empty category returns without touching the paths or LogPayload, so every
    // path getter keeps returning "".
    if (context == null || TextUtils.isEmpty(category)) {
      return;
    }
    setupDirs(context, category);
    LogPayload.init(context);
  }

  private static void setupDirs(Context context, String category) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76551")) {
      ipChange.ipc$dispatch("76551", new Object[]{context, category});
      return;
    }
    // Example: with category "main" and cache dir C, this gives baseDir C/apfanswers, cacheDir
    // C/apfanswers/FileCacheV2, deleteDir C/apfanswers/FileDeleteCache and bufferPath
    // C/apfanswers/bufferCacheV2_main.
    File outputDirCache = context.getCacheDir();
    baseDir = outputDirCache.toString() + "/apfanswers";
    cacheDir = baseDir + "/FileCacheV2";
    File dir = new File(cacheDir);
    // The boolean from mkdirs is ignored; the path field is assigned whether or not the directory
    // ends up existing.
    if (!dir.exists()) {
      dir.mkdirs();
    }
    deleteDir = baseDir + "/FileDeleteCache";
    dir = new File(deleteDir);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    // Only the two directories are created; bufferPath is just a name combining baseDir with the
    // category, and no file is made here.
    bufferPath = baseDir + "/bufferCacheV2_" + category;
  }

  public static String getBaseDir() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76478")) {
      return (String) ipChange.ipc$dispatch("76478", new Object[0]);
    }
    return baseDir;
  }

  public static String getCacheDir() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76499")) {
      return (String) ipChange.ipc$dispatch("76499", new Object[0]);
    }
    return cacheDir;
  }

  public static String getDeleteDir() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76504")) {
      return (String) ipChange.ipc$dispatch("76504", new Object[0]);
    }
    return deleteDir;
  }

  public static String getBufferPath() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76534")) {
      return (String) ipChange.ipc$dispatch("76534", new Object[0]);
    }
    return bufferPath;
  }

  public static void recordMessage(String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76634")) {
      ipChange.ipc$dispatch("76634", new Object[]{message});
      return;
    }
    // Goes to LogPayload.setUserId, not this class's userId field, so getUserId does not see the
    // value.
    LogPayload.setUserId(message);
  }

  public static void recordError(String error) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76591")) {
      ipChange.ipc$dispatch("76591", new Object[]{error});
      return;
    }
    // Stored through LogPayload.setCity; getSessionKey reads the same value back through
    // LogPayload.getCity.
    LogPayload.setCity(error);
  }

  public static String getSessionKey() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76479")) {
      return (String) ipChange.ipc$dispatch("76479", new Object[0]);
    }
    return LogPayload.getCity();
  }

  public static void setMonitorEnabled(boolean enabled) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76607")) {
      ipChange.ipc$dispatch("76607", new Object[]{enabled});
      return;
    }
    monitorEnabled = enabled;
    // UploadManager is switched together with the flag that AnswersManager checks before it
    // initializes monitors or queues events.
    UploadManager.setUploadActive(monitorEnabled);
  }

  public static void setDebugMode(boolean enabled) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76598")) {
      ipChange.ipc$dispatch("76598", new Object[]{enabled});
      return;
    }
    debugMode = enabled;
  }

  public static void setBufferEnabled(boolean enabled) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76586")) {
      ipChange.ipc$dispatch("76586", new Object[]{enabled});
      return;
    }
    bufferEnabled = enabled;
  }

  public static void setSendEnabled(boolean enabled) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76623")) {
      ipChange.ipc$dispatch("76623", new Object[]{enabled});
      return;
    }
    sendEnabled = enabled;
  }

  public static void setReportOnExit(boolean enabled) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76615")) {
      ipChange.ipc$dispatch("76615", new Object[]{enabled});
      return;
    }
    reportOnExit = enabled;
  }

  // Clamps the interval to the range [30s, 120s].
  public static void setUploadInterval(int interval) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76628")) {
      ipChange.ipc$dispatch("76628", new Object[]{interval});
      return;
    }
    // Example: 5000 becomes 30000, 200000 becomes 120000, and 60000 is kept. The int argument is
    // widened to long for these comparisons.
    if (interval > MAX_UPLOAD_INTERVAL) {
      uploadInterval = MAX_UPLOAD_INTERVAL;
    } else if (interval < 1000 * 30) {
      uploadInterval = 1000 * 30;
    } else {
      uploadInterval = interval;
    }
  }

  public static long getMaxBufferSize() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76516")) {
      return ((Long) ipChange.ipc$dispatch("76516", new Object[0])).longValue();
    }
    return maxBufferSize;
  }

  public static long getFlushThreshold() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76510")) {
      return ((Long) ipChange.ipc$dispatch("76510", new Object[0])).longValue();
    }
    return flushThreshold;
  }

  public static long getUploadInterval() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76544")) {
      return ((Long) ipChange.ipc$dispatch("76544", new Object[0])).longValue();
    }
    return uploadInterval;
  }

  public static int getBatchSize() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76529")) {
      return ((Integer) ipChange.ipc$dispatch("76529", new Object[0])).intValue();
    }
    return batchSize;
  }

  public static boolean getMonitorEnabled() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76493")) {
      return ((Boolean) ipChange.ipc$dispatch("76493", new Object[0])).booleanValue();
    }
    return monitorEnabled;
  }

  public static boolean getDebugMode() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76481")) {
      return ((Boolean) ipChange.ipc$dispatch("76481", new Object[0])).booleanValue();
    }
    return debugMode;
  }

  public static boolean getBufferEnabled() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76469")) {
      return ((Boolean) ipChange.ipc$dispatch("76469", new Object[0])).booleanValue();
    }
    return bufferEnabled;
  }

  public static boolean getSendEnabled() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76540")) {
      return ((Boolean) ipChange.ipc$dispatch("76540", new Object[0])).booleanValue();
    }
    return sendEnabled;
  }

  public static boolean getReportOnExit() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76568")) {
      return ((Boolean) ipChange.ipc$dispatch("76568", new Object[0])).booleanValue();
    }
    return reportOnExit;
  }

  public static int getRetryCount() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76562")) {
      return ((Integer) ipChange.ipc$dispatch("76562", new Object[0])).intValue();
    }
    return retryCount;
  }

  public static String getUserId() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76476")) {
      return (String) ipChange.ipc$dispatch("76476", new Object[0]);
    }
    return userId;
  }

  public static void setUserId(String userId) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76583")) {
      ipChange.ipc$dispatch("76583", new Object[]{userId});
      return;
    }
    // A null argument is stored as "", so this field never holds null.
    SdkConfig.userId = userId == null ? "" : userId;
  }

  public static void reset() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76638")) {
      ipChange.ipc$dispatch("76638", new Object[0]);
    }
  }

  public static long getMaxUploadInterval() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76488")) {
      return ((Long) ipChange.ipc$dispatch("76488", new Object[0])).longValue();
    }
    // The fixed upper bound of 120000 that setUploadInterval clamps to.
    return MAX_UPLOAD_INTERVAL;
  }

  public static int getMaxRecords() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76506")) {
      return ((Integer) ipChange.ipc$dispatch("76506", new Object[0])).intValue();
    }
    return MAX_RECORDS;
  }
}
