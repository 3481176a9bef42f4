/*
 * Builds a full-width dialog anchored to the bottom of the screen with like, dislike, delete and
 * cancel rows. The like, dislike and delete rows each pass a fixed index (1, 2, 3) to the
 * registered ItemSelectListener and then close the dialog. Cancel only closes it. The usual order
 * is construct, setActionListener, then show. The listener may be set at any time before a click,
 * because each click reads the field when it happens.
 */
package me.ele.message.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.base.utils.DialogDisplayer;
import me.ele.design.dialog.DesignDialog;

/**
 * 消息长按弹层
 */
public class PushMsgLongClickDialog {
    public interface ItemSelectListener {
        /**
         * @param index 1 like, 2 dislike, 3 delete
         */
        void onItemSelected(int index);
    }

    /**
     * Created once in the constructor and never reassigned, so every show and dismiss acts on the
     * same dialog.
     */
    private Dialog dialog;
    /**
     * A null listener means the option rows only close the dialog and report nothing.
     */
    private ItemSelectListener actionListener;

    public PushMsgLongClickDialog(@NonNull Context context) {
        dialog = new Dialog(context, R.style.dialog_bottom_full);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Bottom gravity together with the animation style makes the panel slide in from the
        // bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_bottom_animation);
        window.setContentView(createContentView(context));
        // Set after the content view: the width fills the screen and the height wraps the four
        // rows.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private View createContentView(Context context) {
        View view = View.inflate(context, R.layout.push_msg_long_dialog_layout, null);
        TextView likeView = view.findViewById(R.id.tv_like);
        TextView dislikeView = view.findViewById(R.id.tv_dislike);
        TextView deleteView = view.findViewById(R.id.tv_delete);
        TextView cancelView = view.findViewById(R.id.tv_cancel);

        likeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismissal, so the dialog is still showing while the
                // listener handles the choice.
                if (actionListener != null) {
                    actionListener.onItemSelected(1);
                }
                dismissDialog();
            }
        });

        dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemSelected(2);
                }
                dismissDialog();
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onItemSelected(3);
                }
                dismissDialog();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel skips the listener entirely, so closing without a choice sends no index.
                dismissDialog();
            }
        });
        return view;
    }

    /**
     * 删除二次确认弹层
     */
    private void showDeleteConfirm(Context context) {
        // Neither button does more than close the confirmation. Because it cannot be cancelled by
        // the back key or an outside touch, one of the two buttons must be pressed.
        DialogDisplayer.showDialog(
                DesignDialog.builder(context)
                        .setContent((CharSequence) "确认删除消息？")
                        .setNegativeText("取消")
                        .setPositiveText("删除")
                        .setPositiveListener(new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                DialogDisplayer.dismissDialog(dialog);
                            }
                        })
                        .setNegativeListener(new DesignDialog.DialogClickListener() {
                            @Override
                            public void onClick(DesignDialog dialog) {
                                DialogDisplayer.dismissDialog(dialog);
                            }
                        })
                        .setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .build()
        );
    }

    private void dismissDialog() {
        // The isShowing check makes a repeated click, or a call after the dialog has already
        // closed, do nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        // The dialog is built in the constructor, so the same instance can be shown again after it
        // has been dismissed.
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setActionListener(ItemSelectListener actionListener) {
        this.actionListener = actionListener;
    }
}
