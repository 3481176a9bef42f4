/*
 * Sets up and runs an on-device compute engine as a lazily created singleton, and all of its setup
 * work runs on one background thread. launchByBroadCast queues a one-time setup. That setup checks
 * the engine is enabled, detects a beta app version, picks the V1 or V3 package loader from the
 * load strategy setting and may load layer config. It then registers WebView bridge plugins and
 * broadcasts ACTION_INITIALIZE_COMPLETE. Orange listeners added during setup queue package or
 * layer rechecks on that same thread. triggerAction sends a scene#event alias to DAI and reports
 * results, errors and timing through a DagResultListener.
 */
package com.taobao.android.jarviswe;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.config.JarvisDebugConfig;
import com.taobao.android.jarviswe.config.JarvisInitChecker;
import com.taobao.android.jarviswe.config.JarvisOrangeConfig;
import com.taobao.android.jarviswe.debug.JarvisBetaManager;
import com.taobao.android.jarviswe.jsbridge.JarvisJSBridge;
import com.taobao.android.jarviswe.jsbridge.LoadTaskPlugin;
import com.taobao.android.jarviswe.load.JarvisPkgLoad;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManagerV3;
import com.taobao.android.jarviswe.load.JarvisResourceManager;
import com.taobao.android.jarviswe.load.JarvisSceneLayerManager;
import com.taobao.android.jarviswe.monitor.JarvisErrorReporter;
import com.taobao.android.jarviswe.monitor.JarvisMonitor;
import com.taobao.android.jarviswe.runner.DagResultListener;
import com.taobao.android.jarviswe.tracker.JarvisFeatureTableManager;
import com.taobao.android.jarviswe.util.JarvisLog;
import com.taobao.android.jarviswe.util.PackageUtil;
import com.taobao.augecore.AugeSdkManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.mrt.utils.LogUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.OrangeConfigListenerV1;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.DAIKVStoreage;
import com.tmall.android.dai.internal.SdkContext;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Reached only through getInstance, so every caller shares one set of flags, one context and one
 * init thread.
 */
public class JarvisEngine {
    /**
     * Checked at the top of most methods: when AndroidInstantRuntime.support accepts it for the
     * method's id, the call goes to ipc$dispatch with this and the arguments, and that result
     * replaces the method body.
     */
    private static transient IpChange $ipChange;

    /**
     * Action of the broadcast sent by sendInitedBroadcast after launch has set mIsInited; the
     * intent is limited to the SDK context's own package.
     */
    public static final String ACTION_INITIALIZE_COMPLETE = "com.taobao.android.jarviswe.intent.action.INITIALIZE_COMPLETE";
    private static final String TAG = "JarvisEngine";
    private static JarvisEngine instance;
    /**
     * Written by every queued launch task, even one that finds the engine already inited; if still
     * null, getAppVersion fills it lazily from the package version name of mContext.
     */
    private String mAppVersion;
    private Context mContext;
    private String mDegrade;
    /**
     * Last V1 scene config seen; the V1 listener compares each new value with it to decide whether
     * packages need a recheck.
     */
    private String mRemoteConfig;
    /**
     * Last layer config seen, used the same way by the layer listener.
     */
    private String mRemoteLayerConfig;
    /**
     * Set during launch to true for the V3 strategy and false for V1; it routes
     * getJarvisPkgLoader, and so engineRunnable, reCheckPkgInfo and reportTaskCostTime, to one
     * manager. Before launch it is false, so early calls get the V1 loader.
     */
    private boolean mStrategyVersion3;
    /**
     * Volatile because the init thread writes it while callers on other threads read it through
     * isInited, engineRunnable and reCheckPkgInfo; it becomes true only after loader and layer
     * setup have run.
     */
    private volatile boolean mIsInited = false;
    /** 标记是否执行过 jarvisInitTask */
    private volatile boolean jarvisInitJobHadRunAfterLaunch = false;
    private boolean expDebugEnable = false;
    /**
     * Derived by initAppIsBeta from how many dot-separated parts the version has;
     * setAppIsBetaVersion can override it.
     */
    private boolean appIsBetaVersion = false;
    /** 主工作线程 */
    private Executor mInitExecutor;

