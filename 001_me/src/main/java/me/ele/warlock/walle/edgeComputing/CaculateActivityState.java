/*
 * Turns app-level foreground and background transitions into reports once register has been
 * called. Each transition works out a page name and, only for a logged-in user, passes it to the
 * matching reporter. The enter and exit callbacks do nothing.
 */
package me.ele.warlock.walle.edgeComputing;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import me.ele.base.BaseApplication;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.UserService;

public class CaculateActivityState {
    /**
     * One reporter of each kind is created per instance and reused for every transition.
     */
    public AppInReport appInReport = new AppInReport();
    public AppOutReport appOutReport = new AppOutReport();

    public void register() {
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(new BaseApplication.ApplicationLifecycleCallback() {
            @Override
            public void onApplicationEnter(final Activity activity, final Bundle savedInstanceState) {
            }

            @Override
            public void onApplicationBroughtToForeground(final Activity activity, final long timeStamp) {
                // The current UT page name is preferred, and the activity's local class name is
                // used when it is empty; getPageName is called twice.
                String pageName = TextUtils.isEmpty(UTTrackerUtil.getPageName())
                        ? activity.getLocalClassName() : UTTrackerUtil.getPageName();
                // The service and login state are read at each transition, so a logged-out user
                // sends neither the request nor the UT event.
                UserService userService = BaseApplication.getInstance(UserService.class);
                if (null != userService && userService.isLogin()) {
                    appInReport.report(pageName);
                }
            }

            @Override
            public void onApplicationBroughtToBackground(final Activity activity) {
                String pageName = TextUtils.isEmpty(UTTrackerUtil.getPageName())
                        ? activity.getLocalClassName() : UTTrackerUtil.getPageName();
                // The same page-name fallback and login check apply when going to the background,
                // so foreground and background reports stay consistent.
                UserService userService = BaseApplication.getInstance(UserService.class);
                if (null != userService && userService.isLogin()) {
                    appOutReport.report(pageName);
                }
            }

            @Override
            public void onApplicationExit() {
            }
        });
    }
}
