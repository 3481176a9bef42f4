/*
 * Sets up TLog, the uploader and the SLS tracker from one lazily created singleton, and uploads
 * log files on request. initAll configures the uploader environment, then TLog, the log uploader
 * and the message sender; initTLogOnly skips the uploader steps; initWithEnvironment runs only
 * those uploader steps. Both init entry points store application and utdid on the instance before
 * initTLog runs, because initTLog reads this.application. initTLog itself runs once, tracked by
 * the static initState counter, and SlsTracker is started by log().
 */
package me.ele.log;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tlog.message.TLogMessage;
import com.taobao.android.tlog.uploader.TLogUploader;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.tao.log.upload.FileUploadListener;
import com.taobao.tao.log.upload.LogFileUploadManager;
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

import me.ele.log.tracking.SlsTracker;
import me.ele.monitor.AppMonitorReporter;
import me.ele.monitor.MonitorHolder;

 /**
  * Every method first checks the IpChange hook and, if it accepts the method's id, forwards the
  * call and skips the body.
  */
 public class EleLogManager {
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "EleLog";

    /**
     * Uploader 环境：线上环境
     */
    public static final int ENV_ONLINE = 0;
    /**
     * Uploader 环境：预发环境
     */
    public static final int ENV_PREPARE = 1;
    /**
     * Uploader 环境：日常环境
     */
    public static final int ENV_DAILY = 2;

    /**
     * Created on first use by getInstance; the private constructor leaves creation to that method.
     */
    private static EleLogManager instance = null;

    private Application application;
    /**
     * False until the first log() call; decides whether SlsTracker gets init or initLibrary.
     */
    private boolean loggingStarted = false;
    /**
     * Set by initAll and initTLogOnly, then read by the upload callbacks when they format their
     * messages.
     */
    private String utdid = "";
    private String channel = "eleme";

    static {
        ReportUtil.addClassCallTime(-398811396);
    }

    /**
     * 0 means TLog has not been initialised; initTLog sets it to 1 only at its end, after which
     * later initTLog calls return at once.
     */
    private static AtomicInteger initState = new AtomicInteger(0);

    private EleLogManager() {
    }

    public static EleLogManager getInstance(){
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62790")) {
            return (EleLogManager)ipChange$.ipc$dispatch("62790", new Object[0]);
        }
        // Double-checked creation: the lock is taken only while instance is still null, and the
        // second check stops a thread that waited on the lock from making another instance.
        if (instance == null) {
            synchronized (EleLogManager.class) {
                if (instance == null) {
                    instance = new EleLogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化TLog，只执行一次
     *
     * @param rsaPublicKey RSA公钥
     * @param bizTag 为null时使用"DEFAULT"
     */
    public void initTLog(Application application, String appKey,
                         String rsaPublicKey, String utdid, String appVersion, String bizTag) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62912")) {
            ipChange$.ipc$dispatch("62912", new Object[]{this, application, appKey, rsaPublicKey, utdid, appVersion, bizTag});
            return;
        }
        // Reads the state once; the same value is the expected value for the compareAndSet at the
        // end.
        int state = initState.get();
        if (state != 0) {
            return;
        }
        MonitorHolder.setMonitor(new AppMonitorReporter());
        // Uses this.application, not the parameter, so the field has to be set before this call,
        // as initAll and initTLogOnly do.
        TLogConfigSwitchReceiver.init(this.application);
        LogLevel logLevel = LogLevel.W;
        if (bizTag == null) {
            bizTag = "DEFAULT";
        }
        // A random UUID has its four hyphens removed, leaving a 32-character hex string used as
        // the security key for this run.
        String key = UUID.randomUUID().toString().replace("-", "");
        TLogInitializer.getInstance().accsServiceId = "ha-remote-debug";
        TLogInitializer.getInstance().ossBucketName = "motu-debug-log";
        TLogInitializer.getInstance().changeRsaPublishKey(rsaPublicKey);
        final SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this.application);
        // Defaults apply when the preferences hold no value: 30 * 1024 * 1024 = 31457280 bytes for
        // the log size, and 5000 for both sample rates.
        long logSize = shared.getLong("tlog_file_size", 30 * 1024 * 1024);
        int utrate = shared.getInt("tlog_statistics_sample", 5000);
        int filerate = shared.getInt("tlog_file_statistics_sample", 5000);
        // A debuggable build turns on TLog debug mode, writes 1 to tlog_file_statistics_timestamp
        // with apply(), which saves asynchronously, and raises both sample rates from their stored
        // or default value (5000 by default) to 10000.
        if (isDebuggable(this.application)) {
            TLogInitializer.getInstance().setDebugMode(true);
            shared.edit().putLong("tlog_file_statistics_timestamp", 1).apply();
            utrate = 10000;
            filerate = 10000;
        }
        // Log level is fixed at W and the user nick is the current channel, "eleme" unless
        // setChannel was called first.
        TLogInitializer.getInstance().builder(application, logLevel, "logs",
                bizTag, appKey, appVersion)
                .setApplication(application)
                .setSecurityKey(key)
                .setUserNick(getChannel())
                .setUtdid(utdid)
                .setLogMaxSize(logSize)
                .setDefaultUTRate(utrate)
                .setDefaultFileRate(filerate)
                .setTLogStatistics(new TlogStatisticsReporter())
                .enableZstd(false)
                .init();
        TLogDiagnose.init();
        // Marks initialisation done only after TLogDiagnose.init has returned, so an exception
        // thrown earlier leaves the state at 0.
        initState.compareAndSet(state, 1);
    }

    /** 初始化ARUP和TLog
     *
     * @param env 环境值，0--online; 1--pre; 其他--daily
     * @param uploaderTag ARUP的tag
     */
    public void initAll(Application application,String appKey, String rsaPublicKey,
                             String utdid, String appVersion, String bizTag,
                             int env, String uploaderTag) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62803")) {
            ipChange$.ipc$dispatch("62803", new Object[]{this, application, appKey, rsaPublicKey,utdid,appVersion, bizTag,env, uploaderTag});
            return;
        }
        this.utdid = utdid;
        this.application = application;

        // Uploader environment goes first, so it is configured before initTLogInternal installs
        // the log uploader and message sender.
        initUploaderEnv(env, uploaderTag);
        initTLogInternal(appKey, rsaPublicKey, utdid, appVersion, bizTag);
        // TLog is marked as initialised even when initTLog returned early because of an earlier
        // run.
        LogFacade.setTLogInited(true);
        LogFacade.verbose(TAG, "init ARUP and TLog end");
    }

    /** 只初始化TLog
     */
    public void initTLogOnly(Application application, String appKey, String rsaPublicKey,
                             String utdid, String appVersion, String bizTag)
    {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62865")) {
            ipChange$.ipc$dispatch("62865", new Object[]{this, application, appKey, rsaPublicKey,utdid, appVersion, bizTag});
            return;
        }
        this.utdid = utdid;
        this.application = application;
        // Unlike initAll, no uploader environment, log uploader or message sender is set up here.
        initTLogWithoutUploader(appKey, rsaPublicKey, utdid, appVersion, bizTag);
        LogFacade.setTLogInited(true);
        LogFacade.verbose(TAG, "init TLog end");
    }

    //初始化uploader，log uploader, message sender
    public void initWithEnvironment(int env, @Nullable String uploaderTag) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62944")) {
            ipChange$.ipc$dispatch("62944", new Object[]{this, env, uploaderTag});
            return;
        }
        // Installs the uploader pieces without touching TLog initialisation; it can be combined
        // with initTLogOnly to get the same parts initAll sets up.
        initUploaderEnv(env, uploaderTag);
        initLogUploader();
        initMessageSender();
        LogFacade.verbose(TAG, "init ARUP & LogUploader & MessageSender end");
    }

    //首次调用走init，之后调用走initLibrary
    public void log(String slsSecret) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62961")) {
            ipChange$.ipc$dispatch("62961", new Object[]{this, slsSecret});
            return;
        }
        // The first call starts the tracker with init; every later call passes the new secret to
        // initLibrary instead.
        if (!loggingStarted) {
            loggingStarted = true;
            SlsTracker.getInstance().init(slsSecret);
        } else {
            SlsTracker.getInstance().initLibrary(slsSecret);
        }
    }

    public String getChannel() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62794")) {
            return (String)ipChange$.ipc$dispatch("62794", new Object[]{this});
        }
        return channel;
    }

    public void setChannel(String channel) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62976")) {
            ipChange$.ipc$dispatch("62976", new Object[]{this, channel});
            return;
        }
        this.channel = channel;
    }

    public void setFlags(boolean enabled, boolean debugMode) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62874")) {
            ipChange$.ipc$dispatch("62874", new Object[]{this, enabled, debugMode});
            return;
        }
        // enabled switches tracking on or off, and debugMode toggles real-time logging on the same
        // tracker.
        SlsTracker.getInstance().setEnabled(enabled);
        SlsTracker.getInstance().setRealTimeLogEnabled(debugMode);
    }

    private void initTLogInternal(
            String appKey, String rsaPublicKey,
            String utdid, String appVersion, String bizTag) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62900")) {
            ipChange$.ipc$dispatch("62900", new Object[]{this, appKey, rsaPublicKey,utdid, appVersion, bizTag});
            return;
        }
        // initTLog comes first, then each call installs a new TLogUploader and TLogMessage on the
        // TLogInitializer instance.
        initTLog(application, appKey, rsaPublicKey, utdid, appVersion, bizTag);
        initLogUploader();
        initMessageSender();
    }

    private void initTLogWithoutUploader(String appKey, String rsaPublicKey,
                                         String utdid, String appVersion, String bizTag) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62925")) {
            ipChange$.ipc$dispatch("62925", new Object[]{this, appKey, rsaPublicKey,utdid, appVersion, bizTag});
            return;
        }
        initTLog(application, appKey, rsaPublicKey, utdid, appVersion, bizTag);
    }

    private static void initLogUploader() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62939")) {
            ipChange$.ipc$dispatch("62939", new Object[0]);
            return;
        }
        // Each call makes a new uploader object; nothing here checks whether one was already set.
        TLogUploader tLogUploader = new TLogUploader();
        TLogInitializer.getInstance().setLogUploader(tLogUploader);
    }

    private static void initMessageSender() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62852")) {
            ipChange$.ipc$dispatch("62852", new Object[0]);
            return;
        }
        TLogMessage tLogMessageSender = new TLogMessage();
        TLogInitializer.getInstance().setMessageSender(tLogMessageSender);
    }

    private void initUploaderEnv(int env, String uploaderTag) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62827")) {
            ipChange$.ipc$dispatch("62827", new Object[]{this, env, uploaderTag});
            return;
        }

        UploaderGlobal.setContext(application);
        // Values other than ENV_ONLINE (0) and ENV_PREPARE (1) fall back to ENV_DAILY, so 0 stays
        // 0, 1 stays 1, and 5 or -1 become 2.
        int tempEnv = ENV_DAILY;
        if (env == ENV_ONLINE) {
            tempEnv = ENV_ONLINE;
        } else if (env == ENV_PREPARE) {
            tempEnv = ENV_PREPARE;
        }
        // The mapped environment and the tag are registered globally before the environment and
        // dependency objects are built with the same value.
        UploaderGlobal.putElement(tempEnv, uploaderTag);
        UploaderEnvironmentImpl2 uploaderEnvironment = new UploaderEnvironmentImpl2(application);
        uploaderEnvironment.setEnvironment(tempEnv);
        UploaderLogImpl uploaderLog = new UploaderLogImpl();
        // The uploader's own logging is set not to go to TLog.
        uploaderLog.setEnableTLog(false);
        UploaderGlobal.putDependency(new UploaderDependencyImpl(application, uploaderEnvironment, uploaderLog, null));

    }

    public void uploadTLogFiles(final String feedbackId, String remark) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62980")) {
            ipChange$.ipc$dispatch("62980", new Object[]{this, feedbackId, remark});
            return;
        }
        LogFacade.logText("ele_log", TAG, Log.INFO, "uploadTLogFiles start");
        // Requires this.application, which is set only by initAll or initTLogOnly.
        LogFileUploadManager fileUploadManager = new LogFileUploadManager(this.application);

        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("content",remark);
        extraParams.put("feedbackId", feedbackId);
        // remark is sent under the key content and feedbackId under feedbackId; the result only
        // reaches the listener below, which writes it to the log.
        fileUploadManager.uploadWithFilePrefix("FEEDBACK", "ele_feedback", extraParams, new FileUploadListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1005661047);
                ReportUtil.addClassCallTime(-1088968492);
            }

            @Override
            public void onError(String errorType, String errorCode, String errorMsg) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$,"62750")) {
                    ipChange$.ipc$dispatch("62750", new Object[]{this, errorType, errorCode, errorMsg});
                    return;
                }
                try {
                    // The Throwable catch makes sure a failure while formatting or logging the
                    // message never escapes the callback.
                    String msg = String.format("uploadWithFilePrefix failure!utdid=%s, feedbackId=%s, errorType=%s,errorCode=%s,errorMsg=%s,", utdid, feedbackId, errorType, errorCode, errorMsg);
                    LogFacade.logText("ele_log", TAG, Log.ERROR, msg);
                } catch (Throwable e) {
                    LogFacade.logError("ele_log", TAG, "onError", e);
                }

            }

            @Override
            public void onSucessed(String fileName, String remoteDownloadLink) {
                IpChange ipChange$ = $ipChange;
                if (AndroidInstantRuntime.support(ipChange$,"62765")) {
                    ipChange$.ipc$dispatch("62765", new Object[]{this, fileName, remoteDownloadLink});
                    return;
                }
                try {
                    String msg = String.format("uploadWithFilePrefix success!, utdid=%s, feedbackId=%s,  fileName=%s, remoteDownloadLink=%s", utdid, feedbackId, fileName, remoteDownloadLink);
                    LogFacade.logText("ele_log", TAG, Log.INFO, msg);
                } catch (Throwable e) {
                    LogFacade.logError("ele_log", TAG, "onError", e);
                }

            }
        });
    }

    public static boolean isDebuggable(Context context) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$,"62952")) {
            return (Boolean)ipChange$.ipc$dispatch("62952", new Object[]{context});
        }
        // Bit value 2 is ApplicationInfo.FLAG_DEBUGGABLE, so the result is true exactly when the
        // app is built as debuggable.
        return 0 != (context.getApplicationInfo().flags & 2);
    }

}
