/*
 * Writes launch diagnostics to TLog in the background a short while after being asked. One pass
 * drains three sources in turn: AltriaXLaunchTime entries, rendered through formatLaunchTime into
 * padded columns; AltriaXLog task records; and APM procedure records. Each source is cleared after
 * it is written, so a later pass logs only newer entries. When launch checking is on, the
 * procedure is also handed to PerformanceGateManager as the "launch" stage.
 */
package me.ele.altriax.tasks;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.tao.log.TLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigProvider2;
import me.ele.altriax.launcher.common.AltriaXExecutor;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.AltriaXLog;
import me.ele.altriax.launcher.common.BackgroundHandler;
import me.ele.altriax.launcher.common.model.TaskInfo;
import me.ele.altriax.launcher.real.time.data.RealTimeReporter;
import me.ele.altriax.launch.PerformanceGateManager;
import me.ele.apm.format.ProcedureFormatter;
import me.ele.apm.model.Procedure;
import me.ele.base.AppLogger;
import me.ele.base.launcher.task.LaunchRunnable;
import me.ele.flags.BuildFlags;

public class LaunchLogDelegate extends TraceHelper implements ConfigProvider2 {

    /**
     * Tag left-aligned and padded to 20 characters, then two spaces, then the line already built
     * by formatLaunchTime.
     */
    public static final String LINE_FORMAT = "%-20s  %s";
    private static final String TLOG_TAG = " AltriaXTLog ";
    private static final String LOG_TAG = "LaunchLogDelegateX";
    private static final String FILE_NAME = "launch_performance.txt";
    private static final String TIMED_LINE_FORMAT = "%-50s %-30s  %s";
    private static final String TAG_LINE_FORMAT = "%-50s  %s";
    /**
     * Used only by dumpAltriaXTLog, which runs on the single-thread executor, so this
     * non-thread-safe formatter is never shared between threads here.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public LaunchLogDelegate(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void scheduleLogDump() {
        // Waits 233 ms on the background handler, then moves the work onto the single-thread
        // executor, so the dumps run one after another and never in parallel.
        BackgroundHandler.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AltriaXExecutor.singleThreadExecutor.execute(new LaunchRunnable("") {
                    @Override
                    public void runTask() {
                        // Each dump has its own try/catch, so an exception in one is printed and
                        // the remaining dumps still run. The order is launch times, task log, then
                        // APM.
                        try {
                            dumpLaunchTimes();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            dumpAltriaXTLog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            dumpApmProcedures();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 233L);
    }

    private void dumpAltriaXTLog() {
        CopyOnWriteArrayList<TaskInfo> taskInfos = AltriaXLog.getAltriaXTLog();
        // Null or empty lists produce no output and are not cleared. The loop reads by index up to
        // the size taken at the start.
        if (taskInfos != null && taskInfos.size() > 0) {
            int len = taskInfos.size();
            TaskInfo taskInfo;
            for (int i = 0; i < len; i++) {
                taskInfo = taskInfos.get(i);
                if (taskInfo != null) {
                    Date date = new Date(taskInfo.getCreateTime());
                    // Empty fields become "", and a name gets square brackets. The creation time
                    // is shown as yyyy-MM-dd HH:mm:ss.SSS before the entries are filled into
                    // TaskInfo.EMPTY.
                    TLog.loge(TLOG_TAG, ">> AltriaX >> ", String.format(TaskInfo.EMPTY,
                            TextUtils.isEmpty(taskInfo.getKey()) ? "" : taskInfo.getKey(),
                            TextUtils.isEmpty(taskInfo.getName()) ? "" : "[" + taskInfo.getName() + "]",
                            dateFormat.format(date),
                            TextUtils.isEmpty(taskInfo.getUrl()) ? "" : taskInfo.getUrl(),
                            TextUtils.isEmpty(taskInfo.getExtra()) ? "" : taskInfo.getExtra(),
                            TextUtils.isEmpty(taskInfo.getSource()) ? "" : taskInfo.getSource()
                    ));
                }
            }
            // Clears the list after logging, so the next dump does not repeat these records.
            taskInfos.clear();
        }
    }

    private void dumpLaunchTimes() {
        CopyOnWriteArrayList<AltriaXLaunchTime.LogEntry> launchTimes = AltriaXLaunchTime.getLogList();
        // The single source list is wrapped in an outer list, so the loop below handles it like
        // any list of lists.
        CopyOnWriteArrayList<CopyOnWriteArrayList<AltriaXLaunchTime.LogEntry>> all = new CopyOnWriteArrayList<>();
        all.add(launchTimes);

        for (CopyOnWriteArrayList<AltriaXLaunchTime.LogEntry> list : all) {
            if (list == null || list.size() == 0) {
                continue;
            }

            for (AltriaXLaunchTime.LogEntry log : list) {
                if (log == null) {
                    continue;
                }
                String[] tags = log.labels;
                // Entries without labels are skipped, as are entries for which formatLaunchTime
                // returns an empty or null line.
                if (tags == null || tags.length == 0) {
                    continue;
                }
                String value = formatLaunchTime(log.time, tags);
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                TLog.loge(TLOG_TAG, ">> Launch time >> ",
                        String.format(Locale.getDefault(), LINE_FORMAT,
                                TextUtils.isEmpty(log.tag) ? "null tag" : log.tag,
                                value));
            }
            // Each list is emptied after it is written. clearLogList then also resets the source
            // held by AltriaXLaunchTime.
            list.clear();
        }
        all.clear();
        AltriaXLaunchTime.clearLogList();
    }

    private void dumpApmProcedures() {
        // Stores the real-time reporter's procedure first, so that Procedure.getInstance returns
        // the data that is about to be read.
        Procedure.save(RealTimeReporter.getInstance().getProcedure());
        Procedure procedure = Procedure.getInstance();
        List<String> modules = ProcedureFormatter.readRecords(procedure);
        for (String data : modules) {
            TLog.loge(TLOG_TAG, ">> APM >> ", data);
        }
        modules.clear();
        // APM records are always logged. The gate handling below runs only when launch checking is
        // enabled.
        if (!BuildFlags.isLaunchCheck()) {
            AppLogger.logInfo("Launch", LOG_TAG, false, "LaunchCheckEnable is false return");
            return;
        }
        Log.e(LOG_TAG, "params:  " + PerformanceGateManager.enabled + "  " + GlobalStats.hasSplash);
        // The formatted procedure JSON is recorded as the "launch" stage only while
        // PerformanceGateManager.enabled is false.
        if (!PerformanceGateManager.enabled) {
            PerformanceGateManager.getInstance().recordStage("launch", "", ProcedureFormatter.toFormattedJson(procedure));
        }
    }

    /**
     * The first tag fills a 50-wide column and the time goes last. Any further tags are joined,
     * each followed by a space, into a 30-wide middle column. For example, time "120" with tags
     * {"A"} gives "A" padded to 50, two spaces, then "120". Tags {"A","B","C"} give "A" padded to
     * 50, a space, "B C " padded to 30, two spaces, then "120". An empty array returns null.
     */
    public String formatLaunchTime(@NonNull String logTime, @NonNull String[] tags) {
        if (tags.length == 0) {
            return null;
        }
        String tag0 = tags[0];
        String tag1 = null;
        if (tags.length >= 2) {
            StringBuilder sb = new StringBuilder();
            for (int i = 1; i < tags.length; i++) {
                sb.append(tags[i]).append(" ");
            }
            tag1 = sb.toString();
        }
        // When there are two or more tags, tag1 always ends with a space and is never empty, so
        // the shorter two-column format is used only for a single tag.
        if (TextUtils.isEmpty(tag1)) {
            return String.format(Locale.getDefault(),
                    TAG_LINE_FORMAT,
                    tag0,
                    logTime);
        } else {
            return String.format(Locale.getDefault(),
                    TIMED_LINE_FORMAT,
                    tag0,
                    tag1,
                    logTime);
        }
    }

}
