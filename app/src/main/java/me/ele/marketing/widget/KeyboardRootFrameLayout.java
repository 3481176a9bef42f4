/*
 * Root layout that infers whether the soft keyboard is shown from the heights it is measured at,
 * and reports each change to a listener. The first measured height becomes the baseline. A later
 * jump of at least 60dp moves the baseline: shrinking reports shown, and growing while shown
 * reports hidden.
 */
package me.ele.marketing.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import me.ele.DisplayUtils;

public class KeyboardRootFrameLayout extends FrameLayout {
    /**
     * -1 means nothing has been measured yet.
     */
    private int lastHeight = -1;
    private int keyboardHeightThreshold;
    private boolean keyboardVisible;
    private KeyboardListener listener;

    public KeyboardRootFrameLayout(Context context) {
        super(context);
        init();
    }

    public KeyboardRootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardRootFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public KeyboardRootFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // A height change of exactly the status bar height is ignored, so the status bar appearing
        // or hiding is not read as the keyboard.
        this.keyboardHeightThreshold = DisplayUtils.getStatusBarHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the spec's size is used, whatever its mode.
        this.handleHeight(View.MeasureSpec.getSize(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void handleHeight(int newHeight) {
        if(newHeight >= 0) {
            if(this.lastHeight < 0) {
                this.lastHeight = newHeight;
            } else {
                // Positive means the view got shorter. For example, a baseline of 1800 and a new
                // height of 1100 gives 700, which reports shown.
                int delta = this.lastHeight - newHeight;
                // Smaller changes leave the baseline alone, so several small steps are judged
                // together against the old height.
                if(Math.abs(delta) != this.keyboardHeightThreshold && Math.abs(delta) >= DisplayUtils.dp2px(60.0F)) {
                    this.lastHeight = newHeight;
                    if(this.listener != null) {
                        if(this.keyboardVisible && delta < 0) {
                            this.keyboardVisible = false;
                            this.listener.onKeyboardVisibilityChanged(false);
                        } else if(delta > 0) {
                            this.keyboardVisible = true;
                            this.listener.onKeyboardVisibilityChanged(true);
                        }
                    }

                }
            }
        }
    }

    /**
     * Without a listener, the baseline still moves but the visibility flag does not.
     */
    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
