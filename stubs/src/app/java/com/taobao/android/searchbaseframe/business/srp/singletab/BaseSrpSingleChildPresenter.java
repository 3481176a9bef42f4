// Stand-in for the search frame's single-page presenter (com.taobao.android.searchbaseframe.business.srp.singletab.BaseSrpSingleChildPresenter), written from its callers.
package com.taobao.android.searchbaseframe.business.srp.singletab;

import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IView;

/**
 * Puts the single-page frame into the page and its child page into the frame.
 */
public class BaseSrpSingleChildPresenter extends AbsPresenter<IView, BaseSrpSingleChildWidget> {
    @Override
    public void init() {
        getWidget().attachToContainer();
        getWidget().createChildPageWidget();
        getWidget().bindChildWithData();
    }
}
