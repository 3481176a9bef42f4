/*
 * Base for receivers of the delivery time dialog's outcome, whose subclasses supply
 * onTimeConfirmed and onCancel.
 */
package me.ele.echeckout.placeorder.biz.subpage.time;

import android.app.Dialog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public abstract  class TimeSelectionCallback{
    private static transient IpChange $ipChange;

    public void onDialogConfirmed(Dialog dialog, TimeSelection.TimeItem item, DeliveryTimeSlot time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32183")) {
            change.ipc$dispatch("32183", new Object[]{this, dialog, item, time});
            return;
        }
        // Reports the choice before closing the dialog; DeliveryTimeDialogController's confirmed
        // flag then keeps the dismissal from also calling onCancel. dialog must be non-null.
        onTimeConfirmed(item, time);
        dialog.dismiss();
    }

    public abstract void onTimeConfirmed(TimeSelection.TimeItem item, DeliveryTimeSlot time);

    public abstract void onCancel();
}
