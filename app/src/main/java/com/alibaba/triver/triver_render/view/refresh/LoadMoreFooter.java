package com.alibaba.triver.triver_render.view.refresh;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** The footer a list shows while more of it loads: it follows the load-more state and progress. */
public abstract class LoadMoreFooter extends RelativeLayout {

    public LoadMoreFooter(Context context) {
        super(context);
    }

    public abstract void changeToState(LoadMoreState state);

    public abstract LoadMoreState getCurrentState();

    public abstract TextView getLoadMoreTipView();

    public abstract void setLoadMoreTipColor(int colorInt);

    public abstract void setLoadMoreTips(String[] tips);

    public abstract void setProgress(float percent);
}
