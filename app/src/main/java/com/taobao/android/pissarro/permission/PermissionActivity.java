/*
 * Runs a single runtime-permission request described by the launching intent's "permissions" and
 * "explain" extras, then closes with a fade. onCreate sends a lone SYSTEM_ALERT_WINDOW request to
 * the system overlay settings screen and every other request to requestCustomPermission.
 * requestCustomPermission either shows ConfirmationDialogFragment with the explain text or asks
 * the system at once and broadcasts the request. The answer comes back through
 * onRequestPermissionsResult or onActivityResult, which hands it to PermissionGainer when the
 * request code matches and then finishes the activity.
 */
package com.taobao.android.pissarro.permission;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.pissarro.util.Utils;

import me.ele.R;

public class PermissionActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Each method reads this field first. When AndroidInstantRuntime.support accepts it for that
     * method's key, the call and its arguments go to ipc$dispatch and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String FRAGMENT_DIALOG = "dialog";

    /**
     * Used both for the direct request and by the confirmation dialog, so
     * onRequestPermissionsResult recognises either path with a single check.
     */
    private static final int PERMISSION_REQUEST = 0;
    /**
     * Matched in onActivityResult to identify the return from the overlay settings screen.
     */
    private static final int OVERLAY_PERMISSION_REQ_CODE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114128")) {
            change.ipc$dispatch("114128", new Object[]{this, savedInstanceState});
            return;
        }

        // The flag and the theme are applied before super.onCreate and setContentView so they are
        // in place when the window and its content are built.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setTheme(R.style.Theme_Pissarro_Permission_Transparent);

        super.onCreate(savedInstanceState);

        // An empty layout is the only content, so nothing but the confirmation dialog or system UI
        // is visible.
        FrameLayout frameLayout = new FrameLayout(this);
        setContentView(frameLayout);

        String[] permissions = getIntent().getStringArrayExtra("permissions");
        String explain = getIntent().getStringExtra("explain");
        // Only an array with exactly one entry equal to SYSTEM_ALERT_WINDOW takes this route. For
        // example, {SYSTEM_ALERT_WINDOW, CAMERA} goes to requestCustomPermission instead.
        if (permissions != null && permissions.length == 1
                && permissions[0].equals(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            // The "package:" URI makes the settings screen open for this app, not the overall
            // list.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
        } else {
            requestCustomPermission(permissions, explain);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114170")) {
            change.ipc$dispatch("114170", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }

        // Results carrying any other request code skip both PermissionGainer and the broadcast,
        // but the activity still finishes.
        if (requestCode == PERMISSION_REQUEST) {
            PermissionGainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
            //发送权限申请结果广播
            Utils.sendRqtPermsResultBroadcast(this, requestCode, permissions, grantResults);
        }

        // The activity handles one request per launch, so it closes as soon as any result arrives.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114114")) {
            change.ipc$dispatch("114114", new Object[]{this, requestCode, resultCode, data});
            return;
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay screen's return is forwarded. Resolving whether the permission was
        // granted is left to PermissionGainer.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            PermissionGainer.onActivityResult(requestCode, resultCode, data);
        }

        finish();
    }

    @Override
    public void finish() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114105")) {
            change.ipc$dispatch("114105", new Object[]{this});
            return;
        }

        super.finish();
        // Replaces the default closing transition with a fade so the transparent activity
        // disappears smoothly.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void requestCustomPermission(String[] permissions, String explain) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114188")) {
            change.ipc$dispatch("114188", new Object[]{this, permissions, explain});
            return;
        }

        // The dialog appears only when at least one permission needs a rationale and explain has
        // text. For example, a null or "" explain always goes straight to the system prompt.
        if (shouldShowRequestPermissionRationale(permissions) && !TextUtils.isEmpty(explain)) {
            ConfirmationDialogFragment.newInstance(explain, permissions, PERMISSION_REQUEST)
                    .show(getSupportFragmentManager(), FRAGMENT_DIALOG);
        } else {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
            // The request broadcast follows the requestPermissions call on this path, matching the
            // order in the dialog's OK handler.
            Utils.sendRqtPermsBroadcast(this, permissions, PERMISSION_REQUEST);
        }
    }

    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114199")) {
            return (Boolean) change.ipc$dispatch("114199", new Object[]{this, permissions});
        }

        // Returns true at the first permission the system wants explained. An empty array yields
        // false.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114138")) {
            return (Boolean) change.ipc$dispatch("114138", new Object[]{this, keyCode, event});
        }

        // Consuming every key, back included, keeps the user from closing the activity without
        // producing a result.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "114150")) {
            return (Boolean) change.ipc$dispatch("114150", new Object[]{this, keyCode, event});
        }

        return true;
    }

    /**
     * Confirmation dialog whose message, permissions and request code travel in the arguments
     * bundle, so they are available again when the fragment is re-created.
     */
    public static class ConfirmationDialogFragment extends DialogFragment {
        private static transient IpChange $ipChange;
        private static final String ARG_MESSAGE = "message";
        private static final String ARG_PERMISSIONS = "permissions";
        private static final String ARG_REQUEST_CODE = "request_code";

        public static ConfirmationDialogFragment newInstance(String message, String[] permissions,
                                                             int requestCode) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "114303")) {
                return (ConfirmationDialogFragment) change.ipc$dispatch("114303", new Object[]{message, permissions, requestCode});
            }

            ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();
            Bundle args = new Bundle();
            args.putString(ARG_MESSAGE, message);
            args.putStringArray(ARG_PERMISSIONS, permissions);
            args.putInt(ARG_REQUEST_CODE, requestCode);
            fragment.setArguments(args);
            return fragment;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "114333")) {
                return (Dialog) change.ipc$dispatch("114333", new Object[]{this, savedInstanceState});
            }

            // Kept final so the click listener below can read the permissions and request code
            // from the same bundle.
            final Bundle args = getArguments();
            return new AlertDialog.Builder(getActivity())
                    .setMessage(args.getString(ARG_MESSAGE))
                    .setPositiveButton(R.string.pissarro_permission_dialog_ok, new DialogInterface.OnClickListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            IpChange clickChange = $ipChange;
                            if (AndroidInstantRuntime.support(clickChange, "114367")) {
                                clickChange.ipc$dispatch("114367", new Object[]{this, dialog, which});
                                return;
                            }

                            String[] permissions = args.getStringArray(ARG_PERMISSIONS);
                            // Missing permissions in the arguments stop the request with an
                            // exception instead of sending it.
                            if (permissions == null) {
                                throw new IllegalArgumentException();
                            }
                            // Passing the host activity routes the system's answer to
                            // PermissionActivity.onRequestPermissionsResult, which then finishes.
                            ActivityCompat.requestPermissions(getActivity(), permissions,
                                    args.getInt(ARG_REQUEST_CODE));
                            Utils.sendRqtPermsBroadcast(getActivity(), permissions, args.getInt(ARG_REQUEST_CODE));
                        }
                    })
                    .create();
        }
    }
}
