/*
 * Once data is ready, converts this agent's block fields into a ConsultInfo and posts it on the
 * event bus. A non-Magex host or a block without fields posts nothing.
 */
package me.ele.newretail.common.biz.ui;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.base.EventBusManager;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.model.BlockModel;
import me.ele.newretail.channel.tabimage.ConsultInfo;
import me.ele.newretail.common.base.cell.HeaderCellGroup;

public class ChannelConfigAgent extends HeaderCellGroup {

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
                // The whole fields object is mapped onto ConsultInfo by property name.
                ConsultInfo consult = model.getFields().toJavaObject(ConsultInfo.class);
                EventBusManager.getDefault().post(consult);
            }
        }
    }
}
