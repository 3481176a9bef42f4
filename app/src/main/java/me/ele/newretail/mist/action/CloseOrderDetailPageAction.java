/*
 * Handles the Mist action named closeNNROrderDetailPage by asking the hosting order detail
 * activity to close its page. It does nothing when any link of the event's context chain is
 * missing.
 */
package me.ele.newretail.mist.action;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.newretail.emagex.activity.EMagexOrderDetailActivity;
import me.ele.newretail.pack.nodeaction.MistActionHandler;

/**
 * <p>
 * 注意：不是关闭视图，而是关闭订单详情页。
 * </p>
 */
public class CloseOrderDetailPageAction implements MistActionHandler {

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        try {
            if (nodeEvent == null || nodeEvent.context == null) return;
            if (nodeEvent.context.context == null) return;
            // Any other host context is ignored without notice.
            if (!(nodeEvent.context.context instanceof EMagexOrderDetailActivity)) return;
            EMagexOrderDetailActivity activity = (EMagexOrderDetailActivity) nodeEvent.context.context;
            activity.onMistClosePage();

        } catch (Exception e) {
            // Failures are only printed, so the Mist event never receives an exception.
            e.printStackTrace();
        }
    }

    @Override
    public String name() {
        return "closeNNROrderDetailPage";
    }
}
