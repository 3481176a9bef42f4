/*
 * Passes every WindowManager call to the wrapped instance, except that addView swallows failures;
 * ApplicationContextWrapper returns it for the window service.
 */
package me.ele.naivetoast.compat;

import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public final class WindowManagerWrapper implements WindowManager {

    private static final String TAG = "ToastForAndroidNFixUtil";
    private final WindowManager delegate;

    public WindowManagerWrapper(WindowManager delegate) {
        super();
        this.delegate = delegate;
    }

    @Override
    public Display getDefaultDisplay() {
        return delegate.getDefaultDisplay();
    }

    @Override
    public void removeViewImmediate(View view) {
        delegate.removeViewImmediate(view);
    }

    @Override
    public void addView(View view, ViewGroup.LayoutParams layoutParams) {
        // BadTokenException and any other Throwable from the real addView are printed instead of
        // thrown, so the caller sees a normal return. In ToastNotification.show this means the
        // BadTokenException fallback into the content frame is not reached.
        try {
            delegate.addView(view, layoutParams);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
        delegate.updateViewLayout(view, layoutParams);
    }

    @Override
    public void removeView(View view) {
        // removeView is passed through unchanged, so its IllegalArgumentException for a view it
        // does not hold still reaches the caller.
        delegate.removeView(view);
    }

    @Override
    public void requestAppKeyboardShortcuts(WindowManager.KeyboardShortcutsReceiver receiver, int deviceId) {
        delegate.requestAppKeyboardShortcuts(receiver, deviceId);
    }

    @Override
    public Region getCurrentImeTouchRegion() {
        return delegate.getCurrentImeTouchRegion();
    }
}
