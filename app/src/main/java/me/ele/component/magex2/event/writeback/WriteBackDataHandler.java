/*
 * Event handler that answers only for the "writeBackData" event type. Its invoke body does no work
 * of its own: the whole call, with every argument, goes to an installed IpChange when one supports
 * that id.
 */
package me.ele.component.magex2.event.writeback;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.events.EventHandler2;
import me.ele.component.magex2.model.BaseModel2;

public class WriteBackDataHandler implements EventHandler2 {
    private static transient IpChange $ipChange;
    /**
     * availableForEvent calls equals on this constant, so the match is case-sensitive and a null
     * eventType yields false instead of throwing.
     */
    public static final String WRITE_BACK_DATA_EVENT = "writeBackData";
    @Override
    public boolean availableForEvent(String eventType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55511")) {
            return (Boolean) ipChange.ipc$dispatch("55511", new Object[]{this, eventType});
        }
        // A supporting IpChange answers in place of this comparison.
        return WRITE_BACK_DATA_EVENT.equals(eventType);
    }

    @Override
    public void invoke(EventDispatcher2.EventHost context,
                       View view, String clickKey, BaseModel2 model,
                       JSONObject extraData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "55528")) {
            // Without a supporting IpChange nothing happens to the view, model or extra data.
            ipChange.ipc$dispatch("55528", new Object[]{this, context, view, clickKey, model, extraData});
        }
    }
}
