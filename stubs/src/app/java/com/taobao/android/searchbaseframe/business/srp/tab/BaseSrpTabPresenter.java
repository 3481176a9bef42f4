// Stand-in for the search frame's result tab bar presenter (com.taobao.android.searchbaseframe.business.srp.tab.BaseSrpTabPresenter), written from its callers.
package com.taobao.android.searchbaseframe.business.srp.tab;

import com.taobao.android.searchbaseframe.widget.AbsPresenter;
import com.taobao.android.searchbaseframe.widget.IWidget;
import com.taobao.android.searchbaseframe.widget.IViewWidget;

/**
 * Puts the tab bar into the header.
 */
public class BaseSrpTabPresenter extends AbsPresenter<IBaseSrpTabView, IWidget> implements IBaseSrpTabPresenter {
    @Override
    public void init() {
        if (getWidget() instanceof IViewWidget) {
            ((IViewWidget) getWidget()).attachToContainer();
        }
    }
}
