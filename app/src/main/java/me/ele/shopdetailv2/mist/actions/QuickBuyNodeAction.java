/*
 * Creates one QuickBuyAction on the first invoke and forwards every event to it, so its state is
 * reused across invocations.
 */
package me.ele.shopdetailv2.mist.actions;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class QuickBuyNodeAction implements NodeAction {

    private QuickBuyAction quickBuyAction;

    @Override
    public void invoke(NodeEvent event, String args, Object params) {
        if (quickBuyAction == null) {
            quickBuyAction = new QuickBuyAction();
        }
        quickBuyAction.invoke(event, args, params);
    }

    /**
     * Does nothing if invoke never ran. The instance is kept after onDestroy, so a later invoke
     * reuses it.
     */
    public void releaseAction() {
        if (quickBuyAction != null) {
            quickBuyAction.onDestroy();
        }
    }

    @Override
    public String name() {
        return "quickBuy";
    }
}
