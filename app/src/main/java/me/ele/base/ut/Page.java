/*
 * Hooks the application and fragment lifecycles so that pages are reported for automatic exposure
 * to the UT analytics tracker. registerLifecycle installs PageLifecycleCallbacks. That callback
 * reports each created activity and registers FragmentLifeCycle on the activity's support
 * FragmentManager, so each fragment view is reported as it is created; the hook is removed again
 * when the activity is destroyed. Every lifecycle report goes through trackExposureWithSpm, which
 * resolves an spmb and lets it pass only for a fixed built-in set or the shared whitelist.
 * trackExposureBySpm then checks the shared exposure switch and finds the view to tag. Each method
 * first hands the call to $ipChange when AndroidInstantRuntime supports its id, and then skips its
 * own body.
 */
package me.ele.base.ut;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.analytics.utils.StringUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.PageInfo2;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 初始化ut页面相关，自动完成页面曝光功能
 */
public class Page {
    private static transient IpChange $ipChange;
    private static final String TAG = "UT-PAGE";
    private static final String UT_CATEGORY = "ele_me_ut";
    private static final String CONFIG_GROUP = "android_ele_home_config";
    private static final String SPM_KEY = "ut_spm";
    private static final String EXPOSURE_OPEN_KEY = "ut_exposure_open";
    // 允许自动曝光的spmb，为空时只曝光内置的页面
    private static Map<String, Object> spmWhitelist = null;
    /**
     * Read without locking from any thread; while false, trackExposureBySpm drops every exposure.
     */
    private static volatile boolean exposureEnabled = true;
    /**
     * Serves only as the placeholder value for whitelist entries, so the whitelist map works as a
     * set of spmb keys.
     */
    private static final Object LOCK = new Object();

    private static boolean initialized = false;

    /**
     * Call this once per process, because each call registers a new PageLifecycleCallbacks and
     * every page would then be reported once per registration; a null application is ignored.
     */
    public static void registerLifecycle(Application application) {
        if (AndroidInstantRuntime.support($ipChange, "70340")) {
            $ipChange.ipc$dispatch("70340", new Object[]{application});
            return;
        }
        if (application == null) {
            return;
        }
        // The begin and end calls must stay paired around the registration so the trace section
        // closes.
        AltriaXTrace.beginSection("Application#registerActivityLifecycleCallbacks");
        application.registerActivityLifecycleCallbacks(new PageLifecycleCallbacks());
        AltriaXTrace.endSection();
    }

    /**
     * Only the exact string "1" turns exposure on; null, "true" or "0" all turn it off.
     */
    private static void setExposureEnabled(String enabled) {
        if (AndroidInstantRuntime.support($ipChange, "70342")) {
            $ipChange.ipc$dispatch("70342", new Object[]{enabled});
        } else {
            exposureEnabled = "1".equals(enabled);
        }
    }

