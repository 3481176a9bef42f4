/*
 * Declares the presenter that pairs IBaseEleShopPageView with BaseEleShopPageWidget. It looks up
 * child pages by index, as widgets, views or scrollable children, and it receives tab,
 * page-selection and header-offset events.
 */
package com.taobao.android.searchbaseframe.eleshop.page;

import android.view.View;

import com.taobao.android.searchbaseframe.eleshop.childpage.normal.BaseEleShopNormalChildPageWidget;
import com.taobao.android.searchbaseframe.eleshop.page.uikit.IEleScrollableChild;
import com.taobao.android.searchbaseframe.widget.IPresenter;

public interface IBaseXslPagePresenter extends IPresenter<IBaseEleShopPageView, BaseEleShopPageWidget> {

    BaseEleShopNormalChildPageWidget getChildPageWidget(int index);

    void setBackground(String url, String keyColor);

    /**
     * Takes ten int offsets and ranges by position only, so every call must keep the same argument
     * order.
     */
    void onHeaderOffsetChanged(int offset, int offset1, int offset2, int headerRange, int offset3, int height, int offset5, int topHeaderRange, int headerRange1, int endOffset);

    void onTabChangedTo(int index);

    void switchToTab(int index, boolean close);

    boolean isChildViewCreated(int index);

    boolean isInitSearchEventNotified();

    View ensureChildPageView(int index);

    IEleScrollableChild getChildPageRecyclerView(int index);

    void onPageSelected(int position);
}
