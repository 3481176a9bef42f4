/*
 * Builds a launcher-error crash-report record from a thrown exception and hands it to a shared
 * MotuReportAdapteHandler. report fills an AdapterExceptionModule with the id, the message and
 * cause, the calling thread, the app version name and a two-entry argument map, then passes it
 * with the context to the handler.
 */
package me.ele.base.launch.report;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alibaba.motu.crashreportadapter.AdapterExceptionModule;
import com.alibaba.motu.crashreportadapter.MotuReportAdapteHandler;
import com.alibaba.motu.crashreportadapter.module.AggregationType;
import com.alibaba.motu.crashreportadapter.module.BusinessType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.AppUtils2;

public class ExceptionReporter {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1002373657);
    }

    /**
     * One handler instance is created with the class and shared by every report call.
     */
    private static final MotuReportAdapteHandler handler = new MotuReportAdapteHandler();

    @SuppressWarnings("unchecked")
    public static void report(@NonNull Context context, @NonNull String exceptionId,
            @NonNull Throwable throwable, @NonNull String type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57323")) {
            change.ipc$dispatch("57323", new Object[]{context, exceptionId, throwable, type});
            return;
        }
        AdapterExceptionModule module = new AdapterExceptionModule();
        module.businessType = BusinessType.LAUNCHER_ERROR;
        module.aggregationType = AggregationType.CONTENT;
        module.exceptionId = exceptionId;
        // Joins the id, message and cause with full-width punctuation; for example id "initDb",
        // message "boom" and no cause give "initDb：boom，null".
        module.exceptionCode = exceptionId + "：" + throwable.getMessage() + "，" + throwable.getCause();
        module.exceptionDetail = "https://launcher.example/exception/" + exceptionId;
        module.throwable = throwable;
        module.thread = Thread.currentThread();
        module.exceptionVersion = AppUtils2.getVersionName(context);
        // Raw map sized for its two entries: name repeats the exception id and type carries the
        // caller's label.
        Map map = new HashMap(2);
        map.put("name", exceptionId);
        map.put("type", type);
        module.exceptionArgs = map;
        handler.adapter(context, module);
    }

    public ExceptionReporter() {
    }

}
