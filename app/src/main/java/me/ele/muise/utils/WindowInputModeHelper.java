/*
 * Applies the soft-keyboard mode requested by an Intent's wx_input_mode extra to a window. Without
 * the extra, the window or the intent, nothing changes, and values other than adjustResize or
 * adjustPan are ignored.
 */
package me.ele.muise.utils;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class WindowInputModeHelper {
    public static final String EXTRA_INPUT_MODE = "wx_input_mode";

    public static void applySoftInputMode(final Intent intent, Window window, final View rootView) {
        if (null == window || null == intent || !intent.hasExtra(EXTRA_INPUT_MODE)) {
            return;
        }

        String inputMode = intent.getStringExtra(EXTRA_INPUT_MODE);
        if ("adjustResize".equalsIgnoreCase(inputMode)) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (null != rootView) {
                ViewCompat.setOnApplyWindowInsetsListener(rootView, new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
                        // Bottom padding follows the system window inset, which includes the
                        // keyboard while it is shown, and left, top and right padding are reset to
                        // 0. Consuming the insets stops child views from applying them again.
                        view.setPadding(0, 0, 0, windowInsets.getSystemWindowInsetBottom());
                        return windowInsets.consumeSystemWindowInsets();
                    }
                });
            }
        } else if ("adjustPan".equalsIgnoreCase(inputMode)) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }
}
