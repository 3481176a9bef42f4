/*
 * Shows a dialog that collects one free-text label and hands it to an optional listener. Cancel
 * notifies the listener and then closes. Confirm trims the text and rejects empty input, or input
 * containing -e- or *e*, with a long toast. It then asks the listener whether to accept the label:
 * the dialog stays open on false, and closes on true or when no listener is set. show() clears
 * text left over from an earlier use, so one instance can be reused.
 */
package com.taobao.taopai.business.publish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.taobao.taopai.business.publish.ShootUtil;

import me.ele.R;

public class AddLabelDialog extends Dialog {

    private Button mCancelBtn;
    private Button mConfirmBtn;
    private EditText mLabelEt;

    public AddLabelDialog(@NonNull Context context) {
        super(context, R.style.move_dialog_style);
        setContentView(R.layout.dialog_add_label);
        setCancelable(true);
        // The back key closes the dialog, but a tap outside it does not, so a stray touch cannot
        // throw away a typed label.
        setCanceledOnTouchOutside(false);

        mLabelEt = (EditText) findViewById(R.id.et_label);
        mCancelBtn = (Button) findViewById(R.id.btn_cancel);
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);

        mCancelBtn.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onCancelClick();
            }
            dismiss();
        });
        mConfirmBtn.setOnClickListener(view -> {
            String label = getLabel();
            if (TextUtils.isEmpty(label)) {
                ShootUtil.getInstance().toast("标签不能为空", Toast.LENGTH_LONG);
                return;
            }
            // Both markers are refused before the listener is asked, so the listener never sees a
            // label containing them.
            if (label.contains("-e-") || label.contains("*e*")) {
                ShootUtil.getInstance().toast("标签不能包含-e-或*e*", Toast.LENGTH_LONG);
                return;
            } else {
                if (clickListener != null) {
                    // A false return means the label already exists; the toast reports a duplicate
                    // and the dialog stays open so the user can edit the text.
                    if (!clickListener.onConfirmClick(label)) {
                        ShootUtil.getInstance().toast("该标签已存在", Toast.LENGTH_LONG);
                        return;
                    }
                }
                dismiss();
            }
        });
    }

    private String getLabel() {
        return mLabelEt.getText().toString().trim();
    }

    @Override
    public void show() {
        // The check uses trimmed text, so a field holding only spaces is left as it is.
        if (!TextUtils.isEmpty(getLabel())) {
            mLabelEt.setText("");
        }
        super.show();
    }

    private OnDialogClickListener clickListener;

    public interface OnDialogClickListener {

        void onCancelClick();

        /**
         * 返回值为true则dismiss dialog
         */
        boolean onConfirmClick(String label);
    }

    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
