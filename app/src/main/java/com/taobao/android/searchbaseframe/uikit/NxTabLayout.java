package com.taobao.android.searchbaseframe.uikit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The tab strip that pages of the search frame extend for their own tab bars.
 */
public class NxTabLayout extends TabLayout {
    public NxTabLayout(@NonNull Context context) {
        super(context);
    }

    public NxTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NxTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
