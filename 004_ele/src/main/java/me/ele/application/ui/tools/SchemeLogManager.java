/*
 * Keeps an in-memory, newest-first list of scheme log entries in one process-wide instance and
 * mirrors them in a single notification. init must be called with a Context before log, clearLogs
 * or cancelNotification, since those use the context and NotificationManager it stores. log adds
 * an entry only while enabled, then reposts the notification with up to eight recent schemes, a
 * tap target opening SchemeLoggerActivity and a clear action aimed at ClearSchemeLogService. The
 * enabled flag starts from the value stored in Hawk, and toggleEnabled writes it back.
 */
package me.ele.application.ui.tools;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.orhanobut.hawk.Hawk;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.ele.ResourceUtils;
import me.ele.application.R;

public class SchemeLogManager {
    private static final SchemeLogManager INSTANCE = new SchemeLogManager();
    /**
     * A single fixed id, so each new log replaces the previous notification instead of stacking,
     * and cancel removes it.
     */
    private static final int NOTIFICATION_ID = 2312;

    private Context context;
    private NotificationManager notificationManager;
    private List<SchemeLogEntry> logs = new ArrayList<>();
    private DateFormat dateFormat = DateFormat.getDateTimeInstance();
    private boolean enabled;

    private SchemeLogManager() {
        enabled = Hawk.get("scheme_log_enable", false);
    }

    public static SchemeLogManager getInstance() {
        return INSTANCE;
    }

    public void clearLogs() {
        logs.clear();
        cancelNotification();
    }

    public void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    public void init(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the live list, not a copy, so holders see later additions and clears.
     */
    public List<SchemeLogEntry> getLogs() {
        return logs;
    }

    public void addLog(SchemeLogEntry log) {
        logs.add(0, log);
    }

    public boolean toggleEnabled() {
        // The new state is the inverse of the stored value, not of the field; after
        // setEnabled(true) with false stored, toggling yields true.
        boolean val = Hawk.get("scheme_log_enable", false);
        enabled = !val;
        Hawk.put("scheme_log_enable", enabled);

        return enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Changes only the field; nothing is persisted, so a new instance starts again from the stored
     * value.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void log(String str, String transformedStr) {
        if (!enabled)
            return;

        SchemeLogEntry log = new SchemeLogEntry(str, transformedStr, dateFormat.format(new Date()));
        addLog(log);

        Intent intent = new Intent(context, SchemeLoggerActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, 0);

        Notification notification = new NotificationCompat.Builder(context, "notify-scheme-log")
                .setContentTitle("scheme logs")
                .setSmallIcon(R.drawable.ic_notification_scheme_log)
                .setColor(ResourceUtils.getColor(R.color.colorPrimary))
                .setContentText(getRecentLogsText())
                .setContentIntent(pIntent)
                .addAction(createClearAction())
                .build();

        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private NotificationCompat.Action createClearAction() {
        Intent intent = new Intent(context, ClearSchemeLogService.class);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pDeleteIntent = PendingIntent.getService(context, 121, intent, PendingIntent.FLAG_ONE_SHOT);
        return new NotificationCompat.Action(R.drawable.cart_icon_clear_state_normal, "clear logs",
                pDeleteIntent);
    }

    public String getRecentLogsText() {
        StringBuilder builder = new StringBuilder();
        // Takes at most the eight newest schemes, joined by newlines; with ten entries the text is
        // eight lines plus a ninth line "...", and with none it is empty.
        int maxLength = logs.size() > 8 ? 8 : logs.size();
        for (int i = 0; i < maxLength; i++) {
            builder.append(logs.get(i).scheme);
            if (i < maxLength - 1) {
                builder.append('\n');
            }
        }
        if (logs.size() > 8) {
            builder.append('\n');
            builder.append("...");
        }
        return builder.toString();
    }

    public static class SchemeLogEntry {
        String scheme;
        String transformed;
        String time;

        public SchemeLogEntry(String scheme, String transformedScheme, String time) {
            this.scheme = scheme;
            this.transformed = transformedScheme;
            this.time = time;
        }
    }

}
