/*
 * A Dialog that lets touches outside it reach the windows behind and reports each such touch
 * through an optional listener. The window flags are set in onCreate, and onTouchEvent turns the
 * resulting ACTION_OUTSIDE events into listener calls.
 */
package me.ele.im.limoo.activity.member;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;

/**
 * 点击外部时回调的对话框
 */
public class MyDialog extends Dialog {
    public MyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private onOutSideClickListener onOutSideClickListener;

    public interface onOutSideClickListener {
        void onClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog to windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH makes the window receive ACTION_OUTSIDE for them.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Outside touches are consumed even with no listener set, and this code does not dismiss
        // the dialog.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            if (onOutSideClickListener != null) {
                onOutSideClickListener.onClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setOnOutSideClickListener(MyDialog.onOutSideClickListener onOutSideClickListener) {
        this.onOutSideClickListener = onOutSideClickListener;
    }
}
