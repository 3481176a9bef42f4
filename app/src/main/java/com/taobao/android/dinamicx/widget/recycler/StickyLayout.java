package com.taobao.android.dinamicx.widget.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer laid over a list that holds the views of the sticky section headers.
 */
public class StickyLayout extends FrameLayout {

    public StickyLayout(Context context) {
        super(context);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
