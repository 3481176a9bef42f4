/*
 * Turns a template argument into an SLS timing event: id becomes the event name, success the
 * value, extras are passed whole and each tags entry becomes a tag. Any exception while reading or
 * casting the fields, such as a missing success or tags entry, is caught and printed, so nothing
 * is reported and the caller is not told.
 */
package me.ele.shopdetailv2.mist.actions;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.android.wm_framework.utils.SlsTrackEvent;

public class SlsSenderAction implements NodeAction {

    public static final String actionName = "SlsSenderAction";

    @Override
    public void invoke(NodeEvent event, String actionName, Object obj) {
        try {
            if (obj instanceof TemplateObject) {
                TemplateObject params = (TemplateObject) obj;

                String eventName = (String) params.getValueAt("id");
                // A missing success unboxes null and throws, which the catch below absorbs.
                int success = (Integer) params.getValueAt("success");
                TemplateObject tags = (TemplateObject) params.getValueAt("tags");
                TemplateObject extras = (TemplateObject) params.getValueAt("extras");

                SlsTrackEvent.Builder builder = SlsTrackEvent.builder()
                        .setEventName(eventName)
                        .setValue((long) success);
                builder.putExtras(extras);
                for (String key : tags.keySet()) {
                    String value = (String) tags.get(key);
                    builder.putTag(key, value);
                }
                SlsTrackEvent event1 = builder.build();
                event1.reportTiming();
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
