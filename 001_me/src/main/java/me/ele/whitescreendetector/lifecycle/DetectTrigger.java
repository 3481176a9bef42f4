/*
 * Turns activity lifecycle events, launcher tab switches and fragment callbacks into white-screen
 * detection calls on a DetectListener. Each page visit is bracketed: when a page is shown,
 * startTracking asks the listener to record a start time, and when it is left, startDetect asks
 * the listener to check it. Pages outside the configured whitelist, or hidden when tracking
 * starts, are reported to MonitorTracker as failed results instead. For the launcher activity the
 * tracked unit is a visible fragment, kept by weak reference and by simple class name across tab
 * switches. register must run before any callback, because listener is used without a null check.
 */
package me.ele.whitescreendetector.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.ActivityTracker;
import me.ele.base.EventBus;
import me.ele.tabcontainer.event.TabSwitchEvent;
import me.ele.whitescreendetector.context.AppContext;
import me.ele.whitescreendetector.analyzer.page.PageInfoProvider;
import me.ele.whitescreendetector.config.WhiteScreenConfig;
import me.ele.whitescreendetector.monitor.MonitorTracker;
import me.ele.whitescreendetector.log.DetectLog;

public class DetectTrigger implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = DetectTrigger.class.getSimpleName();

    private DetectListener listener;
    private WeakReference<Fragment> fragmentRef;
    /**
     * Single-entry cache of the last container whose page info was resolved; the weak key lets
     * that page be collected while it is still cached.
     */
    private Pair<WeakReference<Object>, PageInfo> pageInfoCache;
    /**
     * Simple class name of the tracked launcher fragment, used to find it again after fragmentRef
     * has been cleared.
     */
    private String fragmentName;
    /**
     * Starts true and is cleared by the first launcher compensation, so compensation runs at most
     * once per instance.
     */
    private AtomicBoolean compensationPending = new AtomicBoolean(true);

    /**
     * Stores the listener before lifecycle callbacks are registered. When launcher detection is
     * enabled, it also subscribes to the event bus for tab switches and compensates at once for a
     * launcher that is already the top activity, whose resume has already passed.
     */
    public void register(DetectListener listener) {
        DetectLog.debug(TAG, "---register lifecycle--->" + ActivityTracker.getInstance().getTopActivity().getClass().getSimpleName());
        this.listener = listener;

        if (WhiteScreenConfig.isLauncherDetectEnabled()) {
            EventBus.getInstance().register(this);
            compensateForLauncher(ActivityTracker.getInstance().getTopActivity());
        }

        AppContext.getInstance().getApplication().registerActivityLifecycleCallbacks(this);
    }

    private void compensateForLauncher(Activity activity) {
        // Only the launcher activity qualifies, and the flag is cleared before the work so a later
        // resume does not repeat it.
        if (compensationPending.get() && WhiteScreenConfig.isLauncherDetectEnabled() && "LauncherActivity".equals(activity.getClass().getSimpleName())) {
            compensationPending.set(false);
            handleLauncherCompensation(activity);
            DetectLog.debug(TAG, "---compensateForLauncher--->");
            Fragment fragment = findLauncherFragment(activity);
            if (fragment != null) {
                startTracking(activity, fragment);
            }
        }
    }

    /**
     * Returns the remembered launcher fragment while it is still alive, without rechecking its
     * visibility. Otherwise it scans from the end of the fragment list for a visible fragment with
     * a whitelisted page name and remembers it. Returns null for other activities, for a launcher
     * that is not a FragmentActivity, or when no fragment matches.
     */
    private Fragment findLauncherFragment(Activity activity) {
        if ("LauncherActivity".equals(activity.getClass().getSimpleName())) {
            if (activity instanceof FragmentActivity) {
                if (fragmentRef != null && fragmentRef.get() != null) {
                    return fragmentRef.get();
                }

                List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
                for (int i = fragments.size() - 1; i > 0; i--) {
                    Fragment fragment = fragments.get(i);
                    if (WhiteScreenConfig.isInWhiteList(resolvePageInfo(activity, fragment).pageName) && fragment.isVisible()) {
                        fragmentName = fragment.getClass().getSimpleName();
                        fragmentRef = new WeakReference<>(fragment);
                        return fragment;
                    }
                }
            }
        }

        return null;
    }

    /**
     * On a launcher tab switch, checks the fragment being left and starts timing the one being
     * shown. The outgoing fragment is the weakly held one or, if that was collected, a hidden
     * fragment with the remembered class name; the incoming one is a visible fragment.
     */
    public void onEvent(TabSwitchEvent event) {
        final Activity activity = ActivityTracker.getInstance().getTopActivity();

        if ("LauncherActivity".equals(activity.getClass().getSimpleName())) {
            if (activity instanceof FragmentActivity) {
                List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
                Fragment toVisibleFragment = null;
                Fragment detectFragment = null;

                if (this.fragmentRef != null && this.fragmentRef.get() != null) {
                    detectFragment = this.fragmentRef.get();
                }

                // Find the newly visible fragment and the previously tracked one that is now hidden
                for (int i = fragments.size() - 1; i > 0; i--) {
                    Fragment fragment = fragments.get(i);

                    if (fragment.isVisible()) {
                        toVisibleFragment = fragment;
                        DetectLog.debug(TAG, "--toVisibleFragment->" + fragment.getClass().getSimpleName());
                        // The scan stops as soon as both the outgoing and the incoming fragment
                        // are known.
                        if (detectFragment != null) {
                            break;
                        }
                    } else if (detectFragment == null && fragment.getClass().getSimpleName().equals(fragmentName)) {
                        detectFragment = fragment;
                        DetectLog.debug(TAG, "--detectFragment->" + fragment.getClass().getSimpleName() + fragment.getView());
                        if (toVisibleFragment != null) {
                            break;
                        }
                    }
                }

                // The shown fragment becomes the tracked one, so the next switch or pause checks
                // it.
                if (toVisibleFragment != null) {
                    fragmentName = toVisibleFragment.getClass().getSimpleName();
                    this.fragmentRef = new WeakReference<>(toVisibleFragment);
                }

                if (detectFragment != null) {
                    startDetect(activity, detectFragment);
                    // If no visible fragment was found, toVisibleFragment is null and tracking
                    // falls back to the activity's own page info.
                    startTracking(activity, toVisibleFragment);
                } else {
                    DetectLog.debug(TAG, "---detect fragment is null--->");
                }
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Compensation runs first so the launcher's first resume is handled. startTracking then
        // times the launcher fragment, or the activity itself when the lookup returns null.
        compensateForLauncher(activity);
        startTracking(activity, findLauncherFragment(activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing the launcher checks its tracked fragment; any other activity is checked as a
        // whole, because the lookup returns null for it.
        startDetect(activity, findLauncherFragment(activity));
    }

    /**
     * A null fragment stands for the activity page, which counts as visible. Example: a
     * whitelisted but hidden fragment is not timed and is reported as a failed result with the
     * not-visible reason.
     */
    private void startTracking(final Activity activity, Fragment fragment) {
        PageInfo pageInfo = resolvePageInfo(activity, fragment);
        if (WhiteScreenConfig.isInWhiteList(pageInfo.pageName)) {
            if (fragment == null || fragment.isVisible()) {
                listener.trackStartTime(pageInfo.pageName);
                DetectLog.debug(TAG, "---trackStartTime-->" + pageInfo.pageName);
            } else {
                MonitorTracker.getInstance().trackResult(pageInfo.pageName, pageInfo.pageType, false, "页面不可见");
            }
        } else {
            MonitorTracker.getInstance().trackResult(pageInfo.pageName, pageInfo.pageType, false, "页面不在白名单");
        }
    }

    /**
     * Unlike startTracking, this does not check visibility; callers run it as a page is being left
     * or hidden.
     */
    private void startDetect(final Activity activity, Fragment fragment) {
        PageInfo pageInfo = resolvePageInfo(activity, fragment);
        if (WhiteScreenConfig.isInWhiteList(pageInfo.pageName)) {
            listener.startDetect(activity, fragment, pageInfo.pageName, pageInfo.pageType, pageInfo.pageExtra);
            DetectLog.debug(TAG, "---start detect-->" + pageInfo.pageName);
        } else {
            MonitorTracker.getInstance().trackResult(pageInfo.pageName, pageInfo.pageType, false, "页面不在白名单");
        }
    }

    /**
     * When a fragment is given, it takes precedence over its activity as the page container.
     */
    private PageInfo resolvePageInfo(Activity activity, Fragment fragment) {
        return getCachedPageInfo(fragment != null ? fragment : activity);
    }

    // Only the most recently resolved container is cached
    private PageInfo getCachedPageInfo(@NonNull Object container) {
        // Lookup is by identity. Example: pausing fragment A right after resuming A reuses its
        // entry, but A, then B, then A again recomputes A's info.
        if (pageInfoCache != null && pageInfoCache.first != null
                && pageInfoCache.first.get() == container) {
            return pageInfoCache.second;
        }

        WeakReference<Object> containerRef = new WeakReference<>(container);

        PageInfo pageInfo = createPageInfo(container);

        pageInfoCache = new Pair<>(containerRef, pageInfo);

        return pageInfo;
    }

    private PageInfo createPageInfo(@NonNull Object container) {
        String pageName = "", pageType = "";
        JSONObject pageExtra = null;
        // Pages implementing PageInfoProvider supply all three values. Only an empty type is
        // defaulted, to unknown; the name is used exactly as returned.
        if (container instanceof PageInfoProvider) {
            pageName = ((PageInfoProvider) container).getPageCode();
            pageType = ((PageInfoProvider) container).getPageType();
            pageExtra = ((PageInfoProvider) container).getPageExtra();
            if (TextUtils.isEmpty(pageType)) {
                pageType = "unknown";
            }
        } else {
            // Pages may expose optional getters that are looked up by name
            if (WhiteScreenConfig.isReflectPageInfoEnabled()) {
                try {
                    // getDeclaredMethod sees only methods declared on the container's own class,
                    // not inherited ones. Any failure, such as a missing method or a wrong return
                    // type, is ignored and leaves the default value.
                    Method method = container.getClass().getDeclaredMethod("getPageCode");
                    method.setAccessible(true);
                    pageName = (String) method.invoke(container);
                } catch (Exception e) {
                }

                try {
                    Method method = container.getClass().getDeclaredMethod("getPageType");
                    method.setAccessible(true);
                    pageType = (String) method.invoke(container);
                } catch (Exception e) {
                }

                try {
                    Method method = container.getClass().getDeclaredMethod("getPageExtra");
                    method.setAccessible(true);
                    pageExtra = (JSONObject) method.invoke(container);
                } catch (Exception e) {
                }
            }

            // Fallbacks: the simple class name stands in for a missing name, and the type becomes
            // weex for SecondBucketFragment and native otherwise. Example: a plain MainFragment
            // gives name MainFragment and type native.
            if (TextUtils.isEmpty(pageName)) {
                pageName = container.getClass().getSimpleName();
            }

            if (TextUtils.isEmpty(pageType)) {
                if ("SecondBucketFragment".equals(pageName)) {
                    pageType = "weex";
                } else {
                    pageType = "native";
                }
            }
        }

        return new PageInfo().setPageName(pageName).setPageType(pageType).setPageExtra(pageExtra);
    }

    private void handleLauncherCompensation(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    /**
     * Mutable holder of a page's name, type and extra JSON. The private constructor limits
     * creation to this class, and each setter returns this for chaining.
     */
    public class PageInfo {
        public String pageName;
        public String pageType;
        public JSONObject pageExtra;

        private PageInfo() {
        }

        public PageInfo setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public PageInfo setPageType(String pageType) {
            this.pageType = pageType;
            return this;
        }

        public PageInfo setPageExtra(JSONObject pageExtra) {
            this.pageExtra = pageExtra;
            return this;
        }
    }

    /**
     * Fragment-level counterpart of the activity callbacks, bound to one activity: a resumed
     * fragment is timed and a paused fragment is checked, each against that activity.
     */
    public class FragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {
        public static final String TAG = "WMLifecycle";

        private Activity activity;

        private FragmentLifecycle(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment fragment) {
            DetectLog.debug(TAG, "---onFragmentStarted--->" + fragment.getClass().getSimpleName()
                    + "--->" + fragment.isVisible() + "--->" + fragment.getUserVisibleHint() + "--->" + fragment.getView());
            super.onFragmentStarted(fm, fragment);
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment fragment) {
            DetectLog.debug(TAG, "---onFragmentResumed--->" + fragment.getClass().getSimpleName()
                    + "--->" + fragment.isVisible() + "--->" + fragment.getUserVisibleHint() + "--->" + fragment.getView());
            super.onFragmentResumed(fm, fragment);
            startTracking(activity, fragment);
        }

        @Override
        public void onFragmentPaused(FragmentManager fm, Fragment fragment) {
            DetectLog.debug(TAG, "---onFragmentPaused--->" + fragment.getClass().getSimpleName()
                    + "--->" + fragment.isVisible() + "--->" + fragment.getUserVisibleHint() + "--->" + fragment.getView());
            super.onFragmentPaused(fm, fragment);
            startDetect(activity, fragment);
        }
    }
}
