/*
 * Sets up a container page on behalf of an activity. Before the framework's onCreate, it reads the
 * intent extras and finishes the activity when they are absent or lack a scene name. In the same
 * step it picks the status bar mode from the serialized page config and builds route tracking from
 * extra strings. After onCreate, it builds a root layout with a fragment container and a toolbar,
 * then commits a lazily built fragment that shares this delegate's tracer and uses the activity
 * span as its parent. The monitor task started in beforeOnCreate is ended once content setup
 * completes.
 */
package me.ele.android.lmagex.container;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleObserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.container.widget.toolbar.LMagexToolbar;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.model.PageConfig.TrackConfig;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.StatusBarUtil;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;

public class LMagexActivityDelegate implements LifecycleObserver, LMagexFragment.ViewHandle {

    private static String TAG = LMagexActivityDelegate.class.getSimpleName();

    AppCompatActivity activity;
    private LMagexFragment lMagexFragment;

    /**
     * Page config taken from the "lmagex" extra; when it is null the status bar is light and the
     * toolbar is hidden.
     */
    private PageConfig containerParams;
    public TrackerFactory.Tracker activitySpan;
    public TrackerFactory.TrackerProvider fullTraceTracer;
    private TaskMonitor monitor;
    /**
     * Route-supplied tracking, set only when both page name and spm B are non-empty; getTrack
     * prefers it over the fragment's tracking.
     */
    private me.ele.android.lmagex.model.PageConfig.TrackConfig routeTrack;

    /**
     * Intent extras; a null value makes onCreate skip all view setup, and otherwise this bundle
     * becomes the fragment's arguments.
     */
    private Bundle initParams;
    private String sceneName;

