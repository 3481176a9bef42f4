/*
 * Wraps an EccDeliveryTimeSelectionDialog and reports its outcome to a TimeSelectionCallback. The
 * constructor builds the dialog and registers this controller both as its selection listener and,
 * through the dismiss listener, as the source of cancel events. showSelection fills the dialog and
 * shows it. A confirmed selection raises the confirmed flag before it is forwarded, and any later
 * dismissal then skips onCancel.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.placeorder.biz.subpage.time.ui.EccDeliveryTimeSelectionDialog;

public class DeliveryTimeDialogController implements EccDeliveryTimeSelectionDialog.DeliveryTimeCallback {
    private static transient IpChange $ipChange;

    /**
     * Stays false until onTimeSelected runs and is never reset. Any dismissal after that is
     * therefore not reported as a cancel.
     */
    private boolean confirmed = false;

    private EccDeliveryTimeSelectionDialog dialog;

    private TimeSelectionCallback listener;

    public DeliveryTimeDialogController(Context context, TimeSelectionCallback listener){
        this.listener = listener;
        this.dialog = new EccDeliveryTimeSelectionDialog(context);
        this.dialog.setListener(this);
        // The lambda uses the constructor's listener argument, which is the same object as the
        // field.
        this.dialog.setOnDismissListener(dialog1 -> notifyDismissed(listener,dialog1));
    }

    private void notifyDismissed(TimeSelectionCallback listener, DialogInterface dialog1) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32177")) {
            change.ipc$dispatch("32177", new Object[]{this, listener, dialog1});
            return;
        }
        // Reports a cancel only when no time was confirmed and a listener exists.
        if(!this.confirmed && listener != null){
            listener.onCancel();
        }
    }

    public void showSelection(@NonNull TimeSelection selection){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32172")) {
            change.ipc$dispatch("32172", new Object[]{this, selection});
            return;
        }
        // Content is set before show so the dialog is filled when it first appears.
        this.dialog.showContent(selection);
        dialog.show();
    }

    @Override
    public void onTimeSelected(Dialog dialog, TimeSelection.TimeItem selectedItem, DeliveryTimeSlot time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32186")) {
            change.ipc$dispatch("32186", new Object[]{this, dialog, selectedItem, time});
            return;
        }
        // Set before forwarding, so a dismissal caused by the confirmation does not also fire
        // onCancel.
        this.confirmed = true;
        if(listener != null){
            listener.onDialogConfirmed(dialog,selectedItem,time);
        }
    }

    @Override
    public void onRetry() {
        IpChange change = $ipChange;
        // Apart from the dispatch branch, a retry request has no effect here.
        if (AndroidInstantRuntime.support(change, "32191")) {
            change.ipc$dispatch("32191", new Object[]{this});
        }
    }
}
