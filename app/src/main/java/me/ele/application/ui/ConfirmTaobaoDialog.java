/*
 * Shows a cancelable dialog with a confirm button and a close control. Confirm notifies the
 * listener, if one has been set through setListener, and then dismisses the dialog. Close only
 * dismisses it, as do the back key and touches outside the dialog; none of these reach the
 * listener. The listener can be set or replaced at any time before the tap, and setting null turns
 * the notification off.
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

public class ConfirmTaobaoDialog extends Dialog {
    private static transient IpChange $ipChange;
    /**
     * Null until setListener is called; the confirm handler checks for null before calling it.
     */
    private ConfirmListener listener;
    private Button confirmButton;
    private View closeButton;

    public ConfirmTaobaoDialog(@NonNull Context context) {
        super(context, R.style.taobao_design_dialog_style);
        setContentView(R.layout.elive_taobao_confirm_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The buttons are looked up right after setContentView, since lookups before the layout is
        // set would find nothing.
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37289")) {
                    ipChange.ipc$dispatch("37289", new Object[]{this, v});
                    return;
                }
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
                if (ConfirmTaobaoDialog.this.listener != null) {
                    ConfirmTaobaoDialog.this.listener.onConfirm();
                }
                ConfirmTaobaoDialog.this.dismiss();
            }
        });
        this.closeButton = findViewById(R.id.btn_close);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37268")) {
                    ipChange.ipc$dispatch("37268", new Object[]{this, v});
                } else {
                    ConfirmTaobaoDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support holds for this field and id, the call goes through
        // ipc$dispatch and super.show is skipped.
        if (AndroidInstantRuntime.support(ipChange, "36841")) {
            ipChange.ipc$dispatch("36841", new Object[]{this});
            return;
        }
        super.show();
    }

    public void setListener(ConfirmListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36837")) {
            ipChange.ipc$dispatch("36837", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * Called only from the confirm button's handler.
     */
    public interface ConfirmListener {
        void onConfirm();
    }
}
