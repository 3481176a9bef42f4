/*
 * Sends an install-status behavior event when the start date differs from the last saved report
 * date. startForResult asks needReport, which compares today's date with the value stored in
 * shared preferences under lastReportTime; on a mismatch reportInstall builds and logs the event
 * and then saves today's date. updateInstallStatus keeps the previous install flag under
 * install_status so each event carries the change from the last reported state to the current one.
 * The request is not read and the result is null.
 */
package com.alipay.android.phone.inside.commonbiz.service;

import android.text.TextUtils;

import com.alipay.android.phone.inside.commonbiz.util.ApkVerifyTool;
import com.alipay.android.phone.inside.commonbiz.utils.SharedPreferencesUtil;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WalletInfoReportService extends AbstractInsideService {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1514836926);
    }

    @Override
    public Object startForResult(Object request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160208")) {
            return ipChange.ipc$dispatch("160208", new Object[]{this, request});
        }
        // Reporting runs on the calling thread, and the null result does not show whether an event
        // was sent.
        if (needReport()) {
            reportInstall();
        }
        return null;
    }

    private boolean needReport() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160097")) {
            return ((Boolean) ipChange.ipc$dispatch("160097", new Object[]{this})).booleanValue();
        }
        // A date never saved reads as "", which matches no formatted date, so the first call
        // reports; a value saved earlier the same day returns false.
        return !TextUtils.equals(getTodayDate(), getLastReportTime());
    }

    private String getTodayDate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160145")) {
            return (String) ipChange.ipc$dispatch("160145", new Object[]{this});
        }
        // Uses the default time zone and locale, so the day turns at local midnight and a zone
        // change can allow a second report on one calendar day.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private String getLastReportTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160179")) {
            return (String) ipChange.ipc$dispatch("160179", new Object[]{this});
        }
        String lt = SharedPreferencesUtil.getInstance(LauncherApplication.getContext().getApplicationContext()).getString("lastReportTime", "");
        LoggerFactory.getTraceLogger().logMessage("WalletInfoReportService", "install  report  getLastTime :" + lt);
        return lt;
    }

    private void saveReportTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160182")) {
            ipChange.ipc$dispatch("160182", new Object[]{this});
            return;
        }
        SharedPreferencesUtil.getInstance(LauncherApplication.getContext().getApplicationContext()).saveString("lastReportTime", getTodayDate());
    }

    private void reportInstall() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160185")) {
            ipChange.ipc$dispatch("160185", new Object[]{this});
            return;
        }
        try {
            Behavior behavior = new Behavior();
            behavior.category = "action";
            behavior.type = BehaviorType.EVENT;
            behavior.eventCode = "TY_21010910_MY";
            behavior.param1 = ApkVerifyTool.isApkInstalled(LauncherApplication.getContext().getApplicationContext()) ? "YES" : "NO";
            behavior.param2 = String.valueOf(ApkVerifyTool.getVerifyResult(LauncherApplication.getContext().getApplicationContext()));
            String status = ApkVerifyTool.isApkInstalled(LauncherApplication.getContext().getApplicationContext()) ? "Y" : "N";
            // Reads and overwrites install_status, so it must run once per event or the stored
            // previous state is lost.
            behavior.param3 = updateInstallStatus(status);
            LoggerFactory.getBehaviorLogger().logBehavior(behavior);
            // Saves the date only after logBehavior returns; any throwable above skips this, so
            // the next start retries, with install_status already updated.
            saveReportTime();
        } catch (Throwable r) {
            LoggerFactory.getTraceLogger().logThrowable("WalletInfoReportService", r);
        }
    }

    private String updateInstallStatus(String free) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "160111")) {
            return (String) ipChange.ipc$dispatch("160111", new Object[]{this, free});
        }
        String last = SharedPreferencesUtil.getInstance(LauncherApplication.getContext().getApplicationContext()).getString("install_status", "F");
        // Joins the previous and current flags around a literal "2": the first report after
        // install gives "F2Y" through the "F" default, and a later report after removal gives
        // "Y2N".
        String out = last + "2" + free;
        SharedPreferencesUtil.getInstance(LauncherApplication.getContext().getApplicationContext()).saveString("install_status", free);
        LoggerFactory.getTraceLogger().logMessage("WalletInfoReportService", "install status -- last" + last + " and now --" + free + " and status --" + out);
        return out;
    }
}
