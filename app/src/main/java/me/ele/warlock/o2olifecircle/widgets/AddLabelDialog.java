/*
 * A dialog that collects a text label, checks it and passes it to a registered listener. The
 * constructor wires both buttons. Confirm trims the input, rejects empty text or text containing
 * -e- or *e*, then asks the listener whether to accept the label. It records the outcome with a
 * click and an exposure event, and stays open on refusal. Each show() starts with an empty field.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.naivetoast.NaiveToast;
import me.ele.warlock.o2olifecircle.R;

/**
 * 添加标签弹框
 */

public class AddLabelDialog extends Dialog {

    private EditText mLabelEt;

    private Button mCancelBtn, mConfirmBtn;

    private OnDialogClickListener clickListener;

    public AddLabelDialog(@NonNull Context context) {
        super(context, R.style.NoBackGroundDialog);
        setContentView(R.layout.dialog_add_label);
        setCancelable(true);
        // The back key can close the dialog, but that path does not call onCancelClick; only the
        // cancel button does.
        setCanceledOnTouchOutside(false);

        mLabelEt = findViewById(R.id.et_title);

        mCancelBtn = findViewById(R.id.btn_cancel);
        mConfirmBtn = findViewById(R.id.btn_confirm);

        mCancelBtn.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onCancelClick();
            }
            dismiss();
        });

        mConfirmBtn.setOnClickListener(view -> {
            String label = getLabel();
            // Input of only spaces counts as empty, because getLabel trims it first.
            if (TextUtils.isEmpty(label)) {
                NaiveToast.makeText("标签不能为空", Toast.LENGTH_SHORT).show();
            } else if (label.contains("-e-") || label.contains("*e*")) {
                NaiveToast.makeText("标签不能包含-e-或*e*", Toast.LENGTH_SHORT).show();
            } else {
                if (clickListener != null) {
                    // A false return means the label already exists. It is tracked as is_success
                    // "false" and keeps the dialog open.
                    boolean success = clickListener.onConfirmClick(label);
                    Map<String, String> params = new HashMap<>();
                    // Concatenating with "" turns the boolean into the text "true" or "false".
                    params.put("is_success", "" + success);
                    UTTrackerUtil.trackClick("a13.b19855.c50513.d104133", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c50513";
                        }

                        @Override
                        public String getSpmd() {
                            return "d104133";
                        }
                    });
                    UTTrackerUtil.trackExpo("a13.b19855.c50513.d104133", params, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "c50513";
                        }

                        @Override
                        public String getSpmd() {
                            return "d104133";
                        }
                    });
                    // Returning here skips dismiss(), so the user can edit the label and try
                    // again.
                    if (!success) {
                        NaiveToast.makeText("该标签已存在", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Without a listener, any valid label closes the dialog and sends no tracking
                // event.
                dismiss();
            }
        });
    }

    private String getLabel() {
        return mLabelEt.getText().toString().trim();
    }

    @Override
    public void show() {
        // Text left from a previous showing is cleared, so each opening starts blank.
        if (!TextUtils.isEmpty(getLabel())) {
            mLabelEt.setText("");
        }
        super.show();
    }


    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnDialogClickListener {
        //取消
        void onCancelClick();

        //确定
        boolean onConfirmClick(String label);
    }
}
