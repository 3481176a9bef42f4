/*
 * Converts the action payload to a JSON string with Gson and posts it, paired with the view that
 * fired the event, as a LabeledView on the default event bus. Nothing is posted when the data or
 * the view is null.
 */
package me.ele.newretail.mist.action;

import com.lorrezo.android.mist.flex.event.NodeEvent;

import me.ele.base.EventBusWrapper;
import me.ele.base.GsonProvider;
import me.ele.newretail.mist.model.LabeledView;
import me.ele.newretail.pack.nodeaction.MistActionHandler;

public class NrPopupNearbyShopAction implements MistActionHandler {
    @Override
    public void invoke(NodeEvent event, String action, Object data) {
        if (data != null && event.view != null) {
            EventBusWrapper.getDefault().post(new LabeledView(GsonProvider.getGson().toJson(data), event.view));
        }
    }

    @Override
    public String name() {
        return "nrPopupNearbyShop";
    }
}
