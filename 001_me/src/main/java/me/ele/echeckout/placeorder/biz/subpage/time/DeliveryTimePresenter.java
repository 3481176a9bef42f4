/*
 * Wraps a delivery-time selection dialog and turns its events into calls on a
 * TimeSelectionCallback. The constructor builds the dialog, registers this object as its selection
 * listener and installs a dismiss listener; showSelection hands the dialog a PlaceOrderTimeState
 * and then shows it. A confirmed selection sets the confirmed flag before forwarding to onConfirm,
 * so a later dismissal skips onDismissed, while closing without confirming reports onDismissed.
 * Each method first asks AndroidInstantRuntime.support whether $ipChange handles its key; if so,
 * the call goes to ipc$dispatch instead of the local body.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.placeorder.biz.subpage.time.ui.EccDeliveryTimeSelectionDialog;

public class DeliveryTimePresenter implements EccDeliveryTimeSelectionDialog.OnTimeSelectListener {
    private static transient IpChange $ipChange;

    private EccDeliveryTimeSelectionDialog dialog;
    /**
     * Only ever set to true here, so after one confirmation no later dismissal of this dialog
     * reaches onDismissed.
     */
    private boolean confirmed = false;
    private TimeSelectionCallback callback;

    public DeliveryTimePresenter(Context context, TimeSelectionCallback callback) {
        this.callback = callback;

        dialog = new EccDeliveryTimeSelectionDialog(context);
        dialog.bindEntry(this);
        // The lambda passes the constructor argument, which is the same reference stored in the
        // callback field.
        dialog.setOnDismissListener(di -> {
            onDialogDismiss(callback, di);
        });
    }

    // Notifies the callback only when the dialog was closed without a confirmed selection.
    private void onDialogDismiss(TimeSelectionCallback callback, DialogInterface di) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14703")) {
            // A null callback makes dismissal silent, and a confirmed selection suppresses the
            // dismissed notice.
            if (!confirmed && callback != null) {
                callback.onDismissed();
                return;
            }
            return;
        }
        change.ipc$dispatch("14703", new Object[]{this, callback, di});
    }

    public void showSelection(@NonNull PlaceOrderTimeState state) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14697")) {
            // The state goes to the dialog's show(state) overload first; the plain show() call
            // then displays it.
            dialog.show(state);
            dialog.show();
            return;
        }
        change.ipc$dispatch("14697", new Object[]{this, state});
    }

    @Override
    public void onTimeSelected(Dialog dialog, PlaceOrderTimeState.TimeSlot date, TimePoint timePoint) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14716")) {
            // Setting the flag before calling onConfirm means a callback that dismisses the dialog
            // right away still finds confirmed true in onDialogDismiss, so both onConfirm and
            // onDismissed are not reported.
            confirmed = true;
            if (callback != null) {
                callback.onConfirm(dialog, date, timePoint);
                return;
            }
            return;
        }
        change.ipc$dispatch("14716", new Object[]{this, dialog, date, timePoint});
    }

    @Override
    public void onRetry() {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "14722")) {
            // The local body does nothing; only a dispatched handler gives retry any effect.
            return;
        }
        change.ipc$dispatch("14722", new Object[]{this});
    }
}
