/*
 * FrameLayout subclass with no behaviour of its own; its three constructors only pass their
 * arguments to FrameLayout.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ChangeSensibleFrameLayout extends FrameLayout {
    public ChangeSensibleFrameLayout(Context context) {
        super(context);
    }

    public ChangeSensibleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeSensibleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
