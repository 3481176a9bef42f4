/*
 * Persists one text record and its creation time in the app-private "share.epwd" SharedPreferences
 * under a fixed pair of keys, so each putRecord overwrites the previous one. getRecord rebuilds
 * the record and treats a zero timestamp or empty text as nothing stored. isSelfPending compares
 * given text against that stored record and accepts it only while the record is under 30 seconds
 * old. Preferences are fetched from the application on every call.
 */
package me.ele.share.epwd;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.base.BaseApplication;
import me.ele.share.util.LogHelper;

public final class EpwdRecordUtils {

    private static final boolean LOG_ENABLED = true;
    private static final String TAG = "EpwdRecordUtils";

    private static final String PREFS_NAME = "share.epwd";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_EPWD = "epwd";

    /**
     * Immutable pair of a time in milliseconds, as isSelfPending compares it with
     * System.currentTimeMillis(), and the stored text.
     */
    public static class Record {

        public final long timestamp;
        @NonNull
        public final String epwd;

        public Record(final long timestamp, @NonNull final String epwd) {
            this.timestamp = timestamp;
            this.epwd = epwd;
        }

        @NonNull
        @Override
        public String toString() {
            return "{" +
                    "timestamp: " + this.timestamp +
                    ", epwd: " + this.epwd +
                    "}";
        }

        /**
         * Equal only when both fields match: {1000, "a"} equals {1000, "a"} but not {1001, "a"}.
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof Record) {
                Record record = (Record) obj;
                return this.timestamp == record.timestamp &&
                        this.epwd.equals(record.epwd);
            }
            return false;
        }
    }

    @Nullable
    public static Record getRecord() {
        log("---[get]-------------------------------------------------------------------------------");
        final SharedPreferences preferences = getPreferences();
        final long timestamp = preferences.getLong(KEY_TIMESTAMP, 0);
        // getLong returns 0 for a missing key, so 0 doubles as "nothing stored"; a record put with
        // timestamp 0 also reads back as null.
        if (0 == timestamp) {
            logError("---[get]---timestamp-is-0---");
            return null;
        }
        final String epwd = preferences.getString(KEY_EPWD, null);
        // Covers both a missing key, which yields null, and a stored empty string.
        if (TextUtils.isEmpty(epwd)) {
            logError("---[get]---epwd-is-empty---");
            return null;
        }
        final Record record = new Record(timestamp, epwd);
        log("---[get]---record---" + record);
        return record;
    }

    public static void putRecord(@NonNull final Record record) {
        log("---[put]-------------------------------------------------------------------------------");
        log("---[put]---record---" + record);

        // Both keys go through one editor; apply() updates the in-memory values at once and writes
        // to disk in the background.
        final SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(KEY_TIMESTAMP, record.timestamp);
        editor.putString(KEY_EPWD, record.epwd);
        editor.apply();
    }

    public static boolean isSelfPending(@NonNull final String text) {
        log("---[isSelfPending]---------------------------------------------------------------------");
        log("---[isSelfPending]---text---" + text);

        final Record record = getRecord();
        if (record == null) {
            log("---[isSelfPending]---record-is-null--");
            return false;
        }

        final boolean same = text.equals(record.epwd);
        // A stored record counts as pending for 30 seconds
        final boolean pending = System.currentTimeMillis() - record.timestamp < 30000L;
        log("---[isSelfPending]---record----" + record);
        log("---[isSelfPending]---same------" + same);
        log("---[isSelfPending]---pending---" + pending);
        // True only for an exact text match that is still pending; a missing record already
        // returned false.
        return same && pending;
    }

    @NonNull
    private static SharedPreferences getPreferences() {
        // MODE_PRIVATE limits the file to this app.
        return BaseApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void log(@NonNull final String message) {
        if (LOG_ENABLED) {
            LogHelper.logVerbose(TAG, message);
        }
    }

    private static void logError(@NonNull final String message) {
        if (LOG_ENABLED) {
            LogHelper.logWarn(TAG, message);
        }
    }

}
