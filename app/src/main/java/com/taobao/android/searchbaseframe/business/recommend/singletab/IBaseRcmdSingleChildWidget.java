/*
 * Widget contract, typed with Void and ViewGroup, that adds two hooks: one builds the child page
 * widget and one binds the child to its data.
 */
package com.taobao.android.searchbaseframe.business.recommend.singletab;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.widget.IViewWidget;

public interface IBaseRcmdSingleChildWidget extends IViewWidget<Void, ViewGroup> {
    void createChildPageWidget();
    void bindChildWithData();
}
