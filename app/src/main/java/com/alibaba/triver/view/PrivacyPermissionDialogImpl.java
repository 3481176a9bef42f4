/*
 * Builds and shows a non-cancelable Android alert dialog that asks the user to grant a permission.
 * Callers fill one shared AlertDialog.Builder through the setters (message, then button callbacks)
 * and call show() last, because the dialog is created from the builder's state at that moment.
 * show() moves the work onto the main thread when needed, and showInner() displays the dialog only
 * when the context is an Activity that is not finishing. Several methods first check $ipChange; if
 * AndroidInstantRuntime.support accepts the given id, the call and its arguments go through
 * ipc$dispatch and the method returns without running its own body.
 */
package com.alibaba.triver.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.permission.view.LocalPermissionDialog;
import com.alibaba.ariver.permission.view.PermissionPermitListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class PrivacyPermissionDialogImpl implements LocalPermissionDialog {

    /**
     * When this is set and supported for a method's id, it handles that method's call instead of
     * the code below.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Created once in the constructor and shared by every setter. Each show creates a new dialog
     * from it, so settings from earlier calls stay in effect.
     */
    AlertDialog.Builder authDialogBuilder;
    /**
     * Nothing appears unless this is an Activity; showInner() ignores other contexts without
     * reporting it.
     */
    Context context;

    public PrivacyPermissionDialogImpl(Context context) {
        this.authDialogBuilder = new AlertDialog.Builder(context);
        this.context = context;
    }

    @Override
    public void setDialogContent(String content, String rightBtnText, String leftBtnText) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172213")) {
            change.ipc$dispatch("172213", new Object[]{this, content, rightBtnText, leftBtnText});
            return;
        }
        // Only the message is applied here; the button labels come from fixed string resources in
        // the listener setters.
        if (authDialogBuilder != null) {
            authDialogBuilder.setMessage(content);
        }
    }

    @Override
    public void setPermissionPermitListener(final PermissionPermitListener permissionPermitListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172224")) {
            change.ipc$dispatch("172224", new Object[]{this, permissionPermitListener});
            return;
        }
        if (authDialogBuilder != null) {
            // Both buttons report to the same listener. A later call to this method,
            // setPositiveListener or setNegativeListener replaces the earlier handler, because the
            // builder keeps one handler per button.
            authDialogBuilder.setPositiveButton(R.string.triver_core_grant, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "172172")) {
                        change1.ipc$dispatch("172172", new Object[]{this, dialogInterface, i});
                        return;
                    }
                    if (permissionPermitListener != null) {
                        permissionPermitListener.onSuccess();
                    }
                }
            });
            authDialogBuilder.setNegativeButton(R.string.triver_core_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "172118")) {
                        change1.ipc$dispatch("172118", new Object[]{this, dialogInterface, i});
                        return;
                    }
                    if (permissionPermitListener != null) {
                        // A cancel click always reports failure with these fixed arguments,
                        // whatever the click details are.
                        permissionPermitListener.onFailed(0, null, true);
                    }
                }
            });
        }
    }

    @Override
    public void setPositiveListener(final View.OnClickListener onClickListener) {
        if (authDialogBuilder != null) {
            authDialogBuilder.setPositiveButton(R.string.triver_core_grant, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (onClickListener != null) {
                        // The wrapped View listener receives a null view, so it must not use its
                        // argument.
                        onClickListener.onClick(null);
                    }
                }
            });
        }
    }

    @Override
    public void setNegativeListener(final View.OnClickListener onClickListener) {
        if (authDialogBuilder != null) {
            authDialogBuilder.setNegativeButton(R.string.triver_core_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (onClickListener != null) {
                        onClickListener.onClick(null);
                    }
                }
            });
        }
    }

    @Override
    public void show() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172228")) {
            change.ipc$dispatch("172228", new Object[]{this});
            return;
        }
        // should show in the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            RVExecutorService rvExecutorService = RVProxy.get(RVExecutorService.class, true);
            // If no executor service is available, the dialog is not shown and the method still
            // returns.
            if (rvExecutorService != null) {
                rvExecutorService.getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        IpChange change1 = $ipChange;
                        if (AndroidInstantRuntime.support(change1, "172152")) {
                            change1.ipc$dispatch("172152", new Object[]{this});
                            return;
                        }
                        showInner();
                    }
                });
            }
            // Returning here stops the background thread from also calling showInner().
            return;
        }
        showInner();
    }

    private void showInner() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "172231")) {
            change.ipc$dispatch("172231", new Object[]{this});
            return;
        }
        if (!(this.context instanceof Activity)) {
            return;
        }
        // The dialog is skipped so that no window is attached to an Activity that is closing.
        if (((Activity) this.context).isFinishing()) {
            return;
        }
        if (authDialogBuilder != null) {
            AlertDialog alertDialog = authDialogBuilder.create();
            // The back key and taps outside the dialog cannot close it, so the user must press one
            // of the buttons to dismiss it.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }

    }

}
