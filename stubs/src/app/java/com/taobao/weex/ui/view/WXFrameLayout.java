// Stand-in for the Weex SDK's WXFrameLayout: the frame layout Weex components render into.
package com.taobao.weex.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class WXFrameLayout extends FrameLayout {

    public WXFrameLayout(Context context) {
        super(context);
    }
}
