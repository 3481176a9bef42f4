/*
 * Shows a modal confirm dialog with an optional title and message and two buttons, tells a
 * caller-supplied listener which button was pressed, and then dismisses itself. The constructor
 * inflates the layout and looks up all four views. updateContent, setThemeColor and the click
 * handlers then use those views directly. show() keeps the window non-focusable while it is shown
 * and the immersive system-UI flags are applied, and restores focusability afterwards.
 */
package me.ele.android.lmagex.container.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;

public class LMagexCustomDialog extends Dialog {

    public interface ActionListener {
        void onCancel();
        void onConfirm();
    }

    private TextView titleView;
    private TextView contentView;
    private Button cancelButton;
    private Button confirmButton;

    private ActionListener listener;

    private boolean fullScreenImmersive = true;

    public LMagexCustomDialog(@NonNull Context context) {
        super(context, R.style.lmagex_design_dialog_style);
        setContentView(R.layout.lmagex_design_custom_dialog_main);
        // The back key still cancels through the normal Dialog path, which never reaches
        // onCancelClicked, so listener.onCancel is not called in that case. Touches outside the
        // dialog are ignored.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton.setOnClickListener((view)->onCancelClicked(view));
        confirmButton.setOnClickListener((view)->onConfirmClicked(view));
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
    }

    /**
     * The listener runs before dismiss. With no listener set, the button only closes the dialog.
     */
    private void onCancelClicked(View view){
        if(listener != null){
            listener.onCancel();
        }
        dismiss();
    }

    private void onConfirmClicked(View view){
        if(listener != null){
            listener.onConfirm();
        }
        dismiss();
    }

    /**
     * A null or empty title or content sets the view to GONE, so it takes no space. A null or
     * empty button text falls back to a fixed default label. Each call resets all four views, so
     * the method can be called again before or while the dialog is showing.
     */
    public void updateContent(String title, String content, String cancel, String confirm){
        if(TextUtils.isEmpty(title)){
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        if(TextUtils.isEmpty(content)){
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        }

        if(TextUtils.isEmpty(cancel)){
            cancelButton.setText("取消");
        } else {
            cancelButton.setText(cancel);
        }

        if(TextUtils.isEmpty(confirm)){
            confirmButton.setText("确认");
        } else {
            confirmButton.setText(confirm);
        }
    }

    private void enableImmersiveMode(View view) {
        // Below API 19 nothing is applied and the system bars stay visible.
        if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | // 设置状态栏沉浸
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // 隐藏导航栏
                    View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public void show() {
        // 显示期间临时设为不可获取焦点
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        super.show();

        // This runs after super.show() and while the window is still non-focusable. Clearing the
        // flag next lets the buttons receive input.
        if (fullScreenImmersive) {
            enableImmersiveMode(getWindow().getDecorView());
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    /**
     * Colours the confirm button's label.
     */
    public void setThemeColor(int themeColor) {
        confirmButton.setTextColor(themeColor);
    }

    /**
     * Whether show() hides the system bars; on by default.
     */
    public void setFullScreenImmersive(boolean fullScreenImmersive) {
        this.fullScreenImmersive = fullScreenImmersive;
    }

    /**
     * Replaces any earlier listener. Passing null stops the callbacks, but the buttons still
     * dismiss the dialog.
     */
    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

}
