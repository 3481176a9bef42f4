/*
 * Connects web page calls to local reminders and analytics events. localPush returns false when
 * the app may not show notifications; otherwise it builds a reminder from the JS parameters and
 * schedules it. sendUBT reads type, page_name, id and params from the event map and records either
 * a page view or a numbered page event against the held activity. The activity is held weakly and
 * can be replaced through setActivity.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.base.utils.EventTracker2;
import me.ele.component.web.api.internal.WebReminderScheduler;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.model.JSObject2;
import me.ele.naivetoast.NaiveToast;

public class NotificationBridge implements me.ele.component.web.api.PushApi {

    private WeakReference<Activity> activityRef;

    public NotificationBridge(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void setActivity(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public boolean localPush(JSObject2 params) {
        Activity activity = WebUtils.resolveActivity(this.activityRef);
        // Without notification permission the reminder could never appear, so it returns false and
        // schedules nothing.
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            NaiveToast.makeText(activity, "请开启应用通知再试", 1500).cancel();
            return false;
        }
        return WebReminderScheduler.create(activity)
                .schedule(WebReminderScheduler.WebReminder.fromParams(params));
    }

    @Override
    public void sendUBT(Map eventInfo) {
        if (eventInfo == null || eventInfo.size() <= 0) {
            return;
        }
        String type = (String) eventInfo.get("type");
        String pageName = (String) eventInfo.get("page_name");
        // Both type and page_name are required, and a cleared activity reference also drops the
        // event.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(pageName) || activityRef.get() == null) {
            return;
        }
        String id = (String) eventInfo.get("id");
        Map params = (Map) eventInfo.get("params");
        // Any type equal to pv, ignoring case, is a page view; every other type needs a numeric
        // id.
        if (type.equalsIgnoreCase("pv")) {
            EventTracker2.trackPageNamedEvent(activityRef.get(), pageName, params);
        } else {
            if (!TextUtils.isEmpty(id)) {
                // A non-numeric id such as "abc" makes Integer.valueOf throw, so the event is
                // dropped after the stack trace is printed.
                try {
                    int idInt = Integer.valueOf(id);
                    EventTracker2.trackPageEventWithParams(activityRef.get(), idInt, pageName, params);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }
}
