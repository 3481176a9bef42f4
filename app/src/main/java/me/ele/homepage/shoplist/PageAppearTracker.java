/*
 * Detects when the page that created the tracker comes back into view from another activity in the
 * app, and then calls the listener. Pages are identified by the decimal hash code of their
 * Context. The tracker keeps the key of its own page plus the keys of the current and previous
 * resumed pages. register installs one LifecycleListener as both activity and application
 * lifecycle callbacks; that listener updates these keys on resume and clears them on going to
 * background. unregister removes it.
 */
package me.ele.homepage.shoplist;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import me.ele.base.BaseApplication;

public class PageAppearTracker {
    public interface PageAppearListener {
        void onPageAppear();
    }

    /**
     * Writes the tracker's private fields directly; only resume and background events do anything,
     * and the other callbacks are empty.
     */
    public static class LifecycleListener
            implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks
    {
        private PageAppearTracker tracker;

        public LifecycleListener(PageAppearTracker tracker) {
            this.tracker = tracker;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            tracker.previousPage = tracker.currentPage;
            tracker.currentPage = tracker.buildPageKey(activity);
            // Fires only when some page was resumed earlier in this foreground session and the
            // page now resumed is the tracker's own. Launching A leaves previous as "", so there
            // is no event; opening B and then returning to A gives previous B's key and current
            // A's key, so it fires.
            if (!TextUtils.isEmpty(tracker.previousPage) && TextUtils.equals(tracker.initialPageKey, tracker.currentPage)) {
                tracker.onPageAppearEvent();
            }
        }

        @Override
        public void onApplicationBroughtToBackground(Activity activity) {
            // Clearing both keys makes the first resume after returning from background look like
            // a fresh start, so that resume never fires.
            tracker.currentPage = "";
            tracker.previousPage = "";
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onApplicationBroughtToForeground(Activity activity, long startUpTime) {

        }

        @Override
        public void onApplicationEnter(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onApplicationExit() {

        }
    }

    private PageAppearTracker.LifecycleListener callbacks = null;

    private PageAppearListener listener;
    private String previousPage = "";
    private String initialPageKey = "";
    private String currentPage = "";

    public PageAppearTracker(Context context, PageAppearListener listener) {
        this.initialPageKey = buildPageKey(context);
        this.listener = listener;
    }

    public void register() {
        BaseApplication app = BaseApplication.get();
        if (app == null) {
            return;
        }
        callbacks = new PageAppearTracker.LifecycleListener(this);
        app.registerApplicationLifecycleCallbacksForApp(callbacks);
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    private String buildPageKey(Context context) {
        if (context == null) {
            // A null context yields "NULL", which no activity's hash string equals, so such a
            // tracker never fires.
            return "NULL";
        } else {
            return String.valueOf(context.hashCode());
        }
    }

    public void onPageAppearEvent() {
        if (listener != null) {
            listener.onPageAppear();
        }
    }

    public void unregister() {
        if (callbacks == null) {
            return;
        }
        BaseApplication app = BaseApplication.get();
        if (app == null) {
            return;
        }

        app.unregisterApplicationLifecycleCallbacksForApp(callbacks);
        app.unregisterActivityLifecycleCallbacks(callbacks);
    }
}
