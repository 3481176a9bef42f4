/*
 * Shows a dialog with body text set through setShowContent and a confirm button that notifies an
 * optional listener and then dismisses.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.TextView;

import me.ele.warlock.o2olifecircle.R;

public class LikedDescDialog extends Dialog {

    private Button mConfirmBtn;
    private TextView mTvContent;
    private OnDialogClickListener clickListener;

    public LikedDescDialog(@NonNull Context context) {
        super(context, R.style.ele_life_dialog_style);
        setContentView(R.layout.o2olifecircle_m_dialog_liked_desc);
        setCancelable(true);
        // Back key and outside touches close the dialog without calling onConfirmClick.
        setCanceledOnTouchOutside(true);

        mConfirmBtn = (Button) findViewById(R.id.ele_life_confirm_btn);
        mConfirmBtn.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onConfirmClick();
            }
            dismiss();
        });
        mTvContent = (TextView) findViewById(R.id.ele_life_tv_liked_desc);
    }

    public void setShowContent(String content) {
        // The view is looked up in the constructor; the check only skips the update if the layout
        // has no view with that id.
        if (mTvContent != null) {
            mTvContent.setText(content);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        clickListener = listener;
    }

    public interface OnDialogClickListener {
        void onConfirmClick();
    }
}
