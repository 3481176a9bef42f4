/*
 * Schedules a named timer on the event's node that fires a step event every "delay" milliseconds
 * (default 100) for "loop" rounds (default 1). It is removed once its current time reaches the
 * finish.
 */
package me.ele.component.mist.timer;

import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import me.ele.component.mist.util.MistExtUtils;

public class IntervalAction extends TimerAction {

    public static final String TYPE3 = "interval";

    @Override
    public void invoke(NodeEvent event, String eventType, Object param) {
        TemplateObject action = (TemplateObject) param;
        if (event.node != null && action != null) {
            long now = System.currentTimeMillis();
            long delay = MistExtUtils.getLong(action, "delay", 100L);
            long loop = MistExtUtils.getLong(action, "loop", 1L);
            // Finish is now plus delay times loop: with delay 100 and loop 3, steps fall at 100,
            // 200 and 300 ms after now.
            schedule(event.node, MistExtUtils.getString(action, "name"), now, now + delay * loop, delay, false, false, true);
        }
    }

    @Override
    public String name() {
        return TYPE3;
    }

}
