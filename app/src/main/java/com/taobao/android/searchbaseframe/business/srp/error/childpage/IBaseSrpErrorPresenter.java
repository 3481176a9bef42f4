package com.taobao.android.searchbaseframe.business.srp.error.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Shows a child page's failed or empty search in its error view.
 */
public interface IBaseSrpErrorPresenter extends IPresenter<IBaseSrpErrorView, BaseSrpErrorWidget> {
    /** The error view's button was tapped. */
    void onButtonClicked();
}
