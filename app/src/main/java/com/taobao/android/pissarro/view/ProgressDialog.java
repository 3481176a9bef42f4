/*
 * Dialog in the Widget_Progress_Dialog style showing the pissarro_progress_dialog layout; touches
 * outside it do not cancel it, and setMessage replaces its text.
 */
package com.taobao.android.pissarro.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class ProgressDialog extends Dialog {
    private static transient IpChange $ipChange;

    public void setMessage(CharSequence message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "87887")) {
            change.ipc$dispatch("87887", new Object[]{this, message});
            return;
        }
        mTextMessage.setText(message);
    }

    private TextView mTextMessage;

    public ProgressDialog(Context context) {
        super(context, R.style.Widget_Progress_Dialog);
        setContentView(R.layout.pissarro_progress_dialog);
        setCanceledOnTouchOutside(false);
        // Must follow setContentView so the message view exists; setMessage writes through this
        // reference.
        mTextMessage = (TextView) findViewById(R.id.message);
    }
}
