/*
 * Static helpers for main-thread assertions, activity liveness, a device-brand check, conversion
 * between flat string maps and JSON, stack-trace formatting, timestamp formatting, and a lazily
 * created debug file log. Most text is built with builders obtained from DDStringBuilderProxy. The
 * checks with the NoneRelease suffix only run when Doraemon is not in release mode.
 * printDebugLogToFile creates the shared FileLogger on its first call. flushDebugLogToFile does
 * nothing until that has happened.
 */
package com.alibaba.doraemon.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.DoraemonLog;
import com.alibaba.doraemon.log.FileLogger;
import com.alibaba.doraemon.performance.CalendarProxy;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /**
     * Each method here first checks this field and, when a patch is registered for its id,
     * forwards the call and returns that result instead.
     */
    private static transient IpChange $ipChange;
    private static final String HUAWEI_BRAND = "huawei";

    static {
        ReportUtil.addClassCallTime(-390035493);
    }

    public static void throwExceptionNotMainThread() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155025")) {
            change.ipc$dispatch("155025", new Object[0]);
            return;
        }
        // Compares thread ids with the main looper's thread, so this works on any thread without
        // needing a Looper of its own.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId())
            throw new RuntimeException("Please call this method in Main Thread");
    }

    public static void throwExceptionNotMainThreadNoneRelease() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155030")) {
            change.ipc$dispatch("155030", new Object[0]);
            return;
        }
        // In release mode the check is skipped entirely and misuse passes silently.
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            throwExceptionNotMainThread();
        }
    }

    public static void throwExceptionIfInMainThread() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155014")) {
            change.ipc$dispatch("155014", new Object[0]);
            return;
        }
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            throw new RuntimeException("Please don't call this method in Main Thread");
        }
    }

    public static void throwExceptionIfInMainThreadNoneRelease() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155019")) {
            change.ipc$dispatch("155019", new Object[0]);
            return;
        }
        if (Doraemon.getRunningMode() != Doraemon.MODE_RELEASE) {
            throwExceptionIfInMainThread();
        }
    }

    public static boolean isActivityActive(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154921")) {
            return (Boolean) change.ipc$dispatch("154921", new Object[]{context});
        }
        boolean isDestroyed = true;
        // A null context, or one that is not an Activity (for example an application context),
        // counts as inactive.
        if (context == null || !(context instanceof Activity)) {
            isDestroyed = true;
        } else {
            Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so older systems can only report
            // isFinishing.
            if (android.os.Build.VERSION.SDK_INT < 17) {
                isDestroyed = activity.isFinishing();
            } else {
                isDestroyed = activity.isDestroyed() || activity.isFinishing();
            }
        }
        return !isDestroyed;
    }

    public static boolean isHuaweiBrand() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154938")) {
            return (Boolean) change.ipc$dispatch("154938", new Object[0]);
        }
        boolean ishuawei = false;
        if (Build.BRAND != null) {
            // Trimming and lowercasing let a value such as " HUAWEI " still match the constant;
            // any other brand string returns false.
            String brand = Build.BRAND.trim().toLowerCase();
            if (HUAWEI_BRAND.equals(brand)) {
                ishuawei = true;
            }
        }
        return ishuawei;
    }

    /**
     * Only JSONException is caught, so a null map throws. A null key makes JSONObject.put throw
     * JSONException, which yields a null result. A null value removes the key from the output, so
     * the map {"a":"1"} becomes {"a":"1"} but {"a":null} becomes {}.
     */
    public static String map2JSONString(Map<String, String> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154957")) {
            return (String) change.ipc$dispatch("154957", new Object[]{map});
        }
        String jsonstring = null;
        try {
            Set<Map.Entry<String, String>> set = map.entrySet();
            Iterator<Map.Entry<String, String>> it = set.iterator();
            Map.Entry<String, String> entry = null;
            JSONObject jsonObject = new JSONObject();
            while (it.hasNext()) {
                entry = it.next();
                if (entry != null) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            jsonstring = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonstring;
    }

    public static Map<String, String> json2Map(String jsonstring) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154947")) {
            return (Map<String, String>) change.ipc$dispatch("154947", new Object[]{jsonstring});
        }
        // A null or empty string, or text the JSONObject constructor rejects, yields an empty map,
        // never null.
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(jsonstring)) {
            try {
                JSONObject jsonobject = new JSONObject(jsonstring);
                Iterator<String> iterator = jsonobject.keys();
                String key = null;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    // optString turns non-string values into text, so {"n":5} becomes the entry n
                    // to "5".
                    map.put(key, jsonobject.optString(key, null));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * For a variable typed Exception, Java picks this overload over the Throwable one, so output
     * lacks the "getStackMsg=>" prefix. It produces the message and then each frame, all on one
     * line separated by two spaces. With no frames nothing is appended, not even the message.
     */
    public static String getStackMsg(Exception e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154894")) {
            return (String) change.ipc$dispatch("154894", new Object[]{e});
        }
        DDStringBuilder mStringBuilder = null;
        mStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        StackTraceElement[] stackArray = e.getStackTrace();
        if (stackArray != null && stackArray.length > 0) {
            mStringBuilder.append(e.getMessage()).append("  ");
            for (int i = 0, len = stackArray.length; i < len; i++) {
                mStringBuilder.append(stackArray[i].toString()).append("  ");
            }
        }
        return mStringBuilder.toString();
    }

    public static String getStackMsg(Thread thread) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154903")) {
            return (String) change.ipc$dispatch("154903", new Object[]{thread});
        }
        // getAllStackTraces covers only live threads, so a finished or null thread finds no entry
        // and the result is the empty string.
        StackTraceElement[] stackArray = Thread.getAllStackTraces().get(thread);
        String outMsg = "";
        if (stackArray != null && stackArray.length > 0) {
            DDStringBuilder mStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
            for (int i = 0, len = stackArray.length; i < len; i++) {
                // Unlike the other overloads, frames here are separated by newlines and no message
                // is included.
                mStringBuilder.append(stackArray[i].toString()).append("\n");
            }
            outMsg = mStringBuilder.toString();
        }
        return outMsg;
    }

    public static String getStackMsg(Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154911")) {
            return (String) change.ipc$dispatch("154911", new Object[]{e});
        }
        DDStringBuilder mStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        StackTraceElement[] stackArray = e.getStackTrace();
        if (stackArray != null && stackArray.length > 0) {
            // Any Throwable not typed as Exception at the call site lands here, including the call
            // from printStackTrace.
            mStringBuilder.append("getStackMsg=>  " + e.getMessage()).append("  ");
            for (int i = 0, len = stackArray.length; i < len; i++) {
                mStringBuilder.append(stackArray[i].toString()).append("  ");
            }
        }
        return mStringBuilder.toString();
    }

    public static String getAllStackMsg() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154862")) {
            return (String) change.ipc$dispatch("154862", new Object[0]);
        }
        DDStringBuilder mStringBuilder = null;
        mStringBuilder = DDStringBuilderProxy.getDDStringBuilder();
        Map<Thread, StackTraceElement[]> stackMap = Thread.getAllStackTraces();
        StackTraceElement[] stackArray = null;
        // Thread names are not written, so each thread's block is identified only by its frames.
        if (stackMap != null && stackMap.size() > 0) {
            Set<Map.Entry<Thread, StackTraceElement[]>> set = stackMap.entrySet();
            Iterator<Map.Entry<Thread, StackTraceElement[]>> it = set.iterator();
            while (it.hasNext()) {
                Map.Entry<Thread, StackTraceElement[]> entry = it.next();
                stackArray = entry.getValue();
                if (stackArray != null && stackArray.length > 0) {
                    for (StackTraceElement item : stackArray) {
                        mStringBuilder.append(item.toString()).append("\n");
                    }
                }
                // The triple newline is appended even for a thread with no frames, so empty
                // threads still leave a separator.
                mStringBuilder.append("\n\n\n");
            }
        }
        return mStringBuilder.toString();
    }

    public static void printStackTrace(String TAG, Throwable e) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "155005")) {
            change.ipc$dispatch("155005", new Object[]{TAG, e});
            return;
        }
        // Printing to standard error happens only outside release mode, but the formatted trace
        // goes to DoraemonLog in every mode.
        if (Doraemon.MODE_RELEASE != Doraemon.getRunningMode()) {
            e.printStackTrace();
        }
        DoraemonLog.outLogError(TAG, getStackMsg(e));
    }

    /**
     * Created on the first printDebugLogToFile call and kept for the life of the process.
     */
    private static FileLogger sfileLogger = null;

    /**
     * 将时间戳格式化为日期和时间，如 2012-07-31 17:29:45.2
     */
    public static String getDateWithMillis(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154883")) {
            return (String) change.ipc$dispatch("154883", new Object[]{time});
        }

        // Output looks like 2012-07-31 17:29:45.2: month, day, hour, minute and second are padded
        // to two digits, but milliseconds are not.
        Calendar mCalendar = CalendarProxy.getCalendar();
        if (mCalendar == null) {
            // A fresh calendar uses the device's default time zone, so the same timestamp prints
            // differently across zones.
            mCalendar = Calendar.getInstance(Locale.getDefault());
        }
        mCalendar.setTimeInMillis(time);

        int year = mCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, so July comes back as 6 and becomes 7 here.
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int date = mCalendar.get(Calendar.DATE);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        int second = mCalendar.get(Calendar.SECOND);
        int millisecond = mCalendar.get(Calendar.MILLISECOND);

        DDStringBuilder date_sb = DDStringBuilderProxy.getDDStringBuilder();
        date_sb.append(year);
        date_sb.append("-");
        if (month < 10) {
            date_sb.append("0");
        }
        date_sb.append(month);
        date_sb.append("-");
        if (date < 10) {
            date_sb.append("0");
        }
        date_sb.append(date);
        date_sb.append(" ");
        if (hour < 10) {
            date_sb.append("0");
        }
        date_sb.append(hour);
        date_sb.append(":");
        if (minute < 10) {
            date_sb.append("0");
        }
        date_sb.append(minute);
        date_sb.append(":");
        if (second < 10) {
            date_sb.append("0");
        }
        date_sb.append(second);
        date_sb.append(".");
        // Because milliseconds are not zero-padded, 45 seconds and 5 ms print as "45.5", the same
        // text as 45 seconds and 500 ms.
        date_sb.append(millisecond);
        return date_sb.toString();
    }

    public static void printDebugLogToFile(String msg) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154985")) {
            change.ipc$dispatch("154985", new Object[]{msg});
            return;
        }
        if (sfileLogger == null) {
            // Each execute call starts a short-lived thread named "common-util-printlog" whose
            // only job is to submit the command to one single-thread executor. Commands therefore
            // run one at a time, but their order among themselves depends on when those
            // short-lived threads reach submit.
            sfileLogger = new FileLogger(new Executor() {
                private static transient IpChange $ipChange;
                // This one executor serializes all write work the logger schedules, for as long as
                // the logger exists.
                ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

                static {
                    ReportUtil.addClassCallTime(-1161952856);
                    ReportUtil.addClassCallTime(2095468555);
                }

                /**
                 * Executes the given command at some time in the future.  The command
                 * may execute in a new thread, in a pooled thread, or in the calling
                 * thread, at the discretion of the {@code Executor} implementation.
                 *
                 * @param command the runnable task
                 */
                @Override
                public void execute(final Runnable command) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "154836")) {
                        change1.ipc$dispatch("154836", new Object[]{this, command});
                        return;
                    }
                    new Thread(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(54803509);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange change2 = $ipChange;
                            if (AndroidInstantRuntime.support(change2, "154815")) {
                                change2.ipc$dispatch("154815", new Object[]{this});
                                return;
                            }
                            singleThreadExecutor.submit(command);
                        }
                    }, "common-util-printlog").start();
                }
            }, "doraemon", "thread", Doraemon.getContext());
        }
        try {
            sfileLogger.log(msg);
        } catch (FileLogger.FLClosedException e) {
            e.printStackTrace();
        }
    }

    public static void flushDebugLogToFile() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154857")) {
            change.ipc$dispatch("154857", new Object[0]);
            return;
        }
        // Before the first printDebugLogToFile call there is no logger, so nothing is flushed.
        if (sfileLogger != null) {
            sfileLogger.syncforceFlush();
        }
    }

    /**
     * 获取拼接字符串
     */
    public static String getAppendString(Object... args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "154871")) {
            return (String) change.ipc$dispatch("154871", new Object[]{args});
        }
        DDStringBuilder appendString = DDStringBuilderProxy.getDDStringBuilder();
        // A null or empty argument list appends nothing; otherwise each item is appended in order
        // with no separator, so ("a", 1, 'b') gives "a1b".
        if (args != null && args.length > 0) {
            for (Object item : args) {
                appendString.append(item);
            }
        }
        return appendString.toString();
    }
}
