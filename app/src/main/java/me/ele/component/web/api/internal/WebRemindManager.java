/*
 * Schedules exact wake-up alarms that broadcast a reminder's fields to WebRemindReceiver, and
 * keeps the reminders in SharedPreferences as one JSON list. schedule arms the alarm and then
 * appends the reminder to the store. rescheduleAll re-arms the stored reminders that are still
 * pending. getActiveReminders drops expired or untitled entries and writes the list back only when
 * something was removed. ReminderStore methods lock on one store instance, so the load-append-save
 * in add does not interleave with other calls on that store.
 */
package me.ele.component.web.api.internal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.api.model.JsObject;

public final class WebRemindManager {

    private final AlarmManager alarmManager;
    private final ReminderStore store;
    private final Context context;

    public static WebRemindManager create(Context context) {
        return new WebRemindManager(context);
    }

    private WebRemindManager(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.store = new ReminderStore(context);
    }

    /**
     * Passes save=false because these reminders are already stored, and saving would append them a
     * second time.
     */
    void rescheduleAll() {
        List<Reminder> reminders = getActiveReminders();
        if (reminders.isEmpty()) {
            return;
        }

        for (Reminder reminder : reminders) {
            doSchedule(reminder, false);
        }
    }

    List<Reminder> getActiveReminders() {
        List<Reminder> reminders = new ArrayList<>(store.load());
        if (reminders.isEmpty()) {
            return reminders;
        }
        // Walks backwards so that remove(i) never shifts an index still to be visited; with three
        // entries where index 1 has expired, removing it leaves index 0 next in line.
        int tailCount = reminders.size();
        for (int i = tailCount - 1; i >= 0; i--) {
            Reminder reminder = reminders.get(i);
            if (!reminder.isPending()) {
                reminders.remove(i);
            }
        }
        // For example, 3 loaded and 1 pruned gives 2 != 3, so the shorter list replaces the stored
        // one; if nothing was pruned, nothing is written.
        if (reminders.size() != tailCount) {
            store.save(reminders);
        }
        return reminders;
    }

    public boolean schedule(Reminder reminder) {
        return doSchedule(reminder, true);
    }

    /**
     * A past or untitled reminder returns false and touches neither the alarm nor the store.
     * Otherwise the alarm uses setExact from API 19 and plain set before that.
     */
    private boolean doSchedule(Reminder reminder, boolean save) {
        if (!reminder.isPending()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, reminder.triggerAt, buildPendingIntent(reminder));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, reminder.triggerAt, buildPendingIntent(reminder));
        }

        if (save) {
            store.add(reminder);
        }
        return true;
    }

    private PendingIntent buildPendingIntent(Reminder reminder) {
        Intent intent = new Intent(context, WebRemindReceiver.class);
        // distinct data per trigger time keeps each alarm's PendingIntent separate
        intent.setData(Uri.parse("millis://" + reminder.triggerAt));
        intent.putExtra("title", reminder.title);
        intent.putExtra("content", reminder.content);
        intent.putExtra("icon_base64", reminder.iconBase64);
        intent.putExtra("scheme", reminder.scheme);
        // FLAG_IMMUTABLE is used from API 23 and no flags before that. The request code is always
        // 0, so the data URI set above is what tells the alarms apart, because extras play no part
        // in matching PendingIntents.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    public static class Reminder {

        @SerializedName("title")
        String title;
        @SerializedName("content")
        String content;
        @SerializedName("icon_base64")
        String iconBase64;
        /**
         * Epoch milliseconds, matched against the wall clock by RTC_WAKEUP.
         */
        @SerializedName("trigger_at")
        long triggerAt;
        @SerializedName("scheme")
        String scheme;//跳转的url scheme

        /**
         * triggerAt is fixed at 0, so a reminder rebuilt from the broadcast extras never counts as
         * pending and cannot be scheduled again.
         */
        public static Reminder fromIntent(Intent intent) {
            return new Reminder(intent.getStringExtra("title"),
                    intent.getStringExtra("content"),
                    intent.getStringExtra("icon_base64"),
                    intent.getStringExtra("scheme"), 0L);
        }

        /**
         * trigger_at arrives in seconds and is scaled to milliseconds, so 1700000000 becomes
         * 1700000000000; a missing value stays 0 and is not pending.
         */
        public static Reminder fromParams(JsObject params) {
            return new Reminder(params.getString("title"),
                    params.getString("content"),
                    params.getString("icon_base64"),
                    params.getString("scheme"),
                    params.getLong("trigger_at", 0L) * 1000L);
        }

        public Reminder(String title, String content, String iconBase64, String scheme, long triggerAt) {
            this.title = title;
            this.content = content;
            this.iconBase64 = iconBase64;
            this.scheme = scheme;
            this.triggerAt = triggerAt;
        }

        boolean isPending() {
            // Needs a time strictly in the future and a non-empty title; both are checked again at
            // each load and schedule.
            return triggerAt > System.currentTimeMillis() && !StringUtils2.isEmpty(title);
        }
    }

    public static class ReminderStore {

        private static final String PREFS_NAME = "web_reminder";
        private static final String KEY_MESSAGES = "messages";
        private final SharedPreferences prefs;

        ReminderStore(Context context) {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        /**
         * A missing or empty key yields a new empty list. Callers copy the Gson result into an
         * ArrayList before changing it.
         */
        synchronized List<Reminder> load() {
            String messages = prefs.getString(KEY_MESSAGES, null);
            if (StringUtils2.isEmpty(messages)) {
                return new ArrayList<>();
            }

            return GsonProvider.getGson().fromJson(messages, new TypeToken<List<Reminder>>() {
            }.getType());
        }

        synchronized void save(List<Reminder> reminders) {
            // apply writes to disk asynchronously, but SharedPreferences updates its in-memory
            // values at once, so a following load sees the new list.
            prefs.edit()
                    .putString(KEY_MESSAGES, GsonProvider.getGson().toJson(reminders))
                    .apply();
        }

        /**
         * Appends without checking for duplicates; the whole read-modify-write holds the store's
         * lock.
         */
        synchronized void add(Reminder reminder) {
            List<Reminder> messages = new ArrayList<>(load());
            messages.add(reminder);
            save(messages);
        }
    }

}
