package com.alibaba.triver.triver_render.view.refresh;

import android.widget.TextView;

public class LoadMoreFooter {

    public void changeToState(LoadMoreState state) { }

    public LoadMoreState getCurrentState() { return null; }

    public TextView getLoadMoreTipView() { return null; }

    public void setLoadMoreTipColor(int colorInt) { }

    public void setLoadMoreTips(String[] tips) { }

    public void setProgress(float percent) { }
}
