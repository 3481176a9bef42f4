/*
 * Once data is ready, reads imageUrl and clickUrl from this agent's block fields and posts them on
 * the event bus as a TextPair. A non-Magex host or a block without fields posts nothing.
 */
package me.ele.newretail.common.biz.ui;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.base.EventBusManager;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.model.BlockModel;
import me.ele.newretail.common.base.cell.HeaderCellGroup;
import me.ele.newretail.common.model.TextPair;

public class ImageBannerAgent extends HeaderCellGroup {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDataReady() {
        super.onDataReady();
        AgentHost host = getHost();
        if (host instanceof MagexHost) {
            BlockModel model = ((MagexHost) host).getBlock(getAgentTag());
            if (model.getFields() != null) {
                // A missing key gives a null string in the pair.
                EventBusManager.getDefault().post(new TextPair(model.getFields().getString("imageUrl"), model.getFields().getString("clickUrl")));
            }
        }
    }
}
