/*
 * Routes runtime-permission requests and process termination through a monitoring layer. Each
 * guard method first reports the request to PrivacyApi.monitor under a fixed source label. It then
 * asks p.r.o.x.y.PrivacyApi.requestPermissions to issue the request, and falls back to the
 * component's own requestPermissions when that throws EmptyException. The kill and exit wrappers
 * log a stack trace and send a tracking event through reportMonitorEvent before ending the
 * process. Every method first checks whether the $ipChange hook supports its key; if so, it
 * forwards its arguments to ipc$dispatch instead of running its own body.
 */
package me.ele.base.permission;

import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;

import java.util.HashMap;

import me.ele.account.widget.PhotoChooserDialog;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.BaseActivity;
import me.ele.im.limoo.activity.LIMActivity;
import me.ele.privacycheck.PrivacyApi;
import me.ele.q.exception.EmptyException;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PermissionMonitor {

    private static transient IpChange $ipChange;

    /**
     * TAG_REPLACE_CLASS and TAG_MONITOR are the tag pair for TLog and the tag for LogUtil2. They
     * are also the event name and the later string argument passed to APFAnswers in
     * reportMonitorEvent.
     */
    private final static String TAG_REPLACE_CLASS = "ReplaceClass";
    private final static String TAG_MONITOR = "Monitor";

    /**
     * Requires API 23 because the fallback calls Activity.requestPermissions, which exists from
     * that level. req is the request code the activity gets back with the result.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void guardActivityPermissions(BaseActivity context, String[] permissions, int req) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70110")) {
            ipChange.ipc$dispatch("70110", new Object[]{context, permissions, Integer.valueOf(req)});
        } else {
            // The monitor call comes before the request, so the attempt is recorded even if the
            // request itself throws.
            PrivacyApi.monitor("BaseActivity", permissions);
            requestActivityPermissions(context, permissions, req);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void guardDialogPermissions(PhotoChooserDialog context, String[] permissions, int req) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70113")) {
            ipChange.ipc$dispatch("70113", new Object[]{context, permissions, Integer.valueOf(req)});
            return;
        }
        PrivacyApi.monitor("PhotoChooserDialog", permissions);
        requestDialogPermissions(context, permissions, req);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void guardLimActivityPermissions(LIMActivity context, String[] permissions, int req) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70114")) {
            ipChange.ipc$dispatch("70114", new Object[]{context, permissions, Integer.valueOf(req)});
            return;
        }
        PrivacyApi.monitor("LIMActivity", permissions);
        requestLimPermissions(context, permissions, req);
    }


    public static void killProcessMonitored(int process) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70104")) {
            ipChange.ipc$dispatch("70104", new Object[]{Integer.valueOf(process)});
        } else {
            // Reporting must come first: when process is the caller's own pid, killProcess ends it
            // and nothing after it runs.
            reportMonitorEvent("killProcess", true, true);
            android.os.Process.killProcess(process);
        }
    }

    public static void exitProcessMonitored(int exitCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70098")) {
            ipChange.ipc$dispatch("70098", new Object[]{Integer.valueOf(exitCode)});
        } else {
            // System.exit does not return normally, so the report has to be made before it.
            reportMonitorEvent("System.exit", true, true);
            System.exit(exitCode);
        }

    }

    /**
     * method names the terminating call being reported. Both flags are true at every call site in
     * this class.
     */
    private static void reportMonitorEvent(String method, boolean printDebugInfo, boolean sendEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70107")) {
            ipChange.ipc$dispatch("70107", new Object[]{method, Boolean.valueOf(printDebugInfo), Boolean.valueOf(sendEvent)});
            return;
        }
        HashMap params = new HashMap<>();
        HashMap extrasParams = new HashMap<>();

        params.put("pagename", params);
        params.put("method", method);

        if (printDebugInfo) {
            // A fresh Throwable captures the current call stack, including the caller that
            // triggered the kill or exit; getStackTraceString turns it into text.
            extrasParams.put("stack", Log.getStackTraceString(new Throwable()));
        }
        // The same combined string goes to TLog at info level and to LogUtil2 as an error.
        TLog.logi(TAG_REPLACE_CLASS, TAG_MONITOR, params.toString() + extrasParams.toString());
        LogUtil2.error(TAG_REPLACE_CLASS, params.toString() + extrasParams.toString());

        if (sendEvent) {
            APFAnswers.getInstance().trackClickWithLevel(TAG_MONITOR, null, params, extrasParams, TAG_REPLACE_CLASS, LogLevel2.Info);
        }
    }

    private static void requestDialogPermissions(PhotoChooserDialog dialog, String[] permissions, int req) {
        // Only EmptyException triggers the direct fallback; any other exception from
        // p.r.o.x.y.PrivacyApi propagates to the guard method's caller.
        try {
            p.r.o.x.y.PrivacyApi.requestPermissions(dialog, permissions, req);
        } catch (EmptyException ex) {
            dialog.requestPermissions(permissions, req);
        }
    }

    private static void requestActivityPermissions(BaseActivity activity, String[] permissions, int req) {
        // Same fallback rule as requestDialogPermissions: only EmptyException switches to the
        // activity's own requestPermissions.
        try {
            p.r.o.x.y.PrivacyApi.requestPermissions(activity, permissions, req);
        } catch (EmptyException ex) {
            activity.requestPermissions(permissions, req);
        }
    }

    private static void requestLimPermissions(LIMActivity activity, String[] permissions, int req) {
        // Same fallback rule as the other request helpers.
        try {
            p.r.o.x.y.PrivacyApi.requestPermissions(activity, permissions, req);
        } catch (EmptyException ex) {
            activity.requestPermissions(permissions, req);
        }
    }

}
