/*
 * On context attach, decides whether to open the push-permission guide. Nothing happens when
 * notifications are already enabled. Otherwise the app version and last-notice time stored in one
 * preferences file limit the guide to once per app update or once every 14 days. Both values are
 * recorded before showGuide, which also skips when MessageCenterUtils2.isWithinActivityDays(1) is
 * true and otherwise calls PushGuideActivity.fetchAndShow.
 */
package me.ele.message.mcenter;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import me.ele.base.utils.AppUtils2;
import me.ele.im.base.utils.SharedPreferencesUtils;
import me.ele.message.ui.PushGuideActivity;
import me.ele.message.util.MessageCenterUtils2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.service.tracking.ContextListener;

@ModuleRegistration(type = ContextListener.class)
public class PushGuideManager implements ContextListener {

    /**
     * Preferences file that holds the "appVersion" and "noticeTime" keys used by the helpers
     * below.
     */
    private static final String PREF_NAME = "msg_mcenter_sp";

    @Override
    public void onAttach(Context context) {
        if (isNotificationEnabled()) {
            return;
        }

        int savedAppVersion = getAppVersion(PREF_NAME);
        long savedNoticeTime = getNoticeTime(PREF_NAME);
        int currentAppVersion = AppUtils2.getVersionCode(context);
        long currentTime = System.currentTimeMillis();

        // Show again only after an app update or once 14 days have passed
        if (savedAppVersion >= currentAppVersion && currentTime - savedNoticeTime < 14 * 24 * 60 * 60 * 1000L) {
            // Reached when the version is not newer and fewer than 1,209,600,000 ms have passed.
            // For example, saved 100, current 100, last notice 3 days ago returns here, while
            // current 101 passes at any time. A first run reads 0 and 0L, so it passes.
            return;
        }
        // Saving before showGuide means a skip inside showGuide still restarts the 14-day wait.
        saveAppVersion(PREF_NAME, currentAppVersion);
        saveNoticeTime(PREF_NAME, currentTime);

        showGuide(context);
    }

    private void showGuide(Context context) {
        if (MessageCenterUtils2.isWithinActivityDays(1)) {
            return;
        }
        PushGuideActivity.fetchAndShow(context);
    }

    private boolean isNotificationEnabled() {
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(AppUtils2.getApplication());
            return notificationManagerCompat.areNotificationsEnabled();
        } catch (Exception e) {
            // A failed check counts as disabled, so the throttling and guide logic still run.
            return false;
        }
    }

    private int getAppVersion(String key) {
        return SharedPreferencesUtils.getInt(AppUtils2.getApplication(), key, "appVersion", 0);
    }

    private void saveAppVersion(String key, int version) {
        SharedPreferencesUtils.putInt(AppUtils2.getApplication(), key, "appVersion", version);
    }

    private long getNoticeTime(String key) {
        return SharedPreferencesUtils.getLong(AppUtils2.getApplication(), key, "noticeTime", 0L);
    }

    private void saveNoticeTime(String key, long time) {
        SharedPreferencesUtils.putLong(AppUtils2.getApplication(), key, "noticeTime", time);
    }

    @Override
    public void onDetach(Context context) {

    }
}
