package com.taobao.android.searchbaseframe.business.srp.header;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.business.srp.header.uikit.SearchAppBarLayout;
import com.taobao.android.searchbaseframe.widget.IViewWidget;
import com.taobao.android.searchbaseframe.widget.IWidget;

/**
 * The result page's header: an app bar holding the search bar, the tabs and a loading widget.
 */
public interface IBaseSrpHeaderWidget extends IViewWidget<Void, SearchAppBarLayout> {
    void createSearchBar();

    void createSearchBar(Creator<BaseSrpParamPack, ? extends IViewWidget> creator);

    void createTabWidget();

    IWidget createLoadingWidget();
}
