/*
 * Static logging front end for the IM code. The d and i methods echo to LogUtil2 only when DEBUG
 * is set, w always echoes, and e never does. Each then passes a formatted line to writeLog, and
 * every e variant also hands the message to EIMLogManager.reportIMError. writeLog sends a line to
 * the handler registered through setLogHandler when the level is high enough, and otherwise to
 * writeLog(String). saveLogToFile appends to files, one per hour window, inside day folders under
 * EIMLogManager.path, and prunes old folders through checkFileNum and deleteDir.
 */
package me.ele.im.base.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import me.ele.base.log.LogUtil2;

public class EIMLogUtil {
    private static transient IpChange $ipChange;
    /**
     * Controls only the LogUtil2 echo in d and i. The writeLog step runs whether or not it is set.
     */
    public static boolean DEBUG;
    public static final String TAG = "";
    /**
     * The LogMsg overloads use getExtraMsg at or above this level and getSimpleMsg below it. With
     * the default ERROR, only e(LogMsg) logs the detailed text.
     */
    public static int minDetailLogLevel = Log.ERROR;
    private static EIMLogHandler sLogHandler;
    /**
     * One worker thread, no idle timeout and an unbounded LinkedBlockingQueue, so tasks run one at
     * a time in the order they were submitted.
     */
    private static Executor executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
        private static transient IpChange $ipChange;

