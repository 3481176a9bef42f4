/*
 * Shows a LoadingDialog2 while a ResponseCallback request runs. onStart shows it, onEnd dismisses
 * it, and cancelling the dialog calls cancel() on this same callback.
 */
package me.ele.base.http.mtop;

import android.content.Context;
import android.content.DialogInterface;

import me.ele.design.loading.LoadingDialog2;

public abstract class LoadingCallback<T> extends ResponseCallback<T> implements DialogInterface.OnCancelListener {
    private final LoadingDialog2 dialog;

    public LoadingCallback(Context context) {
        this(context, true);
    }

    public LoadingCallback(Context context, boolean cancelable) {
        dialog = LoadingDialog2.createBuilder(context).build();
        // Touches outside never dismiss the dialog. Whether it can be cancelled in other ways,
        // such as the back key, comes from the cancelable flag.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(this);
    }

    @Override
    public void onStart() {
        // Any failure to show the dialog is swallowed so it cannot break the request callback
        // flow.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onEnd() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        cancel();
    }
}
