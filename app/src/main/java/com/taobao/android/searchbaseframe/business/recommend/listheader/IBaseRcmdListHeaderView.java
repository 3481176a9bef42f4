/*
 * View contract for a list header whose root is a LinearLayout; it exposes the header container
 * and lets callers insert a view at a position or remove one.
 */
package com.taobao.android.searchbaseframe.business.recommend.listheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseRcmdListHeaderView extends IView<LinearLayout, IBaseRcmdListHeaderPresenter> {

    ViewGroup getListHeaderContainer();
    void addToListHeader(View view, int pos);
    void removeListHeader(View view);

}
