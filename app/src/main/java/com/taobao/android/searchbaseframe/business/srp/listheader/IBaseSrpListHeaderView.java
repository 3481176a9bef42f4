package com.taobao.android.searchbaseframe.business.srp.listheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

/**
 * The list header area: a container that header views are added to and removed from.
 */
public interface IBaseSrpListHeaderView extends IView<LinearLayout, IBaseSrpListHeaderPresenter> {
    ViewGroup getListHeaderContainer();

    void addToListHeader(View view, int index);

    void removeListHeader(View view);
}
