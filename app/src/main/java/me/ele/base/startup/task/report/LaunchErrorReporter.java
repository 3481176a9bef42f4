/*
 * Builds a crash-report module for a failed launch task and passes it to a single shared report
 * handler, with the task name as the exception id and content-based aggregation.
 */
package me.ele.base.startup.task.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.motu.crashreportadapter.AdapterExceptionModule;
import com.alibaba.motu.crashreportadapter.MotuReportAdapteHandler;
import com.alibaba.motu.crashreportadapter.module.AggregationType;
import com.alibaba.motu.crashreportadapter.module.BusinessType;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AppUtils2;

public class LaunchErrorReporter {

    /**
     * One static handler is created when the class loads and is reused for every report.
     */
    private static final MotuReportAdapteHandler reportHandler = new MotuReportAdapteHandler();

    public static void report(
            @NonNull Context context,
            @NonNull String name,
            @NonNull Throwable throwable,
            @NonNull String type) {
        AdapterExceptionModule module = new AdapterExceptionModule();
        module.businessType = BusinessType.LAUNCHER_ERROR;
        module.aggregationType = AggregationType.CONTENT;
        module.exceptionId = name;
        // Joins the task name, the throwable's message and its cause; a missing message or cause
        // is printed as null.
        module.exceptionCode = name + "：" + throwable.getMessage() + "，" + throwable.getCause();
        module.exceptionDetail = "https://launcher.example/exception/" + name;
        module.throwable = throwable;
        module.thread = Thread.currentThread();
        // The app version name read from the context is attached to each report.
        module.exceptionVersion = AppUtils2.getVersionName(context);
        // Capacity 2 matches the two entries: the task name and the caller-supplied type, such as
        // the tag from the timed task.
        Map<String, Object> args = new HashMap<>(2);
        args.put("name", name);
        args.put("type", type);
        module.exceptionArgs = args;
        reportHandler.adapter(context, module);
    }
}
