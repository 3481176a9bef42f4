/*
 * Builds and shows a custom-view payment dialog with a close image and a confirm label. Clicks on
 * either are forwarded to the caller's MaterialDialog.ButtonCallback along with the dialog itself,
 * and every dismissal records a view event.
 */
package me.ele.booking.ui.checkout.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.R;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.ViewUtils;
import me.ele.component.widget.StateDrawableBuilder;

public class AliDirectPayDialog {

    /**
     * The callback is only dereferenced at click time, so a null callback fails on the first tap;
     * onShowListener may be null.
     */
    public static void showDirectPayDialog(final Context context, final MaterialDialog.ButtonCallback callback, DialogInterface.OnShowListener onShowListener) {
        final MaterialDialog dialog = new StableAlertDialogBuilder(context)
                .setCustomViewRes(R.layout.bk_ali_direct_pay_dlg, false)
                .build();
        if (onShowListener != null) {
            dialog.setOnShowListener(onShowListener);
        }
        // Both views come from the custom layout set on the builder, so that layout must contain
        // the cancel and confirm ids or the listener setup below fails.
        final ImageView cancelButton = (ImageView) dialog.findViewById(R.id.cancel);
        TextView confirmView = (TextView) dialog.findViewById(R.id.confirm);
        // Fires on every dismissal, whichever button or path caused it, and always reports against
        // the cancel view.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                EventTracker2.trackViewEvent(cancelButton, 3606);
            }
        });
        // The empty state array matches every view state, so the confirm label stays blue with 2dp
        // corners whether pressed or not.
        ViewUtils.setBackground(confirmView, StateDrawableBuilder.create()
                .addState(new int[0], ResourceHelper.getColor(R.color.blue))
                .setCornerRadius(ScreenUtil2.dpToPx(2.0F)).build());
        // Neither click handler dismisses the dialog; closing it is left to the callback, which
        // receives the dialog for that purpose.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onNegative(dialog);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPositive(dialog);
            }
        });
        me.ele.base.utils.DialogDisplayer.showDialog(dialog);
    }
}
