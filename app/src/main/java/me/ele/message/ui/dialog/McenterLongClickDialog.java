/*
 * Shows a bottom-anchored, full-width menu with a mute toggle, a delete entry and cancel. The mute
 * label is fixed from the isMute flag at construction. Taps are forwarded to the
 * McenterActionListener that is set when the tap happens. Cancel, outside taps and back only
 * dismiss the menu.
 */
package me.ele.message.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;

/**
 * 消息中心长按
 */
public class McenterLongClickDialog {

    private Dialog dialog;
    /**
     * Looked up on each tap. When it is null, mute and delete just close the dialog.
     */
    private McenterActionListener listener;

    public interface McenterActionListener {
        void onToggleMute();

        void onDelete();
    }

    /**
     * Constructor
     *
     * @param isMute 当前是否是静默态，用以决定菜单文案
     */
    public McenterLongClickDialog(@NonNull Context context,boolean isMute) {
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_animation);
        window.setContentView(createContentView(context,isMute));
        // The window is set to full width and the content's height, and the gravity set above
        // keeps it at the bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private View createContentView(Context context,boolean isMute) {
        View view = View.inflate(context, R.layout.msg_mcenter_long_dialog, null);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        TextView deleteView = view.findViewById(R.id.tv_del);
        TextView muteView = view.findViewById(R.id.tv_mute);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // When isMute is true the label offers to turn reminders on, and when false it offers to
        // turn them off. The label is set only here, so a changed mute state needs a new dialog.
        muteView.setText(isMute ? "开启提醒" : "关闭提醒");
        muteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the dialog closes before onToggleMute runs. Delete below does the reverse,
                // calling back first and then closing.
                dismissDialog();
                if (listener != null) {
                    listener.onToggleMute();
                }
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete();
                }
                dismissDialog();
            }
        });

        return view;
    }



    private void dismissDialog() {
        // A second tap while the dialog is closing, or a call before show, does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setListener(McenterActionListener listener) {
        this.listener = listener;
    }
}
