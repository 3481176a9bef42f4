package me.ele.taobao.flash.sale.themis.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps the web content. Once told to dispatch to native, it keeps the rest of the gesture from
 * its children and leaves it to the native views around it; the next gesture starts afresh.
 */
public class InterceptFrameLayout extends FrameLayout {

    private boolean dispatchToNative;

    public InterceptFrameLayout(Context context) {
        super(context);
    }

    public InterceptFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDispatchToNative(boolean dispatchToNative) {
        this.dispatchToNative = dispatchToNative;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dispatchToNative = false;
        }
        if (dispatchToNative) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
