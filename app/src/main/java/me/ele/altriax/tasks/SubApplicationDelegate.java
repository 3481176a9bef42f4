/*
 * Creates the app's sub-applications on demand and drives the Havana sub-application's staged
 * start. Each init method maps to a tag. createSubApplication looks the tag up in
 * BaseApplication's name map, builds the class by reflection with the context as its
 * BaseApplication argument, and runs its onCreate. Static counters and flags make most steps run
 * once per process. initAppSubApplication, initShoppingSubApplication, initPops2SubApplication and
 * initHavanaEnvType have no guard. The Havana steps share one cached HavanaSubApplication found in
 * the sub-application map.
 */
package me.ele.altriax.tasks;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.login4android.log.LoginTLogAdapter;
import com.taobao.login4android.session.SessionManager;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launch.LaunchSkipConfig;
import me.ele.altriax.launcher.biz.bridge.callback.AppSubApplicationBridge;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.ApplicationDelegate;
import me.ele.base.BaseApplication;
import me.ele.havana.HavanaManager;
import me.ele.havana.HavanaSubApplication;
import me.ele.service.cart.control.PageLoader;
import me.ele.share.codeword.ClipUrlWatcherControl;
import me.ele.share.codeword.ShareSubApplication;

import mtopsdk.mtop.intf.Mtop;

public class SubApplicationDelegate extends TraceHelper implements AppSubApplicationBridge {
    private static final String TAG = "SubApplicationDelegateX";

    /**
     * These counters act as once-only latches: compareAndSet(0, 1) lets exactly one caller
     * through. havanaCounter is different: it is incremented on every initHavana call, so only the
     * first call sees 0.
     */
    private static final AtomicInteger eleLiveCounter = new AtomicInteger(0);
    private static final AtomicInteger cartCounter = new AtomicInteger(0);
    private static final AtomicInteger orderCounter = new AtomicInteger(0);
    private static final AtomicInteger shareConfigCounter = new AtomicInteger(0);
    private static final AtomicInteger shareCounter = new AtomicInteger(0);
    private static final AtomicInteger bookingCounter = new AtomicInteger(0);
    private static final AtomicInteger havanaCounter = new AtomicInteger(0);
    private static final AtomicBoolean havanaDelayed = new AtomicBoolean(false);
    private static final AtomicBoolean havanaUiInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean havanaDependenciesInitialized = new AtomicBoolean(false);

    /**
     * Recomputed on every initHavana call from LaunchStrategy.noDelay, and readable by other code.
     */
    public static boolean isHavanaDelayed = false;

    /**
     * Cache for getHavanaSubApplication; once it is non-null it is returned without looking at the
     * map again.
     */
    private HavanaSubApplication havanaSubApplication;


    public SubApplicationDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    @Override
    public void attachBaseContext(Context baseContext) {
        // Forwards the base context to the application object's own sub-application attach step.
        context.performSubApplicationOnAttachBaseContext(baseContext);
    }

    @Override
    public void initAppSubApplication() {
        createSubApplication("AppSubApplication");
    }

    @Override
    public void initCartSubApplication() {
        if (!cartCounter.compareAndSet(0, 1)) {
            return;
        }
        createSubApplication("CartSubApplication");
    }

    @Override
    public void initOrderSubApplication() {
        if (!orderCounter.compareAndSet(0, 1)) {
            return;
        }
        createSubApplication("OrderSubApplication");
    }


    @Override
    public void initBookingSubApplication() {
        if (!bookingCounter.compareAndSet(0, 1)) {
            return;
        }
        createSubApplication("BookingSubApplication");
    }

    @Override
    public void initShoppingSubApplication() {
        createSubApplication("ShoppingSubApplication");
    }

    @Override
    public void initEleLiveSubApplication() {
        if (!eleLiveCounter.compareAndSet(0, 1)) {
            return;
        }
        createSubApplication("EleLiveSubApplication");
    }

    @Override
    public void initShareSubApplication() {
        if (!shareCounter.compareAndSet(0, 1)) {
            return;
        }

        // Assigned before creation so the value is in place when the share sub-application's
        // onCreate runs.
        ClipUrlWatcherControl.homeClass = LauncherActivity.class;
        createSubApplication("ShareSubApplication");
    }

    @Override
    public void initShareConfig() {
        // Unlike the other guarded methods, this one creates no sub-application; it only triggers
        // the share config update once.
        if (shareConfigCounter.compareAndSet(0, 1)) {
            ShareSubApplication.launchUpdateShareConfig();
        }
    }

    @Override
    public void initPops2SubApplication() {
        createSubApplication("Pops2SubApplication");
    }

    @Override
    public void initHavanaDependencies() {
        if (havanaDependenciesInitialized.compareAndSet(false, true)) {
            // If no HavanaSubApplication is found, the flag is still used up, so a later call will
            // not retry.
            HavanaSubApplication havanaSubApplication = getHavanaSubApplication("HavanaSubApplication");
            if (havanaSubApplication != null) {
                havanaSubApplication.initDependenciesSdk();
            }
        }
    }

    @Override
    public void initHavanaEnvType() {
        HavanaSubApplication havanaSubApplication = getHavanaSubApplication("HavanaSubApplication");
        if (havanaSubApplication != null) {
            havanaSubApplication.initLoginEnvTypeClInit();
        }
    }

