/*
 * Sends one SLS timing event built from a TemplateObject params. id becomes the event name,
 * success the value, extras the params and each tags entry a string tag. Any exception aborts the
 * send and is printed.
 */
package me.ele.shopdetailv2.mist.actions;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.android.wm_framework.utils.SlsEvent;
import me.ele.wm.utils.NumberParser;

public class SlsTimingSenderAction implements NodeAction{
    public static final String SLS_SENDER_NAME = "SlsSenderAction";

    @Override
    public void invoke(NodeEvent nodeEvent, String args, Object params) {
        try {
            if (params instanceof TemplateObject) {
                TemplateObject templateObject = (TemplateObject) params;
                String id = (String) templateObject.getValueAt("id");

                // When NumberParser.enabled is set, success is parsed with 0 as the default.
                // Otherwise it must already be an Integer, and null or another type throws.
                Integer success = NumberParser.enabled
                        ? NumberParser.parseInt(templateObject.getValueAt("success"), 0)
                        : ((Integer) templateObject.getValueAt("success")).intValue();

                TemplateObject tags = (TemplateObject) templateObject.getValueAt("tags");
                TemplateObject extras = (TemplateObject) templateObject.getValueAt("extras");

                SlsEvent.Builder builder = SlsEvent.builder().setEventName(id).setValue((long) success.intValue());
                builder.putAllParams(extras);
                // tags must be present and hold String values. A null tags throws here, before
                // trackTiming, so nothing is sent.
                for (String key :tags.keySet()) {
                    builder.putTag(key, (String) tags.get(key));
                }
                builder.build().trackTiming();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String name() {
        return "slsTimingSender";
    }
}
