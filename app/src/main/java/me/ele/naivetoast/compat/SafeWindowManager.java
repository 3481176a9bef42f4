/*
 * Wraps another WindowManager and passes every call straight to it, except that addView catches
 * BadTokenException and any other Throwable, printing the stack trace instead of letting it reach
 * the caller. Failures from removeView, updateViewLayout and the other calls still propagate
 * unchanged.
 */
package me.ele.naivetoast.compat;

import android.graphics.Region;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public final class SafeWindowManager implements WindowManager {

    @NonNull
    private final WindowManager delegate;
    private static final String TAG = "ToastForAndroidNFixUtil";

    public SafeWindowManager(@NonNull WindowManager delegate) {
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
        // Because errors stop here, a caller that relies on BadTokenException to start a fallback,
        // as ToastWindow.show does, would not see it when handed this manager.
        try {
            delegate.addView(view, layoutParams);
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void updateViewLayout(View view, ViewGroup.LayoutParams layoutParams) {
        delegate.updateViewLayout(view, layoutParams);
    }

    @Override
    public void removeView(View view) {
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
