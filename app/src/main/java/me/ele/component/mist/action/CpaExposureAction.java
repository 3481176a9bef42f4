/*
 * Registers the cpaExposure action and hands the event, action name and parameters unchanged to
 * AdReset.handleCpaExposure, which does all of the handling.
 */
package me.ele.component.mist.action;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.o2oads.AdReset;

public class CpaExposureAction implements NodeAction {
    public final static String ACTION_NAME = "cpaExposure";

    @Override
    public String name() {
        return ACTION_NAME;
    }

    @Override
    public void invoke(NodeEvent event, String action, Object eventPara) {
        AdReset.handleCpaExposure(event, action, eventPara);
    }
}
