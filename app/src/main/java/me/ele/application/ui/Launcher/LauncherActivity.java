/*
 * Acts as the launcher entry screen and hosts the home screen as a HomeFragment inside a
 * FrameLayout built in code. onCreate builds that container and decides whether this is a launcher
 * page. The first onStart then goes through onStartInner, which holds the app at the privacy
 * dialog or safe mode until one of them relaunches it, shows the location prompt once on a first
 * install for some external links, and otherwise calls start(). start() sends the app-start
 * broadcast, routes the intent through LauncherRouter (whose callback calls startHomePage) and
 * queues traffic tracking. startHomePage adds the fragment once, holding it back 3 s for external
 * launches through mHandler; the flags mIsFirstStart, mIsLauncherPage and mIsFirstInstall carry
 * this state between the lifecycle callbacks.
 */
package me.ele.application.ui.Launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralrolia.android.ltraffic.mtop.PlacedeCideMtop;
import com.ralrolia.android.ltraffic.util.EasyConfigUtil;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.amap.api.location.AMapLocationClient;
import com.taobao.android.launcher.DAGAsyncExecutors;
import com.taobao.android.launcher.statistics.MotuCrash;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.monitor.impl.util.TimeUtils;
import com.taobao.monitor.logger.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.launcher.real.time.data.report.LaunchDataStore;
import me.ele.android.network.log.NetworkLog;
import me.ele.application.event.PlainEvent;
import me.ele.application.launchprivacy.PrivacyPolicyManager;
import me.ele.application.ui.home.HomeFragment;
import me.ele.application.ui.tools.ShortcutHelper;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.PrivacyProtocolStore;
import me.ele.base.launchmonitor.LaunchMonitor;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.base.ui.ActivityInflater;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ExternalLinkStat;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.PreinstallChannel;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.NativeWebActivity;
import me.ele.component.intent.BroadcastSender;
import me.ele.component.util.AnimatorDurationUtils;
import me.ele.pops2.layer.PopLayerManager;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.runtimepermission.PermissionInitializer;
import me.ele.safemode.SafeModeListener;
import me.ele.safemode.SafeModeManager;
import me.ele.service.cart.control.CartConfig;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.tabcontainer.tab.EmptyTabMarker;
import me.ele.tabcontainer.preload.PreLoadManager;

public class LauncherActivity extends BaseActivity {

    public static final String TAG = "LauncherActivity";

    public static final String KEY_IS_LAUNCHER_PAGE = "KEY_IS_LAUNCHER_PAGE";

    /**
     * The what-value of the delayed home load; onPause cancels it by the literal 1, so the two
     * must stay equal.
     */
    private static final int MESSAGE_LOAD_HOMEPAGE = 1;

    /**
     * Fetched lazily by getLauncher, so read it through that method rather than directly.
     */
    private LauncherRouter launcher;

    /**
     * Cleared only by the 3-second deferral in startHomePage; after that, onStartNew loads home
     * directly, onNewIntent loads it synchronously and onPause may cancel the pending message.
     */
    private boolean mIsFirstStart = true;

    private LocationPermissionHelper permissionChecker;

    private PrivacyPolicyManager privacyPresenter;

    /**
     * Set from isLauncherPage in onCreateNew and cleared whenever startHomePage runs to its end;
     * it gates onStartNew, onStop, onNewIntent, back handling and page tracking.
     */
    private boolean mIsLauncherPage;

    /**
     * Set by finish() and read only by the crash report in onDestroy.
     */
    private boolean mIsFinish;

    /**
     * True once the showDialog preference was still unset at start, which makes startHomePage skip
     * the external-link delay.
     */
    private boolean mIsFirstInstall;

    /**
     * Keeps the home-link traffic tracking in handleLTraffic to one run per activity instance.
     */
    private boolean mIsLTrafficHandled;

    /**
     * Holds the result of enterSafeMode; when true, onStateChanged counts one more activity
     * instance.
     */
    private boolean haveSafeModeActivity = false;

    private FrameLayout frameLayout;


