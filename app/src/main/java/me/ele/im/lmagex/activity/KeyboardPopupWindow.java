/*
 * Detects the soft keyboard opening and closing by showing a zero-width, full-height popup that
 * resizes with the input method. Each global layout of its content view compares the visible
 * frame's bottom with the largest bottom seen so far and reports changes to the listener.
 * onGlobalLayout calls the listener without a null check, so setListener must be called before the
 * popup is shown and laid out. stopListening detaches the layout callback but does not dismiss the
 * popup.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.Logger2;
import me.ele.im.limoo.utils.OnKeyboardStateListener;
import me.ele.im.uikit.widget.Util;

/**
 * 通过一个不可见的弹窗监听软键盘的弹出与收起。
 */
public class KeyboardPopupWindow extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Checked at the start of each method; when AndroidInstantRuntime.support accepts it for that
     * method's key, the call is forwarded through ipc$dispatch and the method body is skipped.
     */
    private static transient IpChange $ipChange;

    private Context context;
    private View anchorView;
    private int initialHeight;
    /**
     * maxBottom only grows, so it holds the bottom of the visible frame as it was when the
     * keyboard was hidden.
     */
    private int maxBottom = 0, maxHeight;

    private boolean keyboardOpened = false;
    /**
     * The last reported height, kept so that repeated layouts at the same height do not fire
     * onOpened again.
     */
    private int lastKeyboardHeight = 0;

    private OnKeyboardStateListener listener;

    public KeyboardPopupWindow(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        setupWindow();
    }

    private void setupWindow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70509")) {
            ipChange.ipc$dispatch("70509", new Object[]{this});
            return;
        }

        View view = new View(context);
        setContentView(view);

        // Zero width keeps the popup out of sight, while matching the parent's height lets the
        // window resize for the keyboard.
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0));

        // Adjust-resize shrinks this window's visible frame when the keyboard appears, and that is
        // what onGlobalLayout measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        view.getViewTreeObserver().addOnGlobalLayoutListener(this);

        if (anchorView == null) {
            return;
        }
        // Showing is posted because showAtLocation needs the anchor attached to a window; any
        // exception is printed and the popup stays hidden.
        anchorView.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "70422")) {
                    ipChange.ipc$dispatch("70422", new Object[]{this});
                    return;
                }

                if (anchorView == null) {
                    return;
                }
                try {
                    showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70510")) {
            ipChange.ipc$dispatch("70510", new Object[]{this});
            return;
        }

        Rect r = new Rect();

        View view = getContentView();
        view.getWindowVisibleDisplayFrame(r);

        if (r.bottom > maxBottom) {
            maxBottom = r.bottom;
        }

        int screenHeight = Util.getScreenHeight(context);

        // For example, with a screen height of 2400, maxBottom of 2400 and r.bottom of 1500, the
        // height is 900. That is more than 2400 / 4 = 600, so the keyboard counts as visible.
        int keyboardHeight = maxBottom - r.bottom;
        boolean visible = keyboardHeight > screenHeight / 4;
        Logger2.info("Keyboard", "onGlobalLayout: ");
        Logger2.error("Keyboard", "keyboardHeight: " + keyboardHeight);
        Logger2.error("Keyboard", "visible: " + visible);
        Logger2.error("Keyboard", "lastKeyboardHeight: " + lastKeyboardHeight);
        Logger2.error("Keyboard", "isSoftKeyBoardOpened: " + keyboardOpened);


        if (visible) {
            // A height change while the keyboard is open, such as a different input panel, reports
            // onOpened again with the new height.
            if (keyboardOpened && lastKeyboardHeight == keyboardHeight) {
                return;
            }
            keyboardOpened = true;
            lastKeyboardHeight = keyboardHeight;
            listener.onOpened(keyboardHeight);
        } else {
            // onClosed fires only on a change from open to closed, not on every layout that finds
            // the keyboard hidden.
            if (keyboardOpened) {
                keyboardOpened = false;
                lastKeyboardHeight = 0;
                listener.onClosed();
            }
        }
    }

    public void stopListening() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70511")) {
            ipChange.ipc$dispatch("70511", new Object[]{this});
            return;
        }
        getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setListener(OnKeyboardStateListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "70513")) {
            ipChange.ipc$dispatch("70513", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

}
