/*
 * Wraps a plain Dialog to show a bottom action sheet for a long-pressed comment, with mark,
 * delete, report, copy and cancel actions. The constructor builds the view once from three flags
 * that hide or label the optional rows. Each click looks up the listener only when it happens, so
 * setOnDialogClickListener may be called after construction but before show.
 */
package me.ele.warlock.o2olifecircle.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.ele.R;

/**
 * describe:评论长按处理dialog的封装
 */
public class CommentLongClickDialog {

    /**
     * Composed rather than inherited, so callers can only show the sheet; dismissal goes through
     * close().
     */
    private Dialog mDialog;

    public interface OnDialogClickListener {
        void onMarkClick();
        void onDelClick();
        void onReportClick();
        void onCopyClick();
    }

    /**
     * May stay null, and then the action rows only close the sheet.
     */
    private OnDialogClickListener clickListener;


    /**
     * canDelete shows the delete row, showMark shows the mark row, and isMarked picks that row's
     * label; all three are fixed for this instance.
     */
    public CommentLongClickDialog(@NonNull Context context, boolean canDelete, boolean isMarked, boolean showMark) {
        mDialog = new Dialog(context, R.style.dialog_bottom_full);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//底部弹出
        // The sheet slides in from the bottom and closes on back press or on a touch outside it.
        window.setWindowAnimations(R.style.dialog_bottom_animation);

        View contentView = getContentView(context, canDelete, isMarked, showMark);
        window.setContentView(contentView);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet is full width and as tall as
        // its visible rows.
        window.setLayout(-1, -2);
    }

    private View getContentView(Context context, boolean canDelete, boolean isMarked, boolean showMark) {
        final View contentView = View.inflate(context, R.layout.life_delicious_comment_long_dialog, null);
        TextView tvReport = (TextView) contentView.findViewById(R.id.tv_report);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        TextView tvDel = (TextView) contentView.findViewById(R.id.tv_del);
        TextView tvCopy = (TextView) contentView.findViewById(R.id.tv_copy);
        TextView tvLine = (TextView) contentView.findViewById(R.id.tv_line);
        TextView tvMarkOrCancel = (TextView) contentView.findViewById(R.id.tv_mark_cancel_mark);
        TextView tvLineA = (TextView) contentView.findViewById(R.id.tv_line_a);
        //设置精选按钮显示和文字
        if (showMark) {
            tvMarkOrCancel.setVisibility(View.VISIBLE);
            tvLineA.setVisibility(View.VISIBLE);
            // The label shows the unmark text when isMarked is true and the mark text otherwise;
            // onMarkClick does not say which, so the listener must track the state itself.
            tvMarkOrCancel.setText(isMarked ? "取消精选" : "精选");
            tvMarkOrCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mark, report and copy close the sheet before calling the listener, while
                    // delete calls the listener first.
                    close();
                    if (clickListener != null) {
                        clickListener.onMarkClick();
                    }
                }
            });
        } else {
            //不显示
            tvMarkOrCancel.setVisibility(View.GONE);
            tvLineA.setVisibility(View.GONE);
        }
        //取消点击事件
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet and calls no listener method.
                close();
            }
        });
        if (canDelete) {
            tvDel.setVisibility(View.VISIBLE);
            tvLine.setVisibility(View.VISIBLE);
            //删除点击事件
            tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete notifies the listener before closing, so the listener runs while the
                    // sheet is still showing.
                    if (clickListener != null) {
                        clickListener.onDelClick();
                    }
                    close();
                }
            });
        } else {
            //不可删除
            tvDel.setVisibility(View.GONE);
            tvLine.setVisibility(View.GONE);
        }
        //举报点击事件
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (clickListener != null) {
                    clickListener.onReportClick();
                }
            }
        });
        //复制点击事件
        tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (clickListener != null) {
                    clickListener.onCopyClick();
                }
            }
        });
        return contentView;
    }

    /**
     * Dismisses only when the dialog is showing, so a second close from the same tap sequence does
     * nothing.
     */
    private void close() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    /**
     * Replaces any earlier listener; a null value stops all callbacks.
     */
    public void setOnDialogClickListener(OnDialogClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
