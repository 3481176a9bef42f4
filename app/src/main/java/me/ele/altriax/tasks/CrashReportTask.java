package me.ele.altriax.tasks;

import androidx.annotation.NonNull;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.tbrest.SendService;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.CrashReportTaskBridge;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.BaseApplication;
import me.ele.service.account.AccountFacade;

/**
 * Copies the signed-in account's nickname into crash reporting.
 */
public class CrashReportTask extends TraceStarter implements CrashReportTaskBridge {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-765629240);
        ReportUtil.addClassCallTime(-1695211998);
    }

    public CrashReportTask(@NonNull ApplicationContext context) {
        super(context);
    }

    @Override
    public void attachUserNick() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107952")) {
            change.ipc$dispatch("107952", new Object[]{this});
            return;
        }
        // The same nickname goes to the crash reporter and to SendService. Keep both assignments
        // together so crash reports and uploads carry the same user.
        String nickName = BaseApplication.getInstance(AccountFacade.class).getNickname();
        MotuCrashReporter.getInstance().setUserNick(nickName);
        SendService.getInstance().userNick = nickName;
    }

    @Override
    public void onPostInit() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "107975")) {
            change.ipc$dispatch("107975", new Object[]{this});
            return;
        }
    }
}
