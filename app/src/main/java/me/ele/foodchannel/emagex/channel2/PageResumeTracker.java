/*
 * Detects a return to the page that created the tracker and reports it to an ItemClickListener.
 * The constructor stores the creating context's hash code as originPageId. registerCallbacks hooks
 * a ForegroundLifecycleCallbacks into both the application and the activity lifecycle callbacks,
 * and unregisterCallbacks removes it. On each activity resume the callbacks move currentPageId
 * into previousPageId and compute the new id. Going to the background clears both ids. The nested
 * class writes the tracker's private fields directly.
 */
package me.ele.foodchannel.emagex.channel2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;

public class PageResumeTracker {
    /**
     * When AndroidInstantRuntime supports a method's id, the call goes to ipc$dispatch and the
     * body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Stays null until registerCallbacks finds an application. While it is null,
     * unregisterCallbacks returns at once.
     */
    private ForegroundLifecycleCallbacks lifecycleCallbacks = null;
    /**
     * Page ids are context hash codes stored as strings. "" means no resume has been seen since
     * registration or since the app last went to the background.
     */
    private String previousPageId = "";
    private String originPageId = "";
    private String currentPageId = "";
    private ItemClickListener itemClickListener;

    /**
     * Resumes are compared against this context's hash code. If an application context is passed
     * instead of the page's Activity, its id will not match any resumed activity.
     */
    public PageResumeTracker(Context context, ItemClickListener itemClickListener) {
        this.originPageId = this.computeContextId(context);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Call once per tracker. Each call creates and registers a new callbacks object, but the field
     * keeps only the newest, and unregisterCallbacks removes only that one. If
     * BaseApplication.get() is null, nothing is registered.
     */
    public void registerCallbacks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29089")) {
            ipChange.ipc$dispatch("29089", new Object[]{this});
        } else {
            BaseApplication application = BaseApplication.get();
            if (application != null) {
                this.lifecycleCallbacks = new ForegroundLifecycleCallbacks(this);
                application.registerApplicationLifecycleCallbacksForApp(this.lifecycleCallbacks);
                application.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
            }
        }
    }

    /**
     * A page is identified by its hash code, not by the object itself, and a null context maps to
     * "NULL". Two contexts with equal hash codes count as the same page.
     */
    private String computeContextId(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29067")) {
            return (String) ipChange.ipc$dispatch("29067", new Object[]{this, context});
        } else {
            return context == null ? "NULL" : String.valueOf(context.hashCode());
        }
    }

    public void notifyItemClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29080")) {
            ipChange.ipc$dispatch("29080", new Object[]{this});
        } else {
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClickEvent();
            }
        }
    }

    /**
     * Removes the callbacks from both registries. The field is not cleared, so a later call
     * repeats the removal.
     */
    public void unregisterCallbacks() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29096")) {
            ipChange.ipc$dispatch("29096", new Object[]{this});
        } else {
            if (this.lifecycleCallbacks == null) {
                return;
            }

            BaseApplication application = BaseApplication.get();
            if (application != null) {
                application.unregisterApplicationLifecycleCallbacksForApp(this.lifecycleCallbacks);
                application.unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
            }
        }
    }

    public interface ItemClickListener {
        void onItemClickEvent();
    }

    /**
     * Holds an explicit owner reference. Only the resume and background callbacks change state;
     * the rest do nothing beyond the dispatch check.
     */
    public static class ForegroundLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks {
        private static transient IpChange $ipChange;

        private PageResumeTracker owner;

        public ForegroundLifecycleCallbacks(PageResumeTracker owner) {
            this.owner = owner;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29158")) {
                ipChange.ipc$dispatch("29158", new Object[]{this, activity});
            } else {
                // Example with origin "100": the first resume of the origin leaves previous at ""
                // and does not fire. Resuming page "200" sets previous to "100" and current to
                // "200". Returning sets previous to "200" and current to "100", which fires. Any
                // resume of the origin with a non-empty previous id fires, including two resumes
                // of the origin in a row.
                this.owner.previousPageId = this.owner.currentPageId;
                this.owner.currentPageId = this.owner.computeContextId(activity);
                // coming back to the origin page from another page counts as an item click
                if (!TextUtils.isEmpty(this.owner.previousPageId) && TextUtils.equals(this.owner.originPageId, this.owner.currentPageId)) {
                    this.owner.notifyItemClick();
                }
            }
        }

        /**
         * Creation is not tracked, so a page counts only once it is resumed.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29128")) {
                ipChange.ipc$dispatch("29128", new Object[]{this, activity, bundle});
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29145")) {
                ipChange.ipc$dispatch("29145", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29153")) {
                ipChange.ipc$dispatch("29153", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29166")) {
                ipChange.ipc$dispatch("29166", new Object[]{this, activity, bundle});
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29185")) {
                ipChange.ipc$dispatch("29185", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29190")) {
                ipChange.ipc$dispatch("29190", new Object[]{this, activity});
            }
        }

        /**
         * Coming to the foreground changes nothing. The next activity resume sets the current id
         * again.
         */
        @Override
        public void onApplicationBroughtToForeground(Activity activity, long l) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29206")) {
                ipChange.ipc$dispatch("29206", new Object[]{this, activity, l});
            }
        }

        @Override
        public void onApplicationBroughtToBackground(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29197")) {
                ipChange.ipc$dispatch("29197", new Object[]{this, activity});
            } else {
                // With both ids cleared, the next resume starts from an empty previous id, so
                // coming back from the background onto the origin page is not reported.
                this.owner.currentPageId = "";
                this.owner.previousPageId = "";
            }
        }

        @Override
        public void onApplicationEnter(Activity activity, Bundle bundle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29214")) {
                ipChange.ipc$dispatch("29214", new Object[]{this, activity, bundle});
            }
        }

        /**
         * Exit leaves the page ids as they are; only going to the background clears them.
         */
        @Override
        public void onApplicationExit() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "29227")) {
                ipChange.ipc$dispatch("29227", new Object[]{this});
            }
        }
    }
}
