/*
 * Wraps the parent container fragment with startup timing, page-appear tracking and APM binding.
 * In onCreate it times the bootstrap init before super.onCreate, then files that interval as a
 * child of the fragment's root span once the span is available. The same onCreate installs a touch
 * listener and binds the APM attacher to the view, and the attacher is then attached and detached
 * with the fragment. onResume and onPause report page appear and disappear only while tracking is
 * enabled and the selected flag is set. Page name and spmB come from the page's track config when
 * it exists.
 */
package me.ele.android.emagex.container;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ralrolia.android.ltracker.ext.ITrackSwitch;
import com.taobao.monitor.impl.data.ViewUtils;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.emagex.container.apm.APMAttacher;
import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.container.LMagexFragment;
import me.ele.android.lmagex.container.LMagexView;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.mapper.PageNameMapper;

public class EMagexFragment extends LMagexFragment implements ITrackSwitch, UTPageId {
    /**
     * Defaults to true so that a fragment no caller ever deselects still reports appear and
     * disappear events.
     */
    private boolean selected = true;
    protected String pageId;
    /**
     * Created with the fragment, bound to the view in onCreate, and attached or detached alongside
     * onAttach and onDetach.
     */
    private APMAttacher apmAttacher = new APMAttacher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timestamps are taken around the bootstrap init before super.onCreate runs, so the init
        // cost is captured even though the span that records it is only fetched afterwards.
        long mageStart = SystemClock.uptimeMillis();
        EMagexBootstrap.initEleme(BaseApplication.get());
        long mageEnd = SystemClock.uptimeMillis();
        super.onCreate(savedInstanceState);
        TrackerFactory.Tracker rootSpan = getFragmentSpan();
        // The init interval becomes a child of the root span, with its start and end set
        // explicitly from the earlier readings.
        TrackerFactory.Tracker initSpan = getFullTraceTracer().getTrackerOrDefault(
                "initElemeLMageX", rootSpan);
        initSpan.setStartTime(mageStart);
        initSpan.setEndTime(mageEnd);
        // Generated once per fragment instance and returned unchanged by getUTPageId.
        pageId = UTTrackerUtil.generatePageId();
        getlMagexView().setTouchListener(new LMagexView.TouchInterceptor() {
            // Never intercepts touch events.
            @Override
            public boolean onInterceptTouch(MotionEvent ev) {
                return false;
            }
        });
        apmAttacher.bindView(getlMagexView());
        // The root span ends only after the listener and APM binding are in place, so it covers
        // the whole onCreate setup.
        rootSpan.end();
    }

    @Override
    protected void onLoadingViewCreated(View loadingView) {
        super.onLoadingViewCreated(loadingView);
        // Tags the loading placeholder for the APM layer so it can be told apart from the page's
        // real content.
        loadingView.setTag(ViewUtils.TAG_APM, "x-apm-no");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MagexLogger.logWarn("EMagexMemoryLeak", "EMagexFragment onAttach");
        // Requires arguments to be set before attach, because getArguments() returns null
        // otherwise and this line would throw.
        MagexLogger.logStream(getArguments().getString("scene_name"), "realTime", "attach fragment container");
        apmAttacher.attach();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MagexLogger.logWarn("EMagexMemoryLeak", "EMagexFragment onDetach");
        apmAttacher.detach();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPageTrackEnable() && isSelected()) {
            UTTrackerUtil.pageAppear(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same gate as onResume so that each disappear matches an earlier appear, as long
        // as the selected flag did not change in between.
        if (isPageTrackEnable() && isSelected()) {
            UTTrackerUtil.pageDisappear(this);
            PageConfig.TrackConfig trackConfig = getTrack();
            if (trackConfig != null && trackConfig.spmParams != null) {
                // Page properties are pushed right after the disappear call, and only when the
                // config carries spm params.
                UTTrackerUtil.updatePageProperties(trackConfig.spmParams);
            }
        }
    }

    @Override
    public String getUTPageId() {
        return pageId;
    }

    @Override
    public String getPageName() {
        PageConfig.TrackConfig trackConfig = getTrack();
        if (trackConfig != null) {
            // If a track config exists but has no page name, this returns null instead of falling
            // back to the class mapping.
            return trackConfig.pageName;
        }
        return PageNameMapper.getPageName(getClass());
    }

    @Override
    public String getSpmb() {
        PageConfig.TrackConfig trackConfig = getTrack();
        if (trackConfig != null) {
            return trackConfig.spmB;
        }
        // Returns an empty string rather than null when there is no track config.
        return "";
    }

    @Override
    public boolean isPageTrackEnable() {
        PageConfig.TrackConfig trackConfig = getTrack();
        if (trackConfig != null) {
        }
        return true;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changing this between onResume and onPause leaves an appear without a matching disappear, or
     * a disappear without a matching appear.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public boolean isViewExpoTrackEnable() {
        return true;
    }

}
