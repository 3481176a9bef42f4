/*
 * Forwards quick-buy node events to one lazily created QuickBuyAction and lets its owner destroy
 * it through release.
 */
package me.ele.shopdetailv2.mist.actions;

import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;

public class QuickBuyEntryAction implements NodeAction {
    private QuickBuyAction quickBuyAction;

    @Override
    public void invoke(NodeEvent nodeEvent, String s, Object o) {
        // Created on the first event and reused for every later one.
        if (quickBuyAction == null) {
            quickBuyAction = new QuickBuyAction();
        }
        quickBuyAction.invoke(nodeEvent, s, o);
    }

    /**
     * Does nothing if no event ever arrived, since the delegate is then still null.
     */
    public void release() {
        if (quickBuyAction != null) {
            quickBuyAction.onDestroy();
        }
    }

    @Override
    public String name() {
        return "quickBuy";
    }
}