    /**
     * Expects a JSON array of spmb strings; null or empty input resets the whitelist to null, so
     * only the built-in pages stay exposed.
     */
    private static void loadSpmWhitelist(String json) {
        if (AndroidInstantRuntime.support($ipChange, "70351")) {
            $ipChange.ipc$dispatch("70351", new Object[]{json});
        } else if (TextUtils.isEmpty(json)) {
            spmWhitelist = null;
        } else {
            // The new map replaces the old one before parsing, so if the text is not a valid array
            // the whitelist ends up empty rather than null, which still exposes only built-in
            // pages.
            spmWhitelist = new ConcurrentHashMap<>();
            try {
                JSONArray spmArray = new JSONArray(json);
                for (int i = 0; i < spmArray.length(); i++) {
                    String spm = spmArray.getString(i);
                    // Empty elements are skipped, so an empty string can never whitelist anything.
                    if (!TextUtils.isEmpty(spm)) {
                        spmWhitelist.put(spm, LOCK);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lifecycle entry point with no explicit page info, so the spmb can only come from the object
     * itself if it implements PageInfo2.
     */
    public static void trackExposure(Object pageExposureAware) {
        if (AndroidInstantRuntime.support($ipChange, "70378")) {
            $ipChange.ipc$dispatch("70378", new Object[]{pageExposureAware});
        } else {
            trackExposureWithSpm(pageExposureAware, (PageInfo2) null);
        }
    }

    public static void trackExposureWithSpm(Object pageExposureAware, PageInfo2 pageInfo) {
        if (AndroidInstantRuntime.support($ipChange, "70392")) {
            $ipChange.ipc$dispatch("70392", new Object[]{pageExposureAware, pageInfo});
            return;
        }
        // An spmb from pageInfo takes precedence, and the object's own PageInfo2 spmb is used only
        // when pageInfo is null or gives an empty value; with no spmb at all, nothing is reported.
        String spmb = null;
        if (pageInfo != null) {
            spmb = pageInfo.getSpmb();
        }
        if (TextUtils.isEmpty(spmb) && (pageExposureAware instanceof PageInfo2)) {
            spmb = ((PageInfo2) pageExposureAware).getSpmb();
        }
        if (TextUtils.isEmpty(spmb)) {
            return;
        }
        // Copied to a local so a concurrent reload cannot swap the map between the null check and
        // the lookup.
        Map<String, Object> whitelist = spmWhitelist;
        // "13813205" passes for any object type, while the other built-in ids pass only for a
        // Fragment or View; for example, an Activity with spmb "b18898" is exposed only if
        // "b18898" is also in the whitelist.
        if ("13813205".equals(spmb)
                || ("11834692".equals(spmb) && pageExposureAware instanceof Fragment)
                || ("11834692".equals(spmb) && pageExposureAware instanceof View)
                || ("b18898".equals(spmb) && pageExposureAware instanceof Fragment)
                || ("b18898".equals(spmb) && pageExposureAware instanceof View)
                || ("14291182".equals(spmb) && pageExposureAware instanceof Fragment)
                || ("14291182".equals(spmb) && pageExposureAware instanceof View)
                || ("11834828".equals(spmb) && pageExposureAware instanceof Fragment)
                || ("11834828".equals(spmb) && pageExposureAware instanceof View)
                || (whitelist != null && whitelist.containsKey(spmb))) {
            // 只有内置或白名单内的页面做页面曝光
            trackExposureBySpm(pageExposureAware, spmb);
        }
    }

    /**
     * Public path that skips the whitelist check, so callers can expose any non-empty spmb as long
     * as the switch is on.
     */
    public static void trackExposureBySpm(Object pageExposureAware, String spmb) {
        if (AndroidInstantRuntime.support($ipChange, "70406")) {
            $ipChange.ipc$dispatch("70406", new Object[]{pageExposureAware, spmb});
        } else if (!TextUtils.isEmpty(spmb)) {
            // 动态配置 开关
            if (!exposureEnabled) {
                return;
            }
            // The category from a PageCategoryProvider becomes the spma; otherwise spma stays
            // empty and trackViewExposure substitutes its default.
            String spma = "";
            if (TextUtils.isEmpty(spma) && (pageExposureAware instanceof PageCategoryProvider)) {
                spma = ((PageCategoryProvider) pageExposureAware).getCategory();
            }
            // Dialogs and activities are tagged through the content view of their window, and
            // fragments through their own root view. Any other object type is silently ignored.
            if (pageExposureAware instanceof Dialog) {
                trackWindowExposure(((Dialog) pageExposureAware).getWindow(), spma, spmb);
            } else if (pageExposureAware instanceof Fragment) {
                // getView() is null before the fragment view exists, in which case
                // trackViewExposure does nothing; FragmentLifeCycle calls this only after the view
                // has been created.
                trackViewExposure(((Fragment) pageExposureAware).getView(), spma, spmb);
            } else if (pageExposureAware instanceof Activity) {
                trackWindowExposure(((Activity) pageExposureAware).getWindow(), spma, spmb);
            } else if (pageExposureAware instanceof View) {
                trackViewExposure((View) pageExposureAware, spma, spmb);
            }
        }
    }

    private static void trackWindowExposure(Window window, String spma, String spmb) {
        if (AndroidInstantRuntime.support($ipChange, "70410")) {
            $ipChange.ipc$dispatch("70410", new Object[]{window, spma, spmb});
            return;
        }
        if (window == null) {
            return;
        }
        // Tags the android.R.id.content view under the decor view, which is the container holding
        // the page layout.
        trackViewExposure(window.getDecorView().findViewById(android.R.id.content), spma, spmb);
    }

    private static void trackViewExposure(View view, String spma, String spmb) {
        if (AndroidInstantRuntime.support($ipChange, "70420")) {
            $ipChange.ipc$dispatch("70420", new Object[]{view, spma, spmb});
            return;
        }
        if (view == null) {
            return;
        }
        // A null, empty or whitespace-only spma falls back to "a2ogi".
        if (StringUtils.isBlank(spma)) {
            spma = "a2ogi";
        }
        // Hands the view, spma and spmb to the default UT tracker, which attaches them to the view
        // for exposure.
        UTAnalytics.getInstance().getDefaultTracker().setExposureSpmAB(view, spma, spmb);
    }

    /**
     * The constructor is private, so only the instance held by PageLifecycleCallbacks is used, and
     * that instance is shared by every activity it is registered on.
     */
    public static class FragmentLifeCycle extends FragmentManager.FragmentLifecycleCallbacks {
        private static transient IpChange $ipChange;

        private FragmentLifeCycle() {
        }

        /**
         * Fires once the fragment's view has been created, so the Fragment branch of
         * trackExposureBySpm has a view to tag.
         */
        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            if (AndroidInstantRuntime.support($ipChange, "70255")) {
                $ipChange.ipc$dispatch("70255", new Object[]{this, fm, f, v, savedInstanceState});
            } else {
                Page.trackExposure(f);
            }
        }
    }

    public static class PageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private static transient IpChange $ipChange;
        /**
         * One instance is kept so that the same object registered in onActivityCreated can be
         * unregistered in onActivityDestroyed.
         */
        private final FragmentLifeCycle fragmentCallbacks = new FragmentLifeCycle();

        private PageLifecycleCallbacks() {
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (AndroidInstantRuntime.support($ipChange, "70278")) {
                $ipChange.ipc$dispatch("70278", new Object[]{this, activity, savedInstanceState});
                return;
            }
            Page.trackExposure(activity);
            if (activity instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                if (fragmentManager != null) {
                    // Passing false limits the callbacks to fragments managed directly by this
                    // activity's FragmentManager, so child fragments nested inside other fragments
                    // are not reported.
                    fragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false);
                }
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStarted(Activity activity) {
            // The remaining lifecycle callbacks do nothing apart from the $ipChange dispatch.
            if (AndroidInstantRuntime.support($ipChange, "70319")) {
                $ipChange.ipc$dispatch("70319", new Object[]{this, activity});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityResumed(Activity activity) {
            if (AndroidInstantRuntime.support($ipChange, "70311")) {
                $ipChange.ipc$dispatch("70311", new Object[]{this, activity});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityPaused(Activity activity) {
            if (AndroidInstantRuntime.support($ipChange, "70305")) {
                $ipChange.ipc$dispatch("70305", new Object[]{this, activity});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStopped(Activity activity) {
            if (AndroidInstantRuntime.support($ipChange, "70323")) {
                $ipChange.ipc$dispatch("70323", new Object[]{this, activity});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            if (AndroidInstantRuntime.support($ipChange, "70316")) {
                $ipChange.ipc$dispatch("70316", new Object[]{this, activity, outState});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityDestroyed(Activity activity) {
            if (AndroidInstantRuntime.support($ipChange, "70302")) {
                $ipChange.ipc$dispatch("70302", new Object[]{this, activity});
            } else if (activity instanceof FragmentActivity) {
                FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                if (fragmentManager != null) {
                    fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
                }
            }
        }
    }
}
