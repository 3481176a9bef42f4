/*
 * Sets up the app's logging stack: an uploader environment, a TLog instance configured from shared
 * preferences, a separate SLS tracking path and feedback-log upload. A single lazily created
 * instance holds the Application, utdid and user nick. initAll or initTLogOnly must run first,
 * because they store the Application that initTLog and setUploaderEnvironment read. initAll
 * configures the uploader, then TLog, then attaches the log uploader and message sender;
 * initUploader does the uploader part alone. A static initState value lets TLog setup finish only
 * once per process.
 */
package me.ele.log;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.message.TLogRealtimeMessenger;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.FileUploadManager;
import com.taobao.tlog.adapter.TLogConfigSwitchReceiver;
import com.taobao.tlog.adapter.TLogDiagnose;
import com.brinoro.export.UploaderGlobal;
import com.brinoro.portal.UploaderDependencyImpl;
import com.brinoro.portal.UploaderEnvironmentImpl2;
import com.brinoro.portal.UploaderLogImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.log.sls.SlsTracker;
import me.ele.monitor.DefaultAppMonitor2;
import me.ele.monitor.Monitor2;

public class LogManager {

  public static final String LOG_TAG = "EleLog";
  /**
   * Read at the start of every method. When AndroidInstantRuntime.support accepts it for that
   * method's id string, the call goes to ipc$dispatch with the receiver (for instance methods) and
   * the arguments, and the method returns at once without running its own body.
   */
  private static transient IpChange $ipChange;

  public static final String MODULE_NAME = "LogManager";

  /**
   * Environment codes accepted by initAll and initUploader; setUploaderEnvironment maps any value
   * other than production or prepare to the daily value.
   */
  public static final int ENV_PRODUCTION = 0;
  public static final int ENV_PREPARE = 1;
  public static final int ENV_DAILY = 2;

  /**
   * volatile so that the double-checked creation in getInstance publishes a fully constructed
   * object to other threads.
   */
  private static volatile LogManager instance;
  /**
   * 0 until initTLog completes its builder chain, then 1. Any nonzero value makes later initTLog
   * calls return immediately, and being static it is shared by every caller in the process.
   */
  private static AtomicInteger initState = new AtomicInteger(0);

  private Application application;
  /**
   * Set by initAll and initTLogOnly, and read by the feedback upload callbacks when they log a
   * result.
   */
  private String utdid = "";

  private boolean hasLogged = false;

  /**
   * Returned by getUserNick and handed to the TLog builder's setUserNick, so a change through
   * setUserNick2 only reaches TLog if made before initTLog runs.
   */
  private String userNick = "eleme";

  private LogManager() {
  }