    public LMagexActivityDelegate(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void beforeOnCreate() {
        TraceUtil2.log("Activity启动到首次数据获取完成");
        TraceUtil2.logEvent("");
        try {
            monitor = LMagexInitializer.getMonitor(activity);
            monitor.startTask("");
            TraceUtil2.logEvent("");
            initParams = getInitParams();
            TraceUtil2.flushNow();
            // With no extras the activity finishes and nothing else is set, so onCreate also
            // returns early.
            if (initParams == null) {
                Uri uri = activity.getIntent().getData();
                MagexLogger.logDebugPlain(TAG, "initParams is null , url is " + (uri != null ? uri.toString() : "UNKNOW"));
                activity.finish();
                return;
            }
            sceneName = initParams.getString("scene_name");
            // An empty scene name finishes the activity too, but setup does not return here, so
            // the rest of this method and the view setup in onCreate still run.
            if (TextUtils.isEmpty(sceneName)) {
                activity.finish();
                LogUtil2.error(TAG, "sceneName parse failed ");
            }

            // The class name is written into initParams, which getLMagexFragment later passes to
            // the fragment as its arguments.
            Class<? extends PageCallback> pageLifeCycleClz = getPageLifeCycleClass();
            if (pageLifeCycleClz != null) {
                String pageLifeCycleClzName = pageLifeCycleClz.getName();
                initParams.putString("pageLifeCycleClass", pageLifeCycleClzName);
            }
            containerParams = (PageConfig) initParams.getSerializable("lmagex");
            if (containerParams != null) {
                // Dark mode applies only when the style is exactly "dark"; TextUtils.equals also
                // accepts a null style.
                StatusBarUtil.setStatusBarDarkMode(activity, TextUtils.equals("dark", containerParams.getStatusBarStyle()));
            } else {
                StatusBarUtil.setStatusBarDarkMode(activity, false);
            }
            String pageName = initParams.getString("page_name");
            String spmB = initParams.getString("");
            if (!TextUtils.isEmpty(pageName) && !TextUtils.isEmpty(spmB)) {
                routeTrack = new TrackConfig();
                routeTrack.pageName = pageName;
                routeTrack.spmB = spmB;
                String spmParamsStr = initParams.getString("spm_params");
                if (!TextUtils.isEmpty(spmParamsStr)) {
                    // Values are read with getString into a flat string map; a parse error is
                    // printed and leaves spmParams unset without stopping setup.
                    try {
                        JSONObject spmParams = JSON.parseObject(spmParamsStr);
                        if (spmParams != null) {
                            Map<String, String> map = new HashMap<>();
                            for (String key : spmParams.keySet()) {
                                map.put(key, spmParams.getString(key));
                            }
                            routeTrack.spmParams = map;
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                String spmGlobalParamsStr = initParams.getString("spm_global_params");
                if (!TextUtils.isEmpty(spmGlobalParamsStr)) {
                    try {
                        JSONObject spmGlobalParams = JSON.parseObject(spmGlobalParamsStr);
                        if (spmGlobalParams != null) {
                            Map<String, String> map = new HashMap<>();
                            for (String key : spmGlobalParams.keySet()) {
                                map.put(key, spmGlobalParams.getString(key));
                            }
                            routeTrack.spmGlobalParams = map;
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

            }
        } finally {
            TraceUtil2.flushNow();
        }

    }


    public void onCreate() {
        LogUtil2.setTag("");
        try {
            if (initParams == null) {
                return;
            }
            setupContentView();
            // Reached only when setupContentView completes without throwing, so a failed setup
            // leaves the monitor task open.
            monitor.endTask("");
        } finally {
            // Runs in finally, so it also runs on the early return for null extras.
            LogUtil2.init();
        }
    }

    protected void setupContentView() {
        LogUtil2.setTag("");
        try {
            // The outer frame gets the fragment container first and the toolbar second, so the
            // toolbar is drawn on top of the page content.
            FrameLayout frameLayout = new FrameLayout(activity);
            frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            FrameLayout fragmentContainer = new FrameLayout(activity);
            fragmentContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            fragmentContainer.setId(R.id.layoutRoot);
            frameLayout.addView(fragmentContainer);
            activity.setContentView(frameLayout);
            LMagexToolbar toolbar = setupToolbar();
            // The default setupToolbar never returns null; the check lets a subclass return null
            // to omit the toolbar.
            if (toolbar != null) {
                frameLayout.addView(toolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                activity.setSupportActionBar(toolbar.getToolbar());
            }
            setupFragment();
            // Ended after the synchronous commit, so the span covers the fragment's onCreate,
            // which is where the span is first created.
            getLMagexFragment().getFragmentSpan().end();
        } finally {
            LogUtil2.init();
        }
    }

    protected LMagexToolbar setupToolbar() {
        LogUtil2.setTag("");
        try {
            LMagexToolbar toolbar = new LMagexToolbar(activity);
            toolbar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.onSupportNavigateUp();
                }
            });
            // The toolbar shows only when a config exists, asks for a navigation bar and has no
            // popup. For example, a popup config hides it even when isShowNavigationBar is true.
            boolean showNav = containerParams != null && containerParams.isShowNavigationBar() && (containerParams.getPopup() == null);
            int visibility = showNav ? View.VISIBLE : View.GONE;
            toolbar.setVisibility(visibility);
            return toolbar;
        } finally {
            LogUtil2.init();
        }
    }

    protected void setupFragment() {
        LogUtil2.setTag("");
        try {
            // commitNow runs the transaction before returning, so the fragment's onCreate and view
            // creation finish inside this call; allowing state loss avoids an exception if state
            // was already saved.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.layoutRoot, getLMagexFragment(), "LMagexFragment")
                    .commitNowAllowingStateLoss();
        } finally {
            LogUtil2.init();
        }
    }

    /**
     * The tracer and parent span are set before the fragment's lifecycle starts, so its onCreate
     * chains its span under the activity span. setArguments replaces the extras set in
     * onCreateMagexFragment with initParams, which carries the pageLifeCycleClass entry.
     */
    protected final LMagexFragment getLMagexFragment() {
        if (lMagexFragment == null) {
            lMagexFragment = onCreateMagexFragment();
            lMagexFragment.setFullTraceTracer(getFullTraceTracer());
            lMagexFragment.setParentSpan(getActivitySpan());
            lMagexFragment.setArguments(initParams);
        }
        return lMagexFragment;
    }

    protected LMagexFragment onCreateMagexFragment() {
        LMagexFragment fragment = new LMagexFragment();
        fragment.setViewHandle(this);
        fragment.setArguments(activity.getIntent().getExtras());
        return fragment;
    }

    /**
     * Returns false when the fragment was never built, so the activity falls back to the default
     * back handling.
     */
    public boolean onBackPressed() {
        return lMagexFragment != null && lMagexFragment.onBackPressed();
    }

    protected Bundle getInitParams() {
        return activity.getIntent().getExtras();
    }

    public PageConfig getContainerParams() {
        return containerParams;
    }

    public me.ele.android.lmagex.model.PageConfig.TrackConfig getTrack() {
        if (routeTrack != null) {
            //首选借用路由传下来的
            return routeTrack;
        } else {
            //然后用magex的
            if (getLMagexFragment() != null) {
                me.ele.android.lmagex.model.PageConfig.TrackConfig trackConfig = getLMagexFragment().getTrack();
                // Fragment tracking is used only under the same rule as route tracking: both page
                // name and spm B must be non-empty.
                if (trackConfig != null && !TextUtils.isEmpty(trackConfig.pageName) && !TextUtils.isEmpty(trackConfig.spmB)) {
                    return trackConfig;
                }
            }
        }

        return null;
    }

    public TrackerFactory.TrackerProvider getFullTraceTracer() {
        // Creation is retried only while the field is null, so the first non-null tracer is kept
        // for the delegate's lifetime.
        if (fullTraceTracer == null) {
            TrackerFactory trackerFactoryservice = LMagexInitializer.getService(TrackerFactory.class);

            if (trackerFactoryservice != null) {
                fullTraceTracer = trackerFactoryservice.createTracker(null, activity);
            }
        }

        // Used when no factory service exists or when the factory returns null.
        if (fullTraceTracer == null) {
            fullTraceTracer = TrackerFactory.DEFAULT_PROVIDER;
        }

        return fullTraceTracer;
    }

    public TrackerFactory.Tracker getActivitySpan() {
        if (activitySpan == null) {
            // Uses "Pageload_PageInit" as the parent when that named tracker exists, and otherwise
            // falls back to a standalone "initActivity" tracker.
            TrackerFactory.Tracker fullTracerSpan = getFullTraceTracer().getNamedTracker("Pageload_PageInit");
            if (fullTracerSpan != null) {
                activitySpan = getFullTraceTracer().getTrackerOrDefault("initActivity", fullTracerSpan);
            } else {
                activitySpan = getFullTraceTracer().getTracker("initActivity");
            }
        }
        return activitySpan;
    }

    public String getSceneName() {
        return sceneName;
    }

    public static void preloadClass() {
    }

    public Class<? extends PageCallback> getPageLifeCycleClass(){
        return null;
    }

    /**
     * The fragment forwards its loading view here; the default does nothing.
     */
    @Override
    public void onLoadingViewCreated(View view) {

    }
}
