/*
 * Schedules a named one-shot timer that fires a single finish event once "delay" milliseconds
 * (default 100) have passed. Step events are off, so the finish is the only notification, and the
 * timer is removed right after it.
 */
package me.ele.component.mist.timer;

import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.component.mist.util.MistExtUtils;

public class TimeoutAction extends TimerAction {

    public static final String TYPE4 = "timeout";

    @Override
    public void invoke(NodeEvent event, String eventType, Object param) {
        TemplateObject action = (TemplateObject) param;
        if (event.node != null && action != null) {
            long now = System.currentTimeMillis();
            long delay = MistExtUtils.getLong(action, "delay", 100L);
            schedule(event.node, MistExtUtils.getString(action, "name"), now, now + delay, delay, false, true, false);
        }
    }

    @Override
    public String name() {
        return TYPE4;
    }
}