    @Override
    public void initHavanaUi() {
        if (havanaUiInitialized.compareAndSet(false, true)) {
            HavanaSubApplication havanaSubApplication = getHavanaSubApplication("HavanaSubApplication");
            if (havanaSubApplication != null) {
                havanaSubApplication.initUI();
            }
        }
    }

    @Override
    public void initHavana() {
        // Example with delay on and a valid session: call one only records status, call two
        // creates the Havana sub-application, and call three returns. With an invalid session,
        // call one creates it and sets havanaDelayed, so call two returns. With noDelay, every
        // call creates it and records status.
        isHavanaDelayed = !LaunchStrategy.noDelay;

        if (isHavanaDelayed) {
            // getAndIncrement returns the old count, so only the first call in the process sees 0
            // and takes the session path.
            boolean hasBoot = havanaCounter.getAndIncrement() != 0;
            if (!hasBoot) {
                AltriaXLaunchTime.v("init havana first return");
                boolean valid = checkSession();
                AltriaXLaunchTime.v("session is valid " + valid);

                if (!valid) {
                    //sid 不对, 强制调用
                    havanaDelayed.set(true);
                    createSubApplication("HavanaSubApplication");
                    setHavanaStatus();
                } else {
                    setHavanaStatus();
                }
            } else {
                if (havanaDelayed.get()) {
                    AltriaXLaunchTime.v("havana already init return");
                    return;
                }
                havanaDelayed.set(true);
                AltriaXLaunchTime.v("already delay,now start init havana");
                createSubApplication("HavanaSubApplication");
            }
        } else {
            createSubApplication("HavanaSubApplication");
            setHavanaStatus();
        }
    }

    /**
     * Pauses the PageLoader service and records "havana" as true in the application's init map.
     */
    private void setHavanaStatus() {
        BaseApplication.getInstance(PageLoader.class).pause();
        BaseApplication.get()
                .getInitMap()
                .put("havana", true);
        AltriaXLaunchTime.v("setHavanaStatus finish");
    }

    /**
     * Returns the session manager's validity whether or not registration succeeds. A valid session
     * is pushed into the INNER Mtop instance only when LaunchSkipConfig marks the launch as
     * skipped; any error there is printed and swallowed. Otherwise only whether sid and userId are
     * empty is logged, never their values.
     */
    public boolean checkSession() {
        SessionManager sessionManager = SessionManager.getInstance(context.getApplicationContext());
        boolean checkSessionValid =  sessionManager.checkSessionValid();
        String sid = sessionManager.getSid();
        String userId = sessionManager.getUserId();
        if (checkSessionValid && LaunchSkipConfig.getInstance().skipped) {
            try {
                //注册一个sid,userId信息到MTOP中
                if (context != null) {
                    Mtop.instance("INNER", context.getApplicationContext()).registerSessionInfo(sid, userId);
                    LoginTLogAdapter.e("api.Login", "registerSessionInfo, sid is empty?=" + TextUtils.isEmpty(sid));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            LoginTLogAdapter.e("api.Login", "checkSessionValid false: sid is empty?=" + TextUtils.isEmpty(sid) + "  " +
                    ";userid is empty?=" + TextUtils.isEmpty(userId));
        }
        return checkSessionValid;
    }

    @Override
    public void flushHavanaStatus() {
        HavanaManager.getInstance().release();
    }

    @Nullable
    private HavanaSubApplication getHavanaSubApplication(@NonNull String tag) {
        if (havanaSubApplication != null) return havanaSubApplication;

        ApplicationDelegate application = ((ApplicationContext) context).getSubApplicationMap().get(tag);

        if (application instanceof HavanaSubApplication)
            havanaSubApplication = ((HavanaSubApplication) application);

        return havanaSubApplication;
    }

    /**
     * Returns silently when the name map is empty or has no non-empty class name for the tag. The
     * class needs a constructor taking BaseApplication. Any reflection or cast failure is logged
     * with the tag, and nothing is stored.
     */
    private void createSubApplication(@NonNull String tag) {
        BaseApplication instance = BaseApplication.get();
        ConcurrentHashMap<String, String> map = instance.getSubAppNameMap();

        if (map.isEmpty()) return;

        String subAppClassName = map.get(tag);
        if (TextUtils.isEmpty(subAppClassName)) return;

        try {
            Class clazz = Class.forName(subAppClassName);
            Constructor constructor = clazz.getDeclaredConstructor(BaseApplication.class);

            ApplicationDelegate delegate = ((ApplicationDelegate) constructor.newInstance(context));

            if (delegate == null) {
                return;
            }
            ConcurrentHashMap<String, ApplicationDelegate> subAppMap = instance.getSubApplicationMap();

            // The delegate stays in the sub-application map only while onCreate runs. On success
            // both the name and the delegate are removed, so a second call with the same tag finds
            // no class name and does nothing. If onCreate throws, the exception is printed and
            // both entries stay, so a later call can build it again.
            subAppMap.put(tag, delegate);
            try {
                delegate.onCreate();
                if (map != null) {
                    map.remove(tag);
                }
                subAppMap.remove(tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable throwable) {
            Log.v("AltriaX", AltriaXLog.formatLog("AltriaX",
                    String.format("onCreateTargetSubApplication error tag = '%s' failed with exception:", tag),
                    null, ""), throwable);
        }

    }

    @Override
    public void onPreload() {

    }

    @Override
    public void onPostLoad() {
    }
}
