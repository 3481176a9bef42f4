/*
 * Turns the arguments of a reportBidding node action into a BiddingInfo through ExposureParser and
 * posts it on the shared event bus. It does nothing when the arguments or the node's view are
 * missing.
 */
package me.ele.component.mist.action;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.EventBusWrapper;
import me.ele.component.mist.ExposureParser;
import me.ele.component.mist.action.model.BiddingInfo;

public class BiddingReportAction implements NodeAction {

    public static final String ACTION_NAME = "reportBidding";

    @Override
    public void invoke(NodeEvent nodeEvent, String actionName, Object args) {
        if (args == null || nodeEvent.view == null) {
            return;
        }
        // The parsed result is posted with no further checks.
        BiddingInfo event = ExposureParser.parse(args, BiddingInfo.class);
        EventBusWrapper.getDefault().post(event);
    }

    @Override
    public String name() {
        return ACTION_NAME;
    }
}
