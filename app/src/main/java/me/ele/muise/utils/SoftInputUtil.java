/*
 * Applies the soft keyboard mode named by the intent's wx_input_mode string extra to a window; for
 * adjustResize it also hooks the decor view's window insets so the layout is padded above the
 * keyboard.
 */
package me.ele.muise.utils;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class SoftInputUtil {

    // weex中input模式
    public static final String INPUT_MODE_EXTRA = "wx_input_mode";

    public static void applySoftInputMode(Intent intent, Window window, View decorView) {
        // Past these early exits, a mode other than adjustResize or adjustPan, compared ignoring
        // case, still leaves the window unchanged.
        if (window == null || intent == null || !intent.hasExtra(INPUT_MODE_EXTRA)) {
            return;
        }

        String inputMode = intent.getStringExtra(INPUT_MODE_EXTRA);
        if ("adjustResize".equalsIgnoreCase(inputMode)) {
            //1、设置adjustResize则输入法弹窗时会压缩Activity布局
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            //2、添加监听，按系统窗口底部inset设置padding
            if(decorView != null) {
                // The listener sets left, top and right padding to zero and bottom padding to the
                // bottom system inset (an 800 px keyboard gives 800 px), then consumes the insets
                // so child views don't apply them again.
                ViewCompat.setOnApplyWindowInsetsListener(decorView, new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                        v.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
                        return insets.consumeSystemWindowInsets();
                    }
                });
            }
        } else if ("adjustPan".equalsIgnoreCase(inputMode)) {
            //直接平移Activity
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }
}
