package com.taobao.android.searchbaseframe.uikit;

import android.content.Context;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * The root of a result page that draws under the status bar: every child, not only the first,
 * gets the window insets, so each can keep its own content clear of the bar.
 */
public class ImmersiveFrameLayout extends FrameLayout {
    public ImmersiveFrameLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).dispatchApplyWindowInsets(new WindowInsets(insets));
        }
        return insets;
    }
}
