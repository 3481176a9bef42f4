/*
 * Schedules a named timer on the event's node that fires a step event every "delay" milliseconds
 * (1000 by default), starting now. Its finish is Long.MAX_VALUE, so the timer is dropped only when
 * its node or item is no longer valid.
 */
package me.ele.component.mist.timer;

import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.component.mist.util.MistExtUtils;

public class InfiniteIntervalAction extends TimerAction {

    public static final String TYPE2 = "infiniteInterval";

    @Override
    public void invoke(NodeEvent event, String eventType, Object param) {
        TemplateObject action = (TemplateObject) param;
        if (event.node != null && action != null) {
            long now = System.currentTimeMillis();
            long delay = MistExtUtils.getLong(action, "delay", 1000L);
            schedule(event.node, MistExtUtils.getString(action, "name"), now, Long.MAX_VALUE, delay, false, false, true);
        }
    }

    @Override
    public String name() {
        return TYPE2;
    }
}
