package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The live room's sliding panel: the same panel as com.taobao.taolivegoodlist.BasePopupView,
 * which does the work, and tells a listener when it is dismissed.
 */
public abstract class BasePopupView extends com.taobao.taolivegoodlist.BasePopupView {

    public interface OnDismissListener {
        void onDismiss(View view);
    }

    private OnDismissListener mOnDismissListener;

    public BasePopupView(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    public BasePopupView(Context context, ViewGroup viewGroup, boolean popFromRight) {
        super(context, viewGroup, popFromRight);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /** Hides the panel and tells the listener. */
    public void dismiss() {
        hide();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(this);
        }
    }
}
