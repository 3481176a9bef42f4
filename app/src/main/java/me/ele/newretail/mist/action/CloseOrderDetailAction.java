/*
 * Mist node action that closes the page when its event's nested context is an
 * EMagexOrderDetailActivity, calling onMistClosePage; other events are ignored.
 */
package me.ele.newretail.mist.action;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.newretail.emagex.activity.EMagexOrderDetailActivity;
import me.ele.newretail.pack.mist.TabNodeAction;

/**
 * 关闭当前页面
 */
public class CloseOrderDetailAction implements TabNodeAction {
    @Override
    public String name() {
        return "closeNNROrderDetailPage";
    }

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        try {
            // These checks let events from other screens or with missing contexts pass without a
            // failed cast.
            if (nodeEvent != null && nodeEvent.context != null && nodeEvent.context.context != null
                    && nodeEvent.context.context instanceof EMagexOrderDetailActivity) {
                ((EMagexOrderDetailActivity) nodeEvent.context.context).onMistClosePage();
            }
        } catch (Exception e) {
            // Errors while closing are only printed and never reach the caller.
            e.printStackTrace();
        }
    }
}
