/*
 * Runs as a post-initialisation step for the Columbus service. It logs a marker and queues a
 * ConfigUpdateTask on the ColumbusService singleton as a behavior task, so the config refresh runs
 * through that service's task handling rather than on this thread.
 */
package com.alipay.mobile.columbus.init;

import android.util.Log;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.config.ConfigUpdateTask;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ColumbusPostInitTask implements Runnable {

    private static transient IpChange $ipChange;

    private static final String TAG = "[Questionnaire]PostInitTask";

    static {
        ReportUtil.addClassCallTime(698015915);
        ReportUtil.addClassCallTime(-1390502639);
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        // When the runtime reports a replacement for this id, the call is handed to ipChange and
        // the local body is skipped.
        if (AndroidInstantRuntime.support(ipChange,"171598")) {
            ipChange.ipc$dispatch("171598",new Object[]{this});
        } else {
            Log.i(TAG, "哥伦布初始化 postInit..");

            ColumbusService.getInstance().addBehaviorTask(new ConfigUpdateTask());
        }
    }
}
