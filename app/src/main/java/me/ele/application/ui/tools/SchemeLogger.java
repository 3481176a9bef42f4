/*
 * Keeps an in-memory, newest-first list of log entries and a logging switch persisted in Hawk
 * under "scheme_log_enable", shared through one eagerly created instance. init must run before
 * cancelNotification or clear, because it supplies the NotificationManager they use and, on
 * Android O and later, creates the notification channel.
 */
package me.ele.application.ui.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.orhanobut.hawk.Hawk;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class SchemeLogger {

    private static final SchemeLogger instance = new SchemeLogger();

    private static final String channelId = "channel-scheme-logger";

    /**
     * cancelNotification cancels whatever notification carries this id.
     */
    private static final int notificationId = 2312;

    private NotificationManager notificationManager;

    private Context context;

    private List<LogEntry> entries = new ArrayList<>();

    private DateFormat dateFormat = DateFormat.getDateTimeInstance();

    private boolean logEnabled;

    /**
     * The switch is read once here; later Hawk changes reach the field only through
     * toggleLogEnabled or setLogEnabled.
     */
    private SchemeLogger() {
        logEnabled = Hawk.get("scheme_log_enable", false);
    }

    public static SchemeLogger getInstance() {
        return instance;
    }

    public void cancelNotification() {
        notificationManager.cancel(notificationId);
    }

    public void clear() {
        entries.clear();
        cancelNotification();
    }

    public void init(Context context) {
        this.context = context;
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id literal is the same string as channelId.
            NotificationChannel channel = new NotificationChannel("channel-scheme-logger", "Channel Scheme Logger", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Returns the live list, not a copy, so caller changes show up in getSummary and are wiped by
     * clear.
     */
    public List<LogEntry> getEntries() {
        return entries;
    }

    /**
     * Inserting at index 0 keeps the list newest first, which getSummary relies on to show the
     * latest entries.
     */
    public void addEntry(LogEntry entry) {
        this.entries.add(0, entry);
    }

    // Flips the persisted flag and keeps the in-memory copy in sync.
    public boolean toggleLogEnabled() {
        logEnabled = !Hawk.get("scheme_log_enable", false);
        Hawk.put("scheme_log_enable", logEnabled);
        return logEnabled;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Changes only the in-memory flag; the value in Hawk stays, and toggleLogEnabled reads Hawk,
     * not this field.
     */
    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    // Joins the messages of at most the 8 newest entries, with "..." if there are more.
    public String getSummary() {
        StringBuilder builder = new StringBuilder();
        int max;
        // Example: with 10 entries max is 8, entries 0 to 7 are joined by seven newlines, then a
        // newline and "..." follow.
        if (entries.size() > 8) {
            max = 8;
        } else {
            max = entries.size();
        }
        for (int i = 0; i < max; i++) {
            builder.append(entries.get(i).message);
            if (i < max - 1) {
                builder.append('\n');
            }
        }
        if (entries.size() > 8) {
            builder.append('\n').append("...");
        }
        return builder.toString();
    }

    public void log(String message, String extra) {

    }

    public static class LogEntry {
        String message;
        String scheme;
        String detail;

        public LogEntry(String message, String scheme, String detail) {
            this.message = message;
            this.scheme = scheme;
            this.detail = detail;
        }
    }

}
