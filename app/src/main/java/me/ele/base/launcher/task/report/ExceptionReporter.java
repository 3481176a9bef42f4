/*
 * Builds a launcher-error exception record from a failing task and hands it to the crash-report
 * adapter through one shared handler.
 */
package me.ele.base.launcher.task.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.motu.crashreportadapter.AdapterExceptionModule;
import com.alibaba.motu.crashreportadapter.MotuReportAdapteHandler;
import com.alibaba.motu.crashreportadapter.module.AggregationType;
import com.alibaba.motu.crashreportadapter.module.BusinessType;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AppUtils2;

public class ExceptionReporter {
    private static final MotuReportAdapteHandler handler = new MotuReportAdapteHandler();

    public static void report(@NonNull Context context, @NonNull String id, @NonNull Throwable throwable,
                       @NonNull String type) {
        AdapterExceptionModule moduleTest = new AdapterExceptionModule();
        moduleTest.businessType = BusinessType.LAUNCHER_ERROR;
        moduleTest.aggregationType = AggregationType.CONTENT;
        moduleTest.exceptionId = id;
        // Joins the id, the throwable's message and its cause with separators; a null message or
        // cause appears as the text null.
        moduleTest.exceptionCode = id + "：" + throwable.getMessage() + "，" + throwable.getCause();
        moduleTest.exceptionDetail = "https://launcher.example/exception/" + id;
        moduleTest.throwable = throwable;
        // Records the calling thread, which for LaunchRunnable is the thread the task failed on.
        moduleTest.thread = Thread.currentThread();
        moduleTest.exceptionVersion = AppUtils2.getVersionName(context);
        // Capacity 2 matches the two extra arguments: the id as name and the caller-given type.
        Map<String, Object> args = new HashMap<>(2);
        args.put("name", id);
        args.put("type", type);
        moduleTest.exceptionArgs = args;
        handler.adapter(context, moduleTest);
    }
}