    /**
     * Static, so it counts HomeFragment additions across every instance in the process;
     * addIntentExtra reads it before the increment, so the first addition passes false to
     * buildPreLoadBundle.
     */
    private static int sExecuteTimes;

    /**
     * 是否预加载首页XML布局
     */
    public static boolean isPreloadHomeXml = false;

    /**
     * Set in attachBaseContext and used in startHomePage to report the toHomePage timing.
     */
    private long attachTime = 0;

    /**
     * Runs on the main looper; every message it delivers loads home through startHomePage(), while
     * runnables posted to it, such as the shortcut task, run their own code instead.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            startHomePage();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Taken before onCreate, so the reported time includes creation of the activity.
        attachTime = TimeUtils.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The nested trace sections are closed by the finally block, so the outer
        // LauncherActivity#onCreate section ends even when a step throws.
        try {
            AltriaXLaunchTime.v("LauncherActivity launch activity create >>");
            AltriaXTrace.beginSection("LauncherActivity#onCreate");
            AltriaXLaunchTime.v("LauncherActivity launch activity on create");
            AltriaXTrace.beginSection("setMonitorTime");

            RealTimeReporter.getInstance().onDispatch();
            RealTimeReporter.getInstance().onAppPause();

            AltriaXTrace.endSection();
            AltriaXTrace.beginSection("initTabConfig");

            // Tabs are set up before onCreateNew, so they exist before the base activity is
            // created and before HomeFragment can be added.
            PreLoadManager.initTabs();

            AltriaXTrace.endSection();
            AltriaXTrace.beginSection("setExistHomeActivity");

            BaseApplication.getInstance(ExternalLinkService.class).setExistHomeActivity(true);

            AltriaXTrace.endSection();
            // Recorded on the uptime clock just before the base activity is created.
            LaunchMonitor.setLaunchActivityStartTime(SystemClock.uptimeMillis());

            AltriaXTrace.beginSection("onCreateNew");
            // super.onCreate runs inside onCreateNew, after the theme is set, so every step above
            // runs before the base activity is created.
            onCreateNew(savedInstanceState);
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("handleBackUrl");
            // Runs after the content view exists, passing the intent data, when present, to
            // SchemeRouteActivity.renderBackUrl.
            handleBackUrl();
            AltriaXTrace.endSection();

            AltriaXLaunchTime.v("LauncherActivity launch activity create <<");
        } finally {
            AltriaXTrace.endSection();
        }
    }

    private void onCreateNew(Bundle savedInstanceState) {
        AltriaXLaunchTime.v("LauncherActivity launch activity set content view >>");
        // Set before super.onCreate so the base activity is created with this theme.
        setTheme(R.style.Theme_Ele_Orange_TransparentStatusBar_New);
        AltriaXTrace.beginSection("super#onCreate");
        super.onCreate(savedInstanceState);
        AltriaXTrace.endSection();

        // A static flag that starts false and is never changed in this class.
        if (isPreloadHomeXml) {
            // 预加载
            AltriaXLaunchTime.v("LauncherActivity launch activity start preload homepage xml");
            AltriaXTrace.beginSection("preload");
            PreloadPresenter.getInstance().preload(this);
            AltriaXTrace.endSection();
        }

        AltriaXTrace.beginSection("setContentView");
        AltriaXLaunchTime.v("LauncherActivity launch activity set content view");
        //首页内容布局以代码构建
        frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Every findFragmentById in this class looks up this id, and HomeFragment is added into
        // this container.
        frameLayout.setId(R.id.home_fragment);
        setContentView(frameLayout);
        AltriaXTrace.endSection();

        // Evaluated after super.onCreate, so a HomeFragment restored by the fragment manager makes
        // the last clause of isLauncherPage false.
        mIsLauncherPage = isLauncherPage(getIntent());

        if (mIsLauncherPage) {
            LauncherActivityTracker.getInstance()
                    .onActivityCreated(this, savedInstanceState);
            // While the app is not yet running, this only counts the instance and skips the
            // closing log; the privacy and safe-mode handling happens later in onStartInner.
            if (BaseApplication.isAppRunning() == false) {
                ++(BaseApplication.get().activityInstanceCount);
                return;
            }
        }
        AltriaXLaunchTime.v("LauncherActivity launch activity set content view <<");
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        AltriaXLaunchTime.sp(name, String.valueOf(mode));
        return super.getSharedPreferences(name, mode);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onStart() {
        // Order matters: APM is told about the first page before onStartNew can add the home
        // fragment, and display metrics and the shortcut task follow on every start.
        AltriaXLaunchTime.v("LauncherActivity launch activity onStart >>");
        AltriaXTrace.beginSection("LauncherActivity#onStart");
        try {
            AltriaXTrace.beginSection("super#onStart");
            super.onStart();
            AltriaXTrace.endSection();
            AltriaXLaunchTime.v("LauncherActivity launch activity on start");
            AltriaXTrace.beginSection("APMHelper#onFirstPageStart");
            APMHelper.onFirstPageStart(getIntent(), this);
            AltriaXTrace.endSection();
            AltriaXTrace.beginSection("onStartNew");
            onStartNew();
            AltriaXTrace.endSection();

            AltriaXTrace.beginSection("addDisplayPixel");
            addDisplayPixel();
            AltriaXTrace.endSection();

            // Runs on every onStart, so each start posts one more 6-second shortcut task.
            handleShortCuts();
        } finally {
            AltriaXTrace.endSection();
        }
        AltriaXLaunchTime.v("LauncherActivity launch activity onStart <<");
    }

    /**
     * Builds the privacy dialog with the stored protocol version; refusing opens the browse-mode
     * web page and finishes, while accepting marks the app as running and relaunches it.
     */
    private void showPrivacy() {
        privacyPresenter = new PrivacyPolicyManager(this);
        privacyPresenter.setTimestamp(PrivacyProtocolStore.loadProtocolVersion(this));
        privacyPresenter.setListener(new PrivacyPolicyManager.PrivacyPolicyListener() {
            @Override
            public void onRefused() {
                gotoPrivacyHome();
            }

            @Override
            public void onAccepted(long protocolVersion) {
                // The accepted version is saved first, so on relaunch hasProtocolVersion is true
                // and the dialog is not shown again.
                PrivacyProtocolStore.saveProtocolVersion(LauncherActivity.this, protocolVersion);
                // Marking the app as running before restartApp makes the relaunched activity take
                // the running branch of onStartInner.
                BaseApplication.setAppRunning(true);
                PermissionInitializer.markInitialized(LauncherActivity.this);
                APMHelper.onPrivacyAgreed(LauncherActivity.this);
                restartApp();
                UTTrackerUtil.trackCustomEvent("cx90307.dx89243",
                        Collections.singletonMap("pos", "1"));
            }
        });
        privacyPresenter.buildPolicyConfig();
    }

