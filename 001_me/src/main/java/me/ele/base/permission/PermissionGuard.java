/*
 * Routes runtime permission requests from three kinds of host (BaseActivity, PhotoChooserDialog,
 * LIMActivity) through a privacy monitor and a privacy request API, and reports process
 * termination before it happens. Each public request method first records a host label and the
 * permission array with the imported PrivacyApi.monitor. It then hands off to a private compat
 * helper that tries p.r.o.x.y.PrivacyApi.requestPermissions, and falls back to the host's own
 * requestPermissions if that throws PermissionDeniedException. killProcess and exitProcess both
 * call reportMonitor before ending the process. All methods except the three compat helpers begin
 * with the same check: when AndroidInstantRuntime supports the method's key on $ipChange, the
 * arguments go to ipc$dispatch and the rest of the body is skipped.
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
import me.ele.base.log.Logger2;
import me.ele.base.ui.BaseActivity;
import me.ele.im.limoo.activity.LIMActivity;
import me.ele.permission.exception.PermissionDeniedException;
import me.ele.privacycheck.PrivacyApi;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class PermissionGuard {
    private transient static IpChange $ipChange;

    /**
     * Log tag used by both local log calls, and also passed as a string argument to the APFAnswers
     * metric.
     */
    private static final String TAG = "ReplaceClass";
    /**
     * Used both as the event name of the TLog entry and as the metric name recorded through
     * APFAnswers.
     */
    private static final String EVENT_NAME = "Monitor";

    /**
     * Needs API 23 because the fallback path calls requestPermissions on the host; the compat
     * helpers have no annotation of their own and rely on these wrappers for that precondition.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    public static void requestActivityPermissions(BaseActivity baseActivity, String[] strings,
                                                  int requestCode) {
        if (AndroidInstantRuntime.support($ipChange, "58430")) {
            $ipChange.ipc$dispatch("58430", new Object[]{
                    baseActivity, strings, requestCode
            });
            return;
        }
        // The label tells the host kind apart, so the same permissions asked for by a dialog, a
        // BaseActivity or a LIMActivity are recorded separately.
        PrivacyApi.monitor("BaseActivity", strings);
        requestActivityPermissionsCompat(baseActivity, strings, requestCode);
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public static void requestDialogPermissions(PhotoChooserDialog photoChooserDialog,
                                                String[] strings, int requestCode) {
        if (AndroidInstantRuntime.support($ipChange, "58436")) {
            $ipChange.ipc$dispatch("58436", new Object[]{
                    photoChooserDialog, strings, requestCode
            });
            return;
        }
        PrivacyApi.monitor("PhotoChooserDialog", strings);
        requestDialogPermissionsCompat(photoChooserDialog, strings, requestCode);
    }

    @RequiresApi(Build.VERSION_CODES.M)
    public static void requestLimPermissions(LIMActivity limActivity, String[] strings,
                                             int requestCode) {
        if (AndroidInstantRuntime.support($ipChange, "58439")) {
            $ipChange.ipc$dispatch("58439", new Object[]{
                    limActivity, strings, requestCode
            });
            return;
        }
        PrivacyApi.monitor("LIMActivity", strings);
        requestLimPermissionsCompat(limActivity, strings, requestCode);
    }

    public static void killProcess(int pid) {
        if (AndroidInstantRuntime.support($ipChange, "58412")) {
            $ipChange.ipc$dispatch("58412", new Object[]{
                    pid
            });
            return;
        }
        // The report is made first because, when pid is this process, nothing after killProcess
        // runs.
        reportMonitor("killProcess", true, true);
        android.os.Process.killProcess(pid);
    }

    public static void exitProcess(int status) {
        if (AndroidInstantRuntime.support($ipChange, "58406")) {
            $ipChange.ipc$dispatch("58406", new Object[]{
                    status
            });
            return;
        }
        // System.exit does not return normally, so the report has to come before it.
        reportMonitor("System.exit", true, true);
        System.exit(status);
    }

    /**
     * Builds a dimension map holding the method label and, when stack is true, a measure map
     * holding the current stack trace. Both maps are written to TLog and Logger2 as one
     * concatenated string, and are uploaded as a metric only when uploadToServer is true. Both
     * callers pass true for both flags.
     */
    private static void reportMonitor(String method, boolean stack, boolean uploadToServer) {
        if (AndroidInstantRuntime.support($ipChange, "58420")) {
            $ipChange.ipc$dispatch("58420", new Object[]{method, stack, uploadToServer});
            return;
        }
        HashMap dimension = new HashMap<>();
        HashMap measure = new HashMap<>();
        dimension.put("pagename", dimension);
        dimension.put("method", method);
        if (stack) {
            // A fresh Throwable captures the stack at this point, so the trace shows which code
            // called killProcess or exitProcess.
            measure.put("stack", Log.getStackTraceString(new Throwable()));
        }

        TLog.logi(TAG, EVENT_NAME, dimension.toString() + measure.toString());
        Logger2.e(TAG, dimension.toString() + measure.toString());

        if (uploadToServer) {
            APFAnswers.getInstance()
                    .recordMetricWithModifier(EVENT_NAME, null, dimension, measure, TAG,
                            LogLevel2.Info);
        }

    }

    private static void requestDialogPermissionsCompat(PhotoChooserDialog photoChooserDialog,
                                                       String[] strings, int requestCode) {
        try {
            p.r.o.x.y.PrivacyApi.requestPermissions(photoChooserDialog, strings, requestCode);
        } catch (PermissionDeniedException e) {
            // On PermissionDeniedException the request still reaches the host with the same
            // permissions and requestCode, so the result is matched by the same code whichever
            // path ran.
            photoChooserDialog.requestPermissions(strings, requestCode);
        }
    }

    private static void requestActivityPermissionsCompat(BaseActivity baseActivity, String[] strings,
                                                         int requestCode) {
        try {
            p.r.o.x.y.PrivacyApi.requestPermissions(baseActivity, strings, requestCode);
        } catch (PermissionDeniedException e) {
            baseActivity.requestPermissions(strings, requestCode);
        }
    }

    private static void requestLimPermissionsCompat(LIMActivity limActivity, String[] strings,
                                                    int requestCode) {
        try {
            p.r.o.x.y.PrivacyApi.requestPermissions(limActivity, strings, requestCode);
        } catch (PermissionDeniedException e) {
            limActivity.requestPermissions(strings, requestCode);
        }
    }
}
