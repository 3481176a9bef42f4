/*
 * Converts a performance Issue into a BizErrorModule and sends it through the BizErrorReporter
 * singleton. Issues tagged "Battery" get their own default business type and an extra thread list.
 * All other issues default to "NON_FATALS" when no business type is given.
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

import me.ele.base.AppConfig3;
import me.ele.performance.data.Issue;

public class IssueReporter {
    private static transient IpChange $ipChange;

    public static void reportIssue(Context context, Issue issue, String businessType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58827")) {
            ipChange.ipc$dispatch("58827", new Object[]{context, issue, businessType});
            return;
        }
        BizErrorModule bizErrorModule = new BizErrorModule();
        // TextUtils.equals accepts null, so an issue with no tag counts as not battery.
        boolean isBattery = TextUtils.equals(issue.getTag(), "Battery");
        bizErrorModule.aggregationType = AggregationType.CONTENT;

        if (TextUtils.isEmpty(businessType)) {
            bizErrorModule.businessType = isBattery ? "eleme_battery_error" : "NON_FATALS";
        } else {
            bizErrorModule.businessType = businessType;
        }

        // Joins tag and key with an underscore, so tag "Battery" and key "wakelock" give the code
        // "Battery_wakelock".
        bizErrorModule.exceptionCode = issue.getTag() + "_" + issue.getKey();
        // A missing stack or content is sent as the literal "[]" instead of null.
        bizErrorModule.exceptionDetail = issue.getStack() != null ? issue.getStack() : "[]";
        bizErrorModule.exceptionArg1 = issue.getScene();
        bizErrorModule.exceptionArg2 = issue.getMessageQueue();
        bizErrorModule.exceptionArg3 = issue.getContent() != null ? issue.getContent().toString() : "[]";
        bizErrorModule.exceptionArgs = new HashMap<String, Object>();
        bizErrorModule.exceptionArgs.put("build_id", AppConfig3.BUILD_ID);

        if (isBattery) {
            bizErrorModule.exceptionArgs.put("thread_list", issue.getThread());
        }

        BizErrorReporter.getInstance().send(context, bizErrorModule);
    }
}
