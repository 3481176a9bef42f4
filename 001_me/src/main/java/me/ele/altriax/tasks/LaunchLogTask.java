/*
 * Writes launch diagnostics to TLog after startup. onPrintLogs posts to the main handler with a
 * 233 ms delay, then hands the work to BackgroundExecutor. On that thread it prints launch times,
 * then AltriaLog records, then APM procedures. The launch-time and log-record printers read static
 * lists owned by LaunchTimeLog and AltriaLog, and clear them after printing. A later call
 * therefore shows only entries added since. formatLaunchTime turns a record's argument array into
 * one column-aligned line.
 */
package me.ele.altriax.tasks;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.tao.log.TLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.entries.LaunchLogBridge;
import me.ele.altriax.launcher.log.AltriaLog;
import me.ele.altriax.launcher.log.BackgroundExecutor;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.launcher.log.LaunchTimeLog.LaunchRecord;
import me.ele.altriax.launcher.log.MainHandler;
import me.ele.altriax.launcher.log.record.LogEntry;
import me.ele.altriax.launcher.real.time.data.RealTimeDataManager;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.apm.model.Procedure;
import me.ele.apm.serial.ProcedureJson;
import me.ele.base.launch3.LaunchTask;

/**
 * 启动耗时、日志、APM 数据输出任务
 */
public class LaunchLogTask extends TraceStarter implements LaunchLogBridge {

    private static final String LOG_TAG = " AltriaXTLog ";
    /**
     * Route lines pad the tag to 50 columns and the route to 30, then append the thread name.
     */
    private static final String ROUTE_LINE_FORMAT = "%-50s %-30s  %s";
    private static final String TAG_LINE_FORMAT = "%-50s  %s";

    /**
     * Public pattern for a launch-time line: the record tag padded to 20 columns, then the line
     * built by formatLaunchTime.
     */
    public static final String LAUNCH_TIME_FORMAT = "%-20s  %s";

    private final SimpleDateFormat dateFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

    public LaunchLogTask(@NonNull ApplicationContext context) {
        super(context);
    }


    // 延迟后在后台线程输出记录的数据
    @Override
    public void onPrintLogs() {
        // The 233 ms delay runs on the main handler, but the printing itself happens on
        // BackgroundExecutor so the log formatting stays off that thread.
        MainHandler.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BackgroundExecutor.executor.execute(new LaunchTask("") {
                    @Override
                    public void execute() {
                        // Each printer has its own try/catch, so an exception in one still lets
                        // the later ones run.
                        try {
                            printLaunchTimes();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            printLaunchRecords();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            printApmProcedures();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 233);
    }

    /**
     * 把启动过程中的日志统一输出，输出后清空
     *
     * 日志标签为 AltriaXTLog
     */
    private void printLaunchRecords() {
        CopyOnWriteArrayList<LogEntry> entries = AltriaLog.getRecords();
        // Each empty field is replaced with "" so the row format always receives all six
        // arguments; a non-empty thread name is wrapped in brackets.
        if (entries != null && entries.size() > 0) {
            final int size = entries.size();
            for (int i = 0; i < size; i++) {
                LogEntry entry = entries.get(i);
                if (entry != null) {
                    Date date = new Date(entry.getTimestamp());
                    TLog.loge(LOG_TAG, ">> AltriaX >> ",
                            String.format(LogEntry.FORMAT_ROW,
                                    TextUtils.isEmpty(entry.getTag()) ? "" : entry.getTag(),
                                    TextUtils.isEmpty(entry.getThreadName()) ? "" : "[" + entry.getThreadName() + "]",
                                    dateFormat.format(date),
                                    TextUtils.isEmpty(entry.getMessage()) ? "" : entry.getMessage(),
                                    TextUtils.isEmpty(entry.getDetail()) ? "" : entry.getDetail(),
                                    TextUtils.isEmpty(entry.getExtra()) ? "" : entry.getExtra()
                            )
                    );
                }
            }


            // Clears AltriaLog's shared list itself, not a copy, so the same entries are not
            // printed again on a later call.
            entries.clear();
        }
    }

    private void printLaunchTimes() {
        CopyOnWriteArrayList<LaunchRecord> records = LaunchTimeLog.getRecords();
        // Wraps the single shared list in a one-element list, so the outer loop runs exactly once
        // over LaunchTimeLog's records.
        CopyOnWriteArrayList<List<LaunchRecord>> records2 = new CopyOnWriteArrayList<>();
        records2.add(records);

        for (List<LaunchRecord> entries : records2) {
            if (entries == null || entries.size() == 0) {
                continue;
            }

            for (LaunchRecord record : entries) {
                if (record == null) {
                    continue;
                }

                String[] times = record.args;
                if (times == null || times.length == 0) {
                    continue;
                }

                // Records with a null or empty args array are skipped above, so formatLaunchTime
                // always gets at least one element here.
                String line = formatLaunchTime(record.thread, times);
                if (TextUtils.isEmpty(line)) {
                    continue;
                }

                TLog.loge(LOG_TAG, ">> Launch time >> ", String.format(
                        Locale.getDefault(),
                        LAUNCH_TIME_FORMAT,
                        TextUtils.isEmpty(record.tag) ? "null tag" : record.tag,
                        line));
            }

            // Clears LaunchTimeLog's own list, because it is the same object that was added to
            // records2.
            entries.clear();
        }

        records2.clear();
    }

    private void printApmProcedures() {
        // Procedure.save is called with the RealTimeDataManager procedure before
        // Procedure.getInstance() is read and converted to lines.
        Procedure.save(RealTimeDataManager.getInstance().getProcedure());
        List<String> list = ProcedureJson.load(Procedure.getInstance());
        for (String line : list) {
            TLog.loge(LOG_TAG, ">> APM >> ", line);
        }

        list.clear();
    }

    /**
     * 第一个元素作为标签，其余元素以空格拼接后作为第二列
     */
    public String formatLaunchTime(@NonNull String thread, @NonNull String[] times) {
        // With no elements this returns null, which printLaunchTimes treats as empty and skips.
        if (times.length == 0) {
            return null;
        }

        String tag = times[0];
        String route = "";
        // For {"init", "12", "30"} the tag is "init" and the route is "12 30 ", with a trailing
        // space, so ROUTE_LINE_FORMAT is used; for {"init"} the route stays "" and the
        // TAG_LINE_FORMAT branch prints "init" padded to 50, then the thread.
        if (times.length >= 2) {
            StringBuilder builder = new StringBuilder();
            for (int i = 1; i < times.length; i++) {
                builder.append(times[i]).append(" ");
            }

            route = builder.toString();
        }

        if (TextUtils.isEmpty(route)) {
            return String.format(Locale.getDefault(), TAG_LINE_FORMAT, tag, thread);
        } else {
            return String.format(Locale.getDefault(), ROUTE_LINE_FORMAT, tag, route, thread);
        }
    }

}
