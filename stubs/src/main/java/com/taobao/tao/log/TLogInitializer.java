/*
 * Stand-in for the device log SDK's TLogInitializer: keeps the settings that the program's start
 * passes and sets TLog's level from them. The SDK's file writing, encryption and upload are not
 * rebuilt: TLog prints to android.util.Log, so keys, uploaders and senders are only kept.
 */
package com.taobao.tao.log;

import android.app.Application;
import android.content.Context;

import com.taobao.tao.log.statistics.ITLogStatistics;

public class TLogInitializer {

    private static final TLogInitializer INSTANCE = new TLogInitializer();

    public String accsServiceId;
    public String ossBucketName;

    private Context context;
    private Application application;
    private String nameSpace;
    private String appKey;
    private String appId;
    private String appVersion;
    private String userNick;
    private String utdid;
    private String securityKey;
    private String rsaPublishKey;
    private long logMaxSize;
    private int defaultUTRate;
    private int defaultFileRate;
    private boolean zstd;
    private boolean slice;
    private long sliceSize;
    private long sliceTotalSize;
    private int maxLogDays;
    private boolean logIntercept;
    private boolean realTimeLog;
    private boolean debugMode;
    private ITLogStatistics statistics;
    private Object logUploader;
    private Object messageSender;
    private Object realTimeMessageSender;
    private volatile int initState;

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    public TLogInitializer builder(Context context, LogLevel level, String nameSpace, String userNick,
                                   String appKey, String appVersion) {
        this.context = context;
        this.nameSpace = nameSpace;
        this.userNick = userNick;
        this.appKey = appKey;
        this.appVersion = appVersion;
        TLogController.getInstance().setLogLevel(level);
        initState = 1;
        return this;
    }

    public TLogInitializer setApplication(Application application) {
        this.application = application;
        return this;
    }

    public TLogInitializer setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public TLogInitializer setSecurityKey(String securityKey) {
        this.securityKey = securityKey;
        return this;
    }

    public TLogInitializer setUserNick(String userNick) {
        this.userNick = userNick;
        return this;
    }

    public TLogInitializer setUtdid(String utdid) {
        this.utdid = utdid;
        return this;
    }

    public TLogInitializer setLogMaxSize(long logMaxSize) {
        this.logMaxSize = logMaxSize;
        return this;
    }

    public TLogInitializer setDefaultUTRate(int rate) {
        this.defaultUTRate = rate;
        return this;
    }

    public TLogInitializer setDefaultFileRate(int rate) {
        this.defaultFileRate = rate;
        return this;
    }

    public TLogInitializer setTLogStatistics(ITLogStatistics statistics) {
        this.statistics = statistics;
        return this;
    }

    /**
     * Compression, slicing, size limits and day limits are only stored here, since nothing writes
     * log files, whereas the SDK applies them to the files it keeps.
     */
    public TLogInitializer enableZstd(boolean enable) {
        this.zstd = enable;
        return this;
    }

    public TLogInitializer enableSlice(boolean enable) {
        this.slice = enable;
        return this;
    }

    public TLogInitializer setSliceSize(long size) {
        this.sliceSize = size;
        return this;
    }

    public TLogInitializer setSliceTotalSize(long size) {
        this.sliceTotalSize = size;
        return this;
    }

    public TLogInitializer setMaxLogDays(int days) {
        this.maxLogDays = days;
        return this;
    }

    public TLogInitializer enableLogIntercept(boolean enable, boolean allowRealTimeLog) {
        this.logIntercept = enable;
        this.realTimeLog = allowRealTimeLog;
        return this;
    }

    public TLogInitializer setRealTimeMessageSender(Object sender) {
        this.realTimeMessageSender = sender;
        return this;
    }

    /** Ends the set-up: from here on the state reads 2, started. */
    public void init() {
        if (context == null && application != null) {
            context = application;
        }
        initState = 2;
    }

    public void changeRsaPublishKey(String key) {
        this.rsaPublishKey = key;
    }

    public void setLogUploader(Object uploader) {
        this.logUploader = uploader;
    }

    public void setMessageSender(Object sender) {
        this.messageSender = sender;
    }

    public void setDebugMode(boolean debug) {
        this.debugMode = debug;
    }

    public boolean isDebugable() {
        return debugMode;
    }

    public Context getContext() {
        return context;
    }

    /** 0 before the builder, 1 while it is being set up, 2 once init has run. */
    public int getInitState() {
        return initState;
    }

    public ITLogStatistics getTLogStatistics() {
        return statistics;
    }
}
