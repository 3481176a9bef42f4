/*
 * Serializes the arguments of an exposureAD node action to a JSON string with fastjson, wraps the
 * string in a TextValue and posts it on the shared event bus. Null arguments or a node without a
 * view end the call early.
 */
package me.ele.component.mist.action;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.EventBusWrapper;
import me.ele.component.mist.action.model.TextValue;

public class ExposureAdAction implements NodeAction {

    public static final String EXPOSURE_AD_ACTION = "exposureAD";

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object args) {
        if (args == null || nodeEvent.view == null) {
            return;
        }
        String txt = JSON.toJSONString(args);
        EventBusWrapper.getDefault().post(new TextValue(txt));

    }

    @Override
    public String name() {
        return EXPOSURE_AD_ACTION;
    }
}
