package com.taobao.android.searchbaseframe.business.srp.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Builds the page's header, child pages and error widget.
 */
public interface IBaseSrpPagePresenter extends IPresenter<IBaseSrpPageView, BaseSrpPageWidget> {
}
