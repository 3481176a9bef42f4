/*
 * A modal confirmation dialog with cancel and confirm buttons, opened only through show, which
 * builds it and hands it to DialogDisplayer. Both buttons dismiss it through DialogDisplayer, and
 * confirm then runs the supplied Runnable if there is one.
 */
package me.ele.im.core.setting.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SafeClickListener2;

/**
 * 弹窗确认
 */
public class ConfirmDialog extends Dialog {

    private TextView cancelButton;
    private TextView confirmButton;

    public static void show(@NonNull Context ctx,final Runnable onConfirm) {
        ConfirmDialog dialog = new ConfirmDialog(ctx,onConfirm);
        DialogDisplayer.showDialog(dialog);
    }

    /**
     * Private, so show is the only way to create the dialog. A touch outside does not close it.
     * The layout must contain views with the ids cancel and confirm, or the listener setup fails.
     */
    private ConfirmDialog(@NonNull Context context,final Runnable onConfirm) {
        super(context);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.im_keyboard_conform_dialog);

        cancelButton = (TextView) findViewById(R.id.cancel);
        confirmButton = (TextView) findViewById(R.id.confirm);

        cancelButton.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                DialogDisplayer.dismissDialog(ConfirmDialog.this);
            }
        });
        confirmButton.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                // The dialog is dismissed before onConfirm runs, so the action happens with the
                // dialog already gone; a null onConfirm just closes it.
                DialogDisplayer.dismissDialog(ConfirmDialog.this);
                if(onConfirm!=null){
                    onConfirm.run();
                }
            }
        });
    }
}
