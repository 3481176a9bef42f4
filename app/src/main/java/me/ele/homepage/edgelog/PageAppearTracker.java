/*
 * Tells a listener when one page, identified by the Context given to the constructor, comes back
 * into view. register hooks one PageLifecycleCallbacks object into both the activity callbacks and
 * the app-level callbacks of BaseApplication. On every activity resume it shifts the previously
 * resumed page key into lastPageKey and records the new one. It fires onPageAppear when the
 * resumed page is the tracked one and an earlier resume was recorded since registration or since
 * the app last went to the background. The callbacks object and the tracker share these key
 * fields, and unregister must be called to detach them from the application.
 */
package me.ele.homepage.edgelog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.BaseApplication;

/**
 * 以其他页面为参考经历一次pause--->resume视为界面重新展示事件
 */
public class PageAppearTracker {
    /**
     * When it supports a method's id, calls are forwarded to ipc$dispatch instead of running the
     * body.
     */
    private static transient IpChange $ipChange;

    /**
     * Stays null until register finds a BaseApplication. Each register call replaces it, and
     * unregister removes only the instance held here.
     */
    private PageLifecycleCallbacks lifecycleCallbacks = null;

    /**
     * Keys are either "NULL" or a hashCode string and are never empty, so an empty value here
     * means no earlier resume has been recorded.
     */
    private String lastPageKey = ""; // 预缓存上一次执行了resume的页面key
    /**
     * Fixed at construction; this is the page whose reappearance is reported.
     */
    private String currentPageKey = "";
    /**
     * Key of the activity most recently resumed, cleared when the app goes to the background.
     */
    private String resumedPageKey = "";

    /**
     * May be null; onPageAppearEvent then does nothing.
     */
    private PageAppearListener listener;

    static {
        ReportUtil.addClassCallTime(521303796);
    }

    /**
     * Only the context's hash string is kept, not the context itself; a null context gets the key
     * "NULL".
     */
    public PageAppearTracker(Context context, PageAppearListener listener) {
        currentPageKey = buildPageKey(context);
        this.listener = listener;
    }

    /**
     * 开始监听生命周期
     */
    public void register() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9065")) {
            change.ipc$dispatch("9065", new Object[]{this});
        } else {
            // Without an application instance nothing is registered, and unregister later becomes
            // a no-op.
            BaseApplication application = BaseApplication.get();
            if (application != null) {
                lifecycleCallbacks = new PageLifecycleCallbacks(this);
                application.registerApplicationLifecycleCallbacksForApp(lifecycleCallbacks);
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    }

    /**
     * Identity is the object's hashCode, so an activity whose hashCode is 12345 maps to "12345".
     * The same Context instance always maps to the same key.
     */
    private String buildPageKey(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9050")) {
            return (String) change.ipc$dispatch("9050", new Object[]{this, context});
        }
        if (context == null) {
            return "NULL";
        }
        return String.valueOf(context.hashCode());
    }

    /**
     * Public, so it can also be called directly to report an appearance without a lifecycle event.
     */
    public void onPageAppearEvent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9056")) {
            change.ipc$dispatch("9056", new Object[]{this});
        } else if (listener != null) {
            listener.onPageAppear();
        }
    }

    /**
     * 结束监听生命周期
     */
    public void unregister() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9069")) {
            change.ipc$dispatch("9069", new Object[]{this});
        } else if (lifecycleCallbacks != null) {
            BaseApplication application = BaseApplication.get();
            if (application != null) {
                application.unregisterApplicationLifecycleCallbacksForApp(lifecycleCallbacks);
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        }
    }

    /**
     * 按照 pause-->resume为参考依据的 页面Activity生命周期管理对象
     */
    public static class PageLifecycleCallbacks implements Application.ActivityLifecycleCallbacks, BaseApplication.ApplicationLifecycleCallbacks {
        /**
         * Holds a strong reference to the tracker. While registered, the application therefore
         * keeps the tracker and its listener reachable.
         */
        private static transient IpChange $ipChange;

        private PageAppearTracker tracker;

        static {
            ReportUtil.addClassCallTime(49239418);
            ReportUtil.addClassCallTime(-1894394539);
            ReportUtil.addClassCallTime(-878227078);
        }

        public PageLifecycleCallbacks(PageAppearTracker tracker) {
            this.tracker = tracker;
        }

        /**
         * Like most callbacks here, this one only checks for forwarding; only resume and going to
         * the background change tracker state.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8944")) {
                change.ipc$dispatch("8944", new Object[]{this, activity, bundle});
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9007")) {
                change.ipc$dispatch("9007", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8978")) {
                change.ipc$dispatch("8978", new Object[]{this, activity});
            } else {
                // Must run before resumedPageKey is overwritten, or the previous page's key would
                // be lost.
                tracker.lastPageKey = tracker.resumedPageKey; // 预缓存上一次的 resume页面

                tracker.resumedPageKey = tracker.buildPageKey(activity); // 更新即将要被回调的resume页面key

                // 最终经历过一次pause（或stop）-->resume场景，就可以以回调两次resume的时候，锁定要求页面的key这种方式进行判断
                if (!TextUtils.isEmpty(tracker.lastPageKey)
                        && TextUtils.equals(tracker.currentPageKey, tracker.resumedPageKey)) {
                    tracker.onPageAppearEvent();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8968")) {
                change.ipc$dispatch("8968", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9008")) {
                change.ipc$dispatch("9008", new Object[]{this, activity});
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8999")) {
                change.ipc$dispatch("8999", new Object[]{this, activity, bundle});
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "8954")) {
                change.ipc$dispatch("8954", new Object[]{this, activity});
            }
        }

        @Override
        public void onApplicationBroughtToBackground(Activity activity) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9013")) {
                change.ipc$dispatch("9013", new Object[]{this, activity});
            } else {
                // 切换进入后台时候，清空暂存的页面key
                tracker.resumedPageKey = "";
                tracker.lastPageKey = "";
            }
        }

        @Override
        public void onApplicationBroughtToForeground(Activity activity, long duration) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9020")) {
                change.ipc$dispatch("9020", new Object[]{this, activity, Long.valueOf(duration)});
            }
        }

        @Override
        public void onApplicationEnter(Activity activity, Bundle bundle) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9029")) {
                change.ipc$dispatch("9029", new Object[]{this, activity, bundle});
            }
        }

        @Override
        public void onApplicationExit() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "9036")) {
                change.ipc$dispatch("9036", new Object[]{this});
            }
        }
    }

    public interface PageAppearListener {
        /**
         * 页面重新回到可见状态时回调
         */
        void onPageAppear();
    }
}
