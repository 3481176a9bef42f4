/*
 * An invisible popup, zero pixels wide and full height, with adjust-resize soft input mode, shown
 * at the anchor's window origin. Because the popup resizes when the keyboard opens, its visible
 * display frame shrinks by the keyboard height. On each global layout it compares the frame's
 * bottom with the largest bottom seen so far and reports open, height change and close to the
 * listener. setListener must be called before the first layout that detects a change, because
 * listener is used without a null check.
 */
package me.ele.im.lmagex.activity;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import me.ele.base.log.LogUtil2;
import me.ele.im.limoo.utils.OnKeyboardStateListener;
import me.ele.im.uikit.widget.Util;

public class KeyboardWatcherWindow extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    private Context context;
    private OnKeyboardStateListener listener;

    private View anchorView;
    /**
     * The largest visible bottom ever seen, taken as the keyboard-free bottom edge; it only grows.
     */
    private int maxVisibleBottom = 0;
    /**
     * Keeps onOpened from repeating at an unchanged height and makes onClosed fire once per open.
     */
    private boolean keyboardOpened = false;
    private int lastKeyboardHeight = 0;
    private int reservedInt1;
    private int reservedInt2;

    public KeyboardWatcherWindow(Context context, View contentView) {
        this.context = context;
        this.anchorView = contentView;
        initWindow();
    }

    private void initWindow() {
        View view = new View(context);
        setContentView(view);
        // Zero width keeps the popup from covering content, while full height lets its frame track
        // the keyboard.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        if (anchorView == null) {
            return;
        }
        // Showing is posted so it runs once the anchor is laid out in a window. If showing fails
        // anyway, the exception is caught and printed, and no events arrive.
        anchorView.post(new Runnable() {
            @Override
            public void run() {

                if (KeyboardWatcherWindow.this.anchorView == null) {
                    return;
                }
                try {
                    KeyboardWatcherWindow.this.showAtLocation(KeyboardWatcherWindow.this.anchorView, Gravity.NO_GRAVITY, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getContentView().getWindowVisibleDisplayFrame(r);
        if (r.bottom > maxVisibleBottom) {
            maxVisibleBottom = r.bottom;
        }
        int screenHeight = Util.getScreenHeight(context);
        // Example: max bottom 2000, current bottom 1200, screen height 2000 gives 800. That is
        // more than 500, so the keyboard counts as open. A 100 px gap, such as a bar appearing,
        // counts as closed.
        int keyboardHeight = maxVisibleBottom - r.bottom;
        boolean softKeyBoardOpened = keyboardHeight > screenHeight / 4;
        LogUtil2.warn("Keyboard", "onGlobalLayout: ");
        LogUtil2.error("Keyboard", "keyboardHeight: " + keyboardHeight);
        LogUtil2.error("Keyboard", "visible: " + softKeyBoardOpened);
        LogUtil2.error("Keyboard", "lastKeyboardHeight: " + lastKeyboardHeight);
        LogUtil2.error("Keyboard", "isSoftKeyBoardOpened: " + keyboardOpened);

        if (softKeyBoardOpened) {
            // Reports again while open if the height changes, for example from 800 to 900 when the
            // keyboard adds a suggestion row.
            if (!keyboardOpened || lastKeyboardHeight != keyboardHeight) {
                keyboardOpened = true;
                lastKeyboardHeight = keyboardHeight;
                listener.onOpened(keyboardHeight);
            }

        } else {
            if (keyboardOpened) {
                keyboardOpened = false;
                // The height is reset, so the next open always fires onOpened even at the same
                // height.
                lastKeyboardHeight = 0;
                listener.onClosed();
            }
        }
    }

    public void removeLayoutListener() {
        // Detaches the callback added in initWindow; KeyboardHeightHelper calls this before
        // dismiss().
        getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }


    public void setListener(OnKeyboardStateListener listener) {
        this.listener = listener;
    }
}
