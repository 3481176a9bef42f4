// Stand-in for the maker's face SDK title bar: only the members that the program calls.
package com.alibaba.security.biometrics.logic.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The title bar of the detection page; its close button goes to the click listener. */
public class TitleBarWidget extends FrameLayout {

    private OnClickListener clickListener;

    public TitleBarWidget(Context context) {
        super(context);
    }

    public TitleBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCloseClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public static OnClickListener getClickListener(TitleBarWidget widget) {
        return widget.clickListener;
    }
}
