/*
 * Gives instrumented code one static entry point that passes the method name straight to
 * MethodCollector.onMethodEnter, so recording follows that class's enable flag and queue rules.
 */
package com.uc.launchboost.collect;

import android.annotation.TargetApi;
import android.os.Build;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Forwards method-enter events to MethodCollector.
 */
public class MethodTrace {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1664040339);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void in(String methodName){
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("in.(Ljava/lang/String;)V", new Object[]{methodName});
            return;
        }
        MethodCollector.onMethodEnter(methodName);
    }

}
