/*
 * Keeps remote key/value configuration per namespace as a process-wide singleton, with an
 * in-memory cache, a persisted fallback and change listeners. init runs on a background thread: it
 * copies EConfigContext into GlobalConfig, restores the cached index and configs, sets mInited,
 * then asks IndexUpdateHandler to check for a newer index. Reads go through getConfig/getConfigs
 * (memory first; a miss schedules a load or records the namespace as failed) or getPersistConfig
 * (a per-namespace snapshot memoized in persistConfigMap). Loads flow from loadConfigLazy to
 * loadConfig to a blocking ConfigRequest; mLoadingConfigMap blocks duplicate loads, and
 * mFailRequestsSet holds namespaces that updateIndex or retryFailRequests try again. Every method
 * except the constructor first hands its call to the IpChange dispatcher when
 * AndroidInstantRuntime reports support for that method's id.
 */
package com.ralrolia.android.econfig;

import android.content.Context;
import android.content.IntentFilter;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.ralrolia.android.econfig.aidl.EConfigListenerStub;
import com.ralrolia.android.econfig.aidl.ParcelableConfigListener;
import com.ralrolia.android.econfig.cache.ConfigCache;
import com.ralrolia.android.econfig.cache.IndexCache;
import com.ralrolia.android.econfig.model.ConfigDO;
import com.ralrolia.android.econfig.model.EmptyConfigDO;
import com.ralrolia.android.econfig.model.IndexDO;
import com.ralrolia.android.econfig.model.NameSpaceDO;
import com.ralrolia.android.econfig.receiver.EConfigReceiver;
import com.ralrolia.android.econfig.sync.IndexUpdateHandler;
import com.ralrolia.android.econfig.sync.request.BaseRequest;
import com.ralrolia.android.econfig.sync.request.IRequestListener;
import com.ralrolia.android.econfig.sync.request.impl.ConfigRequest;
import com.ralrolia.android.econfig.sync.request.impl.IndexRequest;
import com.ralrolia.android.econfig.util.AndroidUtil;
import com.ralrolia.android.econfig.util.CachePreference;
import com.ralrolia.android.econfig.util.EConfigLog;
import com.ralrolia.android.econfig.util.EConfigMonitor;
import com.ralrolia.android.econfig.util.EConfigMonitorData;
import com.ralrolia.android.econfig.util.EConfigUtils;
import com.ralrolia.android.econfig.util.FileUtil;
import com.ralrolia.android.econfig.version.BuildInfo;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.probe.Probe;
import com.ralrolia.android.probe.ProbeInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ta.utdid2.device.UTDevice;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.foundation.Device;

/**
 * Description: config center
 * <p/>
 */
public class ConfigCenter {
    /**
     * Shared hook for this class's methods: when AndroidInstantRuntime.support accepts a method's
     * id, the call goes to ipc$dispatch with the receiver and arguments, and its return value
     * replaces the method body. Each anonymous class below declares its own field of the same
     * name.
     */
    private static transient IpChange $ipChange;
    public final static int DEFAULT_BIND_TIMEOUT = 3;
    /**
     * Log tag passed to every EConfigLog call in this class.
     */
    final static String TAG = "ConfigCenter";
    /**
     * Set to true only inside init's synchronized block, after the caches are restored.
     * forceCheckUpdate, delayLoadConfig, getConfigObj and registerListener all test it before
     * starting network work.
     */
    public AtomicBoolean mInited = new AtomicBoolean(false);

    /** 加载中的namespace(防止重复加载) */
    final Map<String , Long> mLoadingConfigMap = new ConcurrentHashMap<>();

    /** 失败请求 */
    final Set<String> mFailRequestsSet = new HashSet<>();

    /** key:namespace, value:listener set */
    final Map<String, Set<ParcelableConfigListener>> mListeners = new HashMap<>();

    /** 监听所有配置变化的listener */
    final Set<ParcelableConfigListener> mGlobalListeners = Collections.synchronizedSet(new HashSet<>());

    /** 监听所有变化的列表 */
    final Set<EConfigListenerExt> mEConfigsExtListeners = Collections.synchronizedSet(new HashSet<>());

    /** init完成的回调 */
    final Set<InitListener> mInitListeners = Collections.synchronizedSet(new HashSet<>());



    /**
     * The literal four-character text "null", not a Java null. reportNullValue compares returned
     * values against it so a stored value spelled "null" is reported to monitoring.
     */
    private static final String NULL_VALUE = "null";

    /**
     * Initialization-on-demand holder: the JVM builds the instance the first time Holder is
     * touched, which getInstance does, so creation is lazy and thread-safe without explicit
     * locking.
     */
    private static final class Holder {
        private static final ConfigCenter instance = new ConfigCenter();
    }

    /**
     * Private so the only instance is the one Holder creates.
     */
    private ConfigCenter() {

    }

    public static ConfigCenter getInstance() {
        IpChange ipChange = $ipChange;
        // The id string only selects the dispatch target; with no support the held singleton is
        // returned.
        if (AndroidInstantRuntime.support(ipChange, "89020")) {
            return (ConfigCenter) ipChange.ipc$dispatch("89020", new Object[0]);
        }

        return Holder.instance;
    }

    /**
     * Namespaces that loadConfigLazy deferred because they are high-lazy on a first install before
     * idle. delayLoadConfig drains this queue once, on its first effective run.
     */
    final ConcurrentLinkedQueue<NameSpaceDO> mConfigWaitingNetworkQueue = new ConcurrentLinkedQueue<>();

