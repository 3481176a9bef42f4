/*
 * Shows a confirm dialog with a caller-set message and two buttons. Each button calls the matching
 * listener method, if one is set, and then dismisses. The back key also closes it without running
 * either handler, and outside taps are ignored.
 */
package com.taobao.taopai.business.publish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;

public class ConfirmUnFollowDialog extends Dialog {

    private Button mCancelBtn;
    private Button mConfirmBtn;
    private TextView mTvContent;

    public ConfirmUnFollowDialog(@NonNull Context context) {
        super(context, R.style.move_dialog_style);
        setContentView(R.layout.dialog_exit_tip);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mCancelBtn = (Button) findViewById(R.id.btn_cancel);
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);

        mCancelBtn.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onCancelClick();
            }
            dismiss();
        });
        mConfirmBtn.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onConfirmClick();
            }
            dismiss();
        });

        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * findViewById returns null when the layout lacks the id; in that case the message is silently
     * not shown.
     */
    public void setShowContent(String content) {
        if (mTvContent != null)
            mTvContent.setText(content);
    }

    @Override
    public void show() {
        super.show();
    }

    private OnDialogClickListener clickListener;

    public interface OnDialogClickListener {

        void onCancelClick();

        void onConfirmClick();

    }

    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