    static {
        ReportUtil.addClassCallTime(-1784772400);
    }

    /**
     * Installs default collaborators on JarvisCoreManager before any launch. The init checker
     * built here has a null context; launch replaces it with one bound to the real context.
     */
    private JarvisEngine() {
        JarvisLog.d(TAG, "JarvisEngine init");

        JarvisCoreManager.getInstance().setOrangeConfig(new JarvisOrangeConfig());
        JarvisCoreManager.getInstance().setInitChecker(new JarvisInitChecker(null));
        JarvisCoreManager.getInstance().setMonitor(new JarvisMonitor());
        JarvisCoreManager.getInstance().setErrorReporter(new JarvisErrorReporter());

        // Single-thread executor, so launch, config-driven rechecks and the delayed init task
        // never overlap and run in submission order. Thread names carry a counter, jvs_init_t0
        // first, with a higher number if the executor ever has to create a replacement thread.
        this.mInitExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            private static transient IpChange $ipChange;
            private int count = 0;

            static {
                ReportUtil.addClassCallTime(-1474324131);
                ReportUtil.addClassCallTime(-1938806936);
            }

            @Override
            public Thread newThread(@NonNull Runnable r) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "193048")) {
                    return (Thread)ipChange.ipc$dispatch("193048", new Object[] {this, r});
                }
                return new Thread(r, "jvs_init_t" + count++);
            }
        });
    }

    /**
     * Synchronized on the class so concurrent first calls still create only one instance.
     */
    public synchronized static JarvisEngine getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193125")) {
            return (JarvisEngine)ipChange.ipc$dispatch("193125", new Object[] {});
        }
        if (instance == null) {
            instance = new JarvisEngine();
        }
        return instance;
    }

    /**
     * Registers the two WebView JS bridge plugins without launching the engine; any failure is
     * logged and swallowed. Launch registers the same two names again after its setup.
     */
    public void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193131")) {
            ipChange.ipc$dispatch("193131", new Object[] {this});
            return;
        }
        try {
            JarvisLog.inf(TAG, "LoadTaskPlugin init");
            WVPluginManager.registerPlugin("TBJWLoadTaskBridge", LoadTaskPlugin.class, true);
            WVPluginManager.registerPlugin("JarvisJSBridge", JarvisJSBridge.class, true);
        }catch (Throwable e) {
            JarvisLog.e(TAG, "init engine failed " + e.getMessage());
        }
    }

    /**
     * 在初始化线程中启动引擎, 完成后发送初始化完成的广播.
     */
    public synchronized void launchByBroadCast(final Context context, final String appVersion) {
        // Unlike the other methods, the support check is inverted here: when the hook accepts the
        // id, the method does nothing and dispatches nothing; otherwise the setup task is queued.
        final String temp = TAG;
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "193145")) {
            JarvisLog.d(temp, "launchByBroadCast");
            // The method returns as soon as the task is queued. synchronized only serialises the
            // queuing, while the single init thread serialises the setup itself.
            mInitExecutor.execute(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1474324130);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "192793")) {
                        ipChange.ipc$dispatch("192793", new Object[] {this});
                        return;
                    }
                    try {
                        // Stored before the mIsInited check, so a repeated launch still updates
                        // the version but skips everything else.
                        mAppVersion = appVersion;
                        // Setup runs to the end at most once. A launch that stopped early, on a
                        // failed check, an unsupported strategy or an exception, leaves the flag
                        // false, so a later launch retries from the start.
                        if (mIsInited) {
                            return;
                        }
                        // The context is stored and leftover files are cleaned before the init
                        // check, so both happen even when the engine turns out to be disabled.
                        mContext = context;
                        // 清理本地残留文件
                        JarvisResourceManager.getInstance().cleanAllJarvisFileIfNeed();
                        // A failure of AugeSdkManager setup is only logged; launch carries on.
                        try {
                            AugeSdkManager.instance().init(context);
                        } catch (Throwable th) {
                            LogUtil.w(TAG, "AugeSdkManager init failed", th);
                        }

                        // Replaces the null-context checker from the constructor so that the
                        // enable check and later engineRunnable calls use the real context.
                        JarvisCoreManager.getInstance().setInitChecker(new JarvisInitChecker(context));
                        // When disabled, launch stops here with mIsInited still false.
                        if (!JarvisCoreManager.getInstance().getInitChecker().isInitJarvis()) {
                            JarvisLog.d(JarvisEngine.TAG, "checkInitFailed");
                            return;
                        }
                        // 初始化App是否为beta包
                        initAppIsBeta();

                        // 初始化 策略方式
                        String configLoadStrategyVer = JarvisCoreManager.getInstance().getOrangeConfig().getLoadStrategyVer();
                        // initAppIsBeta above must come after mAppVersion and mContext are stored,
                        // because it derives the flag from getAppVersion.
                        JarvisLog.d(TAG, "configLoadStrategyVer is " + configLoadStrategyVer);
                        // Strategy choice: V3 selects the V3 loader; null, empty or V1 selects V1;
                        // any other value, for example V2, ends launch without marking the engine
                        // inited or sending the broadcast.
                        if ("V3".equals(configLoadStrategyVer)) {
                            loadScenesV3();
                            // The flag is written after loadScenesV3 returns; V3 listener tasks
                            // are queued on this same thread, so they run after it is set.
                            mStrategyVersion3 = true;
                        } else if (configLoadStrategyVer == null || "".equals(configLoadStrategyVer) ||
                            "V1".equals(configLoadStrategyVer)) {
                            loadScenesV1();
                            mStrategyVersion3 = false;
                        } else {
                            // 不支持的版本, 直接返回
                            return;
                        }

                        // 图层配置的加载
                        if (JarvisCoreManager.getInstance().getOrangeConfig().isSwitchEnable("enableLayerConfigExperiment")) {
                            // The enableLayerConfigExperiment switch is read only here, once per
                            // full launch.
                            loadSceneLayerConfig();
                        }

                        // Set before the plugins and the broadcast, so receivers of
                        // ACTION_INITIALIZE_COMPLETE already see isInited return true.
                        mIsInited = true;
                        // webview 的用来触发walle的插件初始化
                        WVPluginManager.registerPlugin("TBJWLoadTaskBridge", LoadTaskPlugin.class, true);
                        WVPluginManager.registerPlugin("JarvisJSBridge", JarvisJSBridge.class, true);
                        // 发送一个初始化完成的广播
                        sendInitedBroadcast();
                        restoreWalleLog();
                        // 请求并应用beta配置
                        JarvisBetaManager.requestAndApplyBetaConfig();


                    } catch (Exception e) {
                        // Only Exception is caught here, not other Throwables; if it was thrown
                        // before mIsInited was set, the next launch retries the whole setup.
                        JarvisLog.e(TAG, "launchByBroadCast engine failed " + e.getMessage());
                    }
                }
            });
        }
    }


    /**
     * 触发场景事件对应的计算任务.
     *
     * @param scene          业务场景
     * @param event          场景下的事件名
     * @param param          任务参数
     * @param resultListener 任务结果回调监听器
     */
    public void triggerAction(String scene, String event, Map<String, Object> param, final DagResultListener resultListener) {

        // Does not consult engineRunnable, mIsInited or the trigger list; after the hook check it
        // always hands the call to DAI. The listener may be null, and each callback method checks
        // for that.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193210")) {
            ipChange.ipc$dispatch("193210", new Object[] {this, scene, event, param, resultListener});
            return;
        }
        // Alias key built from both names, for example scene home and event click give home#click;
        // the same key is used for the model-name lookup and in every error report.
        final String triggerId = scene + "#" + event;
        // 记录指定任务的端侧runTask消耗的总时长
        final long start = System.currentTimeMillis();

        DAI.runComputeByAlias(triggerId, param, new DAICallback() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1474324129);
                ReportUtil.addClassCallTime(-51216999);
            }

            // end1 is taken on entry to the callback, so end1 minus start measures time until DAI
            // called back, while reportTaskCostTime later measures the total including listener
            // handling.
            @Override
            public void onSuccess(Object... objs) {
                IpChange temp = $ipChange;
                if (AndroidInstantRuntime.support(temp, "193071")) {
                    temp.ipc$dispatch("193071", new Object[] {this, objs});
                    return;
                }
                JarvisErrorReporter.ErrorEnum errorEnum = JarvisErrorReporter.ErrorEnum.NO_ERROR;
                long end1 = System.currentTimeMillis();
                String report;
                boolean exceptionCaught = false;
                String exceptionMessage = null;
                try {
                    // Expected payload: the first argument is a Map whose result entry is a String
                    // or a fastjson JSON. Anything else counts as TYPE_ERROR and the listener gets
                    // no notify.
                    if (objs == null || objs.length <= 0 || !(objs[0] instanceof Map)) {
                        errorEnum = JarvisErrorReporter.ErrorEnum.TYPE_ERROR;
                    } else {
                        Map<String, Object> stringObjectMap = (Map<String, Object>)objs[0];
                        Object o = stringObjectMap.get("result");
                        if (!(o instanceof java.lang.String) && !(o instanceof JSON)) {
                            errorEnum = JarvisErrorReporter.ErrorEnum.TYPE_ERROR;
                        } else if (resultListener != null) {
                            // The listener receives the event name, not the triggerId, and the
                            // result as text.
                            resultListener.notify(event, o.toString());
                        }
                    }
                } catch (Exception e) {
                    // Exceptions thrown by the listener's own notify also land here and are
                    // reported as RUN_EXCETIPN.
                    errorEnum = JarvisErrorReporter.ErrorEnum.RUN_EXCETIPN;
                    exceptionCaught = true;
                    exceptionMessage = e.getMessage();
                } finally {
                    // Runs on every path, so timing and an error-reporter entry are recorded even
                    // for NO_ERROR.
                    reportTaskCostTime(end1, start, triggerId);
                    // 捕获到异常时, 错误信息附带异常信息
                    String errorMessage = exceptionCaught ? errorEnum.getErrorMessage() + exceptionMessage : errorEnum.getErrorMessage() + "";
                    // With an exception whose message is boom, the text is the enum's message
                    // followed by boom; without one it is just the enum's message.
                    report = JarvisCoreManager.getInstance().getErrorReporter().report(errorEnum.ordinal(), errorMessage, " TriggerID:" + triggerId);
                    // The listener hears errorReport only for a real error, and it gets the string
                    // the error reporter returned.
                    if (resultListener != null && !errorEnum.equals(JarvisErrorReporter.ErrorEnum.NO_ERROR)) {
                        resultListener.errorReport(event, "jarvis error", report);
                    }
                }
            }

            // DAI failures are reported as WALLE_INTERNAL_ERROR with the DAIError text, or No
            // daiError when it is null. No timing is recorded on this path.
            @Override
            public void onError(DAIError daiError) {
                IpChange temp = $ipChange;
                if (AndroidInstantRuntime.support(temp, "193065")) {
                    temp.ipc$dispatch("193065", new Object[] {this, daiError});
                    return;
                }
                String report = JarvisCoreManager.getInstance().getErrorReporter().report(JarvisErrorReporter.ErrorEnum.WALLE_INTERNAL_ERROR.ordinal(), JarvisErrorReporter.ErrorEnum.WALLE_INTERNAL_ERROR.getErrorMessage() + (daiError != null ? daiError.toString() : "No daiError"), " TriggerID:" + triggerId);
                if (resultListener != null) {
                    resultListener.errorReport(event, "walle error", report);
                }
            }
        });
    }

    public String getAppVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193113")) {
            return (String)ipChange.ipc$dispatch("193113", new Object[] {this});
        }
        // Before launch, with no context and no stored version, this returns null; otherwise the
        // first lookup through PackageUtil is cached in mAppVersion.
        if (mAppVersion == null && mContext != null) {
            mAppVersion = PackageUtil.getVersionName(mContext);
        }
        return mAppVersion;
    }

    public Context getContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193119")) {
            return (Context)ipChange.ipc$dispatch("193119", new Object[] {this});
        }
        return mContext;
    }

    public void setContext(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193196")) {
            ipChange.ipc$dispatch("193196", new Object[] {this, context});
            return;
        }
        // Lets callers supply a context outside launch; a launch that gets past the mIsInited
        // check overwrites it.
        this.mContext = context;
    }

    /**
     * 设置调试配置
     */
    public void setDebugConfig(JarvisDebugConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193200")) {
            ipChange.ipc$dispatch("193200", new Object[] {this, config});
            return;
        }
        JarvisCoreManager.getInstance().setDebugConfig(config);
    }

    public boolean isInited() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193142")) {
            return (Boolean)ipChange.ipc$dispatch("193142", new Object[] {this});
        }
        return mIsInited;
    }

    /**
     * Checks in order: the init checker allows the engine, launch has completed, and the active
     * loader knows the triggerId. The first failing check picks the error. On failure it reports
     * that error, passes the triggerId, not an event name, to the listener, and returns false.
     */
    private boolean engineRunnable(final String triggerId, final DagResultListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193106")) {
            return (Boolean)ipChange.ipc$dispatch("193106", new Object[] {this, triggerId, listener});
        }
        JarvisErrorReporter.ErrorEnum errorEnum = JarvisErrorReporter.ErrorEnum.NO_ERROR;
        if (!JarvisCoreManager.getInstance().getInitChecker().isInitJarvis()) {
            errorEnum = JarvisErrorReporter.ErrorEnum.ENGINE_DISABLE;
        } else if (!mIsInited) {
            errorEnum = JarvisErrorReporter.ErrorEnum.ENGINE_NOT_INITED;
        } else if (!getJarvisPkgLoader().getTriggerIdList().contains(triggerId)) {
            errorEnum = JarvisErrorReporter.ErrorEnum.NO_SUCH_TRIGGER;
        }
        if (errorEnum != JarvisErrorReporter.ErrorEnum.NO_ERROR) {
            String result = JarvisCoreManager.getInstance().getErrorReporter().report(errorEnum.ordinal(), errorEnum.getErrorMessage(), " TriggerID:" + triggerId);
            if (listener != null) {
                listener.errorReport(triggerId, "jarvis error", result);
            }
            return false;
        }
        return true;
    }

    private void reportTaskCostTime(long end, long start, String triggerId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193157")) {
            ipChange.ipc$dispatch("193157", new Object[] {this, end, start, triggerId});
            return;
        }
        // Example: start 1000, end 1040 and current time 1065 give 40 ms before the callback and
        // 65 ms in total.
        long costCallBack = end - start;
        // 所有任务在端侧消耗的时间
        long costTotal = System.currentTimeMillis() - start;
        // A triggerId missing from the map yields null, which skips the monitor report but still
        // writes the debug log.
        String modelName = (String) getJarvisPkgLoader().getTriggerToModelName().get(triggerId);
        Log.d("walle", "run on task " + modelName + " beforeCallbackTimeCost " + costCallBack + " totalTime " + costTotal);
        if (JarvisCoreManager.getInstance().getMonitor() != null && !TextUtils.isEmpty(modelName)) {
            JarvisCoreManager.getInstance().getMonitor().walleTotalTimeReport("task_total_run", modelName, costCallBack, costTotal);
        }
    }

    /**
     * 发送初始化完成的广播
     */
    private void sendInitedBroadcast() {
        // Uses the SdkContext's context, not mContext; any failure is logged and does not stop
        // launch.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193169")) {
            ipChange.ipc$dispatch("193169", new Object[] {this});
            return;
        }
        try {
            Intent intent = new Intent(ACTION_INITIALIZE_COMPLETE);
            // setPackage limits delivery to receivers inside this app's own package.
            intent.setPackage(SdkContext.getInstance().getContext().getPackageName());
            SdkContext.getInstance().getContext().sendBroadcast(intent);
        } catch (Throwable throwable) {
            Log.e(TAG, throwable.getMessage(), throwable);
        }

    }

    private void restoreWalleLog() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193165")) {
            ipChange.ipc$dispatch("193165", new Object[] {this});
            return;
        }
        // 读取调试标识, 结果未使用
        TextUtils.isEmpty(DAIKVStoreage.getValue("jarvis_debug", "debugId"));
    }

    /**
     * app 版本是否为beta版本
     */
    private void initAppIsBeta() {
        // Goes through getInstance, which returns this same object, to read the version.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193135")) {
            ipChange.ipc$dispatch("193135", new Object[] {this});
            return;
        }
        try {
            String appVerson = JarvisEngine.getInstance().getAppVersion();
            // A null or empty version gives false; a Throwable thrown during the check leaves the
            // previous value untouched.
            if (TextUtils.isEmpty(appVerson)) {
                appIsBetaVersion = false;
            } else {
                appIsBetaVersion = (appVerson.split("\\.").length > 3);
            }
        } catch (Throwable throwable) {

        }
    }

    public boolean isAppIsBetaVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193138")) {
            return (Boolean)ipChange.ipc$dispatch("193138", new Object[] {this});
        }
        return appIsBetaVersion;
    }

    /**
     * A launch that reaches initAppIsBeta after this call overwrites the value set here.
     */
    public void setAppIsBetaVersion(boolean appIsBetaVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193192")) {
            ipChange.ipc$dispatch("193192", new Object[] {this, Boolean.valueOf(appIsBetaVersion)});
            return;
        }
        this.appIsBetaVersion = appIsBetaVersion;
    }


    private void triggerJarvisInitTask() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193215")) {
            ipChange.ipc$dispatch("193215", new Object[] {this});
            return;
        }
        // While jarvisInitJobHadRunAfterLaunch is false, each call makes a new Timer that waits
        // 1000 ms and then queues JarvisFeatureTableManager's init task on the init thread, behind
        // any work already queued. Repeated config updates therefore queue one run each.
        if (!jarvisInitJobHadRunAfterLaunch) {
            // 延迟1s后在初始化线程中触发初始化任务
            new Timer().schedule(new TimerTask() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1474324128);
                }

                @Override
                public void run() {
                    IpChange temp = $ipChange;
                    if (AndroidInstantRuntime.support(temp, "193304")) {
                        temp.ipc$dispatch("193304", new Object[] {this});
                        return;
                    }
                    mInitExecutor.execute(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(513721837);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange temp = $ipChange;
                            if (AndroidInstantRuntime.support(temp, "193332")) {
                                temp.ipc$dispatch("193332", new Object[] {this});
                                return;
                            }
                            JarvisFeatureTableManager.getInstance().triggerJarvisInitTask(null);
                        }
                    });
                }
            }, 1000L);
        }
    }

    /**
     * Exposes the single init thread so other components can queue work that must be ordered with
     * launch and config rechecks.
     */
    public Executor getInitExecutor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193122")) {
            return (Executor)ipChange.ipc$dispatch("193122", new Object[] {this});
        }
        return mInitExecutor;
    }

    public JarvisPkgLoad getJarvisPkgLoader() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193128")) {
            return (JarvisPkgLoad)ipChange.ipc$dispatch("193128", new Object[] {this});
        }
        // Returns the V1 manager until a launch has chosen V3.
        if (mStrategyVersion3) {
            return JarvisPkgLoadManagerV3.getInstance();
        }
        return JarvisPkgLoadManager.getInstance();
    }

    public void setExpDebugEnable(boolean expDebugEnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193204")) {
            ipChange.ipc$dispatch("193204", new Object[] {this, Boolean.valueOf(expDebugEnable)});
            return;
        }
        this.expDebugEnable = expDebugEnable;
    }

    /**
     * pkgLoader 的 V1 版本的 加载
     */
    private void loadScenesV1() {
        // Unlike V3, V1 reads the scene config and rechecks packages at once during launch, then
        // listens for jarvis_scenes updates.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193149")) {
            ipChange.ipc$dispatch("193149", new Object[] {this});
            return;
        }
        // Baseline for the change detection in the listener below.
        mRemoteConfig = JarvisCoreManager.getInstance().getOrangeConfig().getSceneConfig();
        JarvisPkgLoadManager.getInstance().reCheckPkgInfo();
        // The callback only filters and queues; reading the config and rechecking run on the init
        // thread, ordered after launch and earlier updates.
        OrangeConfig.getInstance().registerListener(new String[] {"jarvis_scenes"}, new OrangeConfigListenerV1() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1474324127);
                ReportUtil.addClassCallTime(-498751155);
            }

            @Override
            public void onConfigUpdate(String configName, boolean b) {
                IpChange temp = $ipChange;
                if (AndroidInstantRuntime.support(temp, "193239")) {
                    temp.ipc$dispatch("193239", new Object[] {this, configName, Boolean.valueOf(b)});
                    return;
                }
                // Other config names reaching this listener are ignored.
                if (!TextUtils.equals(configName, "jarvis_scenes")) {
                    return;
                }
                // 实时注册开关
                if (!JarvisCoreManager.getInstance().getOrangeConfig().isRealTimeRegister())
                    return;
                // The real-time register switch is read on every notification; while it is off,
                // updates are dropped and nothing re-reads them later.
                mInitExecutor.execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(513722798);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange temp = $ipChange;
                        if (AndroidInstantRuntime.support(temp, "192769")) {
                            temp.ipc$dispatch("192769", new Object[] {this});
                            return;
                        }
                        try {
                            String newAsyncSceneConfig = JarvisCoreManager.getInstance().getOrangeConfig().getSceneConfig();
                            // 配置非空且发生变化时, 重新检查资源包信息
                            if (!TextUtils.isEmpty(newAsyncSceneConfig) && !newAsyncSceneConfig.equals(mRemoteConfig)) {
                                // Example: stored config A and new value B cause a recheck. An
                                // empty new value skips the recheck but still replaces
                                // mRemoteConfig, so a later return to A counts as a change.
                                JarvisPkgLoadManager.getInstance().reCheckPkgInfo();
                            }
                            mRemoteConfig = newAsyncSceneConfig;
                            // Called for every accepted notification, whether or not the config
                            // changed.
                            triggerJarvisInitTask();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }

    /**
     * pkgLoader 的 V3 版本的 加载
     */
    private void loadScenesV3() {
        // Registers the listener only; this method does no recheck of its own, which happens when
        // Orange notifies for either name.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193152")) {
            ipChange.ipc$dispatch("193152", new Object[] {this});
            return;
        }
        // With no name filter and no comparison, a notification for either jarvis_scenes_v3 or
        // jarvis_scenes_blacklist queues a full V3 recheck while real-time registration is on.
        OrangeConfig.getInstance().registerListener(new String[] {"jarvis_scenes_v3", "jarvis_scenes_blacklist"}, new OrangeConfigListenerV1() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1474324126);
                ReportUtil.addClassCallTime(-498751155);
            }

            @Override
            public void onConfigUpdate(String configName, boolean b) {
                IpChange temp = $ipChange;
                if (AndroidInstantRuntime.support(temp, "192735")) {
                    temp.ipc$dispatch("192735", new Object[] {this, configName, Boolean.valueOf(b)});
                    return;
                }
                // 实时注册开关
                if (!JarvisCoreManager.getInstance().getOrangeConfig().isRealTimeRegister())
                    return;
                mInitExecutor.execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(513723759);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange temp = $ipChange;
                        if (AndroidInstantRuntime.support(temp, "192942")) {
                            temp.ipc$dispatch("192942", new Object[] {this});
                            return;
                        }
                        try {
                            // 重新检查资源包信息
                            JarvisPkgLoadManagerV3.getInstance().reCheckPkgInfo();
                            // Exceptions from the recheck or the init-task scheduling are
                            // swallowed, so they do not escape the queued task.
                            triggerJarvisInitTask();
                        } catch (Exception e) {

                        }
                    }
                });
            }
        });
    }


    /**
     * 加载场景图层配置, 并监听其更新
     */
    private void loadSceneLayerConfig() {
        // Same pattern as V1: read a baseline, recheck at once, then listen on
        // jarvis_scenes_layer_v2 with change detection. Any Throwable from the read, the recheck
        // or the registration is printed and does not stop launch.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193147")) {
            ipChange.ipc$dispatch("193147", new Object[] {this});
            return;
        }
        try {
            mRemoteLayerConfig = JarvisCoreManager.getInstance().getOrangeConfig().getJarvisSceneLayerConfig();
            // 重新检查图层信息
            JarvisSceneLayerManager.getInstance().reCheckLayerInfo();
            OrangeConfig.getInstance().registerListener(new String[] {"jarvis_scenes_layer_v2"}, new OrangeConfigListenerV1() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1474324125);
                    ReportUtil.addClassCallTime(-498751155);
                }

                @Override
                public void onConfigUpdate(String configName, boolean b) {
                    IpChange temp = $ipChange;
                    if (AndroidInstantRuntime.support(temp, "193276")) {
                        temp.ipc$dispatch("193276", new Object[] {this, configName, Boolean.valueOf(b)});
                        return;
                    }
                    if (!TextUtils.equals(configName, "jarvis_scenes_layer_v2")) {
                        return;
                    }
                    // 实时注册开关
                    if (!JarvisCoreManager.getInstance().getOrangeConfig().isRealTimeRegister())
                        return;
                    mInitExecutor.execute(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(513724720);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange temp = $ipChange;
                            if (AndroidInstantRuntime.support(temp, "193040")) {
                                temp.ipc$dispatch("193040", new Object[] {this});
                                return;
                            }
                            try {
                                String newAsyncSceneConfig = JarvisCoreManager.getInstance().getOrangeConfig().getJarvisSceneLayerConfig();
                                // An empty new layer config skips the recheck, yet the assignment
                                // below still stores it, so the next non-empty value counts as a
                                // change.
                                if (!TextUtils.isEmpty(newAsyncSceneConfig) && !newAsyncSceneConfig.equals(mRemoteLayerConfig)) {
                                    JarvisSceneLayerManager.getInstance().reCheckLayerInfo();
                                }
                                mRemoteLayerConfig = newAsyncSceneConfig;
                            } catch (Exception e) {

                            }
                        }
                    });
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化完成后, 在初始化线程中重新检查资源包信息
     */
    public void reCheckPkgInfo() {
        // Does nothing before launch has completed.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "193154")) {
            ipChange.ipc$dispatch("193154", new Object[] {this});
            return;
        }
        try {
            // The loader is resolved inside the queued task, at run time, so the recheck uses
            // whichever strategy is active when it runs, after any config work queued before it.
            if (mIsInited) {
                mInitExecutor.execute(new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1474324124);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange temp = $ipChange;
                        if (AndroidInstantRuntime.support(temp, "193005")) {
                            temp.ipc$dispatch("193005", new Object[] {this});
                            return;
                        }
                        JarvisEngine.this.getJarvisPkgLoader().reCheckPkgInfo();
                    }
                });

            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
