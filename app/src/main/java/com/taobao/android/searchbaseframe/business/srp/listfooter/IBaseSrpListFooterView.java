package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The list footer area: a container that footer views are added to and removed from.
 */
public interface IBaseSrpListFooterView extends IView<LinearLayout, IBaseSrpListFooterPresenter> {
    ViewGroup getListFooterContainer();

    void addToListFooter(View view, int index);

    void removeListFooter(View view);
}
