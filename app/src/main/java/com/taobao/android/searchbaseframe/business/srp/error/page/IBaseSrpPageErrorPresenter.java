package com.taobao.android.searchbaseframe.business.srp.error.page;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Shows the page's failed search in its error view.
 */
public interface IBaseSrpPageErrorPresenter extends IPresenter<IBaseSrpPageErrorView, BaseSrpPageErrorWidget> {
    /** The error view's button was tapped. */
    void onButtonClicked();
}
