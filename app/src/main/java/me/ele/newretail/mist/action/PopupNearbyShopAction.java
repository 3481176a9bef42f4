/*
 * Handles "nrPopupNearbyShop" by turning the action data into JSON with Gson and posting it on
 * StickyBus as a LabeledView, paired with the node's view.
 */
package me.ele.newretail.mist.action;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.GsonProvider;
import me.ele.base.StickyBus;
import me.ele.newretail.mist.model.LabeledView;
import me.ele.newretail.pack.nodeaction.MistActionHandler;

public class PopupNearbyShopAction implements MistActionHandler {

    // 展示附近店铺弹窗
    @Override
    public void invoke(NodeEvent nodeEvent, final String action, final Object data) {
        // Nothing is posted unless both the data and the view exist.
        if (data == null || nodeEvent.view == null) {
            return;
        }

        StickyBus.getDefault().post(new LabeledView(GsonProvider.getGson().toJson(data), nodeEvent.view));
    }


    @Override
    public String name() {
        return "nrPopupNearbyShop";
    }
}
