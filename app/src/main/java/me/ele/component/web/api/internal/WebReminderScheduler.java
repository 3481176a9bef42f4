/*
 * Schedules web-requested reminders as exact wake-up alarms and keeps them in SharedPreferences so
 * they can be set again later. A reminder is built by fromParams, and schedule sets its alarm and
 * appends it to WebReminderStore. scheduleAll reloads the store, drops expired or untitled
 * entries, rewrites the store if any were dropped, and re-arms the rest without adding them again.
 * Each alarm's PendingIntent targets WebRemindReceiver with the reminder's fields as extras, which
 * fromIntent reads back under the same keys.
 */
package me.ele.component.web.api.internal;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.api.model.JSObject2;

public final class WebReminderScheduler {

    private final Context context;

    private final AlarmManager alarmManager;

    private final WebReminderStore store;

    private WebReminderScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE);
        this.store = new WebReminderStore(context);
    }

    // region Ctor

    @NonNull
    public static WebReminderScheduler create(Context context) {
        return new WebReminderScheduler(context);
    }

    // endregion

    void scheduleAll() {
        // Expired entries are pruned first, so only reminders whose time is still ahead get an
        // alarm. isNew is false because these reminders are already stored.
        List<WebReminder> reminders = loadValidReminders();

        if (reminders.isEmpty()) {
            return;
        }

        for (WebReminder reminder : reminders) {
            setAlarm(reminder, false);
        }
    }

    @VisibleForTesting
    List<WebReminder> loadValidReminders() {
        List<WebReminder> reminders = new ArrayList<>(store.load());

        if (reminders.isEmpty()) {
            return reminders;
        }

        int size = reminders.size();

        // Walks backwards so that removing index i does not shift the entries still to be checked.
        for (int i = size - 1; i >= 0; i--) {
            WebReminder item = reminders.get(i);

            if (!item.isPending()) {
                reminders.remove(i);
            }
        }

        // Writes back only when something was dropped. With three stored and one expired, size is
        // 3 and the list holds 2, so the store is rewritten with those 2.
        if (reminders.size() != size) {
            store.save(reminders);
        }

        return reminders;
    }

    public boolean schedule(WebReminder reminder) {
        return setAlarm(reminder, true);
    }

    private boolean setAlarm(WebReminder reminder, boolean isNew) {
        // A past triggerAt or an empty title returns false before any alarm is set or anything is
        // stored.
        if (!reminder.isPending()) {
            return false;
        }

        // From KitKat on, set may be delivered inexactly, so setExact is used to fire at
        // triggerAt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, reminder.triggerAt, createPendingIntent(reminder));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, reminder.triggerAt, createPendingIntent(reminder));
        }

        // Only schedule passes true; scheduleAll re-arms stored reminders and must not append them
        // a second time.
        if (isNew) {
            store.add(reminder);
        }

        return true;
    }

    @SuppressLint("WrongConstant")
    private PendingIntent createPendingIntent(WebReminder reminder) {
        Intent intent = new Intent(context, WebRemindReceiver.class);

        // the triggerAt data keeps each reminder's PendingIntent distinct
        intent.setData(Uri.parse("millis://" + reminder.triggerAt));
        // These extra keys match the ones fromIntent reads, so the receiver can rebuild the
        // reminder. triggerAt travels only in the data URI.
        intent.putExtra("title", reminder.title);
        intent.putExtra("content", reminder.content);
        intent.putExtra("icon_base64", reminder.icon);
        intent.putExtra("scheme", reminder.scheme);

        return PendingIntent.getBroadcast(context,
                                          0,
                                          intent,
                                          PendingIntent.FLAG_MUTABLE);
    }

    public static class WebReminderStore {

        private static final String PREFS_NAME = "web_reminder";

        private static final String KEY_MESSAGES = "messages";

        private final SharedPreferences prefs;

        WebReminderStore(Context context) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        @NonNull
        synchronized List<WebReminder> load() {
            String messageJson = prefs.getString(KEY_MESSAGES, null);

            if (StringUtils2.isEmpty(messageJson)) {
                return new ArrayList<>();
            }

            return GsonProvider.getGson()
                               .fromJson(messageJson, new TypeToken<List<WebReminder>>() {
                               }.getType());
        }

        /**
         * apply writes to disk asynchronously, but the in-memory preferences hold the new JSON at
         * once, so a following load sees it.
         */
        synchronized void save(@NonNull List<WebReminder> reminders) {
            prefs.edit()
                 .putString(KEY_MESSAGES, GsonProvider.getGson()
                                                      .toJson(reminders))
                 .apply();
        }

        /**
         * Does a read-modify-write under the store's lock. save is synchronized on the same
         * object, and Java lets the thread holding the lock re-enter it.
         */
        synchronized void add(@NonNull WebReminder reminder) {
            List<WebReminder> reminders = new ArrayList<>(load());

            reminders.add(reminder);

            save(reminders);
        }
    }

    public static class WebReminder {

        @SerializedName("title")
        String title;

        @SerializedName("content")
        String content;

        @SerializedName("icon_base64")
        String icon;

        @SerializedName("scheme")
        String scheme;

        @SerializedName("trigger_at")
        long triggerAt;

        /**
         * triggerAt is set to 0, so a reminder rebuilt this way is never pending and cannot be
         * rescheduled or stored through schedule.
         */
        public static WebReminder fromIntent(Intent intent) {
            return new WebReminder(intent.getStringExtra("title"),
                                   intent.getStringExtra("content"),
                                   intent.getStringExtra("icon_base64"),
                                   intent.getStringExtra("scheme"),
                                   0);
        }

        /**
         * trigger_at arrives in seconds and is scaled to milliseconds, so 1700000000 becomes
         * 1700000000000. A missing value gives 0, which isPending rejects.
         */
        public static WebReminder fromParams(JSObject2 params) {
            return new WebReminder(params.getString("title"),
                                   params.getString("content"),
                                   params.getString("icon_base64"),
                                   params.getString("scheme"),
                                   params.getLong("trigger_at", 0) *  1000);
        }

        /**
         * @param triggerAt is in millisecond
         */
        public WebReminder(String title, String content, String icon, String scheme, long triggerAt) {
            this.title = title;
            this.content = content;
            this.icon = icon;
            this.scheme = scheme;
            this.triggerAt = triggerAt;
        }

        boolean isPending() {
            // Both conditions gate scheduling and pruning. The time is compared against the wall
            // clock, matching the RTC_WAKEUP alarms.
            return triggerAt > System.currentTimeMillis() && !StringUtils2.isEmpty(title);
        }
    }
}
