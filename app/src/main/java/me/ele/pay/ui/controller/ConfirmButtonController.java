/*
 * Wires the pay confirm button. Clicks are passed to a ConfirmListener, and updateState maps a
 * ButtonState to the button's enabled flag and label. Both labels are read from resources once in
 * the constructor. setListener must be called before the button can be tapped, because onClick
 * calls the listener directly.
 */
package me.ele.pay.ui.controller;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class ConfirmButtonController extends BaseController implements View.OnClickListener {

    public enum ButtonState {
        READY,
        PAYING,
        DISABLED
    }

    /**
     * Protected, so subclasses can reach the button beyond what updateState sets.
     */
    protected Button confirmButton;
    private String payingText;
    private String confirmText;

    public ConfirmButtonController(Context context, View parent) {
        super(context);
        payingText = context.getString(R.string.pay_paying);
        confirmText = context.getString(R.string.pay_confirm);
        confirmButton = (Button) parent.findViewById(R.id.pay_confirm);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82641")){
            change.ipc$dispatch("82641",new Object[]{this,v});
            return;
        }
        listener.onConfirm();
    }

    public void updateState(ButtonState state) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82649")){
            change.ipc$dispatch("82649",new Object[]{this,state});
            return;
        }
        // READY enables the button with the confirm label. DISABLED disables it but keeps the
        // confirm label. PAYING disables it and switches to the paying label. A null state throws
        // here, because a switch on a null enum raises NullPointerException.
        switch (state) {
            case READY:
                confirmButton.setEnabled(true);
                confirmButton.setText(confirmText);
                break;
            case DISABLED:
                confirmButton.setEnabled(false);
                confirmButton.setText(confirmText);
                break;
            case PAYING:
                confirmButton.setEnabled(false);
                confirmButton.setText(payingText);
                break;
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "82644")){
            change.ipc$dispatch("82644",new Object[]{this,listener});
            return;
        }
        this.listener = listener;
    }

    private static transient IpChange $ipChange;
}
