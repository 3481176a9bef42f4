package com.taobao.android.searchbaseframe.business.srp.header;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Builds the header's parts and keeps its app bar in step with the page.
 */
public interface IBaseSrpHeaderPresenter extends IPresenter<IBaseSrpHeaderView, BaseSrpHeaderWidget> {
    boolean isEnterBotSearch();

    boolean isImmersed();

    boolean isImmersedStatusBar();
}
