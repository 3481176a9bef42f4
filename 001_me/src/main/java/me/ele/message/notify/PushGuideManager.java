/*
 * Shows a push-permission guide when a context attaches, but only while system notifications are
 * off. Throttling state lives in the msg_mcenter_sp preferences as the last seen app version and
 * the last prompt time. onAttach compares these with the current version code and clock, stores
 * the new values, then hands off to showPushGuide, which can still decide not to show the guide.
 */
package me.ele.message.notify;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import me.ele.base.utils.AppUtils2;
import me.ele.im.base.utils.SharedPreferencesUtils;
import me.ele.m.module.ModuleRegistration;
import me.ele.message.ui.PushGuideActivity;
import me.ele.message.util.MessageCenterUtils;
import me.ele.service.tracking.ContextLifecycleHandler;

@ModuleRegistration(moduleClass = ContextLifecycleHandler.class)
public class PushGuideManager implements ContextLifecycleHandler  {

    /**
     * Preference file holding both the saved app version and the last prompt time.
     */
    private static final String PREF_NAME = "msg_mcenter_sp";

    @Override
    public void onAttach(Context context) {
        // With notifications already on, no preference is read or written.
        if (notificationsEnabled()) {
            return;
        }
        int appVersion = getSavedAppVersion(PREF_NAME);
        long saveTime = getNoticeTime(PREF_NAME);
        int versionCode = AppUtils2.getVersionCode(context);
        long time = System.currentTimeMillis();
        // Fourteen days is 1,209,600,000 ms, which fits in int. On first run both stored values
        // default to 0, so the version check (0 < versionCode) alone triggers the guide.
        if (appVersion < versionCode || time - saveTime >= 14 * 24 * 60 * 60 * 1000) {
            // apk更新或距离上次提示超过14天，则将最新版本号和提示时间点更新至sp
            saveAppVersion(PREF_NAME, versionCode);
            saveNoticeTime(PREF_NAME, time);
            // 显示推送引导
            showPushGuide(context);
        }
    }

    private void showPushGuide(Context context) {
        // The version and time were already saved by onAttach, so skipping here still starts a new
        // 14-day wait before the next attempt.
        boolean isPushMsgActivityWithinDays = MessageCenterUtils.isPushMsgActivityWithinDays(1);
        if (isPushMsgActivityWithinDays) {
            return;
        }
        PushGuideActivity.showGuide(context);
    }

    private boolean notificationsEnabled() {
        try {
            // Any exception is treated as notifications being off, which lets the guide flow
            // continue.
            return NotificationManagerCompat.from(AppUtils2.getApplication()).areNotificationsEnabled();
        } catch (Exception e) {
            return false;
        }
    }

    private int getSavedAppVersion(String spCategory) {
        return SharedPreferencesUtils.getInt(AppUtils2.getApplication(), spCategory, "appVersion", 0);
    }

    private void saveAppVersion(String spCategory, int versionCode) {
        SharedPreferencesUtils.putInt(AppUtils2.getApplication(), spCategory, "appVersion", versionCode);
    }

    private long getNoticeTime(String spCategory) {
        return SharedPreferencesUtils.getLong(AppUtils2.getApplication(), spCategory, "noticeTime", 0);
    }

    private void saveNoticeTime(String spCategory, long time) {
        SharedPreferencesUtils.putLong(AppUtils2.getApplication(), spCategory, "noticeTime", time);
    }

    @Override
    public void onDetach(Context context) {

    }


}
