/*
 * Presents a permission request for the launching caller and then closes itself. onCreate reads a
 * "permissions" array and optional "explain" text from the Intent. A lone SYSTEM_ALERT_WINDOW
 * entry opens the system overlay settings screen for this package. Any other non-empty list goes
 * to the runtime permission dialog, possibly after a rationale alert, and an absent or empty list
 * finishes at once. Results with request code 0 or 123 are passed to PermissionUtil; each result
 * path then calls finish, which drops the exit animation, and key events are consumed while the
 * screen is up.
 */
package com.ali.user.mobile.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Checked first by every method; when the runtime reports support for a method's key, the call
     * is handed to this dispatcher and the body below is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * The request code used for runtime permissions; the code passes the literal 0 rather than
     * this name, so the two must be kept equal.
     */
    private static final int PERMISSION_REQUEST = 0;
    /**
     * The request code used for the overlay settings screen; the literal 123 is used in place of
     * this name when starting and checking the result.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 123;
    public static final String TAG = "PermissionActivity";

    public PermissionActivity() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125697")) {
            change.ipc$dispatch("125697", new Object[]{this, savedInstanceState});
        } else {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.aliuser_activity_permission);
            String[] permissions = this.getIntent().getStringArrayExtra("permissions");
            String explain = this.getIntent().getStringExtra("explain");
            // Overlay access is granted only on the settings screen, not through the runtime
            // dialog. This branch runs only when that permission is the sole entry, so
            // {SYSTEM_ALERT_WINDOW, CAMERA} falls through to requestCustomPermission.
            if (permissions != null && permissions.length == 1 && permissions[0].equals("android.permission.SYSTEM_ALERT_WINDOW")) {
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.getPackageName()));
                this.startActivityForResult(intent, 123);
            } else if (permissions != null && permissions.length > 0) {
                this.requestCustomPermission(permissions, explain);
            } else {
                // With nothing to ask for, the activity closes rather than staying on an empty
                // layout.
                this.finish();
            }

        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125739")) {
            change.ipc$dispatch("125739", new Object[]{this, requestCode, permissions, grantResults});
        } else {
            // Only code 0 is forwarded; any other code still reaches finish, so the activity
            // closes either way.
            if (requestCode == 0) {
                PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

            this.finish();
        }
    }

    @RequiresApi(
            api = 23
    )
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125659")) {
            change.ipc$dispatch("125659", new Object[]{this, requestCode, resultCode, data});
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // The result code is not checked here; PermissionUtil receives it as is, and the
            // activity closes whatever the outcome.
            if (requestCode == 123) {
                PermissionUtil.onActivityResult(requestCode, resultCode, data);
            }

            this.finish();
        }
    }

    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125648")) {
            change.ipc$dispatch("125648", new Object[]{this});
        } else {
            super.finish();
            // Zero for both animation resources makes the close happen without a transition.
            this.overridePendingTransition(0, 0);
        }
    }

    /**
     * The explain text is shown first only if at least one permission calls for a rationale and
     * the text is non-empty. The alert cannot be cancelled, so the request is made only from its
     * button; otherwise the system dialog is asked for directly.
     */
    private void requestCustomPermission(final String[] permissions, String explain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125750")) {
            change.ipc$dispatch("125750", new Object[]{this, permissions, explain});
        } else if (this.shouldShowRequestPermissionRationale(permissions) && !TextUtils.isEmpty(explain)) {
            (new AlertDialog.Builder(this)).setMessage(explain).setCancelable(false).setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                private static transient IpChange $ipChange;

                public void onClick(DialogInterface dialog, int which) {
                    IpChange listenerChange = $ipChange;
                    if (AndroidInstantRuntime.support(listenerChange, "125577")) {
                        listenerChange.ipc$dispatch("125577", new Object[]{this, dialog, which});
                    } else {
                        // The answer later arrives in onRequestPermissionsResult with request code
                        // 0, which then finishes the activity.
                        ActivityCompat.requestPermissions(PermissionActivity.this, permissions, 0);
                        dialog.dismiss();
                    }
                }
            }).show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, 0);
        }
    }

    /**
     * Returns true as soon as any single permission calls for a rationale; an empty array yields
     * false.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "125760")) {
            return (Boolean)change.ipc$dispatch("125760", new Object[]{this, permissions});
        } else {
            String[] allPermissions = permissions;
            int count = permissions.length;

            for(int index = 0; index < count; ++index) {
                String permission = allPermissions[index];
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Returning true without calling super marks every key press as handled, so Back and other
     * keys get no default action while this screen is shown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "125705") ? (Boolean)change.ipc$dispatch("125705", new Object[]{this, keyCode, event}) : true;
    }

    /**
     * Key releases are consumed the same way as presses.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "125719") ? (Boolean)change.ipc$dispatch("125719", new Object[]{this, keyCode, event}) : true;
    }
}
