package com.taobao.android.searchbaseframe.business.srp.loading.childpage;

import com.taobao.android.searchbaseframe.widget.IPresenter;

/**
 * Follows the list's searches and shows their state in the loading footer.
 */
public interface IBaseSrpLoadingPresenter extends IPresenter<IBaseSrpLoadingView, BaseSrpLoadingWidget> {
    /** The footer was tapped, e.g. to retry after an error. */
    void onClick();
}
