/*
 * Writes SDK log lines to logcat when debug is on, and for info, warning and error calls also
 * appends them to per-day, four-hour text files through a single background thread. Warnings and
 * errors are then forwarded either across processes through the core service's callback bundle or
 * to the error reporter held by the shared IM state. The log directory comes from setLogPath or
 * from init, which derives it from the context; until one of them sets a path, file writes are
 * dropped silently. Each time a new day directory is created, the oldest entries are pruned so at
 * most maxStorageDays remain.
 */
package me.ele.pim.android.client.utils;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.ele.pim.android.client.IMState;
import me.ele.pim.android.service.IMCoreService;

public class PIMLogUtil {
    private static final String DEFAULT_DIR_NAME = "PIM_log";

    /**
     * Gates only the logcat output; file writing and error forwarding happen whatever its value.
     */
    public static boolean debug = false;

    /**
     * Root directory holding one subdirectory per day named yyyy-MM-dd; an empty or null value
     * disables file output.
     */
    public static String path;

    private static Context applicationContext;

    /**
     * Day directories kept after pruning, counting the one about to be created.
     */
    public static int maxStorageDays = 7;
    private static final String TAG = "pimsdk";
    /**
     * When set and the current process name contains a colon, warnings and errors are sent through
     * this service instead of the local reporter.
     */
    private static IMCoreService imCoreService;

    private static ExecutorService executorService;

    public static void setImCoreService(IMCoreService imCoreService) {
        PIMLogUtil.imCoreService = imCoreService;
    }

    public static void enableDebug() {
        debug = true;
    }

    public static void setMaxStorageDays(int maxStorageDays) {
        // Negative values are ignored and the previous limit stays; zero is accepted.
        if(maxStorageDays >= 0) {
            PIMLogUtil.maxStorageDays = maxStorageDays;
        }
    }

    public static void setLogPath(String path) {
        PIMLogUtil.path = path;
    }

    public static String getLogPath() {
        // Fills in the default path if none is set yet, so the result is null only before both
        // init and setLogPath.
        generateLocalPath();
        return path;
    }

    public static void init(Context context) {
        applicationContext = context;
        generateLocalPath();
    }

    /**
     * Leaves an explicit path untouched; otherwise prefers the app's external files directory and
     * falls back to internal storage when external storage is unavailable and the call returns
     * null.
     */
    private static void generateLocalPath() {
        if (TextUtils.isEmpty(PIMLogUtil.path) && applicationContext != null) {

            File externalFile = applicationContext.getExternalFilesDir(DEFAULT_DIR_NAME);
            if(externalFile != null) {
                path = externalFile.getAbsolutePath();
            }else {
                path = new File(applicationContext.getFilesDir(), DEFAULT_DIR_NAME).getAbsolutePath();
            }
        }
    }

    /**
     * Tag is the caller's simple class name; this level never reaches the log file or any
     * reporter.
     */
    public static void d(Object obj, String content) {
        if (debug) {
            Log.d(obj.getClass().getSimpleName(), "[pimsdk]" + content);
        }
    }

    public static void i(String tag, String content) {
        if (debug) {
            Log.i(tag, "[pimsdk]" + content);
        }
        writeLog(String.format("[%s]:%s", tag, content));
    }

    public static void w(String tag, String content) {
        if (debug) {
            Log.w(tag, "[pimsdk]" + content);
        }
        writeLog(String.format("[W/%s]:%s", tag, content));

        // A process name containing a colon marks a secondary app process, so the message is
        // packed into a Bundle and handed to the core service instead of the reporter in this
        // process.
        if(ProcessUtil.getCurrentProcessName(applicationContext).contains(":") && imCoreService != null) {
            Bundle bundle = new Bundle(3);
            bundle.putString("IMCoreService.clientHandle", "PIM");
            bundle.putString("IMCoreService.callbackAction", "report_pim_error_log_warning_action");
            bundle.putString("report_pim_log_message", content);
            imCoreService.invokeCallback(null, null, bundle);
        }else if(IMState.getInstance().getImErrorReporter() != null) {
            IMState.getInstance().getImErrorReporter().onWarning("[pimsdk]" + content);
        }
    }

    public static void e(String tag, String content) {
        if (debug) {
            Log.e(tag, "[pimsdk]" + content);
        }
        writeLog(String.format("[E/%s]:%s", tag, content));

        if(ProcessUtil.getCurrentProcessName(applicationContext).contains(":") && imCoreService != null) {
            Bundle bundle = new Bundle(3);
            bundle.putString("IMCoreService.clientHandle", "PIM");
            bundle.putString("IMCoreService.callbackAction", "report_pim_error_log_error_action");
            bundle.putString("report_pim_log_message", content);
            imCoreService.invokeCallback(null, null, bundle);
        }else if(IMState.getInstance().getImErrorReporter() != null) {
            IMState.getInstance().getImErrorReporter().onError("[pimsdk]" + content, null);
        }
    }

