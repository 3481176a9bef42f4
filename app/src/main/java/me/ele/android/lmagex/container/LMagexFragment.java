/*
 * Hosts the container view in a fragment. onCreate builds the view and gives it the tracer and a
 * fragment span, marks it as root, tags the arguments and initializes it with the host activity or
 * the fragment itself. onCreateView returns that same view. Back presses, configuration changes
 * and destroy are passed on to the view, and a monitor task runs from onCreate to onViewCreated.
 */
package me.ele.android.lmagex.container;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.callback3.PageCallback;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.model.PageConfig.TrackConfig;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.TraceUtil2;

public class LMagexFragment extends Fragment {
    private LMagexView lMagexView;

    public TrackerFactory.TrackerProvider fullTraceTracer;
    public TrackerFactory.Tracker fragmentSpan;
    public TrackerFactory.Tracker parentSpan;

    private TaskMonitor monitor;

    private ViewHandle viewHandle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        TraceUtil2.log("Fragment启动到首次数据获取完成");
        super.onCreate(savedInstanceState);
        // The span is obtained first so it can be handed to the view as its parent; it hangs under
        // the delegate's parentSpan when one was set.
        TrackerFactory.Tracker fragSpan = getFragmentSpan();
        lMagexView = onCreateLMagexView();
        // Reads the field directly; it is already filled because getFragmentSpan went through
        // getFullTraceTracer.
        lMagexView.setFullTraceTracer(fullTraceTracer);
        lMagexView.setParentSpan(fragSpan);
        lMagexView.setRoot(true);
        monitor = LMagexInitializer.getViewMonitor(lMagexView);
        monitor.startTask("");
        Class<? extends PageCallback> pageLifeCycleClz = getPageLifeCycleClass();
        // With null arguments the tags are skipped and the view is initialized with null.
        if(getArguments() != null) {
            if (pageLifeCycleClz != null) {
            String pageLifeCycleClzName = pageLifeCycleClz.getName();
                getArguments().putString("pageLifeCycleClass", pageLifeCycleClzName);
            }
            getArguments().putBoolean("page_need_apm", true);
        }

        // An activity that implements LMagexHost becomes the host; otherwise the fragment itself
        // is passed.
        lMagexView.init(getArguments(), getActivity() instanceof LMagexHost ? getActivity() : this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return lMagexView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        monitor.endTask("");
    }

    protected LMagexView onCreateLMagexView() {
        return new LMagexView(getContext());
    }

    public LMagexView getlMagexView() {
        return lMagexView;
    }

    public TrackConfig getTrack() {

        // Each link in the context and session chain is checked before the session's track is
        // read.
        if (lMagexView != null && lMagexView.getLMagexContext() != null && lMagexView.getLMagexContext().getSession() != null){
            TrackConfig trackConfig  = lMagexView.getLMagexContext().getSession().track;
            if (trackConfig != null && !TextUtils.isEmpty(trackConfig.pageName) && !TextUtils.isEmpty(trackConfig.spmB)){
                return trackConfig;
            }
        }

        return null;
    }

    protected void onLoadingViewCreated(View view) {
        if (viewHandle != null) {
            viewHandle.onLoadingViewCreated(view);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(lMagexView == null) {
            return;
        }
        MagexLogger.logWarn("FoldScreen", lMagexView.getLMagexContext().getBizName() + " onConfigurationChanged");

        lMagexView.onConfigurationChanged(newConfig);
    }

    public boolean onBackPressed() {
        return lMagexView.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is destroyed and viewHandle cleared, so the fragment no longer calls into the
        // delegate afterwards.
        lMagexView.destroy();
        viewHandle = null;
    }

    public LMagexFragment setViewHandle(ViewHandle viewHandle) {
        this.viewHandle = viewHandle;
        return this;
    }

    public void setFullTraceTracer(TrackerFactory.TrackerProvider fullTraceTracer) {
        this.fullTraceTracer = fullTraceTracer;
    }

    public void setParentSpan(TrackerFactory.Tracker parentSpan) {
        this.parentSpan = parentSpan;
    }

    public TrackerFactory.TrackerProvider getFullTraceTracer() {

        if (fullTraceTracer == null) {
            TrackerFactory trackerFactoryservice = LMagexInitializer.getService(TrackerFactory.class);

            if (trackerFactoryservice != null) {
                fullTraceTracer = trackerFactoryservice.createTracker(null, this);
            }
        }

        if (fullTraceTracer == null) {
            fullTraceTracer = TrackerFactory.DEFAULT_PROVIDER;
        }

        return fullTraceTracer;
    }

    public TrackerFactory.Tracker getFragmentSpan() {
        if (fragmentSpan == null) {

            // An explicit parentSpan wins; otherwise the named "Pageload_PageInit" tracker is
            // used, and without either the span is standalone.
            TrackerFactory.Tracker parent = parentSpan == null ? getFullTraceTracer().getNamedTracker("Pageload_PageInit") : parentSpan;
            if (parent != null) {
                fragmentSpan = getFullTraceTracer().getTrackerOrDefault("initFragment", parent);
            } else {
                fragmentSpan = getFullTraceTracer().getTracker("initFragment");
            }
        }
        return fragmentSpan;
    }

    public static void preloadClass(){
    }

    public Class<? extends PageCallback> getPageLifeCycleClass(){
        return null;
    }

    public interface ViewHandle {
        void onLoadingViewCreated(View view);
    }

}
