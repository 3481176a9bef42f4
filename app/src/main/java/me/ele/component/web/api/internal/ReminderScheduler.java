/*
 * Reminders from web parameters are armed as exact wall-clock wakeup alarms that broadcast to
 * WebRemindReceiver. They are also kept as a JSON list in private shared preferences, so
 * restoreAlarms can re-arm the ones still valid later. ReminderStore owns that list, and
 * loadActiveReminders drops expired or untitled entries from it. schedule arms the alarm and then
 * stores the reminder, while restoring only re-arms entries that are already stored.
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

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.GsonProvider;
import me.ele.base.utils.StringUtils2;
import me.ele.component.web.api.model.JsObject;

/**
 * Schedules web reminders with AlarmManager and persists them in shared preferences.
 */
public final class ReminderScheduler {

    public static class Reminder {
        @SerializedName("title") String title;
        @SerializedName("content") String content;
        @SerializedName("icon_base64") String iconBase64;
        @SerializedName("scheme") String scheme;
        @SerializedName("trigger_at") long triggerAt;

        /**
         * Rebuilds a reminder from the extras written by buildPendingIntent. triggerAt is set to
         * 0, so the result never passes isValid and cannot be scheduled again.
         */
        public static Reminder fromIntent(Intent intent) {
            return new Reminder(
                    intent.getStringExtra("title"),
                    intent.getStringExtra("content"),
                    intent.getStringExtra("icon_base64"),
                    intent.getStringExtra("scheme"),
                    0L);
        }

        /**
         * trigger_at arrives in seconds and is scaled to milliseconds, e.g. 1700000000 becomes
         * 1700000000000. A missing value stays 0 and makes the reminder invalid.
         */
        public static Reminder fromParams(JsObject params) {
            return new Reminder(
                    params.getString("title"),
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

        /**
         * Requires a trigger time strictly in the future and a non-empty title. The same check
         * gates new schedules and the pruning of stored entries.
         */
        boolean isValid() {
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
         * Returns a new empty list when nothing is stored; otherwise the whole stored JSON array
         * is deserialized at once.
         */
        synchronized List<Reminder> loadAll() {
            String json = prefs.getString(KEY_MESSAGES, null);
            if (StringUtils2.isEmpty(json)) {
                return new ArrayList<>();
            }
            return GsonProvider.getGson().fromJson(json, new TypeToken<List<Reminder>>() {
            }.getType());
        }

        synchronized void saveAll(List<Reminder> list) {
            prefs.edit()
                    .putString(KEY_MESSAGES, GsonProvider.getGson().toJson(list))
                    .apply();
        }

        /**
         * Read-modify-write of the full list. It is synchronized only on this store instance, and
         * each scheduler creates its own store.
         */
        synchronized void add(Reminder reminder) {
            List<Reminder> list = new ArrayList<>(loadAll());
            list.add(reminder);
            saveAll(list);
        }
    }

    private final ReminderStore store;
    private final Context context;
    private final AlarmManager alarmManager;


    public static ReminderScheduler create(Context context) {
        return new ReminderScheduler(context);
    }

    private ReminderScheduler(Context context) {
        this.context = context;
        this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        this.store = new ReminderStore(context);
    }

    void restoreAlarms() {
        List<Reminder> list = loadActiveReminders();
        if (list.isEmpty()) {
            return;
        }
        for (Reminder reminder : list) {
            // persist is false because these entries are already stored; persisting here would add
            // a duplicate on every restore.
            scheduleAlarm(reminder, false);
        }
    }

    List<Reminder> loadActiveReminders() {
        List<Reminder> reminders = new ArrayList<>(store.loadAll());
        if (reminders.isEmpty()) {
            return reminders;
        }
        int originSize = reminders.size();
        // Walks backward so that removing index i does not shift the entries not yet visited.
        for (int i = originSize - 1; i >= 0; i--) {
            Reminder reminder = reminders.get(i);
            if (!reminder.isValid()) {
                reminders.remove(i);
            }
        }
        // Writes back only when something was pruned, which avoids a preferences write when every
        // entry is still valid.
        if (reminders.size() != originSize) {
            store.saveAll(reminders);
        }
        return reminders;
    }

    public boolean schedule(Reminder reminder) {
        return scheduleAlarm(reminder, true);
    }

    private boolean scheduleAlarm(Reminder reminder, boolean persist) {
        if (!reminder.isValid()) {
            return false;
        }
        // From KitKat on, plain set may be batched and fire late, so setExact is used to keep the
        // requested time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, reminder.triggerAt, buildPendingIntent(reminder));
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, reminder.triggerAt, buildPendingIntent(reminder));
        }
        if (persist) {
            store.add(reminder);
        }
        return true;
    }

    @SuppressLint("WrongConstant")
    private PendingIntent buildPendingIntent(Reminder reminder) {
        Intent intent = new Intent(context, WebRemindReceiver.class);
        // Request code 0 is shared by every reminder, so the trigger-time URI is what keeps the
        // intents distinct. Reminders with different times get separate PendingIntents; two with
        // the same millisecond time match the same one.
        intent.setData(Uri.parse("millis://" + reminder.triggerAt));
        intent.putExtra("title", reminder.title);
        intent.putExtra("content", reminder.content);
        intent.putExtra("icon_base64", reminder.iconBase64);
        intent.putExtra("scheme", reminder.scheme);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntentFlags.flagImmutable);
    }
}