    /**
     * Only the throwable is reported, so the reporter receives a null message alongside it.
     */
    public static void e(String tag, Throwable tr) {
        if (debug) {
            Log.e(tag, "[pimsdk]", tr);
        }
        writeLog(String.format("[E/%s]:%s", tag, getExceptionString(tr)));

        if(ProcessUtil.getCurrentProcessName(applicationContext).contains(":") && imCoreService != null) {
            Bundle bundle = new Bundle(4);
            bundle.putString("IMCoreService.clientHandle", "PIM");
            bundle.putString("IMCoreService.callbackAction", "report_pim_error_log_error_action");
            bundle.putString("report_pim_log_throwable", Log.getStackTraceString(tr));
            imCoreService.invokeCallback(null, null, bundle);
        }else if(IMState.getInstance().getImErrorReporter() != null) {
            IMState.getInstance().getImErrorReporter().onError(null, tr);
        }
    }

    /**
     * Message and stack trace go to the file as two separate entries, each with its own timestamp
     * line.
     */
    public static void e(String tag, String content, Throwable tr) {
        if (debug) {
            Log.e(tag, "[pimsdk]" + content);
            Log.e(tag, "[pimsdk]", tr);
        }
        writeLog(String.format("[E/%s]:%s", tag, content));
        writeLog(String.format("[E/%s]:%s", tag, getExceptionString(tr)));

        if(ProcessUtil.getCurrentProcessName(applicationContext).contains(":") && imCoreService != null) {
            Bundle bundle = new Bundle(4);
            bundle.putString("IMCoreService.clientHandle", "PIM");
            bundle.putString("IMCoreService.callbackAction", "report_pim_error_log_error_action");
            bundle.putString("report_pim_log_message", content);
            bundle.putString("report_pim_log_throwable", Log.getStackTraceString(tr));
            imCoreService.invokeCallback(null, null, bundle);
        }else if(IMState.getInstance().getImErrorReporter() != null) {
            IMState.getInstance().getImErrorReporter().onError("[pimsdk]" + content, tr);
        }
    }

    /**
     * Runs just before a new day directory is created. Names sort as yyyy-MM-dd text, so ascending
     * order is oldest first; deletion continues while the count is at least maxStorageDays. With 7
     * entries and a limit of 7, one is removed, leaving 6 plus the new one.
     */
    private static void checkFileNum() {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            return;
        }
        String[] fileNames = dir.list();
        if (fileNames == null) {
            return;
        }
        List<String> list = Arrays.asList(fileNames);
        Collections.sort(list);
        int len = list.size();
        int curLen = list.size();
        int i = 0;
        while (curLen >= maxStorageDays && i < len) {
            File file = new File(path + "/" + list.get(i));
            if (file.exists()) {
                file.delete();
                curLen--;
                i++;
            } else {
                // Stops pruning entirely if a listed entry has vanished in the meantime.
                return;
            }
        }
    }

    private static String getExceptionString(Throwable tr) {
        return Log.getStackTraceString(tr) + "\r\n";
    }

    /**
     * The executor is created on first use, and its single thread keeps file writes in the order
     * they were queued.
     */
    private static void writeLog(final String msg) {
        if(executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }

        executorService.execute(new Runnable(){
            @Override
            public void run() {
                saveLogToFile(msg + "\n");
            }
        });
    }

    /**
     * Runs on the executor thread. The timestamp and day are taken here, when the task runs, not
     * when the log call was made.
     */
    private static void saveLogToFile(String msg) {
        Calendar calendarNow = Calendar.getInstance();
        int hourStart = calendarNow.get(Calendar.HOUR_OF_DAY);
        // The default window spans the current hour plus four, wrapping past midnight: at 22:10
        // the name ends 22_00-2_59.
        calendarNow.add(Calendar.HOUR_OF_DAY, 4);
        int hourEnd = calendarNow.get(Calendar.HOUR_OF_DAY);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault());
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date now = new Date();
        String date = simpleDateFormat1.format(now);
        msg = simpleDateFormat2.format(now) + "  " + msg;
        // Path is checked only after formatting; writeLog never derives a path, so init or
        // setLogPath must run first.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File dir = new File(path, date);
        if (!dir.exists()) {
            checkFileNum();
            dir.mkdirs();
        }
        // 抓取文件
        String hourName = String.format("%s-%s_00-%s_59.txt", date, hourStart, hourEnd);
        // Looks one to four hours back, nearest first, for a window file still open in today's
        // directory and keeps appending to it. At 10:30 with a file named for 8_00-12_59 present,
        // lines go there rather than into a new 10_00-14_59 file. Hours are not zero-padded.
        for(int i = 1; i <= 4; i++){
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, -i);
            int startHour = calendar.get(Calendar.HOUR_OF_DAY);
            calendar.add(Calendar.HOUR_OF_DAY, 4);
            int endHour = calendar.get(Calendar.HOUR_OF_DAY);
            File file = new File(dir, String.format("%s-%s_00-%s_59.txt", date, startHour, endHour));
            if(file.exists()) {
                hourName = file.getName();
                break;
            }
        }
        FileOutputStream outputStream = null;
        try {
            File file = new File(dir, hourName);
            if (file.exists()) {
                outputStream = new FileOutputStream(file, true);
            } else {
                // A newly created file starts with a two-line header of the SDK version and the
                // device manufacturer, model and OS release.
                outputStream = new FileOutputStream(file);
                outputStream.write(String.format("PIM SDK version: %s\n", "0.1.5.2").getBytes());
                outputStream.write(String.format("device info: [%s][%s][%s]\n",
                        Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE).getBytes());
            }
            // Bytes use the platform default charset.
            outputStream.write(msg.getBytes());
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