    /**
     * Three outcomes: the privacy dialog when no protocol version is stored, safe mode when a
     * version exists but the app is not running, and otherwise the location check or start().
     */
    private void onStartInner() {
        AltriaXLaunchTime.v("LauncherActivity launch activity on start inner >>");

        if (BaseApplication.isAppRunning() == false) {
            // No stored protocol version means the privacy dialog has never been answered.
            if (!PrivacyProtocolStore.hasProtocolVersion(this)) {

                AltriaXTrace.beginSection("showPrivacy");
                // 展示隐私协议期间计为可见页面
                ++(BaseApplication.get().visibleActivityCount);
                showPrivacy();
                UTTrackerUtil.trackCustomEvent("cx90307", null);
                AltriaXTrace.endSection();
            } else {

                AltriaXTrace.beginSection("SafeModeManager");
                // The callback is registered before enterSafeMode so it is in place when safe mode
                // decides. haveSafeModeActivity holds enterSafeMode's result and is read inside
                // onStateChanged, which safe mode calls when its fix ends.
                SafeModeManager.getInstance().setCallback(new SafeModeListener() {
                    @Override
                    public void onStateChanged(boolean isEnable) {
                        if (haveSafeModeActivity) {
                            ++(BaseApplication.get().activityInstanceCount);
                        }

                        // With the protocol file present the app is marked running; otherwise -1
                        // is saved as the version, so the relaunched activity sees a stored
                        // version and goes through safe mode again rather than the dialog.
                        if (PrivacyProtocolStore.isProtocolFileExists(LauncherActivity.this)) {
                            BaseApplication.setAppRunning(true);
                        } else {
                            PrivacyProtocolStore.saveProtocolVersion(LauncherActivity.this, -1L);
                        }

                        Intent intent = getIntent();
                        Uri data = intent == null ? null : intent.getData();
                        // Relaunches with the same intent data so a pending deep link survives
                        // safe mode.
                        reStartLauncherActivity(data);
                    }

                    @Override
                    public void onFinished() {
                        // When safe mode reports it has finished, this activity is closed.
                        finish();
                    }
                });
                AltriaXTrace.endSection();

                haveSafeModeActivity = SafeModeManager.getInstance().enterSafeMode();
            }
            // This instance stops here and waits for the privacy dialog or safe mode to relaunch
            // the app.
            return;
        } else {
            AltriaXTrace.beginSection("AMapLocationClient");
            // The AMap privacy flags are set only after the app is running and before any code in
            // start() runs.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
            AltriaXTrace.endSection();
        }

        AltriaXTrace.beginSection("getDefaultSharedPreferences");

        // The preference defaults to true and is written false only by finishPermissionCheck, so
        // true means the location prompt has not yet been completed.
        boolean showDialog = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("showDialog", true);

        AltriaXTrace.endSection();
        if (!showDialog) {
            start();
        } else {
            mIsFirstInstall = true;
            if (isNotHomeExtLink()) {
                AltriaXTrace.beginSection("getPermissionChecker");
                getPermissionChecker().setCallback(new LocationPermissionHelper.LocationPermissionCallback() {
                    @Override
                    public void onGranted() {
                        finishPermissionCheck();
                    }

                    @Override
                    public void onDenied() {
                        finishPermissionCheck();
                    }

                    private void finishPermissionCheck() {
                        // Granted and denied both write the preference, broadcast the result and
                        // start, so the prompt is never shown twice and either answer continues
                        // the launch.
                        PreferenceManager.getDefaultSharedPreferences(LauncherActivity.this)
                                .edit().putBoolean("showDialog", false).apply();
                        getPermissionChecker().sendPermissionBroadcast();
                        start();
                    }
                });

                getPermissionChecker().checkAndShow();
                AltriaXTrace.endSection();
            } else {
                start();
            }
        }
    }

