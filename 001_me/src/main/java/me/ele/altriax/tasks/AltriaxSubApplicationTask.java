/*
 * Creates sub-application delegates on demand by tag. It looks up each tag's class name in the
 * app's sub-app name map and builds the class reflectively with the base application. Feature
 * start methods call createSubApplication, several behind their own static once-flags, and
 * handleStart creates the "AppSubApplication" delegate. The Havana methods find the Havana
 * delegate through the sub-application map, cache it in a field, and call its setup steps.
 * startHavanaSubApplication also posts a task that stops the page loader and marks Havana in the
 * init map.
 */
package me.ele.altriax.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.CartSubBridge;
import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.ApplicationDelegate;
import me.ele.base.BaseApplication;
import me.ele.base.launch.TaskExecutor;
import me.ele.base.launch3.LaunchTask;
import me.ele.havana.HavanaManager;
import me.ele.havana.HavanaSubApplication;
import me.ele.service.page.PageLoader;
import me.ele.share.codeword.ClipUrlWatcherControl;
import me.ele.share.codeword.ShareSubApplication;

public class AltriaxSubApplicationTask extends TraceStarter implements CartSubBridge {

    @Override
    public void onPreInit() {
    }

    @Override
    public void handleStop() {
    }

    /**
     * Like the other static counters here, it is shared across instances and never reset, so each
     * guarded start method creates its delegate at most once per process.
     */
    private static final AtomicInteger eleLiveStarted = new AtomicInteger(0);

    public AltriaxSubApplicationTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void attachBaseContext(Context base) {
        context.performSubApplicationOnAttachBaseContext(base);
    }

    @Override
    public void handleStart() {
        createSubApplication("AppSubApplication");
    }

    private static final AtomicInteger cartStarted = new AtomicInteger(0);

    @Override
    public void startCartSubApplication() {
        if (cartStarted.compareAndSet(0, 1)) {
            createSubApplication("CartSubApplication");
        }
    }

    private static final AtomicInteger orderStarted = new AtomicInteger(0);

    @Override
    public void startOrderSubApplication() {
        if (orderStarted.compareAndSet(0, 1)) {
            createSubApplication("OrderSubApplication");
        }
    }

    private static final AtomicInteger bookingStarted = new AtomicInteger(0);

    @Override
    public void startBookingSubApplication() {
        if (bookingStarted.compareAndSet(0, 1)) {
            createSubApplication("BookingSubApplication");
        }
    }

    /**
     * Has no flag of its own. After a successful onCreate the tag leaves the name map, so a repeat
     * call returns early; if onCreate threw, a repeat call builds the delegate again.
     */
    @Override
    public void startShoppingSubApplication() {
        createSubApplication("ShoppingSubApplication");
    }

    @Override
    public void startEleLiveSubApplication() {
        if (eleLiveStarted.compareAndSet(0, 1)) {
            createSubApplication("EleLiveSubApplication");
        }
    }

    private static final AtomicInteger shareStarted = new AtomicInteger(0);

    @Override
    public void startShareSubApplication() {
        if (shareStarted.compareAndSet(0, 1)) {
            // Assigned before the delegate is created, so it is already set when the delegate's
            // onCreate runs.
            ClipUrlWatcherControl.homeClass = LauncherActivity.class;
            createSubApplication("ShareSubApplication");
        }
    }

    private static final AtomicInteger shareConfigUpdated = new AtomicInteger(0);

    @Override
    public void updateShareConfig() {
        if (shareConfigUpdated.compareAndSet(0, 1)) {
            ShareSubApplication.launchUpdateShareConfig();
        }
    }

    @Override
    public void startPops2SubApplication() {
        createSubApplication("Pops2SubApplication");
    }

    @Override
    public void initHavanaDependencies() {
        HavanaSubApplication havanaSubApplication = getHavanaSubApplication("HavanaSubApplication");
        if (havanaSubApplication != null) {
            havanaSubApplication.initDependenciesSdk();
        }
    }

    @Override
    public void initHavanaLoginEnv() {
        HavanaSubApplication havanaSubApplication = getHavanaSubApplication("HavanaSubApplication");
        if (havanaSubApplication != null) {
            havanaSubApplication.initLoginEnvTypeClInit();
        }
    }

    @Override
    public void initHavanaUI() {
        HavanaSubApplication havanaSubApplication = getHavanaSubApplication("HavanaSubApplication");
        if (havanaSubApplication != null) {
            havanaSubApplication.initUI();
        }
    }

    @Override
    public void startHavanaSubApplication() {
        createSubApplication("HavanaSubApplication");

        // Posted as soon as createSubApplication returns, whether or not the delegate was built or
        // its onCreate succeeded, because createSubApplication swallows every error.
        TaskExecutor.execute(new LaunchTask("InitHavanaSubApplication#success") {
            @Override
            public void execute() {
                LaunchTimeLog.logLaunch("havana init success");
                BaseApplication.getInstance(PageLoader.class).stop();
                BaseApplication.get().getInitMap().put("havana", true);
            }
        });
    }

    @Override
    public void releaseHavana() {
        HavanaManager.getInstance().initSnsConfig();
    }

    private HavanaSubApplication havanaSubApp;

    @Nullable
    private HavanaSubApplication getHavanaSubApplication(@NonNull String tag) {
        // The map holds the delegate only from just before its onCreate until onCreate returns
        // normally. A lookup outside that window returns null unless a delegate was cached
        // earlier.
        if (havanaSubApp != null) {
            return havanaSubApp;
        }

        ApplicationDelegate applicationDelegate = (ApplicationDelegate) ((ApplicationContext) context).getSubApplicationMap().get(tag);
        if (applicationDelegate instanceof HavanaSubApplication) {
            havanaSubApp = (HavanaSubApplication) applicationDelegate;
            return havanaSubApp;
        }

        return null;
    }

    private void createSubApplication(@NonNull String tag) {
        BaseApplication app = BaseApplication.get();
        ConcurrentHashMap<String, String> subAppNameMap = app.getSubAppNameMap();
        // An empty name map, or no class name for this tag, means there is nothing to create, and
        // the call returns quietly.
        if (subAppNameMap.isEmpty()) {
            return;
        }

        String subAppName = subAppNameMap.get(tag);
        if (TextUtils.isEmpty(subAppName)) {
            return;
        }

        try {
            // The class needs a constructor declared with a single BaseApplication parameter, and
            // context is passed as that argument. A missing class or constructor ends in the
            // Throwable handler below.
            ApplicationDelegate childApp = (ApplicationDelegate) Class.forName(subAppName).getDeclaredConstructor(BaseApplication.class).newInstance(context);
            if (null == childApp) {
                return;
            }

            ConcurrentHashMap<String, ApplicationDelegate> subApplicationMap = app.getSubApplicationMap();
            // Registered before onCreate, so code running inside onCreate can reach this delegate
            // through getSubApplicationMap.
            subApplicationMap.put(tag, childApp);

            try {
                childApp.onCreate();
                if (subAppNameMap != null) {
                    // Both entries are removed only after onCreate returns normally. If onCreate
                    // throws, the name and the delegate stay in their maps.
                    subAppNameMap.remove(tag);
                }
                subApplicationMap.remove(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // Reflection failures and anything else thrown outside the inner try are logged and
            // swallowed, so callers never see an exception.
            Log.v("AltriaX", AltriaLog.formatLine("AltriaX", String.format("onCreateTargetSubApplication error tag = '%s' failed with exception:", tag), null, ""), t);
        }
    }
}
