/*
 * Installs privacy-compliance checking once per process by configuring PrivacyManager with an
 * event filter and a page-state tracker. The filter reports enabled only while clipboard
 * permission is not granted. The tracker tells PrivacyManager which screen is showing, the URL of
 * the two web-container activities, and whether tracking applies, which depends on a stored
 * privacy protocol version. init() wraps the work in launch-time markers.
 */
package me.ele.altriax.tasks;

import android.app.Activity;
import android.app.Application;

import com.alibaba.wireless.aliprivacyext.AliPrivacy;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launch.LaunchSkipConfig;
import me.ele.altriax.launcher.biz.bridge.callback.ExperimentManager;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.ui.Launcher.LauncherActivity;
import me.ele.base.ActivityTracker;
import me.ele.base.PrivacyProtocolStore;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.component.webcontainer.view2.AppUCWeb2Activity;
import me.ele.privacycheck.AbstractActivityTracker;
import me.ele.privacycheck.EventFilter2;
import me.ele.privacycheck.PrivacyManager;

public class PrivacyCheckDelegate extends TraceHelper implements ExperimentManager {
    private static final String TAG = "PrivacyCheckDelegateX";

    /**
     * Guards only checkPrivacy(); the launch-time markers around it are logged on every init()
     * call.
     */
    private static final AtomicBoolean sInitialized = new AtomicBoolean(false);
    /**
     * Created lazily on first request and then shared.
     */
    private static PrivacyCheckDelegate sInstance;

    public static PrivacyCheckDelegate getInstance(ApplicationContext context) {
        if (sInstance == null) {
            sInstance = new PrivacyCheckDelegate(context);
        }
        return sInstance;
    }

    public static PrivacyCheckDelegate getInstance(Application context) {
        if (sInstance == null) {
            // The cast is not wrapped in a try here, so a non-ApplicationContext Application makes
            // this call throw ClassCastException.
            sInstance = new PrivacyCheckDelegate((ApplicationContext) context);
        }
        return sInstance;
    }


    public PrivacyCheckDelegate(ApplicationContext context) {
        super(context);
    }

    @Override
    public void init() {
        AltriaXLaunchTime.v("privacyCheck init >>");
        if (sInitialized.compareAndSet(false, true)) {
            checkPrivacy();
        }
        AltriaXLaunchTime.v("privacyCheck init <<");
    }

    /**
     * 隐私合规检测，当前只检测了剪切板，如果需要检测更多内容可以扩展
     */
    private void checkPrivacy() {
        // Receives LaunchSkipConfig's enabled flag, and the setters are chained on the object init
        // returns, so the filter and the tracker configure that same instance.
        PrivacyManager.getInstance()
                .init(context, LaunchSkipConfig.getInstance().enabled)
                .setEventFilter(new EventFilter2() {
                    @Override
                    public boolean isEnabled() {
                        //只剪切板，其它不上报
                        boolean hasPermission = false;
                        // If the permission query throws, the filter returns false at once instead
                        // of treating the permission as missing.
                        try {
                            hasPermission = AliPrivacy.queryClipBoardPermission(context);
                        } catch (Exception e) {
                            return false;
                        }
                        // Inverted result: permission granted gives false, permission not granted
                        // gives true.
                        return !hasPermission;
                    }
                })
                .setPageState(new AbstractActivityTracker() {
                    @Override
                    public String getPageName() {
                        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                        // For LauncherActivity the page name is its current fragment name instead
                        // of the class name.
                        if (activity instanceof LauncherActivity) {
                            return ((LauncherActivity) activity).getCurrentFragmentName();
                        }
                        // With no current activity the name is "" rather than null.
                        return activity != null ? activity.getClass().getName() : "";
                    }

                    @Override
                    public String getPageParam() {
                        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                        // Both web activity types get the URL through the same
                        // getWebView().getUCWebView().getUrl() chain. Any exception along it gives
                        // null, and every other activity type also gives null.
                        if (activity instanceof AppUCWebActivity) {
                            try {
                                return ((AppUCWebActivity) activity).getWebView().getUCWebView().getUrl();
                            } catch (Exception e) {
                                return null;
                            }
                        } else if (activity instanceof AppUCWeb2Activity) {
                            try {
                                return ((AppUCWeb2Activity) activity).getWebView().getUCWebView().getUrl();
                            } catch (Exception e) {
                                return null;
                            }
                        }
                        return null;
                    }

                    @Override
                    public boolean isTracked() {
                        // Tracking applies only once a privacy protocol version is stored for this
                        // context.
                        return PrivacyProtocolStore.hasProtocolVersion(context);
                    }
                })
        ;
    }
}
