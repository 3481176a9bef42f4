// Stand-in for the search frame's result tab bar presenter type (com.taobao.android.searchbaseframe.business.srp.tab.IBaseSrpTabPresenter), written from its callers.
package com.taobao.android.searchbaseframe.business.srp.tab;

import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IWidget;

/**
 * The presenter half of the result tab bar.
 */
public interface IBaseSrpTabPresenter extends IPresenter<IBaseSrpTabView, IWidget> {
}
