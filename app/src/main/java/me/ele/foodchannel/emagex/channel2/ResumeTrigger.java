/*
 * Detects when the user comes back to the page a ResumeTrigger was created for, and then calls its
 * ItemClickListener. Pages are identified by the hash code of their Context. After
 * registerCallbacks installs ResumeLifecycleCallbacks, each activity resume moves the current id
 * into previousPageId and records the resumed one. The listener fires when the resumed activity
 * matches the initial id and another resume came before it in the same foreground period. Going to
 * the background clears both ids. unregisterCallbacks detaches the callbacks, which hold a
 * reference to this trigger.
 */
package me.ele.foodchannel.emagex.channel2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import me.ele.base.BaseApplication;

public class ResumeTrigger {

    /**
     * Empty means no page has resumed since registration or since the app last went to the
     * background; the resume check depends on this.
     */
    private String previousPageId = "";
    private String initialPageId = "";
    private String currentPageId = "";
    private ResumeLifecycleCallbacks lifecycleCallbacks = null;
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClickEvent();
    }

    /**
     * 构造函数，记录初始页面的id
     */
    public ResumeTrigger(Context context, ItemClickListener listener) {
        // A null context gives "NULL", which no activity's numeric hash string can equal, so the
        // listener would never fire.
        initialPageId = contextToId(context);
        itemClickListener = listener;
    }

    /**
     * 注册监听器
     */
    public void registerCallbacks() {

        BaseApplication applicationContext = BaseApplication.get();
        if (applicationContext == null) {
            return;
        }

        // Each call replaces the field with a new instance, so only the latest one can be
        // unregistered; pair each registration with one unregister.
        lifecycleCallbacks = new ResumeLifecycleCallbacks(this);
        applicationContext.registerApplicationLifecycleCallbacksForApp(lifecycleCallbacks);
        applicationContext.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private String contextToId(Context context) {
        if (context == null) {
            return "NULL";
        }
        return String.valueOf(context.hashCode());
    }

    public void notifyItemClick() {

        if (itemClickListener != null) {
            itemClickListener.onItemClickEvent();
        }
    }

    /**
     * 向BaseApplication注销监听器
     */
    public void unregisterCallbacks() {

        if (lifecycleCallbacks == null) {
            return;
        }

        BaseApplication applicationContext = BaseApplication.get();
        if (applicationContext == null) {
            return;
        }

        applicationContext.unregisterApplicationLifecycleCallbacksForApp(lifecycleCallbacks);
        applicationContext.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * 监听类
     */
    public static class ResumeLifecycleCallbacks
            implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks {

        private ResumeTrigger owner;

        public ResumeLifecycleCallbacks(ResumeTrigger resumeTrigger) {
            owner = resumeTrigger;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Example with initial id "A": resuming A gives previous "", so nothing fires. Opening
            // B gives previous "A". Returning to A gives previous "B" and current "A", so it
            // fires. A repeated resume of A also fires, because previous is then the non-empty
            // "A".
            owner.previousPageId = owner.currentPageId;
            owner.currentPageId = owner.contextToId(activity);

            // 从其他页面返回到初始页面时触发回调
            if (!TextUtils.isEmpty(owner.previousPageId) && TextUtils.equals(owner.initialPageId, owner.currentPageId)) {
                owner.notifyItemClick();
            }
        }

        @Override
        public void onApplicationEnter(Activity activity, Bundle bundle) {

        }

        @Override
        public void onApplicationExit() {
        }

        @Override
        public void onApplicationBroughtToForeground(Activity activity, long time) { }

        @Override
        public void onApplicationBroughtToBackground(Activity activity) {
            // After this the first resume in the foreground never fires, even if it is the initial
            // page.
            owner.currentPageId = "";
            owner.previousPageId = "";
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}

    }
}
