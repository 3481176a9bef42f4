/*
 * Builds a full-width dialog anchored to the bottom of the screen, offering cancel, a mute toggle
 * and delete, and forwards the last two to a MsgLongClickListener. The listener field is read at
 * click time, so setListener may be called after construction, as long as it comes before a tap.
 * Taps outside the dialog and the back key both close it without calling the listener.
 */
package me.ele.message.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;

/**
 * 消息tab长按后对话框
 */
public class MsgLongClickDialog {
    private Dialog dialog;
    private MsgLongClickListener listener;

    public MsgLongClickDialog(@NonNull Context context, boolean isRemindEnabled) {
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_animation);
        window.setContentView(createContentView(context, isRemindEnabled));
        // Applied after setContentView so the window spans the full width while its height follows
        // the inflated content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View createContentView(Context context, boolean isRemindEnabled) {
        View v = View.inflate(context, R.layout.msg_mcenter_long_dialog, null);
        // 取消
        TextView tvCancel = v.findViewById(R.id.tv_cancel);
        // 删除
        TextView tvDel = v.findViewById(R.id.tv_del);
        //静音/取消静音
        TextView tvMute = v.findViewById(R.id.tv_mute);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // The label is chosen once from isRemindEnabled when the view is built, so a later change
        // of remind state needs a new dialog instance.
        tvMute.setText(isRemindEnabled ? "\u5f00\u542f\u63d0\u9192" : "\u5173\u95ed\u63d0\u9192");
        tvMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mute dismisses before calling the listener, so the dialog is already closing
                // when onMute runs.
                dismissDialog();
                if (listener != null) {
                    listener.onMute();
                }
            }
        });

        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete calls the listener first and dismisses afterwards, so the dialog is still
                // showing while onDelete runs.
                if (listener != null) {
                    listener.onDelete();
                }
                dismissDialog();

            }
        });

        return v;
    }

    private void dismissDialog() {
        // The isShowing check makes dismissal a no-op when the dialog is not on screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setListener(MsgLongClickListener listener) {
        this.listener = listener;
    }

    public interface MsgLongClickListener {
        void onMute();

        void onDelete();
    }
}
