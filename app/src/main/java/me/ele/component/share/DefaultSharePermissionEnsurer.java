/*
 * Checks that the activity holds a set of runtime permissions before sharing. It answers at once
 * when they are already granted; otherwise it starts a request and reports the outcome through a
 * PermissionCallback. The request path depends on the activity. A BaseActivity gets its own result
 * callback, after any held dialog is dismissed. An activity whose local class name matches the
 * container string gets a temporary local-broadcast receiver for the result. Any other activity
 * gets a rationale, a system request and an immediate denial.
 */
package me.ele.component.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.ui.BaseActivity;
import me.ele.base.ui.PermissionRationale;
import me.ele.base.utils.PermissionUtils2;
import me.ele.component.logging.ComponentLogger;
import me.ele.component.share.api.PermissionRequester;

public class DefaultSharePermissionEnsurer implements PermissionRequester {
    private static transient IpChange $ipChange;
    private static final String TAG = "DefaultSharePermissionEnsurer";
    @NonNull
    private final Activity activity;
    /**
     * Set only by the two-argument constructor and null otherwise; when it is null, nothing is
     * dismissed.
     */
    private Dialog dialog;

    public DefaultSharePermissionEnsurer(@NonNull Activity activity) {
        this.activity = activity;
    }

    public DefaultSharePermissionEnsurer(@NonNull Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Returns true only when every permission is already granted, and in that case no callback
     * fires. A false return means a request was started, and the answer comes through the
     * callback. An empty array finds no denial, so the method returns true.
     */
    @Override
    public boolean requestPermissions2(@NonNull String[] permissions, @NonNull final PermissionRequester.PermissionCallback callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57308")) {
            return (Boolean) change.ipc$dispatch("57308", new Object[]{this, permissions, callback});
        } else {
            boolean allGranted = true;
            for (String permission : permissions) {
                // -1 is PERMISSION_DENIED. The first denied permission ends the scan, because one
                // denial is enough to require a request.
                if (-1 == ContextCompat.checkSelfPermission(this.activity, permission)) {
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                return true;
            }

            // The denied and rationale lists are only logged here; either case reaches the caller
            // as a plain onDenied.
            if (this.activity instanceof BaseActivity) {
                if (this.dialog != null) {
                    this.dialog.dismiss();
                }

                ((BaseActivity) this.activity).requestPermissions(permissions, 23333, new BaseActivity.PermissionCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onPermissionsGranted() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "57369")) {
                            change.ipc$dispatch("57369", new Object[]{this});
                        } else {
                            callback.onGranted();
                        }
                    }

                    @Override
                    public void onPermissionsDenied(List<String> deniedPermissions, List<String> rationalePermissions) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "57362")) {
                            change.ipc$dispatch("57362", new Object[]{this, deniedPermissions, rationalePermissions});
                        } else {
                            DefaultSharePermissionEnsurer.this.logSection("---[ensure.onPermissionsDenied]----------------------------------------------");
                            DefaultSharePermissionEnsurer.this.logInfo("---[ensure.onPermissionsDenied]---list1---" + deniedPermissions);
                            DefaultSharePermissionEnsurer.this.logInfo("---[ensure.onPermissionsDenied]---list2---" + rationalePermissions);
                            callback.onDenied();
                        }
                    }
                });
            } else if (this.activity.getLocalClassName().equals("com.alibaba.triver.container.TriverMainActivity")) {
                logInfo("---[ensure]---activity-is-not-BaseActivity---" + this.activity);
                (new PermissionRationale(this.activity)).show(permissions);
                ActivityCompat.requestPermissions(this.activity, permissions, 23333);
                // The container activity reports the permission result through a local broadcast
                LocalBroadcastManager.getInstance(this.activity).registerReceiver(new BroadcastReceiver() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "57381")) {
                            change.ipc$dispatch("57381", new Object[]{this, context, intent});
                        } else {
                            // Broadcasts with any other request code are ignored and leave the
                            // receiver registered. A missing requestCode extra reads as 0, so it
                            // is ignored too.
                            int requestCode = intent.getIntExtra("requestCode", 0);
                            if (requestCode == 23333) {
                                String[] resultPermissions = intent.getStringArrayExtra("permissions");
                                int[] grantResults = intent.getIntArrayExtra("grantResults");
                                int count = grantResults.length;
                                List<String> deniedPermissions = new ArrayList<>(count);
                                List<String> rationalePermissions = new ArrayList<>(count);

                                // Each grant result pairs with the same index in
                                // resultPermissions, and 0 is PERMISSION_GRANTED. A permission
                                // that was not granted goes to rationalePermissions when
                                // shouldShowRationale is true, and to deniedPermissions otherwise.
                                // For example, results {0, -1} with rationale true put only the
                                // second permission in rationalePermissions.
                                for (int index = 0; index < count; ++index) {
                                    if (grantResults[index] != 0) {
                                        boolean showRationale = PermissionUtils2.shouldShowRationale(resultPermissions[index], DefaultSharePermissionEnsurer.this.activity);
                                        if (showRationale) {
                                            rationalePermissions.add(resultPermissions[index]);
                                        } else {
                                            deniedPermissions.add(resultPermissions[index]);
                                        }
                                    }
                                }

                                // An entry in either list counts as a denial. The receiver
                                // unregisters itself on both outcomes, so a later broadcast cannot
                                // call the callback again.
                                if (!deniedPermissions.isEmpty() || !rationalePermissions.isEmpty()) {
                                    callback.onDenied();
                                    LocalBroadcastManager.getInstance(DefaultSharePermissionEnsurer.this.activity).unregisterReceiver(this);
                                    return;
                                }

                                LocalBroadcastManager.getInstance(DefaultSharePermissionEnsurer.this.activity).unregisterReceiver(this);
                                callback.onGranted();
                            }
                        }

                    }
                }, new IntentFilter("actionRequestPermissionsResult"));
            } else {
                logInfo("---[ensure]---activity-is-not-BaseActivity---" + this.activity);
                (new PermissionRationale(this.activity)).show(permissions);
                ActivityCompat.requestPermissions(this.activity, permissions, 23333);
                // Denial is reported right after the system request starts, without waiting for
                // the user's answer.
                callback.onDenied();
            }

            return false;
        }
    }

    private void logSection(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57313")) {
            change.ipc$dispatch("57313", new Object[]{this, message});
        } else {
            // An empty line is logged first so the section header stands apart from earlier
            // output.
            this.logInfo("");
            this.logInfo(message);
        }
    }

    private void logInfo(@NonNull String message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "57316")) {
            change.ipc$dispatch("57316", new Object[]{this, message});
        } else {
            ComponentLogger.warn("DefaultSharePermissionEnsurer", message);
        }
    }
}
