package com.taobao.taolive.room.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog of the live room that slides up from the bottom, or in from the right in landscape.
 * Its content is built on the first show, and placed by onCreateLayoutParams.
 */
public abstract class BasePopupWindow extends Dialog {
    protected Context mContext;
    protected boolean mbPopFromRight;
    private boolean mContentCreated;

    public BasePopupWindow(Context context) {
        this(context, 0, false);
    }

    public BasePopupWindow(Context context, int theme, boolean popFromRight) {
        super(context, theme);
        mContext = context;
        mbPopFromRight = popFromRight;
    }

    public abstract View onCreateContentView();

    protected WindowManager.LayoutParams onCreateLayoutParams(DisplayMetrics displayMetrics) {
        return getWindow().getAttributes();
    }

    @Override
    public void show() {
        if (!mContentCreated) {
            mContentCreated = true;
            View content = onCreateContentView();
            if (content != null) {
                setContentView(content);
            }
            Window window = getWindow();
            if (window != null) {
                window.setAttributes(onCreateLayoutParams(mContext.getResources().getDisplayMetrics()));
            }
        }
        super.show();
    }
}
