/*
 * Detects the soft keyboard opening and closing by showing an invisible popup that is zero wide
 * and full height, whose window resizes with the keyboard. On every global layout it compares the
 * bottom of its visible display frame with the tallest bottom seen so far. The listener hears
 * about a change only when the state flips. It must be set before the first layout after the popup
 * is shown, since it is called without a null check. release stops the layout callbacks but leaves
 * the popup showing.
 */
package me.ele.im.limoo.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import me.ele.im.uikit.widget.Util;

public class KeyboardStatePopupWindow extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private Context context;
    private OnKeyboardStateListener onKeyboardStateListener;
    private View anchorView;

    private int width;
    private int height;
    /**
     * The largest visible-frame bottom observed so far serves as the keyboard-closed baseline; it
     * starts at 0 and only grows.
     */
    private int maxHeight = 0;
    private boolean isSoftKeyBoardOpened = false;

    public KeyboardStatePopupWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        init();
    }


    private void init() {
        View view = new View(context);
        setContentView(view);
        //设置宽0
        setWidth(0);
        //设置高为全屏
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置背景
        setBackgroundDrawable(new ColorDrawable(0));
        //设置大小随着软键盘的大小而变化
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Together with ADJUST_RESIZE this lets the popup window shrink when the keyboard appears,
        // so its visible frame reflects the keyboard.
        setInputMethodMode(INPUT_METHOD_NEEDED);

        //设置监听
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Without an anchor the popup is never shown, so no layout callbacks arrive and no state
        // is ever reported.
        if (anchorView == null) return;
        //延迟显示，防止布局还没加载到window上
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                if (anchorView == null) return;
                try {
                    //开始监听，并且显示当前popWindow
                    showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        View contentView = getContentView();

        //判断maxHeight与r.bottom的差值，如果超过屏幕高度的1/4，说明键盘弹出，否则键盘消失。
        contentView.getWindowVisibleDisplayFrame(r);
        if (r.bottom > maxHeight) {
            maxHeight = r.bottom;
        }
        int screenHeight = Util.getScreenHeight(context);
        // Example: screenHeight 2000, maxHeight 2000, r.bottom 1200 gives keyboardHeight 800,
        // above 500, so the keyboard counts as open; r.bottom 1700 gives 300, so it counts as
        // closed.
        int keyboardHeight = maxHeight - r.bottom;
        boolean isOpen = keyboardHeight > screenHeight / 4;
        // The stored flag makes each open or close fire once; repeated layouts in the same state
        // do nothing.
        if (!isSoftKeyBoardOpened && isOpen) {
            isSoftKeyBoardOpened = true;
            onKeyboardStateListener.onOpened(keyboardHeight);
            // This writes the same value the KeyboardHelper listener has just stored, after that
            // listener returns.
            KeyboardHelper.inputPanelHeight = (keyboardHeight);
        } else if (isSoftKeyBoardOpened && !isOpen) {
            isSoftKeyBoardOpened = false;
            onKeyboardStateListener.onClosed();
        }
    }


    /**
     * Dismissing is separate; KeyboardHelper.close calls dismiss after this.
     */
    public void release() {
        View contentView = getContentView();
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }


    public void setOnKeyboardStateListener(OnKeyboardStateListener onKeyboardStateListener) {
        this.onKeyboardStateListener = onKeyboardStateListener;
    }

}