        @Override
        public Thread newThread(@NonNull Runnable r) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "")) {
                return (Thread) ipChange.ipc$dispatch("", new Object[]{this, r});
            }
            // A new thread joins the security manager's thread group when one is installed, and
            // otherwise the creating thread's group.
            SecurityManager s = System.getSecurityManager();
            ThreadGroup group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            final Thread t = new Thread(
                    group, r,
                    "",
                    0L);
            // Thread copies the daemon flag and priority from its creator, so both are reset here
            // to non-daemon at normal priority.
            if (t.isDaemon()) t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY) t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    });

    public static void d(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{tag, msg});
            return;
        }
        if (DEBUG) LogUtil2.verbose(tag, "" + msg);
        writeLog(Log.DEBUG, String.format("", tag, msg));
    }

    public static void i(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{tag, msg});
            return;
        }
        if (DEBUG) LogUtil2.info(tag, "" + msg);
        writeLog(Log.INFO, String.format("", tag, msg));
    }

    public static void w(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{tag, msg});
            return;
        }
        LogUtil2.warn(tag, "" + msg);
        writeLog(Log.WARN, String.format("", tag, msg));
    }

    public static void e(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{tag, msg});
            return;
        }
        writeLog(Log.ERROR, String.format("", tag, msg));
        // Passing a null throwable makes the manager call onError rather than onException.
        EIMLogManager.getInstance().reportIMError("" + msg, (Throwable) null);
    }

    public static void e(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{msg});
        } else {
            e(TAG, msg);
        }
    }

    public static void e(String tag, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{tag, throwable});
            return;
        }
        // The log line carries the full stack trace text, but the report sends the throwable with
        // a constant message and drops the tag.
        writeLog(Log.ERROR, String.format("", tag, getExceptionString(throwable)));
        EIMLogManager.getInstance().reportIMError("", throwable);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{tag, msg, throwable});
            return;
        }
        writeLog(Log.ERROR, String.format("", tag, msg));
        // Calls getMessage, so a null throwable throws before anything is reported. Only the
        // message is written here, not the stack trace.
        writeLog(Log.ERROR, String.format("", tag, throwable.getMessage()));
        EIMLogManager.getInstance().reportIMError("" + msg, throwable);
    }

    private static String getExceptionString(Throwable throwable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{throwable});
        }
        return android.util.Log.getStackTraceString(throwable) + "\r\n";
    }

    private static void writeLog(int level, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{level, msg});
        } else if (sLogHandler != null && sLogHandler.minLogLevel() <= level) {
            sLogHandler.onLog(level, msg);
        } else {
            writeLog(msg);
        }
    }

    public static void setLogHandler(EIMLogHandler logHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{logHandler});
        } else {
            sLogHandler = logHandler;
        }
    }

    private static void saveLogToFile(String msg) throws OutOfMemoryError {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{msg});
            return;
        }
        // Calendar field 11 is HOUR_OF_DAY. The window end is the hour four hours later and wraps
        // past midnight, so a start of 22 gives an end of 2.
        Calendar calendar = Calendar.getInstance();
        int curHour = calendar.get(11);
        calendar.add(Calendar.HOUR_OF_DAY, 4);
        int hourLimit = calendar.get(11);
        SimpleDateFormat fileFormat = new SimpleDateFormat("", Locale.getDefault());
        SimpleDateFormat timeFormat = new SimpleDateFormat("", Locale.getDefault());
        Date current = new Date();
        String fileTime = fileFormat.format(current);
        String curTime = timeFormat.format(current);
        // The record to append is the time text, two spaces, then msg exactly as given.
        String dirHour = curTime + "  " + msg;
        String parentPath = EIMLogManager.getInstance().path;
        // Nothing is written until a directory is known, either set explicitly or resolved by
        // generateLocalPath.
        if (TextUtils.isEmpty(parentPath)) return;
        File parent = new File(parentPath, fileTime);
        // Pruning runs only when today's folder does not exist yet, and it runs before the folder
        // is created.
        if (!parent.exists()) {
            checkFileNum();
            parent.mkdirs();
        }
        String fileDir = String.format("", fileTime, curHour, hourLimit);
        // Looks back one to four hours for a window file that already exists inside today's
        // folder, so writes keep going to a window opened earlier. For example, at hour 14 it
        // tries the windows starting at 13, 12, 11 and 10 and uses the first one found. If none
        // exists, it uses the window starting at the current hour.
        for (int i = 1; i <= 4; i++) {
            Calendar calendar1 = Calendar.getInstance();
            calendar1.add(Calendar.HOUR_OF_DAY, -i);
            int h1 = calendar1.get(11);
            calendar1.add(Calendar.HOUR_OF_DAY, 4);
            int h2 = calendar1.get(11);
            File htry = new File(parent, String.format("", fileTime, h1, h2));
            if (htry.exists()) {
                fileDir = htry.getName();
                break;
            }
        }
        FileOutputStream fos = null;
        try {
            File currentFile = new File(parent, fileDir);
            // A new file starts with a header carrying the device manufacturer, model and Android
            // release. An existing file is opened in append mode.
            if (!currentFile.exists()) {
                fos = new FileOutputStream(currentFile);
                fos.write(String.format("", "").getBytes());
                fos.write(String.format("", Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE).getBytes());
            } else {
                fos = new FileOutputStream(currentFile, true);
            }
            fos.write(dirHour.getBytes());
            fos.flush();
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            // Exceptions are printed and swallowed after the stream is closed. Other Throwables,
            // such as OutOfMemoryError, also close the stream but are rethrown.
            e2.printStackTrace();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable th) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
    }

    private static void checkFileNum() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[0]);
            return;
        }
        String parentPath = EIMLogManager.getInstance().path;
        int dayCount = EIMLogManager.getInstance().maxStorageDays;
        if (TextUtils.isEmpty(parentPath)) return;
        File fileList = new File(parentPath);
        if (fileList.exists()) {
            String[] fileArray = fileList.list();
            // Names are sorted as strings and deleted from the front. For example, with dayCount 7
            // and 9 entries, remaining goes 9, 8, 7, so three entries are deleted and six are left
            // before the new folder is created.
            if (fileArray != null && fileArray.length >= dayCount) {
                List<String> fileNameList = Arrays.asList(fileArray);
                Collections.sort(fileNameList);
                int length = fileNameList.size();
                // delete the oldest entries while the remaining count still reaches the limit
                int remaining = fileNameList.size();
                for (int i = 0; i < length && remaining >= dayCount; i++, remaining--) {
                    // A missing entry ends the loop and leaves the later entries untouched.
                    File file = new File(parentPath + "" + fileNameList.get(i));
                    if (!file.exists()) break;
                    deleteDir(file);
                }
            }
        }
    }

    private static boolean deleteDir(File dir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return ((Boolean) ipChange.ipc$dispatch("", new Object[]{dir})).booleanValue();
        }
        // Works depth-first, removing children before the directory itself. The first child that
        // fails to delete stops the walk and returns false, and the remaining children stay in
        // place.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String aChildren : children) {
                    boolean success = deleteDir(new File(dir, aChildren));
                    if (!success) return false;
                }
            }
        }
        return dir.delete();
    }

    public static void d(LogMsg logMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{logMsg});
        } else if (canLogDetail(Log.DEBUG)) {
            d(logMsg.getTag(), logMsg.getExtraMsg());
        } else {
            d(logMsg.getTag(), logMsg.getSimpleMsg());
        }
    }

    public static void i(LogMsg logMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{logMsg});
        } else if (canLogDetail(Log.INFO)) {
            i(logMsg.getTag(), logMsg.getExtraMsg());
        } else {
            i(logMsg.getTag(), logMsg.getSimpleMsg());
        }
    }

    public static void w(LogMsg logMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{logMsg});
        } else if (canLogDetail(Log.WARN)) {
            w(logMsg.getTag(), logMsg.getExtraMsg());
        } else {
            w(logMsg.getTag(), logMsg.getSimpleMsg());
        }
    }

    /**
     * Goes through e(tag, msg), so the message is also reported to EIMLogManager.
     */
    public static void e(LogMsg logMsg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{logMsg});
        } else if (canLogDetail(Log.ERROR)) {
            e(logMsg.getTag(), logMsg.getExtraMsg());
        } else {
            e(logMsg.getTag(), logMsg.getSimpleMsg());
        }
    }

    private static boolean canLogDetail(int level) {
        IpChange ipChange = $ipChange;
        // For example, with the default ERROR (6), WARN (5) gives false and ERROR gives true.
        return AndroidInstantRuntime.support(ipChange, "") ? ((Boolean) ipChange.ipc$dispatch("", new Object[]{level})).booleanValue() : minDetailLogLevel <= level;
    }

    private static void writeLog(final String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{msg});
        }
    }

}
