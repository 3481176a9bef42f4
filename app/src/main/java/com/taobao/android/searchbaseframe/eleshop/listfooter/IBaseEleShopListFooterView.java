/*
 * View contract for the shop list footer: a LinearLayout root paired with
 * IBaseEleShopListFooterPresenter, exposing a container that callers add views to and remove views
 * from.
 */
package com.taobao.android.searchbaseframe.eleshop.listfooter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.searchbaseframe.widget.IView;

public interface IBaseEleShopListFooterView extends IView<LinearLayout,IBaseEleShopListFooterPresenter> {
    ViewGroup getListFooterContainer();

    /**
     * The index is passed through to whichever implementation places the view; its valid range is
     * defined there.
     */
    void addToListFooter(View view, int index);

    void removeListFooter(View view);
}
