/*
 * Passes the payload's string form to EpopsDispatcher.dispatchDefault with an empty second
 * argument and a null third; it does nothing without a view or when that string is empty.
 */
package me.ele.newretail.mist.action;

import android.text.TextUtils;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.component.pops2.EpopsDispatcher;
import me.ele.newretail.pack.nodeaction.MistActionHandler;

public class PopsUrlAction implements MistActionHandler {
    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        if (o != null && nodeEvent.view != null && o != null && !TextUtils.isEmpty(o.toString())) {
            EpopsDispatcher.dispatchDefault(o.toString(), "", null);
        }
    }

    @Override
    public String name() {
        return "epopsWithURL";
    }
}
