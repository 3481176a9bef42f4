/*
 * Builds a payment confirmation dialog from a custom layout and shows it, routing taps on its
 * cancel and confirm views to the caller's ButtonCallback negative and positive handlers and
 * logging analytics event 3606 whenever the dialog is dismissed.
 */
package me.ele.booking.ui.checkout.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import me.ele.R;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;
import me.ele.base.utils.ViewUtils3;
import me.ele.component.widget.StateDrawableBuilder;

public class AliPayDialogHelper {

    public static void showDirectPayDialog(final Context context, final MaterialDialog.ButtonCallback callback, DialogInterface.OnShowListener listener) {
        final MaterialDialog dialog = new StableAlertDialogBuilder(context)
                .setCustomViewRes(R.layout.bk_ali_direct_pay_dlg, false)
                .build();
        // A null listener is skipped, so callers may omit the show hook.
        if (listener != null) {
            dialog.setOnShowListener(listener);
        }

        // These views exist only after build() has inflated the custom layout.
        final ImageView cancel = (ImageView) dialog.findViewById(R.id.cancel);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm);

        // This runs on every dismissal, whichever way the dialog closes, and tags the event with
        // the cancel view.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AnalyticsTracker.trackEvent(cancel, 3606);
            }
        });

        // An empty state array matches every view state, so confirm gets one blue background with
        // 2dp rounded corners and no pressed variant.
        Drawable confirmDrawable = StateDrawableBuilder.create()
                .addState(new int[0], ResourceUtil.getColor(R.color.blue))
                .setCornerRadius(ScreenUtils2.dp2px(2.0F))
                .build();

        ViewUtils3.setBackgroundDrawable(confirm, confirmDrawable);

        // Neither click handler dismisses the dialog here; closing it is left to the callback.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onNegative(dialog);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onPositive(dialog);
            }
        });

        DialogDisplayer.showDialog(dialog);
    }


}
