/*
 * Picks the Android process name that a URL should be scheduled into. Any URL that is empty, not a
 * Triver URL, has no app id, or fails to parse maps to the bare package name. For an app that
 * already has a start token and a record naming its activity class, the process is read from that
 * class. Without such a record, the process comes from AppManager's prediction, unless that
 * prediction is empty or "unknown process".
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.container.TriverSubActivity;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tscheduleprotocol.MultiProcessScheduleProtocol;

public class ProcessPredictor implements MultiProcessScheduleProtocol {

    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public String getTargetProcessNameByUrl(Context context, String url) {
        RVAppRecord appRecord;
        IpChange ipChange = $ipChange;
        // If the instant runtime supports this method key, the call is handed to the IpChange
        // dispatcher and its result is returned instead of running the body below.
        if (AndroidInstantRuntime.support(ipChange, "250019")) {
            return (String) ipChange.ipc$dispatch("250019", new Object[]{this, context, url});
        }
        if (TextUtils.isEmpty(url)) {
            return context.getPackageName();
        }
        try {
            Uri uri = Uri.parse(url);
            if (TRiverUtils.isTriverUrl(uri)) {
                String appId = TRiverUtils.getAppId(uri);
                if (TextUtils.isEmpty(appId)) {
                    return context.getPackageName();
                }
                // A token of zero or below means no usable start record, so the code falls through
                // to prediction.
                long startToken = AppManager.getInstance().getStartToken(appId);
                // The assignment inside the condition runs only when the token is positive.
                // Short-circuiting keeps getActivityClz from being called on a null record.
                if (startToken > 0 && (appRecord = RVMain.getAppRecord(startToken)) != null && appRecord.getActivityClz() != null) {
                    Class<?> activityClz = appRecord.getActivityClz();
                    // Each sub-activity class maps to a suffixed process. For package "com.x" with
                    // TriverSubActivity3, the result is "com.x:wml3".
                    if (activityClz == TriverSubActivity.TriverSubActivity1.class) {
                        return context.getPackageName() + ":wml1";
                    } else if (activityClz == TriverSubActivity.TriverSubActivity2.class) {
                        return context.getPackageName() + ":wml2";
                    } else if (activityClz == TriverSubActivity.TriverSubActivity3.class) {
                        return context.getPackageName() + ":wml3";
                    } else if (activityClz == TriverSubActivity.TriverSubActivity4.class) {
                        return context.getPackageName() + ":wml4";
                    } else if (activityClz != TriverSubActivity.TriverSubActivity5.class) {
                        return context.getPackageName();
                    } else {
                        return context.getPackageName() + ":wml5";
                    }
                } else {
                    String predictNextProcess = AppManager.getInstance().predictNextProcess();
                    // The comparison ignores case, so "Unknown Process" is also treated as no
                    // prediction.
                    if (TextUtils.isEmpty(predictNextProcess) || predictNextProcess.equalsIgnoreCase("unknown process")) {
                        return context.getPackageName();
                    }
                    return predictNextProcess;
                }
            } else {
                return context.getPackageName();
            }
        } catch (Throwable th) {
            return context.getPackageName();
        }
    }
}
