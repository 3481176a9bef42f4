/*
 * Turns a performance Issue into a BizErrorModule and sends it through BizErrorReporter,
 * aggregated by content. Issues tagged "Battery" get their own default business type and a thread
 * list; all others default to a non-fatal type unless the caller passes one.
 */
package me.ele.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

import me.ele.base.DebugConfig;
import me.ele.performance.data.Issue;

public class ErrorReporter {
    private static transient IpChange $ipChange;

    public static void reportIssue(final Context context, Issue issue, String businessType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70416")) {
            ipChange.ipc$dispatch("70416", new Object[]{context, issue, businessType});
            return;
        }
        final BizErrorModule bizErrorModule = new BizErrorModule();
        boolean batteryTag = TextUtils.equals(issue.getTag(), "Battery");

        bizErrorModule.aggregationType = AggregationType.CONTENT;
        if (TextUtils.isEmpty(businessType)) {
            // An explicit businessType always wins; null or empty falls back by tag.
            bizErrorModule.businessType = batteryTag ? "eleme_battery_error" : "NON_FATALS";
        } else {
            bizErrorModule.businessType = businessType;
        }
        // For example, tag "Battery" with key "wakelock" gives the code "Battery_wakelock".
        bizErrorModule.exceptionCode = issue.getTag() + "_" + issue.getKey();
        // A null stack or content is sent as the literal "[]", so these two report fields are
        // never null.
        bizErrorModule.exceptionDetail = issue.getStack() == null ? "[]" : issue.getStack();
        bizErrorModule.exceptionArg1 = issue.getScene();
        bizErrorModule.exceptionArg2 = issue.getMessageQueue();
        bizErrorModule.exceptionArg3 = issue.getContent() == null ? "[]" : issue.getContent().toString();
        bizErrorModule.exceptionArgs = new HashMap<>();
        // Every report carries the build id; only battery reports add the thread list.
        bizErrorModule.exceptionArgs.put("build_id", DebugConfig.buildId);
        if (batteryTag) {
            bizErrorModule.exceptionArgs.put("thread_list", issue.getThread());
        }

        BizErrorReporter.getInstance().send(context, bizErrorModule);
    }
}
