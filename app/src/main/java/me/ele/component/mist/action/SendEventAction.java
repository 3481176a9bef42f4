/*
 * Sends a named event and its params to the page's data center, but only when the event comes from
 * a MistPageView that has one.
 */
package me.ele.component.mist.action;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.component.mist.MistPageView;

public class SendEventAction implements NodeAction {

    @Override
    public void invoke(NodeEvent nodeEvent, String action, Object param) {
        // Any failed check drops the event with no error: a missing context, a non-page item, a
        // non-template param or no data center.
        if(nodeEvent == null || nodeEvent.context == null || !(nodeEvent.context.item instanceof MistPageView)
                || !(param instanceof TemplateObject) || ((MistPageView) nodeEvent.context.item).getDataCenter() == null){
            return;
        }
        TemplateObject jsonObject = (TemplateObject) param;
        Object eventNameObj = jsonObject.getValueAt("eventName");
        // A non-string eventName becomes null, so nothing is sent; params is passed on even when
        // null.
        String eventName = eventNameObj instanceof String ? (String) eventNameObj : null;
        Object params = jsonObject.getValueAt("params");
        if(eventName != null){
            ((MistPageView) nodeEvent.context.item).getDataCenter().sendMessage(eventName, params);
        }
    }

    @Override
    public String name() {
        return "sendEvent";
    }
}
