package com.alibaba.triver.kit.widget;

import android.content.Context;

import com.alibaba.triver.kit.widget.action.PriCloseAction;
import com.alibaba.triver.kit.widget.action.PriLoadingAction;

/**
 * Loading title bar of a private-frame app: a close action on the right and the loading action at
 * the bottom; title and logo calls pass through as in the public bar.
 */
public class PriLoadingTitleBar extends PubLoadingTitleBar {

    public PriLoadingTitleBar(Context context) {
        super(context);
    }

    @Override
    protected void initTitleBar() {
        mTitleView.addRightAction(new PriCloseAction());
        mTitleView.addBottomAction(new PriLoadingAction());
    }
}
