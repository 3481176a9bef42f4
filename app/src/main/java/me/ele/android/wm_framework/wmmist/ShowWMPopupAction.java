/*
 * Forwards the "showWMPopup" action's event and argument unchanged to WMPopupService, which does
 * all the work; no null checks happen here.
 */
package me.ele.android.wm_framework.wmmist;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.wm.ui.WMPopupService;

/**
 * Action显示WMPopup
 */
public class ShowWMPopupAction implements NodeAction {
    public static final String ACTION_NAME = "showWMPopup";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent mistEvent, String methodName, Object object) {

        WMPopupService.showPopupWithEvent(mistEvent, object);

    }
}
