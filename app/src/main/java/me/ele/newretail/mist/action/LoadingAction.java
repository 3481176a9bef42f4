/*
 * Posts a BoolHolder on the event bus that is true only when the template object's visibility is
 * 1. Data must be a TemplateObject with an Integer visibility; any other value throws, since there
 * is no catch.
 */
package me.ele.newretail.mist.action;

import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.base.EventBusWrapper;
import me.ele.newretail.mist.model.BoolHolder;
import me.ele.newretail.pack.nodeaction.MistActionHandler;

public class LoadingAction implements MistActionHandler {
    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object data) {
        if (data != null && nodeEvent.view != null) {
            TemplateObject to = (TemplateObject) data;
            EventBusWrapper.getDefault().post(new BoolHolder(((Integer) to.getValueAt("visibility")) == 1));
        }
    }

    @Override
    public String name() {
        return "handleLoading";
    }
}
