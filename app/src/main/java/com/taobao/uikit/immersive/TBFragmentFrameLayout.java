/*
 * FrameLayout that asks the framework to dispatch window insets again each time a child is added,
 * so a child attached after the first inset pass still gets a chance to receive them.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TBFragmentFrameLayout extends FrameLayout {
    public TBFragmentFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public TBFragmentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TBFragmentFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Re-dispatch window insets whenever a child is added
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                // API 20+ uses requestApplyInsets and API 19 falls back to
                // requestFitSystemWindows; below 19, and on child removal, nothing happens.
                if (Build.VERSION.SDK_INT >= 20) {
                    TBFragmentFrameLayout.this.requestApplyInsets();
                } else if (Build.VERSION.SDK_INT >= 19) {
                    TBFragmentFrameLayout.this.requestFitSystemWindows();
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
    }
}
