/*
 * Handles "epopsWithURL" events by passing the argument's string form as a URL to EpopsDispatcher,
 * but only when the event has a view and the argument's text is non-empty.
 */
package me.ele.newretail.mist.action;

import android.text.TextUtils;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.component.pops2.EpopsDispatcher;
import me.ele.newretail.pack.action.ActionHandler;

public class PopsWithUrlAction implements ActionHandler {


    @Override
    public String name() {
        return "epopsWithURL";
    }

    @Override
    public void invoke(NodeEvent currentEvent, String event, Object arg) {
        if (arg != null && currentEvent.view != null) {
            if (arg == null || TextUtils.isEmpty(arg.toString())) {
                return;
            }
            // Dispatched with an empty second argument and a null third argument.
            EpopsDispatcher.dispatch(arg.toString(), "", null);
        }
    }
}
