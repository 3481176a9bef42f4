/*
 * Defines two page callbacks that both receive the page context. A lifecycle event arrives with a
 * PopupInfo, while a view-state change arrives with a PopupInfo2.
 */
package me.ele.android.lmagex.lifecycle;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.api.Component2;
import me.ele.android.lmagex.model.PopupInfo;
import me.ele.android.lmagex.model.PopupInfo2;

public interface LifecycleListener extends Component2{
    void onLifecycleEvent(PageContext2 pageContext, PopupInfo popupInfo);

    void onViewState(PageContext2 pageContext,PopupInfo2 popupInfo);
}
