/*
 * Shows a delete confirmation dialog with cancel and confirm buttons. Each button dismisses the
 * dialog through DialogDisplayer, then runs its optional callback. The constructor is private, so
 * callers use show, which builds the dialog and displays it via DialogDisplayer.
 */
package me.ele.message.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DialogDisplayer;

public class DeleteItemDialog extends Dialog {

    private TextView cancelView;
    private TextView confirmView;

    private DeleteItemDialog(@NonNull Context context, final Runnable cancelAction, final Runnable confirmAction) {
        super(context);
        // Taps outside do not close the dialog, so the user must pick a button.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.msg_mcenter_del_item_dailog);

        cancelView = (TextView) findViewById(R.id.cancel);
        confirmView = (TextView) findViewById(R.id.confirm);

        cancelView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismissal comes before the callback, and a null cancelAction is simply skipped.
                DialogDisplayer.dismissDialog(DeleteItemDialog.this);

                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same order as cancel: dismiss first, then run confirmAction if it is non-null.
                DialogDisplayer.dismissDialog(DeleteItemDialog.this);

                if (confirmAction != null) {
                    confirmAction.run();
                }
            }
        });
    }

    public static void show(@NonNull Context context, Runnable cancelAction, Runnable confirmAction) {
        DeleteItemDialog dialog = new DeleteItemDialog(context, cancelAction, confirmAction);
        DialogDisplayer.showDialog(dialog);
    }
}
