/*
 * Routes each dispatched Activity to listeners according to which shared FilterLists list holds
 * its name. dispatch first tells the static CreateListener about every call. It then drops names
 * in the ignored list, reports active names through onShow and pending names through onHide, and
 * records each reported name so it fires at most once per instance. The static add methods fill
 * the FilterLists lists, which every instance shares, so they must run before the dispatches they
 * are meant to affect.
 */
package me.ele.altriax.launcher.bootstrap.ele.strategy;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class ActivityStrategy implements ActivityObserver {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-11321679);
        ReportUtil.addClassCallTime(-599018499);
    }

    @Nullable
    private ShowHideListener observer;
    /**
     * Names this instance has already reported; nothing clears it, so a name reaches onShow or
     * onHide at most once for the instance's lifetime.
     */
    private List<String> handledNames = new ArrayList<>();
    /**
     * Static, so one listener is shared by all instances and a later setCreateListener call
     * replaces the earlier one.
     */
    private static CreateListener createListener;

    public interface ShowHideListener {
        void onShow(@NonNull Activity activity);

        void onHide(@NonNull Activity activity);
    }

    public interface CreateListener {
        void onActivityCreated(@NonNull Activity activity, @NonNull Bundle bundle);
    }

    @Override
    public void dispatch(@NonNull Activity activity, @NonNull String name, @NonNull Bundle bundle) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime supports this method's key, the IpChange handler takes the
        // call and the body below does not run.
        if (AndroidInstantRuntime.support(change, "61315")) {
            change.ipc$dispatch("61315", new Object[]{this, activity, name, bundle});
            return;
        }
        // Runs before any filter, so the create listener sees every dispatch, ignored names
        // included.
        if (createListener != null) {
            createListener.onActivityCreated(activity, bundle);
        }
        if (FilterLists.getIgnored().contains(name)) {
            return;
        }
        // A name in both the active and pending lists only gets onShow: it is added to
        // handledNames here, so the pending check below fails.
        if (FilterLists.getActive().contains(name) && !handledNames.contains(name)) {
            if (observer != null) {
                observer.onShow(activity);
            }
            // Recorded even when no observer is set, so an observer set later is never told about
            // this name.
            handledNames.add(name);
        }
        if (FilterLists.getPending().contains(name) && !handledNames.contains(name)) {
            if (observer != null) {
                observer.onHide(activity);
            }
            handledNames.add(name);
        }
    }

    public void setObserver(@NonNull ShowHideListener showHideListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61328")) {
            change.ipc$dispatch("61328", new Object[]{this, showHideListener});
            return;
        }
        observer = showHideListener;
    }

    public static void setCreateListener(@NonNull CreateListener callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61324")) {
            change.ipc$dispatch("61324", new Object[]{callback});
            return;
        }
        createListener = callback;
    }

    /** Launcher activities: kept in the resumed list. */
    public static void addLauncherActivity(@NonNull String className) {
        // dispatch never reads the resumed list, so this only affects what FilterLists.getResumed
        // returns.
        FilterLists.addResumed(className);
    }

    /** Launch pages: their lifecycle is ignored by dispatch. */
    public static void addLaunchPageActivity(@NonNull String className) {
        FilterLists.addIgnored(className);
    }

    /** Web and mini-app containers: dispatch reports them hidden. */
    public static void addContainerActivity(@NonNull String className) {
        FilterLists.addPending(className);
    }

    /** Pages of the splash flow: dispatch reports them shown. */
    public static void addSplashFlowActivity(@NonNull String className) {
        FilterLists.addActive(className);
    }
}
