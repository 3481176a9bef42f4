/*
 * Sets up the TCrash crash and ANR reporting SDK at most once, driven by launcher progress
 * callbacks. Either onProgress or onComplete can trigger it, since onComplete reruns onProgress on
 * the DAG async executor, and an atomic state flag lets only the first call reach initCrashReport.
 * Setup builds a TCrashEnv with app keys, channel, process name and version, then creates the
 * adapter. It attaches listeners that log crashes and ANRs and return collected debug info, and
 * enables the crash manager last.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.launcher.DAGAsyncExecutors;
import com.taobao.android.tcrash.AnrUncaughtListener;
import com.taobao.android.tcrash.JvmUncaughtCrashListener;
import com.taobao.android.tcrash.OnFileCreatedListener;
import com.taobao.android.tcrash.TCrashAdapter;
import com.taobao.android.tcrash.TCrashSDK;
import com.taobao.android.tcrash.UncaughtCrashManager;
import com.taobao.android.tcrash.config.Configuration;
import com.taobao.android.tcrash.config.TCrashEnv;
import com.taobao.android.tcrash.core.TCrashManager;
import com.taobao.android.tcrash.utils.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launch.ProcessUtils2;
import me.ele.altriax.launcher.biz.bridge.callback.ProgressListener;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.AppLogger;
import me.ele.base.ChannelInfo;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DebugInfoCollector;
import me.ele.flags.BuildFlags;
import me.ele.router.IntentBuilder;

public class CrashReportDelegate2 extends TraceHelper implements ProgressListener {

    private static CrashReportDelegate2 instance;

    /**
     * 0 means crash reporting has not started; the first onProgress moves it to 1, and nothing in
     * this class moves it back.
     */
    private static final AtomicInteger initState = new AtomicInteger(0);

    private static final String TAG = "CrashReportDelegateX";

    /**
     * Set by initAppVersion inside initTCrash just before it is put into the env as APP_VERSION.
     */
    private static String appVersion;


    public CrashReportDelegate2(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    public static CrashReportDelegate2 getInstance(@NonNull ApplicationContext applicationContext) {
        if (instance == null) {
            instance = new CrashReportDelegate2(applicationContext);
        }

        return instance;
    }

    public static CrashReportDelegate2 getInstance(@NonNull Application application){
        try {
            if (instance == null){
                instance = new CrashReportDelegate2((ApplicationContext)application);
            }
        }catch (Exception e){

        }
        return instance;
    }


    @Override
    public void onProgress() {
        // compareAndSet checks and updates in one step, so the launcher's call and the async task
        // from onComplete cannot both initialize.
        if (initState.compareAndSet(0, 1)) {
            initCrashReport(context);
        }
    }

    @Override
    public void onComplete() {
        // Runs off the calling thread; if onProgress already ran, this task finds the state at 1
        // and does nothing.
        DAGAsyncExecutors.execute(new LaunchRunnable("InitCrashReportAsync",true) {
            @Override
            public void runTask() {
                onProgress();
            }
        });
    }

    /**
     * Static, so it can run without the shared instance, but gray-publish builds reach
     * enableDebugMode, which needs that instance.
     */
    static public void initCrashReport(@NonNull Application application){
        AltriaXLaunchTime.v("crash report init >>");

        AltriaXTrace.beginSection("CrashReport");
        initTCrash(application);
        IntentBuilder.addExtraKey("spm");
        AltriaXTrace.endSection();

        AltriaXLaunchTime.v("crash report init <<");
    }

    /**
     * Sets the SDK's private static isDebuggable flag by reflection and stores supportNewAnr=true
     * in the CRASH_SDK preferences. It reads instance.context, so the static instance must already
     * exist; any failure is only logged.
     */
    private static void enableDebugMode(){
        try {
            Field isDebuggable = Class.forName("com.taobao.android.tcrash.utils.Utils").getDeclaredField("isDebuggable");
            isDebuggable.setAccessible(true);
            isDebuggable.set(null, Boolean.TRUE);
            boolean debugPackage = Utils.isDebugPackage(instance.context);
            SharedPreferences sharedPreferences = instance.context.getSharedPreferences("CRASH_SDK", 0);
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putBoolean("supportNewAnr", true);
            edit.apply();
            Log.e(TAG, "reflectSetDebug debug: " + debugPackage);
        } catch (Throwable th) {
            Log.e(TAG,"reflectSetDebug: " + th.getMessage());
        }
    }

    private static void initTCrash(Application application){
        // The collector host is set both in the global Configuration and, below, in the env handed
        // to the adapter.
        Configuration.instance().add("Configuration.adashxServerHost", "crash-collector.example");

        final TCrashEnv env = new TCrashEnv(application);
        String appKeyAndroid = AppUtils2.getAppKeyAndroid();
        String appKey = AppUtils2.getAppKey();
        initAppVersion(application);
        String channelId = ChannelInfo.getChannel(application);
        // Records when this initialization runs, not when the process started.
        env.add("STARTUP_TIME", System.currentTimeMillis());
        env.add("APP_ID", appKeyAndroid);
        env.add("APP_KEY", appKey);
        env.add("CHANNEL", channelId);
        env.add("PROCESS_NAME", ProcessUtils2.getProcessName(application));
        env.add("APP_VERSION", appVersion);
        env.add("Configuration.adashxServerHost", "crash-collector.example");

        TCrashAdapter adapter;
        // Gray-publish builds pass isDebuggable in the adapter config and call enableDebugMode
        // first, so the reflected flag and ANR preference are already set when the adapter is
        // created. Other builds create it with a null config.
        if (BuildFlags.isGrayPublish()){
            HashMap<String, Object> config = new HashMap<>();
            config.put("isDebuggable", true);
            enableDebugMode();
            adapter = TCrashAdapter.create(env, config);
        }else {
            adapter = TCrashAdapter.create(env, null);
        }

        //java crash
        TCrashSDK.instance().addJvmUncaughtCrashListener(new JvmUncaughtCrashListener() {
            // Logs the thread name and message, then returns the debug info map to the SDK, cast
            // unchecked to Map<String, Object>.
            @Override
            public Map<String, Object> onJvmUncaughtCrash(Thread thread, Throwable throwable) {
                AppLogger.logError("Crash", TAG,true,
                        "onJvmUncaughtCrash: " + thread.getName() + " err: " + throwable.getMessage());
                Log.e(TAG,
                        "onJvmUncaughtCrash: " + thread.getName() + " err: " + throwable.getMessage());
                return (Map)DebugInfoCollector.getInstance().getDebugInfo();
            }
        });

        //anr
        TCrashSDK.instance().addAnrUncaughtListener(new AnrUncaughtListener() {
            // Same logging and debug info return as the Java crash listener, but for ANRs.
            @Nullable
            @Override
            public Map<String, Object> onAnrUncaught() {
                AppLogger.logError("Crash", TAG,true,
                        "onAnrUncaught");
                Log.e(TAG,
                        "onAnrUncaught");
                return (Map)DebugInfoCollector.getInstance().getDebugInfo();
            }
        });

        // File-created listeners are added only when the SDK's manager is a TCrashManager;
        // otherwise new crash files produce none of these log lines.
        UncaughtCrashManager manager = TCrashSDK.instance().getManager();
        if (manager instanceof TCrashManager) {
            TCrashManager crashManager = (TCrashManager) manager;

            //listener java crash file create
            crashManager.getJvmCatcher().addFileCreatedListener(new OnFileCreatedListener() {
                @Override
                public void onFileCreated(String s) {
                    AppLogger.logError("Crash", TAG,true,
                            "onFileCreated JVM CRASH FILE CREATE: " + s);
                    Log.e(TAG,
                            "onFileCreated JVM CRASH FILE CREATE: " + s);
                }
            });

            //listener native crash file create
            crashManager.getNativeCatcher().addNativeFileCreatedListener(new OnFileCreatedListener() {
                @Override
                public void onFileCreated(String s) {
                    AppLogger.logError("Crash", TAG,true,
                            "onFileCreated NATIVE CRASH FILE CREATED: " + s);
                    Log.e(TAG,
                            "onFileCreated NATIVE CRASH FILE CREATED: " + s);
                }
            });
        }

        // Enabling comes last, after every listener is registered; a manager that is not a
        // TCrashManager is left untouched.
        UncaughtCrashManager crashManager = adapter.getManager();
        if (crashManager instanceof TCrashManager){
            ((TCrashManager) crashManager).enable();
        }

        AppLogger.logError("Crash", TAG,true,
                "initTCrash finish");
        Log.e(TAG,
                "initTCrash finish");
    }

    private static void initAppVersion(@NonNull Application application){
        // For example, a version name of 10.1.0 becomes 10.1.0-debug in debug builds and stays
        // 10.1.0 otherwise.
        appVersion = AppUtils2.getVersionName(application);
        if (BuildFlags.isDebug()) {
            appVersion = appVersion + "-debug";
        }
    }

}
