/*
 * Turns app background/foreground switches into local refresh broadcasts. The background time is
 * recorded when the app goes to the background. On foreground, if the feature is enabled, it sends
 * an ai_refresh broadcast in one of two cases: when the app was away for at least the configured
 * duration, or else when the configured hour of day was crossed while it was away. Both times come
 * from the analytics time-adjust clock.
 */
package me.ele.cart.monitor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.analytics.core.logbuilder.TimeStampAdjustMgr;
import com.ut.mini.module.appstatus.UTAppStatusCallbacks;

import me.ele.base.BaseApplication;

public class AppStatusRefresher implements UTAppStatusCallbacks {
    private static final String ACTION_AI_REFRESH = "me.ele.broadcast.ai_refresh";

    /**
     * A value of 0 means no background switch has been seen yet. It is not reset on foreground, so
     * each foreground compares against the latest background time.
     */
    private long backgroundedAt = 0L;

    @Override
    public void onSwitchBackground() {
        backgroundedAt = TimeStampAdjustMgr.getInstance().getCurrentMils();
    }

    @Override
    public void onSwitchForeground() {
        if (!isAiRefreshEnabled()) {
            return;
        }
        // This skips a foreground that has no earlier background, such as the first launch.
        if (backgroundedAt == 0) {
            return;
        }
        long now = TimeStampAdjustMgr.getInstance().getCurrentMils();
        // The duration case takes priority, so the hour check runs only for shorter absences.
        if (now - backgroundedAt >= getBackgroundDurationMillis()) {
            sendAiRefreshBackground();
            return;
        }
        long nowDate = toDayIndex(now);
        float nowHour = getHourOfDay(now, nowDate);
        long backgroundedDate = toDayIndex(backgroundedAt);
        float backgroundedHour = getHourOfDay(backgroundedAt, backgroundedDate);
        // Hours are not wrapped past midnight, so they range from 8 up to 32. For example, going
        // to the background at 9.5 and returning at 11 with a refresh hour of 10 fires the
        // broadcast. Both comparisons are strict, so leaving exactly at the hour does not count.
        if (backgroundedDate <= nowDate
                && backgroundedHour < getRefreshHour() && getRefreshHour() < nowHour) {
            sendAiRefreshDateTimeReach();
        }
    }

    private static boolean isAiRefreshEnabled() {
        return AiRefreshConfig.isAiRefreshEnabled();
    }

    private static float getRefreshHour() {
        return AiRefreshConfig.getRefreshHour();
    }

    private static long getBackgroundDurationMillis() {
        long minutes = AiRefreshConfig.getBackgroundDurationMinutes();
        // With the default of 120 minutes, this gives 7,200,000 ms.
        return minutes * 60 * 1000;
    }

    /**
     * Both senders use the same action and differ only in the "type" extra, which receivers must
     * check.
     */
    private static void sendAiRefreshBackground() {
        LocalBroadcastManager.getInstance(BaseApplication.get())
                .sendBroadcast(new Intent(ACTION_AI_REFRESH)
                        .putExtra("type", "ai_refresh_background"));
    }

    private static void sendAiRefreshDateTimeReach() {
        LocalBroadcastManager.getInstance(BaseApplication.get())
                .sendBroadcast(new Intent(ACTION_AI_REFRESH)
                        .putExtra("type", "ai_refresh_shop_id"));
    }

    /**
     * @param timestamp in milliseconds
     * @return the number of whole days since 1970-1-1 in UTC
     */
    private static long toDayIndex(long timestamp) {
        // Integer division drops the partial day.
        return timestamp / (60 * 60 * 1000 * 24);
    }

    /**
     * @param timestamp in milliseconds
     * @param startDate day index as returned by {@link #toDayIndex(long)}
     * @return the hours (floating point) since the start of that day, shifted by +8 for UTC+8
     */
    private static float getHourOfDay(long timestamp, long startDate) {
        // For example, 129,600,000 ms is 36 hours; with day index 1, this gives 36 - 24 + 8 =
        // 20.0.
        return timestamp / (60f * 60 * 1000) - startDate * 24 + 8;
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
    public void onActivityResumed(Activity activity) {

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
}
