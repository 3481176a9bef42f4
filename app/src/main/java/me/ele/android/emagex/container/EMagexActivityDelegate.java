/*
 * Extends the LMagex activity delegate with EMagex initialization, APM monitoring, tracking
 * parameters and its own toolbar. The constructor initializes EMagex for the application, builds
 * the APMAttacher and registers the delegate as an observer of the activity's lifecycle. onCreate
 * attaches APM to the page view held by the LMagex fragment and pushes global SPM params. Resume
 * and destroy reach this class through the lifecycle annotations, not through calls from the
 * activity.
 */
package me.ele.android.emagex.container;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.taobao.monitor.impl.data.ViewUtils;

import me.ele.android.emagex.EMagexInitializer;
import me.ele.android.emagex.container.apm.APMAttacher;
import me.ele.android.emagex.container.widget.EMagexToolbar;
import me.ele.android.lmagex.container.LMagexActivityDelegate;
import me.ele.android.lmagex.container.widget.toolbar.LMagexToolbar;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.utils.LMagexLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;

public class EMagexActivityDelegate extends LMagexActivityDelegate implements LifecycleObserver {

    private final APMAttacher apmAttacher;
    private final AppCompatActivity activity;
    private EMagexToolbar eMagexToolbar;

    public EMagexActivityDelegate(final AppCompatActivity compatActivity) {
        super(compatActivity);
        EMagexInitializer.initEleme(BaseApplication.get());
        LMagexLogger.logStreamInfo(null, "realTime", "start activity container");
        activity = compatActivity;
        apmAttacher = new APMAttacher(compatActivity);
        // This registration makes onResume and onDestroy below fire with the activity, and
        // onDestroy removes the observer again.
        compatActivity.getLifecycle().addObserver(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        apmAttacher.attach();
        // Runs after super.onCreate and attach. The view comes from the fragment the base delegate
        // exposes.
        apmAttacher.bindView(getLMagexFragment().getlMagexView());

        PageConfig.TrackConfig trackConfig = getTrack();
        // Global params are pushed only for a non-null, non-empty map. The page key is the fixed
        // prefix joined with spmB, so spmB "b1" gives the prefix followed by "b1".
        if (trackConfig != null && trackConfig.spmGlobalParams != null && !trackConfig.spmGlobalParams.isEmpty()) {
            LTracker.updatePageGlobalParams(activity, "a2ogi." + trackConfig.spmB, trackConfig.spmGlobalParams);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        PageConfig.TrackConfig trackConfig = getTrack();
        // Runs on every resume, so the page properties are re-applied each time the user returns
        // to this page. An empty but non-null map is still passed on.
        if (trackConfig != null && trackConfig.spmParams != null) {
            UTTrackerUtil.updatePageProperties(trackConfig.spmParams);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        activity.getLifecycle().removeObserver(this);
    }

    @Override
    public void onLoadingViewCreated(View loadingView) {
        super.onLoadingViewCreated(loadingView);
        // The loading view is tagged under the APM ViewUtils tag key after the base handling has
        // run.
        loadingView.setTag(ViewUtils.TAG_APM, "x-apm-no");
    }

    /**
     * The page's toolbar is an EMagexToolbar, so the GNB actions can reach its toolbar manager. It
     * is shown only when the route asks for a navigation bar and the page is no popup.
     */
    @Override
    protected LMagexToolbar setupToolbar() {
        eMagexToolbar = new EMagexToolbar(activity);
        eMagexToolbar.getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the navigation icon goes through the activity's up navigation.
                activity.onSupportNavigateUp();
            }
        });
        // Null container params also hide the toolbar. A route with isShowNavigationBar true but a
        // popup set still gives GONE.
        boolean showNav = getContainerParams() != null && getContainerParams().isShowNavigationBar()
                && getContainerParams().getPopup() == null;
        eMagexToolbar.setVisibility(showNav ? View.VISIBLE : View.GONE);
        return eMagexToolbar;
    }

    /** The toolbar made in setupToolbar; null before the content view is set up. */
    public EMagexToolbar getEMagexToolbar() {
        return eMagexToolbar;
    }
}
