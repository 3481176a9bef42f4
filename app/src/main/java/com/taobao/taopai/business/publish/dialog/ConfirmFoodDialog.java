/*
 * Shows a two-button confirmation dialog whose main text, secondary text and button captions the
 * caller sets after construction. The main text is drawn bold. Each button first calls the
 * matching listener method, if one is set, and then dismisses, so the listener runs while the
 * dialog is still showing. A tap outside does not close it; the back key does, but that path runs
 * neither button handler.
 */
package com.taobao.taopai.business.publish.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;

public class ConfirmFoodDialog extends Dialog {

    private Button mCancelBtn;
    private Button mConfirmBtn;

    private TextView mFoodContent;
    private TextView mSubFoodContent;

    public ConfirmFoodDialog(@NonNull Context context) {
        super(context, R.style.move_dialog_style);
        setContentView(R.layout.dialog_add_food_tip);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        mCancelBtn = (Button) findViewById(R.id.food_btn_cancel);
        mConfirmBtn = (Button) findViewById(R.id.food_btn_confirm);

        mFoodContent = (TextView) findViewById(R.id.food_tv_content);
        // The bold default typeface replaces any typeface the layout gave this view.
        mFoodContent.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mSubFoodContent = (TextView) findViewById(R.id.food_sub_content);

        mCancelBtn.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onCancelClick();
            }
            dismiss();
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onConfirmClick();
                }
                dismiss();
            }
        });
    }

    /**
     * The content setters work only after the constructor has looked up the views, which is the
     * only time they can be called.
     */
    public void setFoodContent(String content) {
        mFoodContent.setText(content);
    }
    public void setSubFoodContent(String content) {
        mSubFoodContent.setText(content);
    }
    public void setCancelBtnContent(String content) {
        if (mCancelBtn != null) {
            mCancelBtn.setText(content);
        }
    }
    public void setConfirmBtnContent(String content) {
        if (mConfirmBtn != null) {
            mConfirmBtn.setText(content);
        }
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
