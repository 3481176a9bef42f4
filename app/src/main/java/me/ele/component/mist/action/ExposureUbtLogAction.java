/*
 * Declares the node action named exposureUBTLog. invoke reads the event's view and checks
 * eventPara, but produces no output or side effect whatever their values.
 */
package me.ele.component.mist.action;

import android.view.View;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class ExposureUbtLogAction implements NodeAction {
    public static final String ACTION_NAME = "exposureUBTLog";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object eventPara) {
        View view = event.view;
        if (eventPara != null && view == null) {

        }
    }
}
