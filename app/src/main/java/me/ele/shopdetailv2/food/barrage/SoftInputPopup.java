/*
 * Detects the soft keyboard by placing a zero-width, full-height, transparent popup over the
 * anchor's window and measuring how its visible frame shrinks. The constructor builds the popup
 * and shows it through a post on the anchor view. Global-layout callbacks on the content view then
 * compare the current frame bottom with the largest bottom seen so far. Each change between hidden
 * and shown is reported once through KeyboardListener, so setKeyboardListener must be called
 * before the first layout that crosses the threshold. release detaches the callback and drops the
 * listener.
 */
package me.ele.shopdetailv2.food.barrage;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.ScreenUtil2;

/**
 * Invisible full-height popup that watches the visible window frame to detect the soft keyboard.
 */
public class SoftInputPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    private static transient /* synthetic */ IpChange $ipChange;
    private Context context;
    private View anchorView;

    interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }

    /**
     * Largest visible-frame bottom observed so far; because it only grows, it serves as the bottom
     * with no keyboard.
     */
    private int maxWindowBottom = 0;
    /**
     * Last reported state, so each transition notifies the listener only once.
     */
    private boolean keyboardVisible = false;
    private KeyboardListener keyboardListener;

    public SoftInputPopup(Context context, View anchorView) {
        this.context = context;
        this.anchorView = anchorView;
        initPopup();
    }

    private void initPopup() {
        if (AndroidInstantRuntime.support($ipChange, "25144")) {
            $ipChange.ipc$dispatch("25144", new Object[]{this});
            return;
        }
        View view = new View(this.context);
        setContentView(view);
        // Width 0 keeps the popup from covering content, and height -1 (MATCH_PARENT) spans the
        // window. SOFT_INPUT_ADJUST_RESIZE with INPUT_METHOD_NEEDED makes its window resize when
        // the keyboard appears, which is what onGlobalLayout measures.
        setWidth(0);
        setHeight(-1);
        setBackgroundDrawable(new ColorDrawable(0));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setInputMethodMode(INPUT_METHOD_NEEDED);

        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Showing is posted to the anchor's message queue rather than done at once, so the anchor
        // can be attached before showAtLocation uses it.
        anchorView.post(new Runnable() {

            private static transient /* synthetic */ IpChange $ipChange;

            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "25209")) {
                    $ipChange.ipc$dispatch("25209", new Object[]{this});
                } else if (anchorView != null) {
                    showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
                }
            }
        });
    }

    public void onGlobalLayout() {
        if (AndroidInstantRuntime.support($ipChange, "25155")) {
            $ipChange.ipc$dispatch("25155", new Object[]{this});
            return;
        }
        Rect rect = new Rect();
        getContentView().getWindowVisibleDisplayFrame(rect);
        if (rect.bottom > this.maxWindowBottom) {
            this.maxWindowBottom = rect.bottom;
        }
        int screenHeight = ScreenUtil2.getScreenHeight();
        // Example: with screen height 2000 and a max bottom of 2000, a bottom of 1200 gives 800,
        // above the threshold of 500, so the keyboard counts as shown; a bottom of 1900 gives 100
        // and counts as hidden.
        int keyboardHeight = this.maxWindowBottom - rect.bottom;
        boolean isKeyboardShown = keyboardHeight > screenHeight / 4;
        if (!this.keyboardVisible && isKeyboardShown) {
            this.keyboardVisible = true;
            this.keyboardListener.onKeyboardShown(keyboardHeight);
        } else if (this.keyboardVisible && !isKeyboardShown) {
            this.keyboardVisible = false;
            this.keyboardListener.onKeyboardHidden();
        }
    }

    public void release() {
        if (AndroidInstantRuntime.support($ipChange, "25168")) {
            $ipChange.ipc$dispatch("25168", new Object[]{this});
            return;
        }
        // Removes the callback registered in initPopup and clears the listener; the popup itself
        // is not dismissed here.
        getContentView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.keyboardListener = null;
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        if (AndroidInstantRuntime.support($ipChange, "25173")) {
            $ipChange.ipc$dispatch("25173", new Object[]{this, keyboardListener});
            return;
        }
        this.keyboardListener = keyboardListener;
    }
}
