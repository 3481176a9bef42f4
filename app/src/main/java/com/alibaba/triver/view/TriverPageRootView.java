package com.alibaba.triver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The root view of a mini-app page container: it holds the refresh layout or the page's view. */
public class TriverPageRootView extends FrameLayout {

    public TriverPageRootView(Context context) {
        super(context);
    }

    public TriverPageRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
