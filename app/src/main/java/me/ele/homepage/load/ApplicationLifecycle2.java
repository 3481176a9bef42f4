/*
 * A singleton application lifecycle callback. On the first app entry it initializes several SDKs,
 * starts a background CPU-binding task and registers ApmDurationCallback. It also decides whether
 * the home page cache render should count as finished at once. The steps run in a fixed order: TMS
 * init by reflection, then Mega, then Muise, each between a LogUtil2 tag and init. Then
 * prefetchTask goes to the work executor. Entry through an external link, or through any activity
 * not in launcherActivities, reports render finish at once with the activity name and allows
 * UpdateSession updates. The exit and foreground/background callbacks only log.
 */
package me.ele.homepage.load;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.monitor.APMLauncher;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.ele.android.mega_kit.ability.init.EleMegaAbilityManager;
import me.ele.android.lwalle.util.LegacyHelper;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;
import me.ele.homepage.jni.HomePageJNI;
import me.ele.homepage.repository.HomePageServiceV2;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.muise.MuiseInit;

import p.r.o.x.y.PrivacyApi;

public class ApplicationLifecycle2 implements BaseApplication.ApplicationLifecycleCallbacks {

    private static final String TAG = "ApplicationLifecycle";

    /**
     * Full class names of activities treated as the normal launcher entry. Entry through any other
     * activity does not wait for the APM callback to end the cache render.
     */
    private static final List<String> launcherActivities = new ArrayList<>();

    static {
        launcherActivities.add("me.ele.application.ui.Launcher.LauncherActivity");
    }

    public static void registerLifecycle() {
        // Removing before adding keeps a single registration even though HomePageLoader calls
        // registerLifecycle from every constructor.
        BaseApplication.unregisterApplicationLifecycleCallbacks(InstanceHolder.instance);
        BaseApplication.registerApplicationLifecycleCallbacks(InstanceHolder.instance);
    }

    private static final class InstanceHolder {
        private static final ApplicationLifecycle2 instance = new ApplicationLifecycle2();
    }

    private ApplicationLifecycle2() {
    }

    @Override
    public void onApplicationEnter(Activity activity, Bundle savedInstanceState) {
        String activityName = activity.getClass().getName();

        Log.i(TAG, "onApplicationEnter: %s", activityName);

        LogUtil2.setTag("initTMS");
        try {
            // Looked up by name and invoked through PrivacyApi.invoke with a null receiver, so
            // initTBTMS is called as a static method. Any failure, including a missing class, is
            // logged and entry continues with Mega and Muise.
            Class<?> clazz = Class.forName("com.taobao.themis.taobao.impl.TBTMSSDK");
            Method method = clazz.getDeclaredMethod("initTBTMS", Context.class);
            PrivacyApi.invoke(method, null, activity.getApplicationContext());
        } catch (Throwable t) {
            Log.e("TBInitUtils", "initNecessary failed", t);
        }
        LogUtil2.init();

        LogUtil2.setTag("initMega");
        EleMegaAbilityManager.getInstance().init(activity.getApplication());
        LogUtil2.init();

        LogUtil2.setTag("initMuise");
        MuiseInit.init(activity.getApplication(), null);
        LogUtil2.init();

        HomePageThreads.getWorkExecutor().execute(prefetchTask);

        ApmDurationCallback apmDurationCallback = ApmDurationCallback.getInstance();
        // Remove then add, so entering the app again does not register the same callback twice.
        APMLauncher.removeOnLaunchDurationCallback(apmDurationCallback);
        APMLauncher.addOnLaunchDurationCallback(apmDurationCallback);

        boolean extLinkEnabled = LaunchStrategy.extLinkEnabled;
        boolean isLauncherActivity = launcherActivities.contains(activityName);
        Log.i(TAG, "extlink: %s, isLauncher: %s", extLinkEnabled, isLauncherActivity);
        // The link URL is copied only when it is non-empty. An enabled external link with an empty
        // URL still reaches the render-finish branch below.
        if (extLinkEnabled && !TextUtils.isEmpty(LaunchStrategy.extLinkUrl)) {
            //外链打开首页
            HomePageServiceV2.lastLinkUrl = LaunchStrategy.extLinkUrl;
        }
        // Example: no external link and LauncherActivity means no call here, and render finish
        // waits for the APM onFinish. No external link and any other activity means render finish
        // is reported now with that activity's name.
        if (extLinkEnabled || !isLauncherActivity) {
            ApmDurationCallback.notifyRenderFinish(activityName);
            UpdateSession.setAllowUpdate(true);
        }
    }

    @Override
    public void onApplicationExit() {
        Log.i(TAG, "onApplicationExit");
    }

    @Override
    public void onApplicationBroughtToForeground(Activity activity, long timeStamp) {
        Log.i(TAG, "onApplicationBroughtToForeground: %s", activity.getClass());
    }

    @Override
    public void onApplicationBroughtToBackground(Activity activity) {
        Log.i(TAG, "onApplicationBroughtToBackground: %s", activity.getClass());
    }

    /**
     * Runs on the work executor, off the entry path. It reads the configured core, loads the
     * native library if needed, binds the thread named "RenderThread" to that core and reports the
     * outcome with elapsed time.
     */
    private final Runnable prefetchTask = new Runnable() {
        @Override
        public void run() {
            int cpuId = HomePageApmConfig.getInstance().getRenderThreadBindCPU();

            Log.i(TAG, "renderThreadBindCPU: %s", cpuId);
            // A negative core id, for example -1, turns binding off before the native library is
            // loaded, and nothing is reported.
            if (cpuId < 0) {
                return;
            }

            HomePageJNI.initialize();

            if (!HomePageJNI.isInitialize()) {
                Log.w(TAG, "HomePageJNI was not initialized.");
                return;
            }

            boolean result = false;
            long startTime = System.currentTimeMillis();

            try {
                int ret = HomePageJNI.bindThreadToCPU("RenderThread", cpuId, false);
                // A native return value of 0 counts as success, and any other value counts as
                // failure.
                result = (ret == 0);
                Log.i(TAG, "Bind RenderThread to cpu: %s, %s", ret, result);
            } catch (Throwable throwable) {
                Log.e(TAG, throwable);
            } finally {
                // Runs in finally, so a thrown binding call is still reported, with result false
                // and the time spent.
                HomePageTracker.reportThreadBind(result, LegacyHelper.consume(startTime), "threadBindRender");
            }
        }
    };

}
