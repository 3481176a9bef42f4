/*
 * Shows a confirmation dialog with cancel and confirm buttons. display builds it and passes it to
 * DialogDisplayer to show. Cancel only dismisses it, while confirm dismisses it and then runs the
 * caller's callback.
 */
package me.ele.im.core.setting.keyboard;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.SingleClickListener;

public class KeyboardConformDialog extends Dialog {

    private TextView cancelButton;
    private TextView confirmButton;

    /**
     * The constructor is private, so this is the only way to create the dialog.
     */
    public static void display(@NonNull Context context, Runnable onConfirm) {
        DialogDisplayer.showDialog(new KeyboardConformDialog(context, onConfirm));
    }

    private KeyboardConformDialog(@NonNull Context context, Runnable onConfirm) {
        super(context);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.im_keyboard_conform_dialog);
        cancelButton = (TextView) findViewById(R.id.cancel);
        confirmButton = (TextView) findViewById(R.id.confirm);
        cancelButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                DialogDisplayer.dismissDialog(KeyboardConformDialog.this);
            }
        });
        confirmButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The dialog is dismissed before the callback runs. With a null onConfirm, confirm
                // behaves like cancel.
                DialogDisplayer.dismissDialog(KeyboardConformDialog.this);
                if (onConfirm != null) {
                    onConfirm.run();
                }
            }
        });
    }
}
