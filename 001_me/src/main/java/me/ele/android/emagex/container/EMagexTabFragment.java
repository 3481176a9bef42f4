/*
 * Hosts an LMagexView inside a home tab and wires page-load timing spans, APM attachment and UT
 * page tracking around it. onCreate builds the view and records timing spans under the span from
 * getPageInitSpan. It then adds flags to the arguments, initializes the view with them and sets it
 * as content. Lifecycle and tab-selection callbacks update resumed and fragmentSelected.
 * updateAppearState combines the two and posts an appear or disappear message to the view's event
 * center only when that combined state flips. getTrack2 supplies the page name and spmB from the
 * view's page config, with fallbacks when either is missing.
 */
package me.ele.android.emagex.container;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.ralrolia.android.ltracker.ext.ITrackSwitch;
import com.taobao.monitor.impl.data.ViewUtils;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.emagex.container.apm.APMAttacher;
import me.ele.android.lmagex.LMagexRegistry;
import me.ele.android.lmagex.container.LMagexFragment;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.j.Message2;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UTPageId;
import me.ele.component.home.BaseHomeTabFragment;
import me.ele.mapper.PageNameMapper;

public class EMagexTabFragment extends BaseHomeTabFragment implements ITrackSwitch,
    LMagexFragment.ViewHandle, UTPageId {

    private static final String TAG = "EMagexTabFragment";
    protected String pageId;
    /**
     * Defaults to true and gates the UT pageAppear/pageDisappear calls in onResume and onPause; it
     * is separate from fragmentSelected, which drives the appear events.
     */
    private boolean selected = true;

    private APMAttacher apmAttacher;
    private boolean resumed = false;
    private boolean fragmentSelected = false;
    /**
     * Last combined appear state, kept so that repeated calls with an unchanged state post
     * nothing.
     */
    private boolean appeared = false;

    private LMagexView magexView;


    private TaskMonitor renderer;
    private TrackerFactory.TrackerProvider tracer;
    private TrackerFactory.Tracker pageInitSpan;

    public EMagexTabFragment() {
        this.apmAttacher = new APMAttacher(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Timestamps are captured around the bootstrap init and around super.onCreate, then
        // attached afterwards as child spans through setStartTime/setEndTime.
        long initStart = SystemClock.uptimeMillis();
        EMagexBootstrap.initEleme(BaseApplication.get());
        long initEnd = SystemClock.uptimeMillis();
        TraceUtil2.log("Fragment启动到首次数据获取完成");

        long superStart = SystemClock.uptimeMillis();
        super.onCreate(savedInstanceState);
        long superEnd = SystemClock.uptimeMillis();

        TrackerFactory.Tracker pageLoadSpan = getPageInitSpan();
        TrackerFactory.Tracker initElemeLMageX = getTracer().createSpan("initElemeLMageX", pageLoadSpan);
        initElemeLMageX.setStartTime(initStart);
        initElemeLMageX.setEndTime(initEnd);

        TrackerFactory.Tracker superOnCreate = getTracer().createSpan("superOnCreate", pageLoadSpan);
        superOnCreate.setStartTime(superStart);
        superOnCreate.setEndTime(superEnd);

        magexView = createLMagexView();

        // The tracer field has already been filled by the getTracer calls above.
        magexView.setFullTraceTracer(tracer);
        magexView.setParentSpan(pageLoadSpan);
        renderer = LMagexRegistry.getViewMonitor(magexView);
        renderer.startTask("LMagexView初始化包含首次渲染总耗时");

        Class<? extends PageCallback> pageLifeCycleClass = getPageLifeCycleClass2();
        // Arguments are edited before magexView.init reads them below; the lifecycle class is
        // passed by name, and without arguments no flags are added.
        if (getArguments() != null) {
            if (pageLifeCycleClass != null) {
                getArguments().putString("pageLifeCycleClass", pageLifeCycleClass.getName());
            }
            getArguments().putBoolean("page_need_apm", true);
            getArguments().putBoolean("forbidPostAppearChanged", true);
        }

        pageId = UTTrackerUtil.generatePageId();

        // The interceptor returns false for every event, so it never claims a touch.
        getLMagexView().setTouchListener(new LMagexView.TouchInterceptor() {
            @Override
            public boolean onInterceptTouch(MotionEvent event) {
                return false;
            }
        });

        apmAttacher.bindView(getLMagexView());
        magexView.init(getArguments(), this);
        TrackerFactory.Tracker baseFragmentSetContentView = getTracer().createSpan("baseFragmentSetContentView", pageLoadSpan);
        baseFragmentSetContentView(magexView);
        baseFragmentSetContentView.finish();

        // Closes the initFragment span only after the view is initialized and set as content.
        pageLoadSpan.finish();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MagexLogger.logWarn("EMagexMemoryLeak", "EMagexTabFragment onAttach");
        // getArguments() is used without a null check, so the fragment needs arguments when it
        // attaches.
        MagexLogger.logStream(getArguments().getString("scene_name"), "realTime", "attach fragment container");
        apmAttacher.attach();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MagexLogger.logWarn("EMagexMemoryLeak", "EMagexTabFragment onDetach");
        apmAttacher.detach();
    }

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;
        // Tracking fires only while isSelected is true, because isPageTrackEnable returns true in
        // every case.
        if (isPageTrackEnable() && isSelected()) {
            UTTrackerUtil.pageAppear(this);
        }

        updateAppearState();
    }

    @Override
    public void onPause() {
        super.onPause();

        resumed = false;
        if (isPageTrackEnable() && isSelected()) {
            UTTrackerUtil.pageDisappear(this);
            // After pageDisappear, the spmParams of a valid track config are pushed as page
            // properties.
            PageConfig.TrackConfig track = getTrack2();
            if (track != null && track.spmParams != null) {
                UTTrackerUtil.updatePageProperties(track.spmParams);
            }
        }

        updateAppearState();
    }

    protected LMagexView createLMagexView() {
        return new LMagexView(getContext());
    }

    public LMagexView getLMagexView() {
        return magexView;
    }

    /**
     * Returns the track config only when pageName and spmB are both non-empty, otherwise null.
     * With null, getPageName falls back to the class mapping and getSpmb returns "".
     */
    public PageConfig.TrackConfig getTrack2() {
        if (magexView != null && magexView.getLMagexContext() != null && magexView.getLMagexContext().getPageConfig() != null) {
            PageConfig.TrackConfig track = magexView.getLMagexContext().getPageConfig().track;
            if (track != null && !TextUtils.isEmpty(track.pageName) && !TextUtils.isEmpty(track.spmB)) {
                return track;
            }

        }
        return null;
    }

    @Override
    public void onLoadingViewCreated(View view) {
        view.setTag(ViewUtils.TAG_APM, "x-apm-no");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (magexView == null) {
            return;
        }
        MagexLogger.logWarn("FoldScreen", magexView.getLMagexContext().getName() + " onConfigurationChanged");
        magexView.onConfigurationChanged(newConfig);

    }

    @Override
    public boolean onBackPressed() {
        // Back handling and destroy are delegated to magexView, which onCreate assigns.
        return magexView.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        magexView.destroy();
    }


    @Override
    public String getUTPageId() {
        return pageId;
    }

    @Override
    public String getPageName() {
        PageConfig.TrackConfig track = getTrack2();
        if (track != null) {
            return track.pageName;
        }
        return PageNameMapper.mapClass(this.getClass());
    }

    @Override
    public String getSpmb() {
        PageConfig.TrackConfig track = getTrack2();
        if (track != null) {
            return track.spmB;
        }
        return "";
    }

    @Override
    public boolean isPageTrackEnable() {
        if (getTrack2() != null) {
            // page tracking stays enabled with or without a track config
        }
        return true;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    protected void onContentViewPresent(View view) {

    }

    /**
     * Lazily creates the provider from the registered TrackerFactory. If no factory is registered
     * or it returns null, DEFAULT_PROVIDER is used, and later calls reuse the cached value.
     */
    public TrackerFactory.TrackerProvider getTracer() {
        if (tracer == null) {
            TrackerFactory trackerFactory = LMagexRegistry.getService(TrackerFactory.class);
            if (trackerFactory != null) {
                tracer = trackerFactory.createTracker(null, this);
            }
        }

        if (tracer == null) {
            tracer = TrackerFactory.DEFAULT_PROVIDER;
        }
        return tracer;
    }


    /**
     * Created once. It is nested under the named "Pageload_PageInit" tracker when one exists,
     * otherwise it is a root span named initFragment.
     */
    public TrackerFactory.Tracker getPageInitSpan() {
        if (pageInitSpan == null) {
            TrackerFactory.Tracker pageLoadSpan = getTracer().getNamedTracker("Pageload_PageInit");
            if (pageLoadSpan != null) {
                pageInitSpan = getTracer().createSpan("initFragment", pageLoadSpan);
            } else {
                pageInitSpan = getTracer().createSpan("initFragment");
            }
        }
        return pageInitSpan;
    }

    @Override
    protected void onFragmentSelected() {
        super.onFragmentSelected();
        this.fragmentSelected = true;
        updateAppearState();
    }

    @Override
    protected void onFragmentUnSelected() {
        super.onFragmentUnSelected();

        this.fragmentSelected = false;
        updateAppearState();

    }

    /**
     * Example: resumed is true, fragmentSelected becomes false and appeared was true, so
     * appearState is false, changed is true, and on-page-disappear is posted. Because appeared is
     * updated before the null checks, a flip that happens while the view or its context is null is
     * never posted later.
     */
    private void updateAppearState() {
        boolean appearState = resumed && fragmentSelected;
        boolean changed = appearState && !appeared // appear
            || !appearState && appeared; // disappear
        appeared = appearState;


        if (!changed) {
            return;
        }

        MagexLogger.logInfo(TAG, "onAppear changed appear:" + appearState);
        if (magexView == null) {
            return;
        }

        if (magexView.getLMagexContext() == null) {
            return;
        }

        MagexLogger.logInfo(TAG, "post appearChanged appear:" + appearState);
        magexView.getLMagexContext().getEventCenter().post(Message2.createPage(appearState ? "on-page-appear" : "on-page-disappear"));

    }

    /**
     * page的生命周期回调.
     *
     * @return 实现了PageCallback的类
     */
    public Class<? extends PageCallback> getPageLifeCycleClass2() {
        // Returns null by default, in which case onCreate adds no pageLifeCycleClass argument;
        // subclasses override it to name a PageCallback.
        return null;
    }

    @Override
    public boolean isViewExpoTrackEnable() {
        return true;
    }
}
