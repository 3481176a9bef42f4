// Stand-in for the mini-app container's navigation bar view (com.taobao.windmill.bundle.container.widget.WMLNavBar): only the members that the program calls.
package com.taobao.windmill.bundle.container.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The container's title bar, also shown while a page loads. */
public class WMLNavBar extends FrameLayout {

    public WMLNavBar(Context context) {
        super(context);
    }

    public WMLNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
