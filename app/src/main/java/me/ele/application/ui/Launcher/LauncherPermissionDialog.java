/*
 * Dialog fragment that lists the permission groups PermissionGroup reports as not granted, one row
 * with an icon and a name per group. The list is rebuilt when the dialog is created and again on
 * every resume. When the list is empty, the listener is told that all permissions are granted and
 * the dialog dismisses. The settings button passes the current ungranted list to the listener and
 * dismisses, and pressing back finishes the host activity instead of only closing the dialog.
 * Callers create it with newInstance and attach a listener through the chained setListener.
 */
package me.ele.application.ui.Launcher;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.R;
import me.ele.base.ui.BaseDialogFragment;

public class LauncherPermissionDialog extends BaseDialogFragment {
    private static transient IpChange $ipChange;

    /**
     * May be null. Each callback site checks for null, so the dialog still dismisses without a
     * listener.
     */
    private PermissionListener2 listener;
    /**
     * Assigned in onCreateDialog before the first refresh; refreshPermissionList dereferences it
     * whenever some permission is still ungranted.
     */
    private ViewGroup permissionContainer;

    public static LauncherPermissionDialog newInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37223")) {
            return (LauncherPermissionDialog) change.ipc$dispatch("37223", new Object[0]);
        }

        return new LauncherPermissionDialog();
    }

    /**
     * Returns this so construction chains, e.g. newInstance().setListener(l).
     */
    public LauncherPermissionDialog setListener(PermissionListener2 listener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37251")) {
            return (LauncherPermissionDialog) change.ipc$dispatch("37251", new Object[]{this, listener});
        }

        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37235")) {
            return (Dialog) change.ipc$dispatch("37235", new Object[]{this, savedInstanceState});
        }

        // Anonymous subclass so that the back key can be redirected to the host activity.
        Dialog dialog = new Dialog(getActivity(), R.style.MD_Light) {
            private static transient IpChange $ipChange;

            @Override
            public void onBackPressed() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36930")) {
                    change.ipc$dispatch("36930", new Object[]{this});
                    return;
                }
                FragmentActivity activity = LauncherPermissionDialog.this.getActivity();
                if (activity != null) {
                    // Back closes the whole host activity, not just the dialog; if the fragment is
                    // already detached, nothing happens.
                    activity.finish();
                }
            }
        };

        dialog.setContentView(R.layout.request_permission_dialog);

        permissionContainer = dialog.findViewById(R.id.permission_container);
        setCanceledOnTouchOutside(false);

        dialog.findViewById(R.id.goto_settings).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "36976")) {
                    change.ipc$dispatch("36976", new Object[]{this, v});
                    return;
                }

                if (listener != null) {
                    // The ungranted list is queried again at click time, so it reflects the
                    // current grants rather than the rows on screen.
                    listener.onSettingsRequested(LauncherPermissionDialog.this, PermissionGroup.getUnGrantedPermissions());
                }
                dismiss();
            }
        });
        // If nothing is ungranted, this call fires onAllPermissionsGranted and dismisses while the
        // dialog is still being created.
        refreshPermissionList();
        return dialog;
    }

    @Override
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37246")) {
            change.ipc$dispatch("37246", new Object[]{this});
            return;
        }

        super.onResume();
        // Rebuilding here picks up grants made while the dialog was in the background, such as
        // after a trip to the settings screen.
        refreshPermissionList();
    }

    private void refreshPermissionList() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37255")) {
            change.ipc$dispatch("37255", new Object[]{this});
            return;
        }

        List<PermissionGroup> unGrantedPermissions = PermissionGroup.getUnGrantedPermissions();
        // Example: if every group is granted, the list is empty and the listener fires; if two
        // groups remain, two rows are built.
        if (unGrantedPermissions.isEmpty()) {
            if (listener != null) {
                listener.onAllPermissionsGranted(this);
            }
            dismiss();
        } else {
            // Old rows are cleared first so that repeated resumes do not duplicate entries.
            permissionContainer.removeAllViews();
            for (PermissionGroup pg : unGrantedPermissions) {
                // The row is inflated against the container for its layout params but not attached
                // to it; addView below adds it.
                View infoView = LayoutInflater.from(getActivity()).inflate(R.layout.permission_info_item, permissionContainer, false);
                ImageView icon = infoView.findViewById(R.id.icon);
                icon.setImageResource(pg.getIconId());
                TextView name = infoView.findViewById(R.id.name);
                name.setText(pg.getName());
                permissionContainer.addView(infoView);
            }
        }
    }

    public interface PermissionListener2 {

        /**
         * Called from refreshPermissionList once no ungranted group remains, just before the
         * dialog dismisses.
         */
        void onAllPermissionsGranted(LauncherPermissionDialog dialog);

        /**
         * Called when the settings button is clicked, with the freshly queried ungranted groups,
         * just before the dialog dismisses.
         */
        void onSettingsRequested(LauncherPermissionDialog dialog, List<PermissionGroup> unGrantedPermissions);
    }
}
