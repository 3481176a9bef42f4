/*
 * Shows a zero-width, full-height popup that resizes with the soft keyboard, and reads its visible
 * window frame on each layout pass. The tallest bottom seen so far is taken as the keyboard-free
 * edge. A gap of more than a quarter of the screen height counts as the keyboard being up. Only
 * changes between shown and hidden reach the listener.
 */
package me.ele.shopdetailv2.food.barrage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import me.ele.base.utils.ScreenUtils;

/**
 * Invisible full-height popup used to detect the soft keyboard showing and hiding
 * through changes of the visible window frame.
 */
public class SoftKeyboardPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    private Context context;
    /**
     * Largest visible-frame bottom seen so far, taken as the keyboard-free baseline.
     */
    private int maxVisibleBottom = 0;
    private boolean keyboardShown = false;
    private KeyboardListener listener;
    private View anchorView;

    public SoftKeyboardPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        showPopup();
    }

    private void showPopup() {
        View popupView = new View(context);
        setContentView(popupView);
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Adjust-resize makes the keyboard shrink this window's visible frame, which
        // onGlobalLayout measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Posted so showing waits until the anchor's queued work has run, instead of happening
        // inside the constructor.
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                if (anchorView == null) {
                    return;
                }
                showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        getContentView().getWindowVisibleDisplayFrame(rect);
        if (rect.bottom > maxVisibleBottom) {
            maxVisibleBottom = rect.bottom;
        }
        int screenHeight = ScreenUtils.getScreenHeight();
        int keyboardHeight = maxVisibleBottom - rect.bottom;
        // With a screen height of 2000, a baseline of 2000 and a bottom of 1200, the gap of 800
        // exceeds 500, so the keyboard counts as shown.
        boolean isFullScreenKeyboard = (keyboardHeight > screenHeight / 4);
        if (!keyboardShown && isFullScreenKeyboard) {
            keyboardShown = true;
            // Called without a null check, so a listener must be set before the first layout that
            // crosses the threshold.
            listener.onKeyboardShown(keyboardHeight);
        } else if (keyboardShown && !isFullScreenKeyboard) {
            keyboardShown = false;
            listener.onKeyboardHidden();
        }

    }

    public void release() {
        // Detaches only the layout listener; the popup stays shown until it is dismissed.
        getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    interface KeyboardListener {
        void onKeyboardShown(int height);
        void onKeyboardHidden();
    }
}
