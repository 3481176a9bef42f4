/*
 * Shows a full-width bottom sheet with three choices: report, not interested and cancel. Each tap
 * calls the matching method on an optional callback, then closes the dialog.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import me.ele.base.utils.DensityUtils;
import me.ele.warlock.o2olifecircle.R;

public class FeedbackDialog extends Dialog {
    /**
     * May stay null, in which case a tap only closes the dialog.
     */
    private IFeedCallBack mCallBack;

    /**
     * The click listeners read this field when clicked, so it can be set or replaced any time
     * before a tap.
     */
    public void setCallBack(IFeedCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public FeedbackDialog(@NonNull Context context) {
        super(context, R.style.ele_life_bottom_dialog_style);
        setContentView(R.layout.o2olifecircle_m_feedback_dialog_layout);
        // The width matches the screen and the height is fixed at 151 dp converted to pixels.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DensityUtils.getScreenWidth();
        params.height = DensityUtils.dpToPixelSize(151);
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onClickReport();
                }
                // Runs after the callback returns, and also runs when no callback is set.
                dismiss();
            }
        });
        findViewById(R.id.tv_uninterest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onClickUninterest();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onClickCancel();
                }
                dismiss();
            }
        });
    }

    /**
     * The dialog calls one of these per tap, before it closes itself.
     */
    public interface IFeedCallBack {
        void onClickReport();

        void onClickUninterest();

        void onClickCancel();
    }

}
