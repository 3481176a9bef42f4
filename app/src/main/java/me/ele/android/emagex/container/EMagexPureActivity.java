/*
 * An activity host that drives a delegate instead of holding the page logic itself. onCreate
 * builds the delegate and runs its pre-create hook before the framework onCreate, which is handed
 * no saved state. The framework call is timed as a child span, then delegate.onCreate runs, and
 * the activity span is stamped with the full onCreate duration. Each later lifecycle callback logs
 * a trace event before calling super and flushes the trace afterwards. Back presses and tracking
 * values come from the delegate and its track config.
 */
package me.ele.android.emagex.container;

import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrolia.android.ltracker.ext.ITrackSwitch;

import me.ele.android.lmagex.loader.TrackerFactory;
import me.ele.android.lmagex.container.LMagexHost;
import me.ele.android.lmagex.model.PageConfig;
import me.ele.android.lmagex.utils.TraceUtil2;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.UTTrackerUtil;

public class EMagexPureActivity extends AppCompatActivity implements ITrackSwitch, LMagexHost, UTPageId {

    /**
     * Null until onCreate runs, so methods that use it must not be called before then.
     */
    protected EMagexPureActivityDelegate delegate;
    protected String pageId;
    private static final String logTag = "EMagexPureActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Marks the start of the whole onCreate and is later written to the activity span.
        long activityOnCreateStart = SystemClock.uptimeMillis();
        delegate = createDelegate();
        // The delegate's pre-create hook runs before the framework onCreate, so it can set things
        // up before the activity is initialised.
        delegate.beforeOnCreate();
        long activitySuperOnCreateStart = SystemClock.uptimeMillis();
        LogUtil2.setTag("EMagexPureActivity#superOnCreate");
        // Passing null means the framework restores no previous state, which matches
        // onSaveInstanceState saving nothing.
        super.onCreate(null);
        LogUtil2.init();
        pageId = UTTrackerUtil.generatePageId();
        LogUtil2.info("EMageXFullTracer", "EMagexPureActivity onCreate");
        long activitySuperOnCreateEnd = SystemClock.uptimeMillis();
        TrackerFactory.Tracker activitySpan = delegate.getActivitySpan();
        // This span covers everything from the log tag setup through page id generation, not only
        // the super call.
        TrackerFactory.Tracker superOnCreateSpan = delegate.getFullTraceTracer().getTrackerOrDefault("superOnCreate", activitySpan);
        superOnCreateSpan.setStartTime(activitySuperOnCreateStart);
        superOnCreateSpan.setEndTime(activitySuperOnCreateEnd);
        delegate.onCreate();
        // Set after delegate.onCreate so the activity span runs from method entry, including
        // delegate creation, to the end of the delegate's setup.
        activitySpan.setStartTime(activityOnCreateStart);
        activitySpan.setEndTime(SystemClock.uptimeMillis());
    }

    @Override
    protected void onResume() {
        // Logging before super and flushing after writes each lifecycle step's trace out at once
        // instead of buffering it.
        TraceUtil2.logEvent("EMagexPureActivity#superOnResume");
        super.onResume();
        TraceUtil2.flushNow();
    }

    @Override
    protected void onPause() {
        TraceUtil2.logEvent("EMagexPureActivity#superOnPause");
        super.onPause();
        TraceUtil2.flushNow();
    }

    @Override
    protected void onStop() {
        TraceUtil2.logEvent("EMagexPureActivity#superOnStop");
        super.onStop();
        TraceUtil2.flushNow();
    }

    /**
     * An override point for subclasses to supply another delegate, called once per onCreate.
     */
    protected EMagexPureActivityDelegate createDelegate() {
        return new EMagexPureActivityDelegate(this);
    }

    @Override
    public void onBackPressed() {
        // The delegate gets the first chance to handle the press, and a true result means it was
        // consumed.
        if (delegate.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Exposes the delegate as its base type, and returns null before onCreate.
     */
    public EMagexActivityDelegate getActivityDelegate() {
        return delegate;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Does not call super, so no instance state is saved.
    }

    @Override
    public String getPageName() {
        // The page name is taken from the track config first, then from the delegate's scene name,
        // and last from the class name.
        PageConfig.TrackConfig track = this.delegate.getTrack();
        if (track != null) {
            return track.pageName;
        }
        if (delegate != null) {
            return delegate.getSceneName();
        }
        return getClass().getName();
    }

    @Override
    public String getSpmb() {
        PageConfig.TrackConfig track = delegate.getTrack();
        if (track != null) {
            return track.spmB;
        }
        // Returns an empty string rather than null when there is no track config.
        return "";
    }

    @Override
    public String getUTPageId() {
        return pageId;
    }

    @Override
    public boolean isPageTrackEnable() {
        return true;
    }

    @Override
    public boolean isViewExpoTrackEnable() {
        return true;
    }
}
