/*
 * Runs an invisible activity that asks for the permissions named in its launch intent, hands the
 * outcome to PermissionChecker2 and then closes itself. onCreate reads the "permissions" and
 * "explain" extras and either opens the system overlay-settings screen or calls
 * requestPermissionsWithExplanation, which may show a rationale dialog first. The result comes
 * back through onActivityResult or onRequestPermissionsResult, and each of them finishes the
 * activity. Every method first checks AndroidInstantRuntime.support and, when it returns true,
 * passes its arguments to the $ipChange dispatcher and returns without running its own body.
 */
package me.ele.im.location.widget.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class EIMPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Static dispatcher that every method consults first; a null value leads the support checks to
     * the normal method bodies.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "PermissionActivity";
    /**
     * Tags the runtime permission request so onRequestPermissionsResult forwards only its own
     * result.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 0;
    /**
     * Tags the overlay-settings launch so onActivityResult forwards only that result to
     * PermissionChecker2.
     */
    private static final int REQUEST_CODE_OVERLAY = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21134")) {
            ipChange.ipc$dispatch("21134", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Invisible host view: this activity only exists to request permissions
        FrameLayout viewGroup = new FrameLayout(this);
        // Setting alpha is wrapped so that a failure here leaves the activity usable and the
        // permission request still runs.
        try {
            viewGroup.setAlpha(0.0F);
        } catch (Throwable ignored) {
        }
        setContentView(viewGroup);

        String[] permissions = getIntent().getStringArrayExtra("permissions");
        String explanation = getIntent().getStringExtra("explain");
        // The settings route is taken only when the array holds exactly SYSTEM_ALERT_WINDOW, which
        // cannot be granted by a runtime request. For example, {SYSTEM_ALERT_WINDOW, CAMERA} has
        // length 2 and goes to the runtime request instead.
        if (permissions != null && permissions.length == 1 && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            Intent overlayIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
            startActivityForResult(overlayIntent, REQUEST_CODE_OVERLAY);
        } else {
            requestPermissionsWithExplanation(permissions, explanation);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21165")) {
            ipChange.ipc$dispatch("21165", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        // The activity finishes even when the code does not match, so the invisible screen never
        // stays open waiting for a result.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            PermissionChecker2.handlePermissionsResult(requestCode, permissions, grantResults);
        }
        finish();
    }

    @Override
    protected void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21188")) {
            ipChange.ipc$dispatch("21188", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21183")) {
            ipChange.ipc$dispatch("21183", new Object[]{this});
            return;
        }
        super.onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21120")) {
            ipChange.ipc$dispatch("21120", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Any result ends the activity, and only the overlay request code is passed on with its
        // resultCode and data.
        if (requestCode == REQUEST_CODE_OVERLAY) {
            PermissionChecker2.handleActivityResult(requestCode, resultCode, data);
        }
        finish();
    }

    private void requestPermissionsWithExplanation(final String[] permissions, String explanation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21201")) {
            ipChange.ipc$dispatch("21201", new Object[]{this, permissions, explanation});
            return;
        }
        // The dialog appears only when some permission needs a rationale and an explanation text
        // was supplied. Otherwise the system prompt is shown directly.
        boolean showRationale = shouldShowRationale(permissions);
        if (showRationale && !TextUtils.isEmpty(explanation)) {
            new AlertDialog.Builder(this)
                    .setPositiveButton("", new DialogInterface.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IpChange clickIpChange = $ipChange;
                            if (AndroidInstantRuntime.support(clickIpChange, "21098")) {
                                clickIpChange.ipc$dispatch("21098", new Object[]{this, dialog, which});
                                return;
                            }
                            // The request is made before the dialog is dismissed. Because the
                            // dialog cannot be cancelled, this button is the only way past it.
                            ActivityCompat.requestPermissions(EIMPermissionActivity.this, permissions, REQUEST_CODE_PERMISSIONS);
                            dialog.dismiss();
                        }
                    })
                    .setMessage(explanation)
                    .setCancelable(false)
                    .show();
        } else {
            ActivityCompat.requestPermissions(EIMPermissionActivity.this, permissions, REQUEST_CODE_PERMISSIONS);
        }
    }

    private boolean shouldShowRationale(String[] permissions) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21215")) {
            return ((Boolean) ipChange.ipc$dispatch("21215", new Object[]{this, permissions})).booleanValue();
        }
        // A null or empty array yields false, so the caller skips the dialog.
        if (permissions == null || permissions.length <= 0) {
            return false;
        }
        for (String permission : permissions) {
            // Null entries are skipped, and one match is enough. For {null, CAMERA}, the result is
            // true if CAMERA needs a rationale.
            if (permission != null && ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyType, KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21144")) {
            return ((Boolean) ipChange.ipc$dispatch("21144", new Object[]{this, Integer.valueOf(keyType), event})).booleanValue();
        }
        // Consuming every key, including back, stops the user from leaving before a result arrives
        // and finishes the activity.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyType, KeyEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21156")) {
            return ((Boolean) ipChange.ipc$dispatch("21156", new Object[]{this, Integer.valueOf(keyType), event})).booleanValue();
        }
        // Key releases are swallowed as well, matching onKeyDown so no key reaches the default
        // handling.
        return true;
    }
}
