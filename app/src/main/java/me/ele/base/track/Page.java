/*
 * Sends UT page exposure for activities, dialogs, fragments and views, keyed by an spmb value and
 * an optional spma alias. register installs an ActivityTracker, which exposes each created
 * activity and attaches one shared FragmentLifeCycle to the activity's support FragmentManager so
 * each fragment is exposed when its view is created. expose finds the spmb, either from an
 * override or from the object itself, and admits it only if it is in a fixed set of values or in
 * the whitelist. exposeBySpm then resolves the object to a View and passes it to the UT tracker.
 * The static whitelist and on/off flag gate every exposure.
 */
package me.ele.base.track;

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
import me.ele.base.utils.PageTrackable;
import me.ele.base.utils.PageAliasable;

import org.json.JSONArray;
import org.json.JSONException;

public class Page {
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String pageTag = "UT-PAGE";
    private static final String utNamespace = "ele_me_ut";
    private static final String homeConfigGroup = "android_ele_home_config";
    private static final String spmKey = "ut_spm";
    private static final String exposureOpenKey = "ut_exposure_open";

    /**
     * Whitelisted spmb values are the keys; each value is the placeholder object. Null means no
     * whitelist, so only the fixed spmb values in expose can pass.
     */
    private static Map<String, Object> spmWhitelist;
    /**
     * Starts true and is volatile, so a change made on one thread is seen by exposeBySpm on any
     * thread.
     */
    private static volatile boolean exposureEnabled = true;

    private static final Object placeholder = new Object();

    private static boolean initialized = false;

