/*
 * Detects when the user returns to the page this tracker was built from and calls a listener at
 * that moment. The constructor records an id for the given context, and register attaches one
 * callback object to the application's activity and app-level lifecycle events. Each activity
 * resume moves the current id into the previous one and compares the new id with the initial one.
 * Going to the background clears both ids.
 */
package me.ele.foodchannel.emagex.edge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import me.ele.base.BaseApplication;

public class PageReturnTracker {
    private LifecycleCallbacks lifecycleCallbacks = null;
    /**
     * Empty means no resume has been seen since construction or since the last trip to the
     * background.
     */
    private String previousPage = "";
    private String initialPage = "";
    private String currentPage = "";

    private ItemClickListener listener;

    public PageReturnTracker(Context context, ItemClickListener listener) {
        initialPage = buildPageId(context);
        this.listener = listener;
    }

    public void register() {
        BaseApplication application = BaseApplication.get();
        if (application != null) {
            lifecycleCallbacks = new LifecycleCallbacks(this);
            application.registerApplicationLifecycleCallbacksForApp(lifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * An id is the context's hash code as text, or "NULL" when there is no context, so the initial
     * page matches only an activity with the same hash.
     */
    private String buildPageId(Context context) {
        if (context == null) {
            return "NULL";
        }

        return String.valueOf(context.hashCode());
    }

    public void fireItemClick() {
        if (listener != null) {
            listener.onItemClickEvent();
        }
    }

    public void unregister() {
        // There is nothing to detach when register never ran or found no application.
        if (lifecycleCallbacks == null) {
            return;
        }
        BaseApplication application = BaseApplication.get();
        if (application != null) {
            application.unregisterApplicationLifecycleCallbacksForApp(lifecycleCallbacks);
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public interface ItemClickListener {
        void onItemClickEvent();
    }
	
	public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks {
        private PageReturnTracker owner;

        public LifecycleCallbacks(PageReturnTracker owner) {
            this.owner = owner;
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
        public void onActivityResumed(Activity activity) {
            // Notify when the user comes back to the page this tracker was created for
            owner.previousPage = owner.currentPage;
            owner.currentPage = owner.buildPageId(activity);
            // Example: built with activity A, A resumes with an empty previous id, so nothing
            // fires; B resumes and previous becomes A; A resumes again, previous B is non-empty
            // and current matches the initial id, so the listener fires.
            if (!TextUtils.isEmpty(owner.previousPage) && TextUtils.equals(owner.initialPage, owner.currentPage)) {
                owner.fireItemClick();
            }
        }

        @Override
        public void onApplicationBroughtToBackground(Activity activity) {
            // Because previousPage is cleared, the first resume after returning to the foreground
            // never fires, even on the initial page.
            owner.currentPage = "";
            owner.previousPage = "";
        }

        @Override
        public void onApplicationBroughtToForeground(Activity activity, long millis) {
        }

        @Override
        public void onApplicationEnter(Activity activity, Bundle bundle) {

        }

        @Override
        public void onApplicationExit() {

        }
    }
}
