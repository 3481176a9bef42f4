/*
 * Builds and shows a dialog from a custom layout whose cancel image and confirm text pass taps to
 * the caller's MaterialDialog.ButtonCallback as onNegative and onPositive, each given the dialog
 * itself. The dialog is built first, so that the listeners and the confirm background can be
 * attached before DialogDisplayer shows it as the final step. Each method and listener first
 * checks its static $ipChange field with AndroidInstantRuntime.support. When a handler exists, it
 * forwards its arguments to that handler and returns without running the local body.
 */
package me.ele.booking.ui.checkout.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils4;
import me.ele.component.widget.StateListDrawableBuilder;

public class DirectPayDialogHelper {
    private static transient IpChange $ipChange;

    public static void showDirectPayDialog(Context context, MaterialDialog.ButtonCallback callback, DialogInterface.OnShowListener onShowListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14401")) {
            change.ipc$dispatch("14401", new Object[]{context, callback, onShowListener});
            return;
        }
        MaterialDialog dlg = new StableAlertDialogBuilder(context).setCustomViewRes(R.layout.bk_ali_direct_pay_dlg, false).build();

        // The show listener is attached only when it is not null, while the dismiss listener below
        // is always installed.
        if (onShowListener != null) {
            dlg.setOnShowListener(onShowListener);
        }

        // Both views are looked up by id in the dialog's custom view. bkCancel is final because
        // the dismiss listener and the click listener both capture it.
        final ImageView bkCancel = (ImageView) dlg.findViewById(R.id.cancel);
        TextView bkConfirm = (TextView) dlg.findViewById(R.id.confirm);

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onDismiss(DialogInterface dialog) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "14448")) {
                    change.ipc$dispatch("14448", new Object[]{this, dialog});
                    return;
                }
                // Each dismissal records a view event with code 3606 against the cancel image.
                EventTracker2.trackViewEvent(bkCancel, 3606);
            }
        });

        // The empty state array matches every view state, so the confirm button always gets the
        // blue fill, with corners of 2 dp converted to pixels.
        ViewUtils4.setBackground(bkConfirm, StateListDrawableBuilder.create().addState(new int[0], ResourceUtil.getColor(R.color.blue)).setCornerRadius(ScreenUtil2.dpToPx(2.0f)).build());

        bkCancel.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "14421")) {
                    change.ipc$dispatch("14421", new Object[]{this, v});
                    return;
                }
                // Nothing here dismisses the dialog, so closing it is left to the callback, which
                // receives dlg for that purpose.
                callback.onNegative(dlg);
            }
        });

        bkConfirm.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "14438")) {
                    change.ipc$dispatch("14438", new Object[]{this, v});
                    return;
                }
                callback.onPositive(dlg);
            }
        });
        DialogDisplayer.showDialog(dlg);
    }
}
