/*
 * Checks runtime permissions before a share and requests them when any is missing. ensure returns
 * true at once when every permission is already granted. Otherwise it returns false and reports
 * the outcome through the callback. On a BaseActivity, it first dismisses any dialog given at
 * construction, then requests through that activity's requestPermissions, which later reports
 * grant or denial. On other activities, it shows a rationale, fires a plain system request and
 * reports denial immediately. As a result, callback.onGranted can only be reached on the
 * BaseActivity path.
 */
package me.ele.component.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.PermissionRationale;
import me.ele.component.log.ComponentLogger;
import me.ele.component.share.api.PermissionRequester;

public class SharePermissionEnsurer implements PermissionRequester {
    private static transient IpChange $ipChange;

    /**
     * Every warning written by logMessage uses this tag, so all log lines from this class share
     * it.
     */
    private static final String TAG = "DefaultSharePermissionEnsurer";

    @NonNull
    private final Activity activity;
    /**
     * Set only by the two-argument constructor. It is dismissed just before a BaseActivity
     * permission request, and when it is null nothing is dismissed.
     */
    private Dialog dialog;

    static {
        ReportUtil.addClassCallTime(26355165);
        ReportUtil.addClassCallTime(225826042);
    }

    public SharePermissionEnsurer(@NonNull Activity activity) {
        this.activity = activity;
    }

    public SharePermissionEnsurer(@NonNull Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean ensure(@NonNull String[] permissions, @NonNull final PermissionCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50551")) {
            return ((Boolean) ipChange.ipc$dispatch("50551", new Object[]{this, permissions, callback})).booleanValue();
        }
        // Stays true only if no permission reports PERMISSION_DENIED, so an empty array counts as
        // fully granted and ensure returns true.
        boolean hasPermission = true;
        for (String permission : permissions) {

            // 未允许用户权限是-1
            if (PackageManager.PERMISSION_DENIED == ContextCompat.checkSelfPermission(activity, permission)) {
                hasPermission = false;
                // One denied permission is enough to request the whole array, so the remaining
                // checks are skipped.
                break;
            }
        }

        if (hasPermission) {
            return true;
        }

        if (activity instanceof BaseActivity) {
            if (null != dialog) {
                dialog.dismiss();
            }
            ((BaseActivity) activity).requestPermissions(permissions, 23333, new BaseActivity.PermissionCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-442489046);
                    ReportUtil.addClassCallTime(-1619529980);
                }

                @Override
                public void onPermissionsGranted() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "50584")) {
                        ipChange.ipc$dispatch("50584", new Object[]{this});
                        return;
                    }
                    callback.onGranted();
                }

                @Override
                public void onPermissionsDenied(List<String> list1, List<String> list2) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "50579")) {
                        ipChange.ipc$dispatch("50579", new Object[]{this, list1, list2});
                        return;
                    }
                    logSeparator("---[ensure.onPermissionsDenied]----------------------------------------------");
                    logMessage("---[ensure.onPermissionsDenied]---list1---" + list1);
                    logMessage("---[ensure.onPermissionsDenied]---list2---" + list2);
                    callback.onDenied();
                }
            });
        } else {
            logMessage("---[ensure]---activity-is-not-BaseActivity---" + activity);
            // The system request is fired without waiting and its result is not observed here. The
            // caller is told denied immediately, even if the user grants afterwards.
            new PermissionRationale(activity).showRationale(permissions);
            ActivityCompat.requestPermissions(activity, permissions, 23333);
            callback.onDenied();
        }

        // Always false here, because the fully granted case returned earlier. The real outcome
        // reaches the caller only through the callback.
        return hasPermission;
    }

    private void logSeparator(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50559")) {
            ipChange.ipc$dispatch("50559", new Object[]{this, message});
            return;
        }
        // The empty message writes a blank warning line first, which separates each denial block
        // from earlier log output.
        logMessage("");
        logMessage(message);
    }

    private void logMessage(@NonNull String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "50563")) {
            ipChange.ipc$dispatch("50563", new Object[]{this, message});
            return;
        }
        ComponentLogger.warn(TAG, message);
    }
}