  public static LogManager getInstance() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83837");
    if (supported) {
      return (LogManager) ipChange.ipc$dispatch(
          "83837",
          new Object[0]);
    }
    // Double-checked locking: the unsynchronized null test keeps the common path lock-free, and
    // the second test inside the lock stops two threads that both saw null from creating two
    // instances.
    if (instance == null) {
      synchronized (LogManager.class) {
        if (instance == null) {
          instance = new LogManager();
        }
      }
    }
    return instance;
  }

  /**
   * Configures and starts TLog. The application parameter goes to the builder, while receiver
   * registration and the preference reads use the this.application field, so initAll or
   * initTLogOnly must have stored it first. The userNick parameter only feeds the builder's first
   * argument; setUserNick takes the stored field via getUserNick.
   */
  public void initTLog(Application application, String appKey, String rsaKey, String utdid, String appVersion, String userNick) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83896");
    if (supported) {
      ipChange.ipc$dispatch(
          "83896",
          new Object[]{this, application, appKey, rsaKey, utdid, appVersion, userNick});
      return;
    }
    // Once initState is nonzero, repeated init calls return here instead of rebuilding TLog.
    int curState = initState.get();
    if (curState != 0) {
      return;
    }
    Monitor2.setListener(new DefaultAppMonitor2());

    TLogConfigSwitchReceiver.init(this.application);
    LogLevel logLevel = LogLevel.W;
    // A null nick becomes DEFAULT for the builder argument only.
    if (userNick == null) {
      userNick = "DEFAULT";
    }
    // A fresh 32-character hex string from a random UUID with its dashes removed, used as the
    // security key, so it differs on each run of this method.
    String privateKey = UUID.randomUUID().toString().replace("-", "");
    TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";
    TLogInitializer.getInstance().ossBucketName = "motu-debug-log";
    TLogInitializer.getInstance().changeRsaPublishKey(rsaKey);

    // File size and both sampling rates come from default shared preferences, with the literal
    // fallbacks used when a key is absent.
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.application);
    long logMaxSize = sharedPreferences.getLong("tlog_file_size", 31457280L);
    int utRate = sharedPreferences.getInt("tlog_statistics_sample", 5000);
    int fileRate = sharedPreferences.getInt("tlog_file_statistics_sample", 5000);

    //分片相关
    String sliceConfig = sharedPreferences.getString("tlog_slice_config", "true:20:400:7:2");
    // These defaults apply only when the stored config is empty. Otherwise the string is split on
    // colons and read by position: the default true:20:400:7:2 gives enableSplit true, part size
    // 20, total size 400 and 7 expiry days. Fewer than five fields, or a non-numeric field, throws
    // here before initState is set, so a later call would try again.
    boolean enableSplit = true;
    int logPartMaxSize = 20;
    int logTotalMaxSize = 400;
    int logExpiredDays = 7;
    if (!TextUtils.isEmpty(sliceConfig)) {
      String[] split = sliceConfig.split(":");
      enableSplit = Boolean.parseBoolean(split[0]);
      logPartMaxSize = Integer.parseInt(split[1]);
      logTotalMaxSize = Integer.parseInt(split[2]);
      logExpiredDays = Integer.parseInt(split[3]);
      Integer.parseInt(split[4]);
    }

    // Both flags default to true and go together into enableLogIntercept.
    boolean enableIntercept = sharedPreferences.getBoolean("tlog_intercept", true);
    boolean allowRealTimeLog = sharedPreferences.getBoolean("tlog_real_time", true);


    //在debug 模式下，需要打印所有的日志信息
    if (isDebuggable(this.application)) {
      // In debuggable builds both sample rates are forced to 10000, overriding the preference
      // values, and the file statistics timestamp preference is written as 1 asynchronously
      // through apply.
      TLogInitializer.getInstance().setDebugMode(true);

      sharedPreferences.edit().putLong("tlog_file_statistics_timestamp", 1).apply();
      fileRate = 10000;
      utRate = 10000;
    }

    // init() is the last call of the chain, so every setting is in place before TLog starts; zstd
    // is turned off and the slice values come from the parsed config above.
    TLogInitializer.getInstance().builder(
        application,
        logLevel,
        "logs",
        userNick,
        appKey,
        appVersion).setApplication(application)
        .setAppId(appKey + "@android")
        .setSecurityKey(privateKey)
        .setUserNick(getUserNick())
        .setUtdid(utdid)
        .setLogMaxSize(logMaxSize)
        .setDefaultUTRate(utRate)
        .setDefaultFileRate(fileRate)
        .setTLogStatistics(new TlogEventStatistics())
        .enableZstd(false)
        .enableSlice(enableSplit)
        .setSliceSize(logPartMaxSize)
        .setSliceTotalSize(logTotalMaxSize)
        .setMaxLogDays(logExpiredDays)
        .enableLogIntercept(enableIntercept, allowRealTimeLog)
        .setRealTimeMessageSender(new TLogRealtimeMessenger())
        .init();

    // initState moves from 0 to 1 only after the builder and TLogDiagnose.init return without
    // throwing.
    TLogDiagnose.init();
    initState.compareAndSet(curState, 1);
  }

  public void initAll(Application application, String appKey, String rsaKey,
                      String utdid, String appVersion, String userNick,
                      int env, String token) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83848");
    if (supported) {
      ipChange.ipc$dispatch(
          "83848",
          new Object[]{this, application, appKey, rsaKey, utdid, appVersion, userNick, env, token});
      return;
    }
    // utdid and application are stored before anything else because setUploaderEnvironment and
    // initTLog both read the application field; uploader setup then runs before TLog setup.
    this.utdid = utdid;
    this.application = application;

    //开始初始化ARUP
    setUploaderEnvironment(env, token);
    //开始初始化TLog
    setupTLog(appKey, rsaKey, utdid, appVersion, userNick);

    // LogUtil2 debug output is switched on for every build, not only debuggable ones, before the
    // completion message is logged.
    LogUtil2.setDebug(true);
    LogUtil2.log(LOG_TAG, MODULE_NAME, Log.INFO, "init ARUP and TLog end");
  }

  /**
   * Like initAll, but without the uploader environment and without attaching the log uploader or
   * message sender.
   */
  public void initTLogOnly(Application application, String appKey, String rsaKey,
                           String utdid, String appVersion, String userNick) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83869");
    if (supported) {
      ipChange.ipc$dispatch(
          "83869",
          new Object[]{this, application, appKey, rsaKey, utdid, appVersion, userNick});
      return;
    }
    this.utdid = utdid;
    this.application = application;
    initTLogDefault(appKey, rsaKey, utdid, appVersion, userNick);
    LogUtil2.setDebug(true);
    LogUtil2.log(LOG_TAG, MODULE_NAME, Log.INFO, "init TLog end");
  }


  /**
   * Reads the stored application field, which this method does not set, so initAll or initTLogOnly
   * must have run before it. It also installs a new TLogUploader and TLogMessage on TLog.
   */
  public void initUploader(int env, @Nullable String token) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83926");
    if (supported) {
      ipChange.ipc$dispatch(
          "83926",
          new Object[]{this, env, token});
      return;
    }
    setUploaderEnvironment(env, token);
    setLogUploader2();
    setMessageSender2();
    LogUtil2.log(LOG_TAG, MODULE_NAME, Log.INFO, "init ARUP & LogUploader & MessageSender end");
  }



  public void writeLog(String logContent) {

    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83943");
    if (supported) {
      ipChange.ipc$dispatch(
          "83943",
          new Object[]{this, logContent});
      return;
    }
    // The first call in this instance's life initializes SlsTracker with the content; every later
    // call passes the content to initAnswers instead.
    if (!hasLogged) {
      hasLogged = true;
      SlsTracker.getInstance().init(logContent);
    } else {
      SlsTracker.getInstance().initAnswers(logContent);
    }
  }

  public String getUserNick() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83845");
    if (supported) {
      return (String) ipChange.ipc$dispatch(
          "83845",
          new Object[]{this});
    }
    return userNick;
  }

  /**
   * Only stores the nick and does not call into TLog; initTLog reads the field only while it runs.
   */
  public void setUserNick2(String nick) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83947");
    if (supported) {
      ipChange.ipc$dispatch(
          "83947",
          new Object[]{this, nick});
      return;
    }
    this.userNick = nick;
  }

  /**
   * Applies both flags to SlsTracker only; it does not touch the TLog intercept settings that
   * initTLog read from preferences.
   */
  public void setLogFlags(boolean enableIntercept, boolean allowRealTimeLog) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83879");
    if (supported) {
      ipChange.ipc$dispatch(
          "83879",
          new Object[]{this, enableIntercept, allowRealTimeLog});
      return;
    }
    SlsTracker.getInstance().setEnabled(enableIntercept);
    SlsTracker.getInstance().setAllowRealTimeLog(allowRealTimeLog);
  }


  /**
   * privateKey receives the rsaKey from initAll and is forwarded as initTLog's rsaKey. The
   * uploader and message sender are attached after initTLog, even when initTLog returned early
   * because it had already run.
   */
  private void setupTLog(String appKey, String privateKey, String utdid, String appVersion, String userNick) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83890");
    if (supported) {
      ipChange.ipc$dispatch(
          "83890",
          new Object[]{this, appKey, privateKey, utdid, appVersion, userNick});
      return;
    }
    initTLog(application, appKey, privateKey, utdid, appVersion, userNick);
    setLogUploader2();
    setMessageSender2();
  }


  /**
   * Passes the stored application field to initTLog, so initTLogOnly must set it first.
   */
  private void initTLogDefault(String appKey, String rsaKey, String utdid, String appVersion, String userNick) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83918");
    if (supported) {
      ipChange.ipc$dispatch(
          "83918",
          new Object[]{this, appKey, rsaKey, utdid, appVersion, userNick});
      return;
    }
    initTLog(application, appKey, rsaKey, utdid, appVersion, userNick);
  }

  /**
   * Creates a new TLogUploader on each call and installs it on the TLog initializer singleton.
   */
  private static void setLogUploader2() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83923");
    if (supported) {
      ipChange.ipc$dispatch(
          "83923",
          new Object[0]);
      return;
    }
    //设置TLOG 信息上传到后台的方法
    TLogUploader logUploader = new TLogUploader();
    TLogInitializer.getInstance().setLogUploader(logUploader);
  }

  /**
   * Creates a new TLogMessage on each call and installs it as the TLog message sender.
   */
  private static void setMessageSender2() {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83864");
    if (supported) {
      ipChange.ipc$dispatch(
          "83864",
          new Object[0]);
      return;
    }
    TLogMessage sender = new TLogMessage();
    TLogInitializer.getInstance().setMessageSender(sender);
  }

  /**
   * Maps the public env code to the uploader's value: 0 stays 0, 1 stays 1, and anything else, for
   * example 2 or 7, becomes 2. The token is registered under that value, and the dependency is
   * built from an environment set to it and a log adapter with its TLog output disabled.
   */
  private void setUploaderEnvironment(int env, String token) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83857");
    if (supported) {
      ipChange.ipc$dispatch(
          "83857",
          new Object[]{this, env, token});
      return;
    }
    UploaderGlobal.setContext(application);
    int envNew = 2;
    if (env == ENV_PRODUCTION) {
      envNew = 0;
    } else if (env == ENV_PREPARE) {
      envNew = 1;
    }
    UploaderGlobal.putElement(envNew, token);
    UploaderEnvironmentImpl2 environment = new UploaderEnvironmentImpl2(application);
    environment.setEnvironment(envNew);

    UploaderLogImpl log = new UploaderLogImpl();
    log.setEnableTLog(false);

    UploaderDependencyImpl dependency = new UploaderDependencyImpl(application, environment, log, null);
    UploaderGlobal.putDependency(dependency);
  }

  /**
   * Uploads the current TLog file with the feedback id and content attached in an extra map. The
   * outcome is only logged through the listener and is never returned to the caller.
   */
  public void uploadFeedbackLog(String feedbackId, String content) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83951");
    if (supported) {
      ipChange.ipc$dispatch(
          "83951",
          new Object[]{this, feedbackId, content});
      return;
    }
    LogUtil2.logContent("ele_log", MODULE_NAME, Log.INFO, "uploadTLogFiles start");
    Map<String, Object> extel = new HashMap<String, Object>();
    extel.put("content", content);
    extel.put("feedbackId", feedbackId);

    FileUploadManager.uploadCurrentLog("FEEDBACK", "ele_feedback", extel
        , new FileUploadListener() {
          private static transient IpChange $ipChange;

          @Override
          public void onSucessed(String fileName, String ossId) {
            IpChange ipChange = $ipChange;
            boolean supported = AndroidInstantRuntime.support(ipChange, "84085");
            if (supported) {
              ipChange.ipc$dispatch(
                  "84085",
                  new Object[]{this, fileName, ossId});
              return;
            }
            // Formatting and logging are wrapped so that an exception inside the callback is
            // logged instead of escaping into the upload code. utdid is read from the field when
            // the callback runs, not when the upload started.
            try {
              LogUtil2.logContent("ele_log", MODULE_NAME, Log.INFO, String.format("uploadWithFilePrefix success!, utdid=%s, feedbackId=%s,  fileName=%s, remoteDownloadLink=%s",
                      utdid, feedbackId, fileName, ossId));
            } catch (Throwable e) {
              LogUtil2.logError("ele_log", MODULE_NAME, "onError", e);
            }
          }

          @Override
          public void onError(String errorType, String statusCode, String errorMessage) {

            IpChange ipChange = $ipChange;
            boolean supported = AndroidInstantRuntime.support(ipChange, "84075");
            if (supported) {
              ipChange.ipc$dispatch(
                  "84075",
                  new Object[]{this, errorType, statusCode, errorMessage});
              return;
            }
            // Same guard as the success path; the failure line carries the error type, status code
            // and message.
            try {
              LogUtil2.logContent("ele_log", MODULE_NAME, Log.ERROR,
                  String.format("uploadWithFilePrefix failure!utdid=%s, feedbackId=%s, errorType=%s,errorCode=%s,errorMsg=%s,",
                      utdid, feedbackId, errorType, statusCode, errorMessage));
            } catch (Throwable e) {
              LogUtil2.logError("ele_log", MODULE_NAME, "onError", e);
            }
          }
        });
  }

  /**
   * True when the FLAG_DEBUGGABLE bit is set in the application's flags, as in builds with
   * android:debuggable enabled.
   */
  public static boolean isDebuggable(Context context) {
    IpChange ipChange = $ipChange;
    boolean supported = AndroidInstantRuntime.support(ipChange, "83935");
    if (supported) {
      return (Boolean) ipChange.ipc$dispatch(
          "83935",
          new Object[]{context});
    }
    return ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
  }
}
