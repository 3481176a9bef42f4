/*
 * Bridges calls from a web page to native actions: scheduling a local reminder and sending
 * tracking events. Both resolve the activity held by a weak reference, which setActivity can
 * replace at any time.
 */
package me.ele.component.web.api.impl;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.base.utils.EventTracker2;
import me.ele.component.web.api.NativeWebApi;
import me.ele.component.web.api.internal.ReminderScheduler;
import me.ele.component.web.api.internal.WebUtils;
import me.ele.component.web.api.model.JsObject;
import me.ele.naivetoast.NaiveToast;

public class NativeWebApiImpl implements NativeWebApi {

    /**
     * A weak reference lets the activity be collected, so sendUBT checks get() for null before
     * tracking.
     */
    private WeakReference<Activity> activityRef;

    public NativeWebApiImpl(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void setActivity(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public boolean localPush(JsObject params) {
        Activity activity = WebUtils.resolveActivity(activityRef);
        boolean isNotificationEnabled = NotificationManagerCompat.from(activity).areNotificationsEnabled();
        // When notifications are off, the user sees a 1500 ms toast and nothing is scheduled.
        if (!isNotificationEnabled) {
            NaiveToast.makeText(activity, "请开启应用通知再试", 1500).enqueue();
            return false;
        }
        return ReminderScheduler.getInstance(activity).schedule(ReminderScheduler.Reminder.fromParams(params));
    }

    @Override
    public void sendUBT(Map param) {
        // A null or empty map sends nothing.
        if (param == null || param.size() <= 0) {
            return;
        }
        String type = (String) param.get("type");
        String pageName = (String) param.get("page_name");
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(pageName) || activityRef.get() == null) {
            return;
        }
        String elementId = (String) param.get("id");
        Map params = (Map) param.get("params");
        // The type is matched ignoring case, so "PV" also logs a page view with no element id; any
        // other type needs a numeric id.
        if (type.equalsIgnoreCase("pv")) {
            EventTracker2.trackPageEvent(activityRef.get(), pageName, params);
        } else {
            if (!TextUtils.isEmpty(elementId)) {
                try {
                    // The id "123" becomes 123, while "abc" throws, is caught and printed, and
                    // sends no event.
                    int elementIdInt = Integer.valueOf(elementId);
                    EventTracker2.trackPageEvent(activityRef.get(), elementIdInt, pageName, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
