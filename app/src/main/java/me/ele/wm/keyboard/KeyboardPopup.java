/*
 * An invisible popup, zero wide and full height, that detects the soft keyboard. Because it uses
 * adjust-resize, its visible display frame shrinks when the keyboard opens. It is shown over the
 * anchor on the anchor's next post. Each global layout compares the frame's bottom with the
 * largest bottom seen so far, and a drop of more than a quarter of the screen height counts as the
 * keyboard showing. The listener is called only when this state flips, so setListener must run
 * before the first layout.
 */
package me.ele.wm.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import me.ele.android.lmagex.utils.MainThreads;

public class KeyboardPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Context context;
    private final View anchor;

    private OnKeyboardListener listener;

    public interface OnKeyboardListener {
        void onKeyboardHeightChanged(int childHeight);
        void onKeyboardHidden();
    }

    public KeyboardPopup(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
        setupWindow();
    }

    private void setupWindow() {
        View contentView = new View(context);
        setContentView(contentView);

        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Registered on the content view; removeLayoutListener removes this same registration.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        if (anchor == null) {
            return;
        }

        // Showing is deferred to the anchor's post, so the popup appears later than the
        // constructor returns.
        anchor.post(() -> {
            showAtAnchor();
        });
    }

    private void showAtAnchor() {
        // A failed show is printed, not thrown; the popup then stays hidden and reports nothing.
        try {
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        getContentView().getWindowVisibleDisplayFrame(r);

        // The largest bottom seen is taken as the frame's bottom with no keyboard.
        if (r.bottom > maxBottom) {
            maxBottom = r.bottom;
        }

        // The context must be an Activity, or this cast throws.
        int realHeight = MainThreads.getScreenHeight((Activity) context);
        // Frames whose bottom lies in the top quarter of the screen are skipped as not usable.
        if (r.bottom < (realHeight / 4)) {
            return;
        }

        // Example: screen 2000, maxBottom 2000, bottom 1200 gives 800, which exceeds 500, so the
        // keyboard counts as shown.
        int childHeight = maxBottom - r.bottom;

        // the keyboard counts as shown once it covers more than a quarter of the screen height
        boolean keyboardAppeared = childHeight > realHeight / 4;
        if (!keyboardShowing && keyboardAppeared) {
            keyboardShowing = true;
            listener.onKeyboardHeightChanged(childHeight);
            KeyboardHeightHelper.lastKeyboardHeight = childHeight;
        } else if (keyboardShowing && !keyboardAppeared) {
            keyboardShowing = false;
            listener.onKeyboardHidden();
        }
    }

    private int maxBottom = 0;
    private boolean keyboardShowing = false;

    public void removeLayoutListener() {
        getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setListener(OnKeyboardListener listener) {
        this.listener = listener;
    }
}
