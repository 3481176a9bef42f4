/*
 * Gates a background APK update prompt on how long ago the same version was last shown, and keeps
 * per-version records in one shared preferences file. execute checks the context's flags in order:
 * a skip request fails with -53, a foreground check passes untouched, a forced update passes, and
 * otherwise the stored timestamp for the version decides. NotificationRecordStorage holds two
 * kinds of entries: a timestamp keyed by the bare version, and a count keyed by the version plus
 * today's date. Several writers clear the whole file before writing.
 */
package com.taobao.update.apk.processor;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.framework.Processor;
import com.taobao.update.framework.UpdateRuntime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotifyCheckProcessor implements Processor<ApkUpdateContext> {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1435128342);
        ReportUtil.addClassCallTime(-386319410);
    }

    @Override
    public void execute(ApkUpdateContext context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "110989")) {
            ipChange.ipc$dispatch("110989", new Object[]{this, context});
        } else if (context.skipUpdate()) {
            context.success = false;
            context.errorCode = -53;
        } else if (!context.background) {
        } else {
            if (context.isForceUpdate()) {
                return;
            }
            MainUpdateData mainUpdate = context.mainUpdate;
            long date = NotificationRecordStorage.getDate(mainUpdate.version);
            // Passing needs a positive remindCount and at least sUpdateIntervalDays days since the
            // stored time; with 3 days the threshold is 259,200,000 ms. A version never recorded
            // has date 0, so the gap is the whole current epoch time and the first check passes.
            // Math.abs also lets a stored time that far in the future pass. The long cast keeps
            // the product from overflowing int beyond 24 days.
            if (mainUpdate.remindCount > 0 && Math.abs(date - System.currentTimeMillis()) >= ((long) UpdateRuntime.sUpdateIntervalDays) * 86400000) {
                // Records now, so the next background check within the interval fails.
                NotificationRecordStorage.updateDate(mainUpdate.version, mainUpdate.remindCount);
                return;
            }
            // Reached when remindCount is zero or less, or the interval has not elapsed.
            context.success = false;
            context.errorCode = -52;
            context.exceedUpdateTimes = true;
        }
    }

    public static class NotificationRecordStorage {
        private static transient IpChange $ipChange;
        private static final String STORAGE_DATABASE = "notification_record";

        static {
            ReportUtil.addClassCallTime(923742353);
        }

        /**
         * Counts calls for a version within the current day, capped at updateTimneLimit; with
         * limit 3 a fresh key goes -1, 1, 2, 3, then stays 3. An empty version or a non-positive
         * limit writes nothing.
         */
        public static void update(String version, int updateTimneLimit) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "110945")) {
                ipChange.ipc$dispatch("110945", new Object[]{version, new Integer(updateTimneLimit)});
            } else if (!TextUtils.isEmpty(version) && updateTimneLimit > 0) {
                int updateTimes = get(version);
                SharedPreferences.Editor edit = getDatabase().edit();
                String key = getKey(version);
                if (updateTimes <= 0) {
                    // A missing or zeroed count wipes every entry in the file, timestamps
                    // included, before starting at 1.
                    edit.clear();
                    edit.putInt(key, 1);
                } else if (updateTimes < updateTimneLimit) {
                    edit.putInt(key, updateTimes + 1);
                }
                edit.commit();
            }
        }

        public static void updateDate(String version, int remindCount) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "110955")) {
                ipChange.ipc$dispatch("110955", new Object[]{version, Integer.valueOf(remindCount)});
            } else if (!TextUtils.isEmpty(version) && remindCount > 0) {
                long date = getDate(version);
                SharedPreferences.Editor edit = getDatabase().edit();
                String key = version;
                // Only when this version has no timestamp is the file wiped, dropping other
                // versions' entries and dated counts; an existing timestamp is simply overwritten.
                if (date == 0) {
                    edit.clear();
                }
                edit.putLong(key, System.currentTimeMillis());
                edit.commit();
            }
        }

        /**
         * Wipes the file and stores 0 under today's key, so get returns 0 and the next update
         * clears again and writes 1. Unlike the other writers, it does not check for an empty
         * version.
         */
        public static void clear(String version) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "110897")) {
                ipChange.ipc$dispatch("110897", new Object[]{version});
                return;
            }
            SharedPreferences.Editor edit = getDatabase().edit();
            String key = getKey(version);
            edit.clear();
            edit.putInt(key, 0);
            edit.commit();
        }

        /**
         * Returns -1 for an empty version or when today's key is absent.
         */
        public static int get(String version) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "110907")) {
                return ((Integer) ipChange.ipc$dispatch("110907", new Object[]{version})).intValue();
            } else if (TextUtils.isEmpty(version)) {
                return -1;
            } else {
                return getDatabase().getInt(getKey(version), -1);
            }
        }

        /**
         * Reads under the bare version key, not the dated key; 0 means nothing recorded or an
         * empty version.
         */
        public static long getDate(String version) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "110924")) {
                return ((Long) ipChange.ipc$dispatch("110924", new Object[]{version})).longValue();
            } else if (TextUtils.isEmpty(version)) {
                return 0;
            } else {
                return getDatabase().getLong(version, 0);
            }
        }

        /**
         * Appends today's yyyy-MM-dd date in the default locale, so count keys change at local
         * midnight and each day's count starts again from -1.
         */
        private static String getKey(String version) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "110936")) {
                return (String) ipChange.ipc$dispatch("110936", new Object[]{version});
            } else if (TextUtils.isEmpty(version)) {
                return "";
            } else {
                return version + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            }
        }

        public static SharedPreferences getDatabase() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "110916")) {
                return (SharedPreferences) ipChange.ipc$dispatch("110916", new Object[0]);
            }
            // Mode 0 is Context.MODE_PRIVATE; every storage method shares this one file.
            return UpdateRuntime.getContext().getSharedPreferences(STORAGE_DATABASE, 0);
        }
    }
}
