/*
 * Keeps an in-memory, newest-first list of scheme log entries, plus an on/off switch stored in
 * Hawk under "scheme_log_enable". The single instance is created eagerly and reads the stored
 * switch in its constructor. init must run before cancelNotification or clearLogs, since it sets
 * the NotificationManager they use and, on Android O and later, creates the notification channel.
 * getRecentLogText renders the newest entries as text, and clearLogs empties the list and cancels
 * the notification with the fixed id.
 */
package me.ele.application.ui.tools;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public class SchemeLogManager {
    private static transient IpChange $ipChange;
    private static final String CHANNEL_ID = "channel-scheme-logger";
    private static final int NOTIFICATION_ID = 2312;
    /**
     * Created when the class is initialised, so the constructor's Hawk read happens on the first
     * access to SchemeLogManager.
     */
    private static final SchemeLogManager INSTANCE = new SchemeLogManager();

    private Context context;
    private NotificationManager notificationManager;
    /**
     * Index 0 holds the most recent entry because addLogEntry inserts at the front.
     */
    private List<LogEntry> logEntries = new ArrayList<>();
    private DateFormat dateFormat = DateFormat.getDateTimeInstance();
    private boolean enabled;

    private SchemeLogManager() {
        enabled = Hawk.get("scheme_log_enable", false);
    }

    public static SchemeLogManager getInstance() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36255")) {
            return (SchemeLogManager) $ipChange.ipc$dispatch(
                    "36255", new Object[0]);
        }

        return INSTANCE;
    }

    public void cancelNotification() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36248")) {
            $ipChange.ipc$dispatch(
                    "36248", new Object[]{this});
            return;
        }

        // Every cancel uses the same fixed id, so all scheme log notifications share one slot.
        notificationManager.cancel(NOTIFICATION_ID);
    }

    public void clearLogs() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36241")) {
            $ipChange.ipc$dispatch(
                    "36241", new Object[]{this});
            return;
            }

        logEntries.clear();
        // Clearing also removes the notification, so a summary is not left showing once its
        // entries are gone.
        cancelNotification();
    }

    public void init(Context context) {
        if (AndroidInstantRuntime.support(
                $ipChange, "36269")) {
            $ipChange.ipc$dispatch(
                    "36269", new Object[]{this, context});
            return;
        }

        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26; creating a channel whose id already exists
        // does not fail, so init may run more than once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "Channel Scheme Logger", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public List<LogEntry> getLogEntries() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36264")) {
            return (List) $ipChange.ipc$dispatch(
                    "36264", new Object[]{this});
        }

        // Returns the live list, not a copy, so callers see later additions and any change they
        // make alters the stored entries.
        return logEntries;
    }

    public void addLogEntry(LogEntry logEntry) {
        if (AndroidInstantRuntime.support(
                $ipChange, "36359")) {
            $ipChange.ipc$dispatch(
                    "36359", new Object[]{this, logEntry});
            return;
        }

        // Front insertion keeps the list newest-first, and getRecentLogText relies on that order
        // to show the latest entries.
        logEntries.add(0, logEntry);
    }

    public boolean toggleEnabled() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36401")) {
            return (boolean) $ipChange.ipc$dispatch(
                    "36401", new Object[]{this});
        }

        // Flips the stored value rather than the field, then saves it and mirrors it into the
        // field; a value set only through setEnabled is ignored here. Example: stored false
        // becomes true, which is saved, assigned and returned.
        enabled = !(boolean) Hawk.get("scheme_log_enable", false);
        Hawk.put("scheme_log_enable", enabled);
        return enabled;
    }

    public boolean isEnabled() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36370")) {
            return (boolean) $ipChange.ipc$dispatch(
                    "36370", new Object[]{this});
        }

        return enabled;
    }

    public void setEnabled(boolean enabled) {
        if (AndroidInstantRuntime.support(
                $ipChange, "36387")) {
            $ipChange.ipc$dispatch(
                    "36387", new Object[]{this, enabled});
            return;
        }

        // Changes only the in-memory field; the value stored in Hawk is left as it was.
        this.enabled = enabled;
    }

    public String getRecentLogText() {
        if (AndroidInstantRuntime.support(
                $ipChange, "36258")) {
            return (String) $ipChange.ipc$dispatch(
                    "36258", new Object[]{this});
        }

        final StringBuilder sb = new StringBuilder();
        final int limit = 8;
        // Takes at most 8 entries from the front of the list, which are the newest ones.
        int min = logEntries.size() > limit ? limit : logEntries.size();

        for (int i = 0; i < min; i++) {
            sb.append(logEntries.get(i).text);
            // Puts a newline between entries but none after the last one.
            if (i < min - 1) {
                sb.append('\n');
            }
        }
        // Example: 10 entries give the texts of entries 0 to 7 on eight lines, followed by a line
        // with "..."; 3 entries give three lines and no marker; an empty list gives an empty
        // string.
        if (logEntries.size() > limit) {
            sb.append('\n');
            sb.append("...");
        }

        return sb.toString();
    }

    public void logEntry(String scheme, String origin) {
        if (AndroidInstantRuntime.support(
                $ipChange, "36376")) {
            $ipChange.ipc$dispatch(
                    "36376", new Object[]{this, scheme, origin});
        }
    }

    /**
     * Pairs the display text with the scheme and origin it came from; getRecentLogText reads only
     * the text.
     */
    public static class LogEntry {
        String text;
        String scheme;
        String origin;

        public LogEntry(String text, String scheme, String origin) {
            this.text = text;
            this.scheme = scheme;
            this.origin = origin;
        }
    }
}
