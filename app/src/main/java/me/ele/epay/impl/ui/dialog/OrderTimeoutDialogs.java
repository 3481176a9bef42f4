package me.ele.epay.impl.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;

public class OrderTimeoutDialogs {

    private OrderTimeoutDialogs() {
    }

    @NonNull
    public static void showOrderTimeout(@NonNull final Context context,
                                        @NonNull final View.OnClickListener closeClickListener,
                                        @NonNull final DialogInterface.OnClickListener positiveButtonListener) {
        final AlertDlg dlg = new AlertDlg(context);
        // The title is left empty. Only a positive button is set, so the caller
        // receives only the close and acknowledge callbacks.
        dlg.setTitle("")
                .setMessage("订单已超时，请重新下单")
                .setCloseListener(closeClickListener)
                .setPositiveButton("知道了", positiveButtonListener);
        dlg.show();
    }
}