    private boolean isNotHomeExtLink() {
        Intent intent = getIntent();

        if (intent != null) {
            String uriSchemeAndHost = LTrafficUtil.getUriSchemeAndHost(intent.getData());
            return !TextUtils.isEmpty(uriSchemeAndHost) && !"eleme://home".equals(uriSchemeAndHost);
        }

        return false;
    }

    private void onStartNew() {
        AltriaXLaunchTime.v("LauncherActivity launch activity on start new");
        // Only launcher pages act here; once startHomePage has run to its end the flag is false
        // and later starts do nothing.
        if (mIsLauncherPage) {
            // mIsFirstStart is false only while a 3-second deferral is pending, so coming back to
            // the foreground then loads home at once instead of waiting.
            if (!mIsFirstStart) {
                AltriaXTrace.beginSection("LauncherActivity#startHomePage");
                startHomePage();
                AltriaXTrace.endSection();
            } else {
                AltriaXTrace.beginSection("LauncherActivity#onStartInner");
                onStartInner();
                AltriaXTrace.endSection();
            }
        }
    }

    @Override
    public void onResume() {
        AltriaXLaunchTime.v2(TAG, "onResume");
        AltriaXTrace.beginSection("LauncherActivity#onResume");
        try {
            super.onResume();
            // Pairs with onAppPause in onCreate, so the reporter sees the app resume once the
            // activity is visible.
            RealTimeReporter.getInstance().onAppResume();
        } finally {
            AltriaXTrace.endSection();
        }

        // Any exception from re-enabling animations is printed and ignored, so resume continues.
        try {
            AnimatorDurationUtils.enableAnimations();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        AltriaXLaunchTime.v2(TAG, "onStop");
        // Dialogs of the privacy manager are dismissed when a launcher page stops.
        if (mIsLauncherPage && privacyPresenter != null) {
            privacyPresenter.dismissDialogs();
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        AltriaXLaunchTime.v2(TAG, "onPause");
        super.onPause();

        // After a deferral and without a splash, leaving the screen cancels the timed home load;
        // the next onStart then loads home through onStartNew.
        if (!mIsFirstStart && !GlobalStats.hasSplash) {
            mHandler.removeMessages(1);
        }
    }

    @Override
    protected void onDestroy() {
        // An IllegalArgumentException from the base teardown is reported with the finish and
        // launcher flags instead of crashing, and the cleanup below still runs.
        try {
            super.onDestroy();
        } catch (IllegalArgumentException e) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("isFinish:").append(mIsFinish).append("     mIsLauncherPage: ")
                    .append(mIsLauncherPage);
            MotuCrash.reportCrash(getContext().getApplicationContext(),
                    buffer.toString(), e);
        }
        LauncherActivityTracker.getInstance().onActivityDestroyed(this);
        PreloadPresenter.getInstance().destroy();
        getLauncher().clearPreLoadExtras(getIntent());
        // Resets the shared cart value to -1 whenever this activity is destroyed.
        CartConfig.NO_VALUE = -1;
    }

    @CallSuper
    @Override
    public void finish() {
        super.finish();
        // Set after the base finish, so onDestroy's crash report can tell a normal finish from
        // another teardown.
        mIsFinish = true;
    }

    /**
     * Runs once the app is running and any location prompt is done; the router's callback decides
     * when startHomePage runs, while the other tasks are started in parallel with it.
     */
    public void start() {
        AltriaXLaunchTime.v("LauncherActivity launch activity home part start");
        AltriaXTrace.beginSection("appStarted");
        appStarted();
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("getLauncher");
        // The last argument tells the router whether a home fragment already exists; its callback
        // first prepares APM for a splash when there is one, then loads home.
        getLauncher().routeIntentWithOptions(this, getIntent(),
                new LauncherRouter.LaunchCallback() {
                    @Override
                    public void onFinished(boolean hasSplash) {
                        if (hasSplash) {
                            APMHelper.onPrepareSplash(LauncherActivity.this);
                        }
                        AltriaXTrace.beginSection("startHomePage");
                        startHomePage();
                        AltriaXTrace.endSection();
                    }
                }, getSupportFragmentManager().findFragmentById(R.id.home_fragment) != null);
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("handleLTraffic");
        // Handed to DAGAsyncExecutors instead of run inline, so traffic tracking does not hold up
        // the start.
        DAGAsyncExecutors.execute(new LaunchRunnable("handleLTrafficAsync") {
            @Override
            public void runTask() {
                handleLTraffic();
            }
        });
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("appStart");
        // The callback calls injectLauncher on the UI handler 1000 ms after it runs.
        AppUtils2.recordAppTimesAndRun(getContext(), new DelayedHomeCallback(this.getLauncher()));
        AltriaXTrace.endSection();

        AltriaXTrace.beginSection("readPreInstallFile");
        PreinstallChannel.initPreinstallChannel(getContext());
        AltriaXTrace.endSection();

        jumpToLaunchLink();
    }

    /**
     * Resolves a redirect launch link and opens the returned ext link.
     */
    private void jumpToLaunchLink() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            boolean isLaunchHouseDone = LTrafficUtil.isRedirectLinkLaunch(uri);
            if (uri != null && isLaunchHouseDone && EasyConfigUtil.useFacadeService()) {
                PlacedeCideMtop.getInstance().getlaunchLinkHome(uri.toString(),
                        new PlacedeCideMtop.PlacedeCideCallback() {
                            @Override
                            public void Callback(String url) {
                                if (url.contains("eleme://extlink")) {
                                    ActivitySchemeRequest.createFromString(
                                            LauncherActivity.this, url)
                                            .start();
                                }
                            }
                        });
            }
        }

    }


    /**
     * Used by the handler, the router callback and onStartNew; it commits with state loss allowed
     * because it can run after the state has been saved.
     */
    private void startHomePage() {
        startHomePage(false);
    }

    // 来自外部的跳转延迟加载首页
    private void startHomePage(boolean justUpdate) {
        AltriaXLaunchTime.v("LauncherActivity launch activity start home page");
        Intent intent = getIntent();

        // On a first install the delay is skipped, since the location prompt has already held up
        // the launch.
        if (intent != null
                && (!mIsFirstInstall)) {
            if (mIsFirstStart) {
                String af = LTrafficUtil.getUriSchemeAndHost(intent.getData());
                //是外部点击
                if (!"eleme://home".equals(af)) {
                    if (LauncherRouter.isExternalLaunch(this, intent)) {
                        AltriaXLaunchTime.v("LauncherActivity external link, home page fragment delay 3s");
                        mIsFirstStart = false;
                        mHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_HOMEPAGE, 3000);
                        return;
                    }
                } else {
                    AltriaXLaunchTime.v("LauncherActivity external link home, home page fragment not delay 3s");
                }
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        // The fragment is added only into an empty container, so repeated calls add one
        // HomeFragment; the lines after this block still run each time.
        if (fm.findFragmentById(R.id.home_fragment) == null) {
            // Merges the preload extras into the activity's intent before the fragment is created.
            addIntentExtra();
            FragmentTransaction ft = fm.beginTransaction();
            Fragment fragment = Fragment.instantiate(this, HomeFragment.class.getName());
            ft.add(R.id.home_fragment, fragment);
            if (justUpdate) {
                // commitNow applies the addition synchronously when called from onNewIntent.
                ft.commitNow();
            } else {
                ft.commitAllowingStateLoss();
            }
            sExecuteTimes += 1;
            // Sent on the application's LocalBroadcastManager each time a HomeFragment is added.
            LocalBroadcastManager.getInstance(BaseApplication.get()).sendBroadcast(new Intent("ACTION_LAUNCH_COMPLETE"));


            // On API 24 and above, the white background is set and the window background cleared
            // on a later main-loop pass, after the commit has been queued.
            if (Build.VERSION.SDK_INT >= 24) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        frameLayout.setBackgroundColor(Color.WHITE);
                        getWindow().setBackgroundDrawable(null);
                    }
                });

            }
        }
        // Reached whenever no deferral happens, whether or not a fragment was added, so
        // launcher-only behaviour is switched off from here on.
        mIsLauncherPage = false;
        RealTimeReporter.getInstance().onTimedEvent("toHomePage", SystemClock.uptimeMillis() - attachTime);
    }

    @NonNull
    @Override
    protected ActivityInflater onCreateContent() {
        return new ActivityInflater(this, true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for request code 204 posts an EmptyTabMarker, whatever the result code.
        if (requestCode == 204) {
            EventBusWrapper.getDefault().post(new EmptyTabMarker());
        }
    }

    private void appStarted() {
        sendAppStartedAction();
    }

    private void sendAppStartedAction() {
        BroadcastSender.sendAppStart(getIntent());
    }

    /**
     * The restart is posted to the current thread's looper, so finish() below runs before the app
     * is relaunched with the same data.
     */
    private void restartApp() {
        Intent intent = getIntent();
        Uri data = intent == null ? null : intent.getData();

        new Handler().post(new RestartAppRunnable(data));
        finish();
    }

    private void exitApp() {
        finish();
    }

    /**
     * Opens a fixed browse-mode web page in NativeWebActivity and closes this activity.
     */
    private void gotoPrivacyHome() {
        final Intent intent = new Intent(this, NativeWebActivity.class);
        intent.putExtra(NativeWebActivity.EXTRA_URL, "https://app.example/app/mini-app/browse-mode/index" +
                "?navType=3&hideNavbar=true&status_bar_transparent=true&source=APP");
        this.startActivity(intent);
        finish();
    }

    /**
     * Uses the package's launch intent and returns without doing anything when there is none;
     * NEW_TASK is required because the start goes through the application context, and a null URI
     * leaves the intent without data.
     */
    private static void reStartLauncherActivity(Uri uri) {
        Intent intent = BaseApplication.get().getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(BaseApplication.get().getBaseContext().getPackageName());

        if (intent == null) {
            return;
        }
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(null);
        BaseApplication.get().startActivity(intent);
    }

    /**
     * Carries the data URI across the post in restartApp.
     */
    public static class RestartAppRunnable implements Runnable {
        private Uri uri;

        public RestartAppRunnable(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void run() {
            reStartLauncherActivity(uri);
        }
    }

    /**
     * One instance is shared so the callback set in onStartInner is on the same checker that shows
     * the prompt and sends the broadcast.
     */
    private LocationPermissionHelper getPermissionChecker() {
        if (permissionChecker == null) {
            permissionChecker = new LocationPermissionHelper(this);
        }
        return permissionChecker;
    }

    /**
     * Resolved from BaseApplication on first use and cached.
     */
    private LauncherRouter getLauncher() {
        if (launcher == null) {
            launcher = BaseApplication.getInstance(LauncherRouter.class);
        }
        return launcher;
    }

    /**
     * && binds tighter than ||, so the result is true when the intent is a MAIN/LAUNCHER intent,
     * when the KEY_IS_LAUNCHER_PAGE extra is true, or when the container has no fragment yet.
     */
    private boolean isLauncherPage(Intent intent) {
        return intent != null &&
                TextUtils.equals(intent.getAction(), Intent.ACTION_MAIN) &&
                intent.getCategories() != null &&
                intent.getCategories().contains(Intent.CATEGORY_LAUNCHER) ||
                intent.getBooleanExtra(KEY_IS_LAUNCHER_PAGE, false) ||
                getSupportFragmentManager().findFragmentById(R.id.home_fragment) == null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        AltriaXLaunchTime.v("LauncherActivity launch activity on new intent");
        super.onNewIntent(intent);
        // While a deferral is pending, a new intent loads home right away with a synchronous
        // commit.
        if (mIsLauncherPage && !mIsFirstStart) {
            startHomePage(true);
        }

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_fragment);
        if (fragment instanceof HomeFragment) {
            // Intents other than MAIN/LAUNCHER, such as deep links, are passed to the existing
            // HomeFragment; launcher-icon relaunches are not.
            if (!TextUtils.equals(intent.getAction(), Intent.ACTION_MAIN) ||
                    intent.getCategories() == null ||
                    !intent.getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
                ((HomeFragment) fragment).handleLaunchIntent(intent);
            }
        }

        Logger.i("APMHelper", "onNewIntent call");
        // Asks APM to measure page load again after a new intent.
        APMHelper.setNeedPageLoadCalculate2(this, true);
    }

    @Override
    public void onBackPressed() {
        PlainEvent plainEvent = new PlainEvent();
        // The PlainEvent is posted on every back press, before anything can consume it.
        EventBusWrapper.getDefault().post(plainEvent);

        if (PopLayerManager.handleBackPressed(this)) {
            return;
        }

        // A launcher page uses the default back behaviour; after home is reached, the HomeFragment
        // handles back, and without one nothing happens.
        if (mIsLauncherPage) {
            super.onBackPressed();
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_fragment);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).handleBackPress();
            }
        }
    }

    private void addIntentExtra() {
        Intent intent = getIntent();
        // The second argument is false only for the first HomeFragment added in the process.
        intent.putExtras(getLauncher().buildPreLoadBundle(intent, sExecuteTimes > 0));
    }

    /**
     * Real metrics include the system bars; values are stored only when a current LaunchDataStore
     * exists, and any exception is printed and ignored.
     */
    private void addDisplayPixel() {
        try {
            long startTime = TimeUtils.currentTimeMillis();
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics displaymetrics = new DisplayMetrics();
            display.getRealMetrics(displaymetrics);
            int screenWidth = displaymetrics.widthPixels;
            int screenHeight = displaymetrics.heightPixels;

            LaunchDataStore store = LaunchDataStore.getCurrent();
            if (store != null) {
                store.put("widthPixels", screenWidth);
                store.put("heightPixels", screenHeight);
                store.put("screenDensity", displaymetrics.density);
            }
            long endTime = TimeUtils.currentTimeMillis();
            NetworkLog.info(TAG, "addDisplayPixel cost time: " + (endTime - startTime));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getSpmb() {
        // Page identifiers come from the HomeFragment when one is attached, otherwise from the
        // base activity.
        HomeFragment homeFragment = getHomeFragment();
        return homeFragment != null ? homeFragment.getSpmb() : super.getSpmb();
    }

    @Override
    public String getPageName() {
        HomeFragment homeFragment = getHomeFragment();
        return homeFragment != null ? homeFragment.getPageName() : super.getPageName();
    }

    public String getCurrentFragmentName() {
        HomeFragment homeFragment = getHomeFragment();
        // Falls back to this activity's class name before home is shown.
        return homeFragment != null ? homeFragment.getCurrentPageClassName() : getClass().getName();
    }

    private HomeFragment getHomeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_fragment);
        return fragment instanceof HomeFragment ? (HomeFragment) fragment : null;
    }

    @Override
    public boolean isPageTrackEnable() {
        // Page tracking is enabled only while this is still a launcher page and never after home
        // is reached.
        return mIsLauncherPage ? super.isPageTrackEnable() : false;
    }

    @Override
    public boolean isInjectWithoutViews() {
        return false;
    }

    @Override
    protected boolean onFixResumeBadToken() {
        return true;
    }

    /**
     * Runs through the executor from start(); it writes an extra into the activity's intent and
     * sets mIsLTrafficHandled.
     */
    private void handleLTraffic() {
        AltriaXLaunchTime.v("LauncherActivity launch activity handle ltraffic");
        Intent intent = getIntent();

        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        Map<String, String> queryParams = new HashMap<>();
        // Without data, tracking happens only on a cold launch, with no query parameters.
        if (uri == null) {
            if (LTrafficUtil.isColdLaunch()) {
                LTrafficUtil.handleTrack(uri, null);
            }
        } else {
            String afStr = LTrafficUtil.getUriSchemeAndHost(uri);
            if (("eleme://home".equals(afStr)) && !mIsLTrafficHandled) {
                queryParams.put("openscheme", "elemeopen");
                queryParams.put("fromOutside", "true");
                queryParams.put("packageName", LTrafficUtil.extractPackageName(this));

                ExternalLinkStat.recordExternalLinkWithMsg("handleTraffic", "result_new");

                // Marks the intent so later readers of its extras can see the launch came from an
                // external home link.
                intent.putExtra("external_link_home", true);
                LTrafficUtil.handleTrack(uri, queryParams);
                mIsLTrafficHandled = true;
            }
        }
    }

    private void handleBackUrl() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        Uri uri = intent.getData();
        if (uri != null) {
            SchemeRouteActivity.renderBackUrl(this, uri);
        }
    }

    private void handleShortCuts() {
        // Delayed 6000 ms on mHandler so shortcut setup stays clear of the launch work.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShortcutHelper.addDynamicShortcuts(LauncherActivity.this.getBaseContext());
            }
        }, 6000);
    }

    /**
     * Its constructor is private, so only this class creates it; it keeps the LauncherRouter
     * captured when start() ran.
     */
    public static class DelayedHomeCallback implements Runnable {
        private LauncherRouter launcher;

        private DelayedHomeCallback(LauncherRouter launcher) {
            this.launcher = launcher;
        }

        @Override
        public void run() {
            MainHandler2.uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The null check keeps the delayed call harmless if no router was captured.
                    if (DelayedHomeCallback.this.launcher != null) {
                        DelayedHomeCallback.this.launcher.injectLauncher();
                    }
                }
            }, 1000);
        }
    }
}
