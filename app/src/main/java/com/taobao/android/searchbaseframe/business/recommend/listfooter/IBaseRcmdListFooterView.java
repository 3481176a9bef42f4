/*
 * View contract for a LinearLayout-backed footer that exposes its container and lets callers
 * insert child views at a given index or remove them.
 */
package com.taobao.android.searchbaseframe.business.recommend.listfooter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseRcmdListFooterView extends IView<LinearLayout, IBaseRcmdListFooterPresenter> {

    ViewGroup getListFooterContainer();

    void addToListFooter(View view, int index);

    void removeListFooter(View view);
}
