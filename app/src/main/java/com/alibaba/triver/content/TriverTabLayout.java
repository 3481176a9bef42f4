package com.alibaba.triver.content;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The mini-app's bottom tab strip: a Material tab layout, whose Tab and OnTabSelectedListener
 * types TriverTabBar uses through this class.
 */
public class TriverTabLayout extends TabLayout {

    public TriverTabLayout(Context context) {
        super(context);
    }

    public TriverTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
