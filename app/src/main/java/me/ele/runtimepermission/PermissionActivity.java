package me.ele.runtimepermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * Asks for the permissions that a request still needs. When the request wants a rationale, the
 * explanation is shown first; declining it starts the silence period of each permission for the
 * business and reports them denied. The system is asked only for the permissions it has not
 * granted; the business ones it has granted count as granted once the user accepts. The result
 * goes to the pending request of RuntimePermission or PermissionUtil2, whichever started this.
 */
public class PermissionActivity extends Activity {
    private static final int REQUEST_CODE = 0x5045;

    private String[] sysPermissions;
    private String[] bizPermissions;
    private String bizName;
    private boolean showRational;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sysPermissions = getIntent().getStringArrayExtra("sysPermissions");
        bizPermissions = getIntent().getStringArrayExtra("bizPermissions");
        if (sysPermissions == null) {
            sysPermissions = new String[0];
        }
        if (bizPermissions == null) {
            bizPermissions = new String[0];
        }
        bizName = getIntent().getStringExtra("bizName");
        showRational = getIntent().getBooleanExtra("showRational", false);
        String explain = getIntent().getStringExtra("explain");
        if (savedInstanceState != null) {
            return;
        }
        if (showRational && !TextUtils.isEmpty(explain)) {
            new AlertDialog.Builder(this)
                    .setMessage(explain)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestSystemPermissions();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            markSilenced();
                            deliver(null, PackageManager.PERMISSION_DENIED);
                        }
                    })
                    .show();
        } else {
            requestSystemPermissions();
        }
    }

    private void requestSystemPermissions() {
        if (sysPermissions.length == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deliver(null, PackageManager.PERMISSION_GRANTED);
        } else {
            requestPermissions(sysPermissions, REQUEST_CODE);
        }
    }

    /** Starts the silence period of each asked permission for the business. */
    private void markSilenced() {
        if (TextUtils.isEmpty(bizName)) {
            return;
        }
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("permission_silence_mark", MODE_PRIVATE).edit();
        long now = System.currentTimeMillis();
        for (String permission : sysPermissions) {
            editor.putLong(bizName + ":" + permission, now);
        }
        for (String permission : bizPermissions) {
            editor.putLong(bizName + ":" + permission, now);
        }
        editor.apply();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            deliver(grantResults, PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * Reports the system permissions with their results (all with bizState when there are none),
     * then the business ones with bizState.
     */
    private void deliver(int[] sysResults, int bizState) {
        String[] permissions = new String[sysPermissions.length + bizPermissions.length];
        int[] results = new int[permissions.length];
        for (int i = 0; i < sysPermissions.length; i++) {
            permissions[i] = sysPermissions[i];
            results[i] = sysResults != null && i < sysResults.length ? sysResults[i] : bizState;
        }
        for (int i = 0; i < bizPermissions.length; i++) {
            permissions[sysPermissions.length + i] = bizPermissions[i];
            results[sysPermissions.length + i] = bizState;
        }
        RuntimePermission.onRequestPermissionsResult(REQUEST_CODE, permissions, results, showRational);
        PermissionUtil2.onRequestPermissionsResult(REQUEST_CODE, permissions, results, showRational);
        finish();
    }
}
