/*
 * A cancelable dialog with confirm and cancel buttons, built with the shared dialog style and the
 * login tip layout. The constructor inflates the content and wires both buttons immediately, so
 * the dialog is ready before show is called. Confirm runs the listener set through
 * setConfirmListener, if any, and then dismisses. Cancel, a back press or a touch outside only
 * dismiss it.
 */
package me.ele.application.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class LoginTipDialog extends Dialog {

    /**
     * Checked at the top of each method; when it supports that method's key, it receives the call
     * and the local body is skipped.
     */
    private transient static IpChange $ipChange;
    /**
     * Typed as ConfirmTaobaoDialog.ConfirmListener, so callers pass that interface; when it is
     * null, confirm just closes the dialog.
     */
    private ConfirmTaobaoDialog.ConfirmListener confirmListener;
    private Button confirmButton;
    private Button cancelButton;

    public LoginTipDialog(@NonNull Context context) {
        super(context, R.style.taobao_design_dialog_style);
        setContentView(R.layout.elive_login_tip_dialog);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36827")) {
                    ipChange.ipc$dispatch("36827", new Object[]{this, v});
                    return;
                }
                // The listener runs before dismiss, so it executes while the dialog is still
                // showing.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });

        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37273")) {
                    ipChange.ipc$dispatch("37273", new Object[]{this, v});
                    return;
                }
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37247")) {
            ipChange.ipc$dispatch("37247", new Object[]{this});
            return;
        }
        super.show();
    }

    /**
     * Can be called before or after show, because the click handler reads the field at click time;
     * passing null turns the callback off.
     */
    public void setConfirmListener(final ConfirmTaobaoDialog.ConfirmListener confirmListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37238")) {
            ipChange.ipc$dispatch("37238", new Object[]{this, confirmListener});
            return;
        }
        this.confirmListener = confirmListener;
    }

    public interface ConfirmListener {

        void onConfirm();
    }
}
