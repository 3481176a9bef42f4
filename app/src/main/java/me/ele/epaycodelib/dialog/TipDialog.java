/*
 * Shows a tip dialog with one message and a single confirm button. The constructor inflates the
 * layout and wires the button. setTipText fills in the message, and setOnSureClickListener stores
 * an optional callback that runs after the dialog is dismissed on click.
 */
package me.ele.epaycodelib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;

public class TipDialog extends Dialog {

    private TextView tipTextView;
    private TextView sureButton;

    public TipDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    private static transient IpChange $ipChange;
    private void initViews() {
        IpChange ipChange = $ipChange;
        // When a replacement implementation is registered for this id, the call is forwarded to it
        // and the normal body is skipped; the same guard opens each method.
        if (AndroidInstantRuntime.support(ipChange, "28025")) {
            ipChange.ipc$dispatch("28025", this);
            return;
        }
        setContentView(R.layout.layout_screenshot_tip_dialog);
        tipTextView = findViewById(R.id.tvTip);
        sureButton = findViewById(R.id.btnSure);
        sureButton.setOnClickListener(new View.OnClickListener() {
            private transient IpChange $ipChange;
            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28062")) {
                    ipChange.ipc$dispatch("28062", this, v);
                    return;
                }
                // The dialog is dismissed first, so the caller's listener runs after it has
                // closed; with no listener set, a click just closes it.
                DialogDisplayer.dismissDialog(TipDialog.this);
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void setTipText(CharSequence charSequence) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28045")) {
            ipChange.ipc$dispatch("28045", this, charSequence);
            return;
        }
        // This works any time after construction, since the views are bound in the constructor.
        tipTextView.setText(charSequence);
    }

    private View.OnClickListener clickListener;

    public void setOnSureClickListener(View.OnClickListener onClickListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28035")) {
            ipChange.ipc$dispatch("28035", this, onClickListener);
            return;
        }
        // Replaces any earlier listener; passing null leaves only the dismiss behaviour.
        clickListener = onClickListener;
    }
}
