/*
 * Starts page detection from a Mist node event by passing the event's context to
 * DetectTrigger.detect, or null when the event or either context level is missing.
 */
package me.ele.ewatcher.mist;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.ewatcher.trigger.DetectTrigger;

/**
 * 自定义触发检测事件
 * 并注册到mist中
 */
public class MistTriggerDetectAction implements NodeAction {

    /**
     * Shares its value with LmagexTriggerDetectAction's name.
     */
    private static final String name = "eWatcherTriggerDetect";


    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        if (nodeEvent != null && nodeEvent.context != null && nodeEvent.context.context != null) {
            DetectTrigger.getInstance().detect(nodeEvent.context.context);
        } else {
            DetectTrigger.getInstance().detect(null);
        }
    }

    @Override
    public String name() {
        return name;
    }
}
