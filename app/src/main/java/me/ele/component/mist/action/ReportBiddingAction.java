/*
 * Turns the payload of a "reportBidding" node action into a BiddingInfo and posts it on the app
 * event bus, where any subscriber to that type receives it.
 */
package me.ele.component.mist.action;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.EventBusManager;
import me.ele.component.mist.MistActionEntry;
import me.ele.component.mist.action.model.BiddingInfo;

public class ReportBiddingAction implements NodeAction {

    public static final String REPORT_NAME = "reportBidding";

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        // Returns without posting when there is no payload or the node has no view.
        if (o == null || nodeEvent.view == null) {
            return;
        }
        BiddingInfo report = MistActionEntry.convert(o, BiddingInfo.class);
        EventBusManager.getDefault().post(report);
    }

    @Override
    public String name() {
        return REPORT_NAME;
    }
}
