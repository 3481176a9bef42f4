/*
 * Fragment lifecycle listener that sends each callback's name and fragment to
 * FragmentTracker.report after first running the superclass callback. Only onFragmentCreated
 * reports at once. Every other callback posts its report as a Runnable to UiHandler, so the report
 * runs after the callback has returned. By then the fragment may already be in a later state, and
 * reports can come out in handler order rather than inline with FragmentManager's own steps. Each
 * callback captures the fragment as a final local so the Runnable can read it.
 */
package me.ele.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import static me.ele.base.utils.MainHandler2.UiHandler;

public class ReporterFragmentLifecycleCallbacks extends FragmentManager.FragmentLifecycleCallbacks {

    /**
     * Package-private, so only code in me.ele.base can create and register this listener.
     */
    ReporterFragmentLifecycleCallbacks() {
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, final Fragment fragment, Bundle savedInstanceState) {
        super.onFragmentCreated(fm, fragment, savedInstanceState);
        // Reported synchronously, so this entry is written before FragmentManager moves on to
        // later stages for this fragment.
        FragmentTracker.report(fragment, "onFragmentCreated");
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, final Fragment fragment, View v, Bundle savedInstanceState) {
        super.onFragmentViewCreated(fm, fragment, v, savedInstanceState);
        // Deferred through UiHandler: the view passed in is not reported, only the fragment and
        // the stage name.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentTracker.report(fragment, "onFragmentViewCreated");
            }
        });
    }

    @Override
    public void onFragmentAttached(FragmentManager fm, final Fragment fragment, Context context) {
        super.onFragmentAttached(fm, fragment, context);
        // Posted, so the report runs after attachment has completed and the callback has returned.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentTracker.report(fragment, "onFragmentAttached");
            }
        });
    }

    @Override
    public void onFragmentStarted(FragmentManager fm, final Fragment fragment) {
        super.onFragmentStarted(fm, fragment);
        // Deferred like the other posted stages, so a fast start-then-resume may queue both
        // reports back to back.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentTracker.report(fragment, "onFragmentStarted");
            }
        });
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, final Fragment fragment) {
        super.onFragmentResumed(fm, fragment);
        // Posted report, which runs after the superclass callback and this method have returned.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentTracker.report(fragment, "onFragmentResumed");
            }
        });
    }

    @Override
    public void onFragmentPaused(FragmentManager fm, final Fragment fragment) {
        super.onFragmentPaused(fm, fragment);
        // Posted, so by the time it runs the fragment may already have gone on to stop.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentTracker.report(fragment, "onFragmentPaused");
            }
        });
    }

    @Override
    public void onFragmentStopped(FragmentManager fm, final Fragment fragment) {
        super.onFragmentStopped(fm, fragment);
        // Deferred report of the stop stage through the same handler queue.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentTracker.report(fragment, "onFragmentStopped");
            }
        });
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, final Fragment fragment) {
        super.onFragmentViewDestroyed(fm, fragment);
        // Only the fragment is captured, not the destroyed view, so the Runnable holds no view
        // reference.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentTracker.report(fragment, "onFragmentViewDestroyed");
            }
        });
    }

    @Override
    public void onFragmentDetached(FragmentManager fm, final Fragment fragment) {
        super.onFragmentDetached(fm, fragment);
        // Posted after detach, so the report sees a fragment that may no longer be attached.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentTracker.report(fragment, "onFragmentDetached");
            }
        });
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, final Fragment fragment) {
        super.onFragmentDestroyed(fm, fragment);
        // Deferred: the Runnable keeps the destroyed fragment reachable until the handler runs it.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                FragmentTracker.report(fragment, "onFragmentDestroyed");
            }
        });
    }

}
