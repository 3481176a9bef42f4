/*
 * Runnable that passes one recorded Bundle to the reporter's callback. Both values are fixed at
 * construction, and any failure raised by the callback is logged instead of thrown.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Bundle;

import com.alibaba.security.common.log.Logging;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 保存日志<br/>
 * 把记录的内容交给记录者的回调处理
 *
 */
public class LogRecordTask implements Runnable {
    private static transient IpChange $ipChange;
    /**
     * 记录者
     */
    public final ErrorReporter recorder;
    /**
     * 记录的内容
     */
    public final Bundle bundle;

    static {
        ReportUtil.addClassCallTime(-1267719232);
        ReportUtil.addClassCallTime(-1390502639);
    }

    /**
     * 构造方法<br/>
     * 赋值：记录者、记录的内容
     *
     * @param object 记录者
     * @param bundle 记录的内容
     */
    public LogRecordTask(ErrorReporter object, Bundle bundle) {
        this.recorder = object;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "184573")) {
            $ipChange.ipc$dispatch("184573", new Object[]{this});
            return;
        }
        // It catches Throwable as well as Exception. A null recorder or callback, or an Error
        // raised inside the callback, therefore cannot escape run and end the thread running it.
        try {
            this.recorder.callback.onOldLogRecord(this.bundle);
        } catch (Exception e) {
            Logging.e("ABLogRecorder", e);
        } catch (Throwable th) {
            Logging.e("ABLogRecorder", th);
        }
    }
}