    /**
     * Returns the live queue, so offers and polls by callers act on the same queue delayLoadConfig
     * drains.
     */
    public ConcurrentLinkedQueue<NameSpaceDO> getConfigWaitingNetworkQueue() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89004")) {
            return (ConcurrentLinkedQueue<NameSpaceDO>) ipChange.ipc$dispatch("89004", new Object[]{this});
        }

        return mConfigWaitingNetworkQueue;
    }

    /**
     * Returns the live cache object rather than a copy; delayLoadConfig iterates its map through
     * this getter.
     */
    public ConfigCache getConfigCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88989")) {
            return (ConfigCache) ipChange.ipc$dispatch("88989", new Object[]{this});
        }

        return mConfigCache;
    }

    /**
     * add init listener
     * @return add success or not
     */
    public boolean addInitListener(InitListener listener) {
        // Dispatch hook; see the $ipChange field.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88948")) {
            return (boolean) ipChange.ipc$dispatch("88948", new Object[]{this, listener});
        }

        // A null listener is ignored and reports false; adding one already present also reports
        // false, per Set.add. init calls complete() on this set only once, so a listener added
        // after init has finished is never called.
        if(listener != null) {
            return mInitListeners.add(listener);
        }
        return false;
    }

    /**
     * remove init listener
     * @return remove success or not
     */
    public boolean removeInitListener(InitListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89098")) {
            return (boolean) ipChange.ipc$dispatch("89098", new Object[]{this, listener});
        }

        // Null is ignored; removal reports whether the listener was present.
        if(listener != null) {
            return mInitListeners.remove(listener);
        }
        return false;
    }

    /**
     * add global listener to listen all config
     * @return add success or not
     */
    public boolean addGlobalListener(EConfigListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88938")) {
            return (boolean) ipChange.ipc$dispatch("88938", new Object[]{this, listener});
        }

        // Each add wraps the listener in a fresh EConfigListenerStub; removeGlobalListener builds
        // another stub to look it up, so removal depends on the stub's equality matching for the
        // same wrapped listener.
        if(listener != null) {
            return mGlobalListeners.add(new EConfigListenerStub(listener));
        }
        return false;
    }

    /**
     * remove global listener
     * @return remove success or not
     */
    public boolean removeGlobalListener(EConfigListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89096")) {
            return (boolean) ipChange.ipc$dispatch("89096", new Object[]{this, listener});
        }

        // Mirrors addGlobalListener: a new stub is built only to locate the stored one.
        if(listener != null) {
            return mGlobalListeners.remove(new EConfigListenerStub(listener));
        }
        return false;
    }

    /**
     * 注册监听器，当index更新或者config获取时触发
     */
    public boolean addEConfigsListenerExt(EConfigListenerExt listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88909")) {
            return (boolean) ipChange.ipc$dispatch("88909", new Object[]{this, listener});
        }

        // These extension listeners are called asynchronously by notifyConfigsGet on each config
        // read and by notifyIndexUpdated on each index load.
        if(listener != null) {
            return mEConfigsExtListeners.add(listener);
        }
        return false;
    }

    /**
     * 移除监听器
     */
    public boolean removeEConfigsListenerExt(EConfigListenerExt listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89090")) {
            return (boolean) ipChange.ipc$dispatch("89090", new Object[]{this, listener});
        }

        // Null is ignored; the return value is Set.remove's result.
        if(listener != null) {
            return mEConfigsExtListeners.remove(listener);
        }
        return false;
    }

    /**
     * 获取namespace对应对象
     */
    public NameSpaceDO getNameSpaceDO(String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89025")) {
            return (NameSpaceDO) ipChange.ipc$dispatch("89025", new Object[]{this, namespace});
        }

        // Delegates straight to the index cache; no loading is triggered.
        return mIndexCache.getNameSpace(namespace);
    }

    /**
     * 获取当前索引
     */
    public IndexDO getCurrentIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89016")) {
            return (IndexDO) ipChange.ipc$dispatch("89016", new Object[]{this});
        }

        // Returns whatever index the index cache holds now, restored from disk or fetched by
        // loadIndex.
        return mIndexCache.getIndex();
    }

    /** 是否是第一次安装sdk */
    volatile boolean mIsFirstInstall = false;

    /**
     * 初始化方法
     *
     * @param context       android context
     * @param configContext 初始化参数
     */
    public void init(final Context context, EConfigContext configContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89055")) {
            ipChange.ipc$dispatch("89055", new Object[]{this, context, configContext});
            return;
        }

        // Only context, appKey and appVersion are validated; on failure the call logs and returns
        // without scheduling anything, so mInited stays false and later reads cannot trigger
        // loads.
        if (context == null || TextUtils.isEmpty(configContext.appKey)
                || TextUtils.isEmpty(configContext.appVersion)) {
            EConfigLog.e(TAG, "init start", "input param error");
            return;
        }
        // Final alias so the anonymous Runnable can capture the parameter.
        final EConfigContext config = configContext;
        // All setup runs on a ThreadFactory thread, so init returns before the SDK is ready;
        // addInitListener is the way to learn when it has completed.
        ThreadFactory.execute(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "88693")) {
                    ipChange.ipc$dispatch("88693", new Object[]{this});
                    return;
                }

                // Locks the singleton itself, the same monitor as the synchronized updateIndex and
                // retryFailRequests, so those wait for init to finish. The mInited check turns a
                // second init into a logged no-op.
                synchronized (ConfigCenter.this) {
                    if (!mInited.get()) {
                        GlobalConfig.utdid = UTDevice.getUtdid(context);
                        try {
                            // Class.forName probes whether the Device class is present; any
                            // Throwable is swallowed, leaving GlobalConfig.eledid unset.
                            Class.forName("me.ele.foundation.Device");
                            GlobalConfig.eledid = Device.getAppUUID();
                        } catch (Throwable e) {
                        }
                        // Only builds the pretty-printed JSON dump when this log level is enabled;
                        // the property filter leaves appSecret out of the output.
                        if (EConfigLog.isPrintLog(2)) {
                            SimplePropertyPreFilter filter = new SimplePropertyPreFilter(EConfigContext.class);
                            filter.getExcludes().add("appSecret");
                            String configInfo = JSON.toJSONString(config, filter, new SerializerFeature[]{SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue, SerializerFeature.SortField});
                            EConfigLog.i(TAG, "init start",
                                    "sdkVersion", BuildInfo.getInstance().getSDKVersion(),
                                    "utdid", GlobalConfig.utdid,
                                    "config", configInfo);
                        }
                        // The application context is stored, not the caller's, because
                        // GlobalConfig keeps it for the life of the process and loadCaches
                        // registers a receiver on it.
                        GlobalConfig.context = context.getApplicationContext();
                        GlobalConfig.appKey = config.appKey;
                        GlobalConfig.appVersion = config.appVersion;
                        GlobalConfig.appSecret = config.appSecret;
                        GlobalConfig.authCode = config.authCode;
                        GlobalConfig.statUsedConfig = config.statUsedConfig;
                        GlobalConfig.env = Constant.ENV.valueOf(config.env);
                        GlobalConfig.dcHost = config.dcHost;
                        GlobalConfig.configAdapter = config.configAdapter;
                        GlobalConfig.enableProbe = config.enableProbe;

                        // Caches are restored before mInited is set; loadConfig does not check
                        // mInited, so configs that do not match the index are still fetched here.
                        loadCaches();
                        // A first install is inferred from the absence of the econfig.index file
                        // in the SDK directory. loadConfigLazy reads the flag to defer high-lazy
                        // namespaces.
                        File indexFile = new File(FileUtil.getEConfigDir(), "econfig.index");
                        mIsFirstInstall = !indexFile.exists();
                        EConfigMonitor.init();
                        // From here on forceCheckUpdate, getConfigObj and registerListener are
                        // allowed to start network loads.
                        mInited.set(true);

                        // Not a background check; the source is tagged "initEConfig". The call
                        // hands off to IndexUpdateHandler.
                        forceCheckUpdate(false, "initEConfig");
                        // Init listeners run on this thread while the singleton monitor is still
                        // held; each exception is logged so one failing listener does not stop the
                        // rest.
                        if (!mInitListeners.isEmpty()) {
                            for (InitListener initListener: mInitListeners) {
                                try {
                                    initListener.complete();
                                } catch (Throwable t) {
                                    EConfigLog.w(TAG, "notifyGlobalListeners", t);
                                }
                            }
                        }
                        // 检查延迟加载
                        if(config.time >= 0) {
                            // Schedules delayLoadConfig after config.time; a negative time means
                            // it is never scheduled from here, so idle-time loading then depends
                            // on another caller.
                            ThreadFactory.execute(new Runnable() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "88750")) {
                                        ipChange.ipc$dispatch("88750", new Object[]{this});
                                        return;
                                    }

                                    // Marks the SDK idle, drains deferred namespaces and persists
                                    // configs that have not been written yet.
                                    delayLoadConfig();
                                }
                            }, config.time);
                        }

                        // 记录启动情况
                        ThreadFactory.execute(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "88641")) {
                                    ipChange.ipc$dispatch("88641", new Object[]{this});
                                    return;
                                }

                                // Boot report with monitorType 2, sent 90 * 1000 after init.
                                // Setting mPerformanceInfoRecordDone stops loadConfig and
                                // loadIndex from counting further requests in mRequestCount.
                                EConfigMonitorData statPerformanceInfo = new EConfigMonitorData();
                                statPerformanceInfo.performance.bootType = mIsFirstInstall;
                                statPerformanceInfo.performance.monitorType = 2;
                                statPerformanceInfo.performance.requestCount = mRequestCount.get();
                                statPerformanceInfo.performance.persistCount = FileUtil.persistCount.get();
                                statPerformanceInfo.performance.restoreCount = FileUtil.restoreCount.get();
                                statPerformanceInfo.performance.persistTime = FileUtil.persistTime.get();
                                statPerformanceInfo.performance.restoreTime = FileUtil.restoreTime.get();
                                statPerformanceInfo.performance.ioTime = FileUtil.ioTime.get();
                                EConfigMonitor.commitBootPerformanceInfo(statPerformanceInfo);
                                EConfigMonitor.mPerformanceInfoRecordDone = true;
                            }
                        }, 90 * 1000);

                        // Read through the persisted path of the reserved "econfig" namespace;
                        // only the exact value "1" enables it. Reads made before this line,
                        // including the init listeners above, never emit custom monitor events.
                        GlobalConfig.enableCustomMontior = "1".equals(getPersistConfig("econfig", "customMonitor", "0"));

                        EConfigLog.i(TAG, "init completed");
                    } else {
                        // A repeated init only logs; its new EConfigContext values are ignored.
                        EConfigLog.w(TAG, "already init");
                    }
                }
            }
        });
    }

    /**
     * 加载缓存索引
     */
    void loadCaches() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89058")) {
            ipChange.ipc$dispatch("89058", new Object[]{this});
            return;
        }

        // One try covers every step, so a failure in the index load, the config restore or the
        // mismatch reload also skips registering the connectivity receiver below. The error is
        // logged and sent as a stack trace.
        try {
            long start = System.currentTimeMillis();
            EConfigLog.i(TAG, "loadCaches", "start index");
            // 加载index
            mIndexCache.load();
            // Extension listeners first see the index as restored from disk, tagged "fromCache".
            notifyIndexUpdated("fromCache");

            //加载配置缓存
            Set<NameSpaceDO> notMatchNamespaces;
            Set<NameSpaceDO> nameSpaceDOs = mIndexCache.getAllNameSpaces();
            EConfigLog.i(TAG, "loadCaches", "start restore configs", nameSpaceDOs.size());
            // The namespaces returned here are the ones the restore reports as not matching the
            // index; each one is counted and reloaded below.
            notMatchNamespaces = mConfigCache.load(nameSpaceDOs);
            long cost = System.currentTimeMillis() -start;
            EConfigLog.i(TAG, "loadCaches", "finish restore configs", nameSpaceDOs.size(), "cost(ms)", cost);
            if(notMatchNamespaces != null && !notMatchNamespaces.isEmpty()) {
                EConfigLog.i(TAG, "loadCaches", "start load notMatchNamespaces", notMatchNamespaces.size());
                long subStart = System.currentTimeMillis();
                for(NameSpaceDO nameSpaceDO : notMatchNamespaces) {
                    EConfigMonitor.commitCount("private_easyconfig", "config_notmatch_counts", nameSpaceDO.namespace, 1.0);
                    // loadConfig blocks on a network request, so init takes longer with each
                    // mismatched namespace.
                    loadConfig(nameSpaceDO);
                }
                long subCost = System.currentTimeMillis() -subStart;
                EConfigLog.i(TAG, "loadCaches", "finish load notMatchNamespaces", notMatchNamespaces.size(), "cost(ms)", subCost);
            }
            // 监听网络状态
            IntentFilter filter = new IntentFilter();
            // Registers for connectivity-change broadcasts on the application context; the
            // receiver is not unregistered anywhere in this class.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            GlobalConfig.context.registerReceiver(new EConfigReceiver(), filter);
        } catch (Throwable t) {
            EConfigLog.e(TAG, "loadCaches", t);
            // Renders the stack trace into a string through a PrintStream on an in-memory buffer
            // so the monitor event can carry it.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PrintStream stream = new PrintStream(out);
            t.printStackTrace(stream);
            EConfigMonitor.commitFail("EasyConfig", "other_exception", "0", "102", out.toString());
        }
    }

    /**
     * 强制检查更新
     */
    public void forceCheckUpdate(boolean background, String from) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88974")) {
            ipChange.ipc$dispatch("88974", new Object[]{this, background, from});
            return;
        }

        // Before init has finished this only logs and returns; init itself calls it right after
        // setting mInited.
        if (!mInited.get()) {
            EConfigLog.w(TAG, "forceCheckUpdate fail as not finish econfig init");
            return;
        }
        // Logs the index version currently held, before the check starts.
        EConfigLog.i(TAG, "forceCheckUpdate start appIndexVersion", mIndexCache.getAppIndexVersion());
        // 检查更新
        IndexUpdateHandler.checkIndexUpdateNew(background, from);
    }

    /**
     * 设置扩展信息
     */
    public void setExtInfo(JSONObject extInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89106")) {
            ipChange.ipc$dispatch("89106", new Object[]{this, extInfo});
            return;
        }

        // Entries are merged with putAll, so keys that already exist are overwritten; null or
        // empty input only logs a warning.
        if(extInfo != null && !extInfo.isEmpty()) {
            GlobalConfig.extInfo.putAll(extInfo);
        } else {
            EConfigLog.w(TAG, "setExtInfo extInfo is null");
        }
    }

    /**
     * 根据namespace和key，获取对应的value，如果获取失败返回defaultValue
     */
    public String getConfig(String namespace, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88983")) {
            return (String) ipChange.ipc$dispatch("88983", new Object[]{this, namespace, key, defaultValue});
        }

        // The namespace's content is used as a Map<String, String> here; an empty or reserved
        // namespace, or a read error, gives null and falls through to the default.
        Map<String, String> configs = getConfigs(namespace);
        if(configs != null) {
            String configValue = configs.get(key);
            // A missing key and a key mapped to null both give the default. The text "null" is a
            // real value and is returned, then reported.
            if(configValue != null) {
                reportNullValue(namespace, key, configValue);
                return configValue;
            }
        }
        // The default is also checked, so a default of "null" produces a report too.
        reportNullValue(namespace, key, defaultValue);
        return defaultValue;
    }

    private void reportNullValue(String namespace, String key, String configValue){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89102")) {
            ipChange.ipc$dispatch("89102", new Object[]{this, namespace, key, configValue});
            return;
        }

        try {
            // Only values equal to the text "null" are reported. The in-memory ConfigDO supplies
            // the md5; with no cached entry nothing is sent. All throwables are swallowed so
            // reporting never breaks a read.
            if(TextUtils.equals(NULL_VALUE, configValue)) {
                ConfigDO config = mConfigCache.getConfigMap().get(namespace);
                if(config != null) {
                    EConfigMonitor.commitConfigMonitor("config_use_detail", namespace, config.md5, key);
                }
            }
        } catch (Throwable t) {
            EConfigLog.e(TAG, "reportNullValue " + t.getMessage());
        }
    }

    /**
     * 根据namespace获取配置文件（json对象）
     */
    public <T> T getConfigs(String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89008")) {
            return (T) ipChange.ipc$dispatch("89008", new Object[]{this, namespace});
        }

        // Any exception from the read becomes null after a warning, so callers cannot tell an
        // error from an absent config.
        try {
            return getConfigObj(namespace);
        } catch (Throwable t) {
            EConfigLog.w(TAG, "getConfigs error", t, "namespace", namespace);
            return null;
        }
    }

    /**
     * 根据namespace和key，获取对应的value，如果获取失败返回defaultValue (同步读取，只读取持久化对象)
     */
    public String getPersistConfig(String namespace, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89032")) {
            return (String) ipChange.ipc$dispatch("89032", new Object[]{this, namespace, key, defaultValue});
        }

        String result = null;
        // Passes null as the default so absence can be told apart. fastjson's JSONObject also
        // implements Map, so it is tested first to use getString, which converts non-string
        // values. Any other content type yields the default.
        Object resultObj = getPersistConfigs(namespace, null);
        if(resultObj instanceof  JSONObject) {
            result = ((JSONObject) resultObj).getString(key);
        } else if(resultObj instanceof Map) {
            result = ((Map<String, String>) resultObj).get(key);
        }
        // As in getConfig, the found value or the default is checked against the "null" text
        // before being returned.
        if (result != null) {
            reportNullValue(namespace, key, result);
            return result;
        }
        reportNullValue(namespace, key, defaultValue);
        return defaultValue;
    }

    private ConfigDO getPersistConfigDO(String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89038")) {
            return (ConfigDO) ipChange.ipc$dispatch("89038", new Object[]{this, namespace});
        }

        // The public persisted path uses append = true, so a namespace found nowhere gets the
        // no-op configListener registered, which schedules a load or marks the namespace as
        // failed.
        return getPersistConfigDO(namespace, true);
    }

    private void customMonitor(final String namespace, final ConfigDO configDO, final String arg1, final Object result){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88963")) {
            ipChange.ipc$dispatch("88963", new Object[]{this, namespace, configDO, arg1, result});
            return;
        }

        // Only these six namespaces are reported; for any other name the method does nothing. Work
        // is queued on the tracker's thread service, off the reading thread.
        if( "LTracker2".equals(namespace) ||
                "FullTracing".equals(namespace) ||
                "Probe".equals(namespace) ||
                "LBehavor".equals(namespace) ||
                "android_network".equals(namespace) ||
                "android_ele_launch".equals(namespace)){
            LTracker.getThreadService().execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "88813")) {
                        ipChange.ipc$dispatch("88813", new Object[]{this});
                        return;
                    }

                    try{
                        // Event arguments: name always; hitStrategyId, md5 and experiment hits
                        // only for a valid ConfigDO; the value as URL-encoded JSON when non-null.
                        HashMap<String, String> args = new HashMap<>();
                        args.put("name", namespace);
                        // 命中试验信息
                        if(configDO != null && configDO.checkValid()){
                            args.put("hitStrategyId", configDO.hitStrategyId);
                            args.put("md5", configDO.md5);
                            NameSpaceDO nameSpaceDO = getNameSpaceDO(namespace);
                            if(nameSpaceDO != null && nameSpaceDO.expHitInfos != null){
                                args.put("expHitInfos", LTrackerUtils.urlEncode(JSON.toJSONString(nameSpaceDO.expHitInfos)));
                            }
                        }
                        if(result != null) {
                            args.put("configValue", LTrackerUtils.urlEncode(JSON.toJSONString(result)));
                        }
                        // One custom event per read; arg1 names which tier of the lookup produced
                        // the value.
                        LTracker.customAdvance("19997", "Page_EasyConfig", arg1, null, null, args);
                    } catch (Throwable t) {
                        // If building or sending the full event throws, for example while
                        // serializing the value, a reduced event with only name, strategy and md5
                        // is sent under arg1 with "_report_error" appended; this second attempt is
                        // not guarded.
                        HashMap<String, String> args = new HashMap<>();
                        args.put("name", namespace);
                        // 命中试验信息
                        if(configDO != null && configDO.checkValid()){
                            args.put("hitStrategyId", configDO.hitStrategyId);
                            args.put("md5", configDO.md5);
                        }
                        LTracker.customAdvance("19997", "Page_EasyConfig", arg1 + "_report_error", null, null, args);
                    }

                }
            });
        }
    }

    private ConfigDO getPersistConfigDO(String namespace, boolean append) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89042")) {
            return (ConfigDO) ipChange.ipc$dispatch("89042", new Object[]{this, namespace, append});
        }

        // Three lookup tiers in order: the persistConfigMap memo, the in-memory ConfigCache, then
        // CachePreference. The first hit is memoized and returned. Trace for namespace "x" found
        // nowhere: all tiers miss, the EmptyConfigDO placeholder is stored and null is returned;
        // the next call hits tier one and returns the placeholder, not null.
        AndroidUtil.checkApplicationContext();
        if(TextUtils.isEmpty(namespace)) {
            EConfigLog.e(TAG, "getConfigObj error, namespace is empty");
            return null;
        }
        // Tier one also returns EmptyConfigDO placeholders, so callers must test for that type, as
        // getPersistConfigs does.
        ConfigDO configDOFromCachePreference = persistConfigMap.get(namespace);
        if (configDOFromCachePreference != null) {
            EConfigLog.d(TAG, "getPersistConfigDO hitCachePreference ", "namespace", namespace);
            if (GlobalConfig.enableCustomMontior) {
                customMonitor(namespace, configDOFromCachePreference, "getPersistConfigDO_hitCachePreference", configDOFromCachePreference.getContent());
            }
            return configDOFromCachePreference;
        }
        // Tier two: the object in memory now is memoized, so later persisted reads return it from
        // tier one without consulting ConfigCache again.
        ConfigDO configDOFromCache = mConfigCache.getConfigMap().get(namespace);
        if(configDOFromCache != null) {
            EConfigLog.d(TAG, "getPersistConfigDO hitEConfigCache ", "namespace", namespace);
            persistConfigMap.put(namespace, configDOFromCache);
            if (GlobalConfig.enableCustomMontior) {
                customMonitor(namespace, configDOFromCache, "getPersistConfigDO_hitEConfigCache", configDOFromCache.getContent());
            }
            return configDOFromCache;
        }
        // Tier three: reads the CachePreference store for this namespace.
        configDOFromCache = new CachePreference(namespace).getConfigDO();
        if(configDOFromCache != null){
            EConfigLog.d(TAG, "getPersistConfigDO loadCachePreference ", "namespace", namespace);
            persistConfigMap.put(namespace, configDOFromCache);
            if (GlobalConfig.enableCustomMontior) {
                customMonitor(namespace, configDOFromCache, "getPersistConfigDO_loadCachePreference", configDOFromCache.getContent());
            }
            return configDOFromCache;
        }
        // registerListener is called with append = false, which clears any listeners already
        // registered for this namespace before adding the no-op one. Its side effect of scheduling
        // a load or recording a failure is what this step relies on.
        if(append){
            registerListener(namespace, configListener, false);
        }
        // The placeholder stops later calls from repeating the two lookups and the registration.
        persistConfigMap.put(namespace, new EmptyConfigDO());
        if (GlobalConfig.enableCustomMontior) {
            customMonitor(namespace, null, "getPersistConfigDO_hitEmptyConfig", null);
        }
        return null;
    }

    /**
     * Memo for the persisted read path: one ConfigDO or EmptyConfigDO per namespace, filled by
     * getPersistConfigDO. Nothing in this class removes or refreshes entries, including when
     * loadIndex drops a namespace.
     */
    final Map<String , ConfigDO> persistConfigMap = new ConcurrentHashMap<>();

    /**
     * 根据namespace获取配置文件（json对象） (同步读取，只读取持久化对象)
     */
    public <T> T getPersistConfigs(String namespace, T defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89050")) {
            return (T) ipChange.ipc$dispatch("89050", new Object[]{this, namespace, defaultValue});
        }

        // Null and EmptyConfigDO both give defaultValue. For a real config a NameSpaceDO is built
        // from the ConfigDO's md5 and hitStrategyId only so extension listeners get it, tagged
        // "fromPersist".
        ConfigDO configDO = getPersistConfigDO(namespace);
        if(configDO != null && !(configDO instanceof EmptyConfigDO)) {
            NameSpaceDO nameSpaceDO = new NameSpaceDO();
            nameSpaceDO.namespace = namespace;
            nameSpaceDO.md5 = configDO.md5;
            nameSpaceDO.hitStrategyId = configDO.hitStrategyId;
            notifyConfigsGet(nameSpaceDO, configDO, "fromPersist");
            return (T)configDO.getContent();
        }
        return defaultValue;
    }

    private <T>T getConfigObj(final String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88995")) {
            return (T) ipChange.ipc$dispatch("88995", new Object[]{this, namespace});
        }

        // An empty namespace gives null; getConfigs passes that on unchanged.
        if(TextUtils.isEmpty(namespace)) {
            EConfigLog.e(TAG, "getConfigObj error, namespace is empty");
            return null;
        }
        // Both names are reserved for the SDK and blocked on this path; the SDK reads "econfig"
        // through getPersistConfig instead.
        if("econfig".equals(namespace) || "econfig.index".equals(namespace)) {
            EConfigLog.e(TAG, "getConfigObj error, namespace is occupied by sdk");
            return null;
        }
        // Primary source is the in-memory cache; the index entry is fetched even on a hit because
        // extension listeners receive it.
        T result = (T) mConfigCache.getConfigObj(namespace);
        final NameSpaceDO namespaceDO  = mIndexCache.getNameSpace(namespace);
        if (result == null) {
            if (EConfigLog.isPrintLog(0)) {
                EConfigLog.v(TAG, "getConfigObj", "namespace", namespace, "...null");
            }
            // A load is scheduled only when the index knows the namespace and init has finished.
            // checkLoading with update = false only tests; loadConfig sets the loading mark
            // itself.
            if(namespaceDO != null && mInited.get()) { // 如果index已更新，尝试加载配置
                if(!checkLoading(namespace, false)) {
                    ThreadFactory.execute(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "88732")) {
                                ipChange.ipc$dispatch("88732", new Object[]{this});
                                return;
                            }

                            if (EConfigLog.isPrintLog(0)) {
                                EConfigLog.d(TAG,"getConfigObj force to load", "namespace", namespaceDO.namespace);
                            }
                            loadConfigLazy(namespaceDO);
                        }
                    });
                }
            } else { // 如果index还未更新，则将namespace记录到mFailRequestsSet，等待index更新
                // Also reached before init completes or when the index lacks the namespace; the
                // namespace waits in mFailRequestsSet for updateIndex or retryFailRequests.
                addFail(namespace);
            }
            if (GlobalConfig.enableCustomMontior) {
                customMonitor(namespace, mConfigCache.getConfigMap().get(namespace), "getConfigObj_hitNull", result);
            }
            // Falls back to the persisted value with append = false, so no listener is registered
            // here; the lookup still memoizes into persistConfigMap, and result may remain null.
            ConfigDO configDO = getPersistConfigDO(namespace, false);
            if(configDO != null) {
                result = (T) configDO.getContent();
            }
        } else if (GlobalConfig.enableCustomMontior) {
            customMonitor(namespace, mConfigCache.getConfigMap().get(namespace), "getConfigObj_hitConfigCache", result);
        }
        // Extension listeners are told about every read, including misses where result or
        // namespaceDO is null.
        notifyConfigsGet(namespaceDO, result, "fromUpdated");
        return result;
    }

    private <T> void notifyConfigsGet(final NameSpaceDO nameSpaceDO, final T result, final String from) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89079")) {
            ipChange.ipc$dispatch("89079", new Object[]{this, nameSpaceDO, result, from});
            return;
        }

        // Nothing is scheduled when no extension listener is registered. Each listener's exception
        // is logged so the rest still run.
        if (!mEConfigsExtListeners.isEmpty()) {
            ThreadFactory.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "88605")) {
                        ipChange.ipc$dispatch("88605", new Object[]{this});
                        return;
                    }

                    for (EConfigListenerExt listener: mEConfigsExtListeners) {
                        if(listener != null) {
                            try {
                                listener.onConfigGet(nameSpaceDO, result, from);
                            } catch (Throwable t) {
                                EConfigLog.w(TAG, "notifyConfigsGet", t);
                            }
                        }
                    }
                }
            });
            // This monitor call sits inside the listener check, so it fires only when extension
            // listeners exist and both the value and the index entry are non-null.
            if(result != null && nameSpaceDO != null) {
                EConfigMonitor.slsMonitor("config", "effect_config", nameSpaceDO);
            }
        }
    }

    public void loadConfigLazy(final NameSpaceDO nameSpaceDO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89069")) {
            ipChange.ipc$dispatch("89069", new Object[]{this, nameSpaceDO});
            return;
        }

        // Null is logged and ignored. Everything below may run loadConfig on the calling thread,
        // which blocks for the network request.
        if(nameSpaceDO == null) {
            EConfigLog.e(TAG, "loadConfigLazy fail", "nameSpaceDO is null");
            return;
        }
        // The SDK's own namespace is never deferred.
        if("econfig".equals(nameSpaceDO.namespace)) {
            loadConfig(nameSpaceDO);
        } else {
            EConfigLog.d(TAG, "loadConfigLazy", nameSpaceDO.namespace, nameSpaceDO.loadLevel, nameSpaceDO.highLazy);
            // Defers only when the index marks the namespace high-lazy and this is a first
            // install. Example: first install, highLazy = 1, isAfterIdle false, so it is queued;
            // once delayLoadConfig has set isAfterIdle, the same call loads at once.
            if(nameSpaceDO.highLazy != 0 && mIsFirstInstall) { // 主动配置且首次安装
                if(isAfterIdle.get()) { // 已经idle
                    loadConfig(nameSpaceDO);
                } else {
                    getConfigWaitingNetworkQueue().offer(nameSpaceDO);
                    EConfigLog.d(TAG, "offer a namespace", nameSpaceDO.namespace, "to network queue");
                }
            } else {
                loadConfig(nameSpaceDO);
            }
        }
    }

    /**
     * 队列化加载配置，减少duplicate请求
     * @param nameSpaceDO namespace对象
     */
    public void loadConfig(final NameSpaceDO nameSpaceDO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89066")) {
            ipChange.ipc$dispatch("89066", new Object[]{this, nameSpaceDO});
            return;
        }

        // Null is logged and ignored.
        if(nameSpaceDO == null) {
            EConfigLog.e(TAG, "loadConfig fail", "nameSpaceDO is null");
            return;
        }
        // 检查加载状态
        if(checkLoading(nameSpaceDO.namespace, true)) {
            if (EConfigLog.isPrintLog(3)) {
                EConfigLog.w(TAG, "loadConfig break as is loading", "namespace", nameSpaceDO.namespace);
            }
            return;
        }
        try {
            if (EConfigLog.isPrintLog(1)) {
                EConfigLog.d(TAG, "loadConfig start", nameSpaceDO);
            }
            // checkNeedLoad compares the index entry with the cached ConfigDO, which may be null.
            // When no load is needed the namespace is cleared from both the failed and loading
            // sets.
            boolean needLoad = nameSpaceDO.checkNeedLoad(mConfigCache.getConfigMap().get(nameSpaceDO.namespace));
            if(needLoad) {
                BaseRequest<ConfigDO> request = new ConfigRequest(nameSpaceDO);
                // Blocking request on the current thread.
                ConfigDO configDO = request.syncRequest();
                // Requests are counted only until the first boot report has been sent.
                if(!EConfigMonitor.mPerformanceInfoRecordDone) {
                    mRequestCount.incrementAndGet();
                }
                // A result is accepted only if it is non-null, valid and named after the requested
                // namespace; anything else is treated as a failure.
                if (configDO != null && configDO.checkValid() && configDO.name.equals(nameSpaceDO.namespace)) {
                    removeFail(nameSpaceDO.namespace);
                    // The loading mark is cleared before the config is cached, so a new load of
                    // this namespace may start while caching is still running.
                    removeLoading(nameSpaceDO.namespace);
                    // 成功配置缓存起来
                    EConfigMonitor.commitSuccess("EasyConfig", "config_rate", nameSpaceDO.namespace);
                    EConfigMonitor.commitConfigMonitor("config_update", nameSpaceDO.namespace, nameSpaceDO.md5);
                    mConfigCache.cache(configDO);
                    if (EConfigLog.isPrintLog(2)) {
                        EConfigLog.i(TAG, "loadConfig success", configDO);
                    }
                } else {
                    addFail(nameSpaceDO.namespace);
                    removeLoading(nameSpaceDO.namespace);
                    // A "-200" code skips the failure monitor event; the namespace is still added
                    // to the failed set and logged. A non-null but invalid config has its code and
                    // message rewritten to 8003 first.
                    if (!"-200".equals(request.getCode())) {
                        if (configDO != null && !configDO.checkValid()) {
                            request.setCode(8003);
                            request.setMessage("config is invaild");
                        }
                        EConfigMonitor.commitFail("EasyConfig", "config_rate",
                                nameSpaceDO.namespace, request.getCode(), request.getMessage());
                    }
                    EConfigLog.e(TAG, "loadConfig fail", "namespace", nameSpaceDO.namespace,
                            "code", request.getCode(), "msg", request.getMessage());
                }
            } else {
                removeFail(nameSpaceDO.namespace);
                removeLoading(nameSpaceDO.namespace);
            }
        } catch (Throwable t) {
            // Any exception counts as a failure with code "0"; the namespace is released and
            // queued for retry.
            addFail(nameSpaceDO.namespace);
            removeLoading(nameSpaceDO.namespace);
            EConfigMonitor.commitFail("EasyConfig", "config_rate", nameSpaceDO.namespace, "0", t.getMessage());
            EConfigLog.e(TAG, "loadConfig fail", t,
                    "namespace", nameSpaceDO.namespace);
        }
    }

    /**
     * 注册当前namespace下的监听
     * @param namespace 具体的namespace
     * @param listener 对应监听器
     * @param append 是否为追加监听
     */
    public void registerListener(final String namespace, final ParcelableConfigListener listener, final boolean append){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89087")) {
            ipChange.ipc$dispatch("89087", new Object[]{this, namespace, listener, append});
            return;
        }

        // An empty namespace or null listener is ignored silently.
        if (TextUtils.isEmpty(namespace) || listener == null) {
            return;
        }
        // mListeners is a plain HashMap; every access in this class locks on it.
        synchronized (mListeners) {
            Set<ParcelableConfigListener> listenerSet = mListeners.get(namespace);
            if (listenerSet == null) {
                // keep at most MAX_LISTENER_NUM listeners, evicting the eldest
                listenerSet = Collections.newSetFromMap(new LinkedHashMap<ParcelableConfigListener, Boolean>(){
                    private static transient IpChange $ipChange;

                    @Override
                    protected boolean removeEldestEntry(Map.Entry<ParcelableConfigListener, Boolean> eldest) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "88871")) {
                            return (boolean) ipChange.ipc$dispatch("88871", new Object[]{this, eldest});
                        }

                        return size() > MAX_LISTENER_NUM;
                    }
                });
                mListeners.put(namespace, listenerSet);
            }
            // A listener already present returns before the immediate callback below, so
            // registering it again gets no fromCache notification.
            if (listenerSet.contains(listener)) {
                return;
            }
            // Append adds to the existing set; cover mode clears the set so this listener becomes
            // the only one for the namespace.
            if(append) {
                listenerSet.add(listener);
                if (EConfigLog.isPrintLog(1)) {
                    EConfigLog.d(TAG, "registerListener append", "namespace", namespace, "size", listenerSet.size());
                }
            } else {
                if (EConfigLog.isPrintLog(1)) {
                    EConfigLog.d(TAG, "registerListener cover", "namespace", namespace);
                }
                listenerSet.clear();
                listenerSet.add(listener);
            }
        }
        // 如果注册的时候缓存已经存在
        ConfigDO configDO = mConfigCache.getConfigMap().get(namespace);
        // Runs outside the lock: if a config is already in memory the new listener is called at
        // once on the registering thread, with fromCache "true" and the md5; exceptions are
        // logged.
        if (configDO != null) {
            if (EConfigLog.isPrintLog(0)) {
                EConfigLog.v(TAG, "registerListener onConfigUpdate", "namespace", namespace,
                        "configMd5", configDO.md5);
            }
            try {
                HashMap<String, String> args = new HashMap<>();
                args.put("fromCache", "true");
                args.put("configMd5", configDO.md5);
                listener.onConfigUpdate(namespace, args);
            } catch(Throwable t) {
                EConfigLog.w(TAG, "registerListener", t);
            }
        } else { //缓存不存在
            // With no cached config, a lazy load is scheduled when the index knows the namespace
            // and init has finished; otherwise the namespace is recorded as failed.
            if(mIndexCache != null && mIndexCache.getNameSpace(namespace) != null && mInited.get()) {
                if(!checkLoading(namespace, false)) {
                    ThreadFactory.execute(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "88670")) {
                                ipChange.ipc$dispatch("88670", new Object[]{this});
                                return;
                            }

                            // The index is looked up again when the task runs; if the entry has
                            // gone, loadConfigLazy receives null and only logs.
                            loadConfigLazy(mIndexCache.getNameSpace(namespace));
                        }
                    });
                }
            } else { //index未同步或未注册过
                addFail(namespace);
            }
        }
    }

    /**
     * 解注册当前namespace下的监听
     * @param namespace 具体的namespace
     * @param listener 对应监听器
     */
    public void unregisterListener(final String namespace, final ParcelableConfigListener listener){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89107")) {
            ipChange.ipc$dispatch("89107", new Object[]{this, namespace, listener});
            return;
        }

        if (TextUtils.isEmpty(namespace) || listener == null) {
            return;
        }
        synchronized (mListeners) {
            Set<ParcelableConfigListener> listenerSet = mListeners.get(namespace);
            // Only removes the listener; the namespace keeps its possibly empty set in mListeners.
            if (listenerSet != null && listenerSet.size() > 0
                    && listenerSet.remove(listener)) {
                if (EConfigLog.isPrintLog(1)) {
                    EConfigLog.d(TAG, "unregisterListener", "namespace", namespace, "size", listenerSet.size());
                }
            }
        }
    }

    /**
     * 解注册当前namespace下的监听
     * @param namespace 具体的namespace
     */
    public void unregisterListeners(final String namespace){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89109")) {
            ipChange.ipc$dispatch("89109", new Object[]{this, namespace});
            return;
        }

        if(TextUtils.isEmpty(namespace)) {
            return;
        }
        synchronized (mListeners) {
            // Drops the namespace's whole listener set, including its size cap.
            mListeners.remove(namespace);
        }
    }

    /**
     * 通知当前namespace下的所有注册者
     * @param namespace 具体的namespace
     * @param md5    当前md5值
     * @param fromCache 是否来源于本地缓存
     */
    public void notifyListeners(final String namespace, String md5, boolean fromCache){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89086")) {
            ipChange.ipc$dispatch("89086", new Object[]{this, namespace, md5, fromCache});
            return;
        }

        if (TextUtils.isEmpty(namespace)) {
            return;
        }
        // The same args map instance is passed to every listener, so a change one listener makes
        // is visible to those called after it.
        Map<String, String> args = new HashMap<>();
        args.put("fromCache", String.valueOf(fromCache));
        args.put("configMd5", md5);
        // 非缓存里面读取
        if (!fromCache) {
            // -- notify global
            if (!mGlobalListeners.isEmpty()) {
                // Global listeners are called only for updates not read from cache; per-namespace
                // listeners below are called in both cases.
                for (ParcelableConfigListener globalListener : mGlobalListeners) {
                    try {
                        globalListener.onConfigUpdate(namespace, args);
                    } catch (Throwable t) {
                        EConfigLog.w(TAG, "notifyGlobalListeners", t);
                    }
                }
            }
        }
        // -- notify some
        Set<ParcelableConfigListener> listenerSet = new HashSet<>();
        // The set is copied under the lock and listeners are called outside it, so a callback may
        // register or unregister without changing the set being iterated.
        synchronized (mListeners) {
            Set<ParcelableConfigListener> set = mListeners.get(namespace);
            if (set != null && set.size() > 0) {
                listenerSet.addAll(set);
            }
        }
        if (listenerSet.size() > 0) {
            if (EConfigLog.isPrintLog(1)) {
                EConfigLog.d(TAG, "notifyListeners ", "namespace", namespace,
                        "args", args, "listenerSet.size", listenerSet.size());
            }
            for (ParcelableConfigListener listener : listenerSet) {
                try {
                    listener.onConfigUpdate(namespace, args);
                } catch (Throwable t) {
                    EConfigLog.w(TAG, "notifyListeners", t);
                }
            }
        }
    }


    /**
     * 更新索引
     */
    public synchronized void updateIndex(ProbeInfo probeInfo, IRequestListener<IndexDO> requestListener) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89110")) {
            ipChange.ipc$dispatch("89110", new Object[]{this, probeInfo, requestListener});
            return;
        }

        // Synchronized on the singleton, like init's setup and retryFailRequests. The version is
        // captured before the request so a change can be detected; when loadIndex reports no valid
        // index the method logs and returns.
        String oldVersion = mIndexCache.getIndex().appIndexVersion;
        // request index
        if(!loadIndex(probeInfo, requestListener)) {
            if (EConfigLog.isPrintLog(0)) {
                EConfigLog.v(TAG, "updateIndex", "no need update or update fail index file");
            }
            return;
        }
        long start = System.currentTimeMillis();
        // True when the newly cached index's appIndexVersion string differs from the old one.
        boolean indexUpdated = !mIndexCache.getIndex().appIndexVersion.equals(oldVersion);
        EConfigLog.i(TAG, "updateIndex", "start load indexUpdated", indexUpdated);
        // Sizes the set for the names expected below: 10 failed plus 20 cached gives 30, so
        // capacity 42, whose 0.75 load-factor threshold of 31.5 holds all 30 without rehashing.
        int initSize = mFailRequestsSet.size();
        if(indexUpdated) {
            initSize += mConfigCache.getConfigMap().size();
        }
        Set<String> updateNamespaces = new HashSet<>((int) (initSize*1.4));
        synchronized (mFailRequestsSet) {
            // Failed namespaces are copied under their lock.
            updateNamespaces.addAll(mFailRequestsSet);
        }
        if(indexUpdated) {
            // When the version changed, every namespace already in memory is a candidate too.
            updateNamespaces.addAll(mConfigCache.getConfigMap().keySet()); // 所有已有的配置都需要更新
        }
        // The index cache turns the names into NameSpaceDO entries, given whether the version
        // changed.
        Set<NameSpaceDO>  updateObjectSet = mIndexCache.getUpdateNameSpaces(updateNamespaces, indexUpdated);
        EConfigLog.i(TAG, "updateIndex", "start load updateNameSpaces", updateObjectSet.size());
        for(NameSpaceDO nameSpaceDO : updateObjectSet) {
            // Each candidate goes through the lazy path, so deferred ones are queued and the rest
            // load synchronously on this thread.
            loadConfigLazy(nameSpaceDO);
        }
        long cost = System.currentTimeMillis() -start;
        EConfigLog.i(TAG, "updateIndex", "finish load updateNameSpaces", updateObjectSet.size(), "cost(ms)", cost);
    }

    /**
     * 加载最新索引
     * @param probeInfo 可能会带有probe信息
     */
    private boolean loadIndex(ProbeInfo probeInfo, IRequestListener<IndexDO> requestListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89075")) {
            return (boolean) ipChange.ipc$dispatch("89075", new Object[]{this, probeInfo, requestListener});
        }

        try {
            // probeInfo and requestListener are passed through to the index request, which blocks
            // on this thread.
            BaseRequest<IndexDO> request = new IndexRequest(probeInfo, requestListener);
            IndexDO indexDO = request.syncRequest();
            if(!EConfigMonitor.mPerformanceInfoRecordDone) {
                mRequestCount.incrementAndGet();
            }
            // Only a valid index is cached; an invalid or null result, or any exception, makes the
            // method return false.
            if (indexDO != null && indexDO.checkValid()) {
                // 返回需要移除的命名空间
                List<String> removeNamespaces = mIndexCache.cache(indexDO);
                if(!removeNamespaces.isEmpty()) {
                    if (EConfigLog.isPrintLog(2)) {
                        EConfigLog.i(TAG, "loadIndex remove diff namespace", "removeNamespaces", removeNamespaces);
                    }
                    // 同步删除缓存
                    for(String namespace: removeNamespaces) {
                        EConfigMonitor.commitCount("private_easyconfig", "config_remove_counts", namespace, 1.0);
                        mConfigCache.remove(namespace);
                    }

                }
                // Only an index that did not come through Probe updates Probe's stored index
                // version.
                if(!indexDO.fromProbe) {
                    Probe.inst.updateProbeIndexVersion("econfig", indexDO.appProbeIndexVersion);
                }
                // Extension listeners are told about the new index, tagged "fromUpdated".
                notifyIndexUpdated("fromUpdated");
                return true;
            }
        } catch (Throwable t) {
            EConfigLog.e(TAG, "loadIndex fail", t);
        }
        return false;
    }

    public void addFails(String[] namespaces) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88928")) {
            ipChange.ipc$dispatch("88928", new Object[]{this, namespaces});
            return;
        }

        // The array itself must be non-null; null or empty names inside it are skipped.
        List<String> namespaceList = new ArrayList<>(namespaces.length);
        for (String namespace: namespaces) {
            if (!TextUtils.isEmpty(namespace)) {
                namespaceList.add(namespace);
            }
        }
        if (!namespaceList.isEmpty()) {
            synchronized (mFailRequestsSet) {
                // addAll reports true if at least one name was new; only then is the list logged.
                if(mFailRequestsSet.addAll(namespaceList)) {
                    if (EConfigLog.isPrintLog(2)) {
                        EConfigLog.i(TAG, "addFails", "namespaces", namespaceList);
                    }
                }
            }
        }
    }

    private void notifyIndexUpdated(final String from) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89084")) {
            ipChange.ipc$dispatch("89084", new Object[]{this, from});
            return;
        }

        // Notification is asynchronous, and each listener receives the namespace set the index
        // cache holds when the task runs, which may be newer than the index that triggered it.
        if (!mEConfigsExtListeners.isEmpty()) {
            ThreadFactory.execute(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "88575")) {
                        ipChange.ipc$dispatch("88575", new Object[]{this});
                        return;
                    }

                    for (EConfigListenerExt listener: mEConfigsExtListeners) {
                        if(listener != null) {
                            try {
                                listener.onIndexUpdated(mIndexCache.getAllNameSpaces(), from);
                            } catch (Throwable t) {
                                EConfigLog.w(TAG, "notifyGlobalListeners", t);
                            }
                        }
                    }
                }
            });
        }
    }

    private void addFail(String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88920")) {
            ipChange.ipc$dispatch("88920", new Object[]{this, namespace});
            return;
        }

        // Empty names are ignored. The set is a plain HashSet, so every change locks on it.
        if (TextUtils.isEmpty(namespace)) {
            return;
        }
        synchronized (mFailRequestsSet) {
            if(mFailRequestsSet.add(namespace)) {
                if (EConfigLog.isPrintLog(2)) {
                    EConfigLog.i(TAG, "addFail", "namespace", namespace);
                }
            }
        }
    }

    public void removeFail(String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89093")) {
            ipChange.ipc$dispatch("89093", new Object[]{this, namespace});
            return;
        }

        // Empty names are ignored; successful or unneeded loads call this to end retries.
        if (TextUtils.isEmpty(namespace)) {
            return;
        }
        synchronized (mFailRequestsSet) {
            if(mFailRequestsSet.remove(namespace)) {
                if (EConfigLog.isPrintLog(2)) {
                    EConfigLog.i(TAG, "removeFail", "namespace", namespace);
                }
            }
        }
    }

    /**
     * 重试失败的request
     */
    public synchronized void retryFailRequests() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89104")) {
            ipChange.ipc$dispatch("89104", new Object[]{this});
            return;
        }

        // Names are mapped to index entries under the lock before any load runs, because
        // loadConfig calls removeFail and addFail, which change the set. Names the index lacks
        // stay failed and are skipped.
        Set<NameSpaceDO> updateObjectSet = new HashSet<>();
        synchronized (mFailRequestsSet) {
            for (String namespace : mFailRequestsSet) {
                NameSpaceDO nameSpaceDO = mIndexCache.getNameSpace(namespace);
                if (nameSpaceDO != null) {
                    updateObjectSet.add(nameSpaceDO);
                }
            }
        }
        if(!updateObjectSet.isEmpty()) {
            EConfigLog.i(TAG, "retryFailRequests", "start load retryNamespaces", updateObjectSet.size());
            long start = System.currentTimeMillis();
            for(NameSpaceDO nameSpaceDO : updateObjectSet) {
                // Loads are direct, not lazy, so high-lazy namespaces are fetched here even before
                // idle.
                loadConfig(nameSpaceDO);
            }
            long cost = System.currentTimeMillis() -start;
            EConfigLog.i(TAG, "retryFailRequests", "finish load retryNamespaces", updateObjectSet.size(), "cost(ms)", cost);
        } else {
            if (EConfigLog.isPrintLog(1)) {
                EConfigLog.d(TAG, "retryFailRequests no any");
            }
        }
    }

    /** 检查config是否加载中，update为true时记录开启加载的时间 */
    private boolean checkLoading(String namespace, boolean update) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88952")) {
            return (boolean) ipChange.ipc$dispatch("88952", new Object[]{this, namespace, update});
        }

        // Any stored timestamp means loading; the time is not compared with anything, so a mark
        // lasts until removeLoading clears it.
        if(mLoadingConfigMap.get(namespace) != null) {
            EConfigLog.d(TAG, "config", namespace, "is loading");
            return true;
        }
        if(update) {
            // Only loadConfig passes update = true.
            mLoadingConfigMap.put(namespace, System.currentTimeMillis());
        }
        return false;
    }

    private void removeLoading(String namespace) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "89100")) {
            ipChange.ipc$dispatch("89100", new Object[]{this, namespace});
            return;
        }

        if(TextUtils.isEmpty(namespace)) {
            return;
        }
        // Ends the loading state so later reads, registrations or retries may start a new load.
        mLoadingConfigMap.remove(namespace);
    }

    /**
     * Set once to true by delayLoadConfig; loadConfigLazy reads it to stop deferring high-lazy
     * namespaces.
     */
    public AtomicBoolean isAfterIdle = new AtomicBoolean(false);
    /**
     * Counts index and config requests made before the boot report is sent; the report copies it.
     */
    private AtomicInteger mRequestCount = new AtomicInteger(0);
    /**
     * Both caches are created with the singleton, so the methods above can use them even before
     * init.
     */
    IndexCache mIndexCache = new IndexCache();
    ConfigCache mConfigCache = new ConfigCache();

    /**
     * 延迟加载
     */
    public void delayLoadConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "88967")) {
            ipChange.ipc$dispatch("88967", new Object[]{this});
            return;
        }

        EConfigLog.d(TAG, "delayLoadConfig");
        // Before init has finished this only marks idle: the queue is not drained, nothing is
        // persisted, no report is sent, and later calls see isAfterIdle already true and skip all
        // three.
        if(!mInited.get()) {
            isAfterIdle.compareAndSet(false, true);
            EConfigLog.w(TAG, "delayLoadConfig fail as not finish econfig init");
            return;
        }
        // compareAndSet allows only the first call after init to do this work.
        if(isAfterIdle.compareAndSet(false, true)) {
            // The boot snapshot, with monitorType 0, is taken before the loads and writes
            // scheduled below.
            EConfigMonitorData statPerformanceInfo = new EConfigMonitorData();
            statPerformanceInfo.performance.bootType = mIsFirstInstall;
            statPerformanceInfo.performance.monitorType = 0;
            statPerformanceInfo.performance.requestCount = mRequestCount.get();
            statPerformanceInfo.performance.persistCount = FileUtil.persistCount.get();
            statPerformanceInfo.performance.restoreCount = FileUtil.restoreCount.get();
            statPerformanceInfo.performance.persistTime = FileUtil.persistTime.get();
            statPerformanceInfo.performance.restoreTime = FileUtil.restoreTime.get();
            statPerformanceInfo.performance.ioTime = FileUtil.ioTime.get();
            if(getConfigWaitingNetworkQueue() != null) {
                ThreadFactory.execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "88786")) {
                            ipChange.ipc$dispatch("88786", new Object[]{this});
                            return;
                        }

                        // Drained into a set first, so entries that NameSpaceDO.equals treats as
                        // equal are loaded only once; the loads then run one after another on this
                        // task's thread.
                        Set<NameSpaceDO> nameSpaceDOSet = new HashSet<>();
                        // 取出等待网络的namespace并加载
                        while (!getConfigWaitingNetworkQueue().isEmpty()) {
                            NameSpaceDO nameSpaceDO = getConfigWaitingNetworkQueue().poll();
                            if(nameSpaceDO != null) {
                                nameSpaceDOSet.add(nameSpaceDO);
                            }
                        }
                        for(NameSpaceDO nameSpaceDO : nameSpaceDOSet) {
                            if(nameSpaceDO != null) {
                                if (EConfigLog.isPrintLog(0)) {
                                    EConfigLog.d(TAG, "idle load config", "namespace", nameSpaceDO.namespace);
                                }
                                loadConfig(nameSpaceDO);
                            }

                        }
                    }
                });
            }
            // 持久化未保存的配置
            for (String key : getConfigCache().getConfigMap().keySet()) {
                // Each key is looked up again; an entry removed since the key was read gives null
                // and is skipped.
                final ConfigDO configDO = getConfigCache().getConfigMap().get(key);
                if (configDO != null && !configDO.persisted) {
                    // 存储本地
                    ThreadFactory.executeDisk(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "88771")) {
                                ipChange.ipc$dispatch("88771", new Object[]{this});
                                return;
                            }

                            if (EConfigLog.isPrintLog(0)) {
                                EConfigLog.d(TAG, "idle persist config", "namespace", configDO.name);
                            }
                            // The flag is set before the write, so a failed write is not attempted
                            // again by this code.
                            configDO.persisted = true;
                            FileUtil.persistObject(configDO, EConfigUtils.cacheFileName(configDO.name));
                        }
                    });
                }
            }
            // Submitted on the calling thread, without waiting for the loads or writes above.
            EConfigMonitor.commitBootPerformanceInfo(statPerformanceInfo);

        }
    }

    /** 默认最大添加listener个数 10个 */
    private static final long MAX_LISTENER_NUM = 10;

    /**
     * No-op listener that getPersistConfigDO registers only for registerListener's side effects;
     * asBinder returns null and onConfigUpdate does nothing.
     */
    private ParcelableConfigListener configListener = new ParcelableConfigListener() {
        private static transient IpChange $ipChange;

        @Override
        public IBinder asBinder() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89115")) {
                return (IBinder) ipChange.ipc$dispatch("89115", new Object[]{this});
            }

            return null;
        }

        @Override
        public void onConfigUpdate(String namespace, Map params) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "89116")) {
                ipChange.ipc$dispatch("89116", new Object[]{this, namespace, params});
                return;
            }

            // do nothing
        }
    };
}
