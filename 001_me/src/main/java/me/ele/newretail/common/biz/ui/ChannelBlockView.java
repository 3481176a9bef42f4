/*
 * Cell agent that, when released, looks up its own block in the Magex page context by its cell
 * index, converts that block's fields into a ConsultInfo and posts it on the StickyBus as an
 * ordinary, non-sticky event. onVisible only defers to the parent class.
 */
package me.ele.newretail.common.biz.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.manager.AgentContext;
import me.ele.base.StickyBus;
import me.ele.component.magex.MagexPageContext;
import me.ele.component.magex.model.ListDataModel;
import me.ele.newretail.channel.model.ConsultInfo;
import me.ele.newretail.common.agent.CellAgent;

public class ChannelBlockView extends CellAgent {
    private static transient IpChange $ipChange;

    @Override
    public void onVisible() {
        IpChange ipChange$ = $ipChange;
        // When the instant runtime reports a registered change for this method key, the call goes
        // to that IpChange and the parent's behaviour is skipped.
        if (AndroidInstantRuntime.support(ipChange$, "4507")) {
            ipChange$.ipc$dispatch("4507", new Object[]{this});
        } else {
            super.onVisible();
        }
    }

    @Override
    public void release() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "4513")) {
            ipChange$.ipc$dispatch("4513", new Object[]{this});
            return;
        }
        // The parent release runs first and the block data is published afterwards.
        super.release();
        AgentContext context = getAgentContext();
        // Only a Magex page context can resolve blocks by index, so any other context publishes
        // nothing.
        if (context instanceof MagexPageContext) {
            MagexPageContext magexPageContext = (MagexPageContext) context;
            ListDataModel visibleBlock = magexPageContext.getBlock(getCellIndex());
            // A block without fields posts no event at all.
            if (visibleBlock.getFields() != null) {
                ConsultInfo promoInfo = visibleBlock.getFields().toJavaObject(ConsultInfo.class);
                StickyBus.getDefault().post(promoInfo);
            }
        }
    }
}