    /**
     * A null application is ignored. Each call registers a new ActivityTracker instance.
     */
    public static void register(Application application) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this key, the call goes to
        // ipChange.ipc$dispatch and the body below is skipped. The same pattern opens every method
        // here.
        if (AndroidInstantRuntime.support(ipChange, "58598")) {
            ipChange.ipc$dispatch("58598", new Object[]{application});
        } else if (application != null) {
            // Wraps the registration in an AltriaXTrace section so its cost shows up as a named
            // trace span.
            AltriaXTrace.beginSection("Application#registerActivityLifecycleCallbacks");
            application.registerActivityLifecycleCallbacks(new ActivityTracker());
            AltriaXTrace.endSection();
        }
    }

    /**
     * Only the exact string "1" enables exposure. Null, "0", "true" or any other value disables
     * it.
     */
    private static void setExposureEnabled(String exposureEnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58602")) {
            ipChange.ipc$dispatch("58602", new Object[]{exposureEnable});
            return;
        }
        exposureEnabled = "1".equals(exposureEnable);
    }

    /**
     * Parses a JSON array of strings into a new whitelist. For example, ["x","","y"] yields the
     * keys x and y. An empty or null argument clears the whitelist to null.
     */
    private static void loadSpmWhitelist(String spmWhitelist) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58604")) {
            ipChange.ipc$dispatch("58604", new Object[]{spmWhitelist});
            return;
        }
        if (TextUtils.isEmpty(spmWhitelist)) {
            Page.spmWhitelist = null;
        } else {
            // The map is published before parsing. Invalid JSON therefore leaves an empty or
            // partly filled whitelist rather than null, and that blocks every spmb outside the
            // fixed set.
            Page.spmWhitelist = new ConcurrentHashMap<>();
            try {
                JSONArray array = new JSONArray(spmWhitelist);
                for (int i = 0; i < array.length(); i++) {
                    String item = array.getString(i);
                    // Empty entries are skipped so they never become keys.
                    if (!TextUtils.isEmpty(item)) {
                        Page.spmWhitelist.put(item, placeholder);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes a null override, so the spmb comes only from the object itself.
     */
    public static void expose(Object object) {
       IpChange ipChange = $ipChange;
       if (AndroidInstantRuntime.support(ipChange, "58615")) {
          ipChange.ipc$dispatch("58615", new Object[]{object});
          return;
       }
       expose(object, (PageTrackable) null);
    }
    /**
     * The spmb from the override wins. The object's own PageTrackable spmb is used only when the
     * override is null or returns an empty value. With neither source, nothing is exposed.
     */
    public static void expose(Object object, PageTrackable override) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58616")) {
          ipChange.ipc$dispatch("58616", new Object[]{object, override});
          return;
        }
        String spmb = "";
        if (override != null) {
            spmb = override.getSpmb();
        }
        if (TextUtils.isEmpty(spmb) && (object instanceof PageTrackable)) {
            spmb = ((PageTrackable) object).getSpmb();
        }
        if (TextUtils.isEmpty(spmb)) {
            return;
        }
        // The spmb "13813205" always passes. Four other values pass only when the object is a
        // Fragment or a View. For example, "b18898" on a Fragment goes straight to exposeBySpm,
        // but on an Activity it must also be in the whitelist.
        if (!"13813205".equals(spmb) && (!"11834692".equals(spmb) || !(object instanceof Fragment)) && (!"11834692".equals(spmb) || !(object instanceof View)) && (!"b18898".equals(spmb) || !(object instanceof Fragment)) && (!"b18898".equals(spmb) || !(object instanceof View)) && (!"14291182".equals(spmb) || !(object instanceof Fragment)) && (!"14291182".equals(spmb) || !(object instanceof View)) && (!"11834828".equals(spmb) || !(object instanceof Fragment)) && (!"11834828".equals(spmb) || !(object instanceof View))) {
            // The field is read once into a local so the null check and the lookup use the same
            // map, even if the whitelist is reloaded meanwhile.
            Map<String, Object> whitelist = spmWhitelist;
            if (whitelist == null || !whitelist.containsKey(spmb)) {
                return;
            }
        }
        exposeBySpm(object, spmb);
    }

    /**
     * Public entry that skips the whitelist. It still returns early for an empty spmb or when
     * exposure is disabled, and silently ignores objects that are none of the four handled types.
     */
    public static void exposeBySpm(Object object, String spmb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58618")) {
            ipChange.ipc$dispatch("58618", new Object[]{object, spmb});
            return;
        }
        if (TextUtils.isEmpty(spmb)) {
            return;
        }
        if (!exposureEnabled) {
            return;
        }
        // spma starts empty, so a PageAliasable object's alias is always used. Otherwise spma
        // stays empty and exposeView replaces it with the default.
        String spma = "";
        if (TextUtils.isEmpty(spma) && (object instanceof PageAliasable)) {
            spma = ((PageAliasable) object).getPageAlias();
        }
        if (object instanceof Dialog) {
            exposeWindow(((Dialog) object).getWindow(), spma, spmb);
        } else if (object instanceof Fragment) {
            // getView() is null until the fragment's view exists, and exposeView then does
            // nothing. This is why the fragment callback fires in onFragmentViewCreated.
            exposeView(((Fragment) object).getView(), spma, spmb);
        } else if (object instanceof Activity) {
            exposeWindow(((Activity) object).getWindow(), spma, spmb);
        } else if (object instanceof View) {
            exposeView((View) object, spma, spmb);
        }
    }
    /**
     * Exposes the window's content view, the android.R.id.content child of its decor view, rather
     * than the decor view itself. A null window is a no-op.
     */
    private static void exposeWindow(Window window, String spma, String spmb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58619")) {
           ipChange.ipc$dispatch("58619", new Object[]{window, spma, spmb});
           return;
        }
        if (window == null) {
           return;
        }
        exposeView(window.getDecorView().findViewById(android.R.id.content), spma, spmb);
    }

    private static void exposeView(View view, String spma, String spmb) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58620")) {
            ipChange.ipc$dispatch("58620", new Object[]{view, spma, spmb});
            return;
        }
        if (view == null) {
            return;
        }
        // A blank spma, meaning null, empty or whitespace, falls back to "a2ogi".
        if (StringUtils.isBlank(spma)) {
            spma = "a2ogi";
        }
        // Hands the view and both spm parts to setExposureSpmAB on the default UT tracker.
        UTAnalytics.getInstance().getDefaultTracker().setExposureSpmAB(view, spma, spmb);
    }

    /**
     * A single instance is created per ActivityTracker and shared across every activity it
     * registers with.
     */
    public static class FragmentLifeCycle extends FragmentManager.FragmentLifecycleCallbacks {
        private static transient /* synthetic */ IpChange $ipChange;

        private FragmentLifeCycle() {
        }

        /**
         * Exposing here, rather than at fragment creation, ensures fragment.getView() is non-null
         * when exposeBySpm reads it.
         */
        @Override // androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
        public void onFragmentViewCreated(FragmentManager fragmentManager, Fragment fragment, View v, Bundle savedInstanceState) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58808")) {
                ipChange.ipc$dispatch("58808", new Object[]{this, fragmentManager, fragment, v, savedInstanceState});
            } else {
                Page.expose(fragment);
            }
        }
    }

    /**
     * Handles only creation and destruction. The other lifecycle methods do nothing beyond the
     * patch dispatch.
     */
    public static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        private static transient /* synthetic */ IpChange $ipChange;
        private final FragmentLifeCycle fragmentLifeCycle;

        private ActivityTracker() {
            this.fragmentLifeCycle = new FragmentLifeCycle();
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityCreated(Activity activity, Bundle bundle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58517")) {
                ipChange.ipc$dispatch("58517", new Object[]{this, activity, bundle});
                return;
            }
            // The activity is exposed before fragment tracking is attached, so the activity's
            // exposure always comes before that of its fragments.
            Page.expose(activity);
            if (activity instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                if (manager != null) {
                    // Passing false means fragments nested inside other fragments do not trigger
                    // this callback. Only fragments managed directly by this activity's support
                    // manager do.
                    manager.registerFragmentLifecycleCallbacks(this.fragmentLifeCycle, false);
                }
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityDestroyed(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58563")) {
                ipChange.ipc$dispatch("58563", new Object[]{this, activity});
                return;
            }
            // Removes the same shared FragmentLifeCycle instance that onActivityCreated
            // registered, so that manager stops calling it.
            if (activity instanceof FragmentActivity) {
                FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
                if (manager != null) {
                    manager.unregisterFragmentLifecycleCallbacks(this.fragmentLifeCycle);
                }
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityPaused(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58568")) {
                ipChange.ipc$dispatch("58568", new Object[]{this, activity});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityResumed(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58573")) {
                ipChange.ipc$dispatch("58573", new Object[]{this, activity});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58578")) {
                ipChange.ipc$dispatch("58578", new Object[]{this, activity, bundle});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStarted(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58582")) {
                ipChange.ipc$dispatch("58582", new Object[]{this, activity});
            }
        }

        @Override // android.app.Application.ActivityLifecycleCallbacks
        public void onActivityStopped(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "58585")) {
                ipChange.ipc$dispatch("58585", new Object[]{this, activity});
            }
        }
    }
}
