/*
 * Shows a modal unfollow confirmation with cancel and confirm buttons, each of which calls the
 * listener and then dismisses. Callers set the message with setShowContent and can attach a
 * listener at any time before a click. show() is overridden so the dialog opens in immersive full
 * screen and keeps the system bars hidden.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;

/**
 * describe:确认取消关注的dialog
 */
public class ConfirmUnFollowDialog extends Dialog {
    private Button mCancelBtn;
    private Button mConfirmBtn;
    /**
     * Found in the constructor after the click handlers are wired, so setShowContent works any
     * time after construction.
     */
    private TextView mTvContent;

    public interface OnDialogClickListener {
        void onCancelClick();
        void onConfirmClick();
    }


    private OnDialogClickListener clickListener;

    public ConfirmUnFollowDialog(@NonNull Context context) {
        super(context, R.style.design_dialog_style);
        setContentView(R.layout.life_delicious_unfollow_dialog);
        setCancelable(true);
        // A touch outside does not close the dialog, but back still does, and neither path calls
        // the listener.
        setCanceledOnTouchOutside(false);
        mCancelBtn = (Button) findViewById(R.id.btn_cancel);
        mConfirmBtn = (Button) findViewById(R.id.btn_confirm);
        //取消点击事件
        mCancelBtn.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onCancelClick();
            }
            dismiss();
        });
        //确认提交点击事件
        mConfirmBtn.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onConfirmClick();
            }
            dismiss();
        });
        //展示内容
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    /**
     * The null check covers a layout with no content view, in which case the text is silently
     * dropped.
     */
    public void setShowContent(String str){
        if(mTvContent != null){
            mTvContent.setText(str);
        }
    }

    /**
     * On API 19 and up, hides the status and navigation bars in sticky immersive mode on the given
     * view; older versions are left unchanged.
     */
    private void fullScreenImmersive(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    public void show() {
        // The window is made non-focusable before super.show(), and the immersive flags are then
        // set on its decor view. Focus is given back only after that, so the dialog becomes
        // focusable with full screen already in place.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        fullScreenImmersive(getWindow().getDecorView());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Replaces any earlier listener; with null, the buttons only dismiss the dialog.
     */
    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
