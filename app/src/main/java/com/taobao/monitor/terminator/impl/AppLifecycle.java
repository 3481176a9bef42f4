/*
 * Forwards the application's activity lifecycle callbacks to one StageLifecycle, tagging each with
 * a named event for its activity, and brackets each resumed span with start on create and stop on
 * pause. For FragmentActivity screens it can also register a per-activity fragment listener that
 * reports fragment events under the owning activity. Control comes only from the framework: the
 * constructor registers this object with the Application, and from then on each callback turns
 * into a notifyLifecycle call.
 */
package com.taobao.monitor.terminator.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.taobao.monitor.terminator.common.Global;
import com.taobao.monitor.terminator.configure.Switcher;

/**
 * Works only while the StageLifecycle passed in stays the same object, since every callback uses
 * it.
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    private final StageLifecycle stageLifecycle;

    /**
     * Global's context must be the Application itself, or the cast fails; registering here means
     * creating the object is enough to start receiving callbacks.
     */
    public AppLifecycle(StageLifecycle stageLifecycle) {
        ((Application) Global.instance().context()).registerActivityLifecycleCallbacks(this);
        this.stageLifecycle = stageLifecycle;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // start runs before the "onCreated" event, so the stage already knows the activity when
        // its first event arrives.
        stageLifecycle.start(activity);
        stageLifecycle.notifyLifecycle(activity, "onCreated");
        // The switch defaults to true when unset; a new FragmentLifecycle is made for each created
        // activity, and the true flag also covers child fragments nested at any depth in that
        // manager.
        if (Switcher.value("needFragmentLifecycle", true) && activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentLifecycle(activity), true);
        }

    }

    @Override
    public void onActivityStarted(Activity activity) {
        stageLifecycle.notifyLifecycle(activity, "onStarted");

    }

    @Override
    public void onActivityResumed(Activity activity) {

        // Only a StageEyeImpl gets this extra resume hook, and it runs before the "onResumed"
        // event is reported; other StageLifecycle types just get the event.
        if (stageLifecycle instanceof StageEyeImpl) {
            ((StageEyeImpl) stageLifecycle).onActivityResumed(activity);
        }
        stageLifecycle.notifyLifecycle(activity, "onResumed");

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The pause event is reported before stop, so it is still counted while the activity is
        // being tracked.
        stageLifecycle.notifyLifecycle(activity, "onPaused");
        stageLifecycle.stop(activity);

    }

    @Override
    public void onActivityStopped(Activity activity) {
        stageLifecycle.notifyLifecycle(activity, "onStopped");

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        stageLifecycle.notifyLifecycle(activity, "onActivitySaveInstanceState");

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        stageLifecycle.notifyLifecycle(activity, "onDestroyed");
    }

    /**
     * Inner (non-static) so it can reach the enclosing stageLifecycle; each instance is bound to
     * one activity.
     */
    public class FragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {
        static final String TAG = "FragmentLifecycle";
        /**
         * Every fragment event, including those from nested fragments, is reported against this
         * activity rather than the fragment's current host.
         */
        private Activity mActivity;
        public FragmentLifecycle(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
            super.onFragmentPreAttached(fm, f, context);
            // Labels are the fragment's toString text plus the event name; only this one puts an
            // underscore between them, the rest join the two directly, so consumers matching on
            // labels must allow for both forms.
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "_onFragmentPreAttached");
        }

        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
            super.onFragmentAttached(fm, f, context);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentAttached");
        }

        @Override
        public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentPreCreated(fm, f, savedInstanceState);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentPreCreated");
        }

        @Override
        public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentCreated(fm, f, savedInstanceState);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentCreated");
        }

        @Override
        public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState) {
            super.onFragmentActivityCreated(fm, f, savedInstanceState);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentActivityCreated");
        }

        @Override
        public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState) {
            super.onFragmentViewCreated(fm, f, v, savedInstanceState);
            // Reported once the fragment's view exists; the view itself is not passed on.
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentViewCreated");
        }

        @Override
        public void onFragmentStarted(FragmentManager fm, Fragment f) {
            super.onFragmentStarted(fm, f);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentStarted");
        }

        @Override
        public void onFragmentResumed(FragmentManager fm, Fragment f) {
            super.onFragmentResumed(fm, f);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentResumed");
        }

        @Override
        public void onFragmentPaused(FragmentManager fm, Fragment f) {
            super.onFragmentPaused(fm, f);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentPaused");
        }

        @Override
        public void onFragmentStopped(FragmentManager fm, Fragment f) {
            super.onFragmentStopped(fm, f);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentStopped");
        }

        @Override
        public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState) {
            super.onFragmentSaveInstanceState(fm, f, outState);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentSaveInstanceState");
        }

        @Override
        public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentViewDestroyed(fm, f);
            // Paired with onFragmentViewCreated: the view can be destroyed and recreated while the
            // fragment itself lives on.
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentViewDestroyed");
        }

        @Override
        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
            super.onFragmentDestroyed(fm, f);
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentDestroyed");
        }

        @Override
        public void onFragmentDetached(FragmentManager fm, Fragment f) {
            super.onFragmentDetached(fm, f);
            // Last fragment event in the sequence; after it the fragment no longer reports through
            // this listener unless it is attached again.
            stageLifecycle.notifyLifecycle(mActivity, f.toString() + "onFragmentDetached");
        }
    }

}
