/*
 * Cell agent that, when released, finds its own block in the Magex page context by its cell index.
 * It reads the imageUrl and clickUrl strings from the block's fields and posts them as a
 * StringPair on the StickyBus as an ordinary event. onVisible only defers to the parent class.
 */
package me.ele.newretail.common.biz.ui;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.agent.core.manager.AgentContext;
import me.ele.base.StickyBus;
import me.ele.component.magex.MagexPageContext;
import me.ele.component.magex.model.ListDataModel;
import me.ele.newretail.common.agent.CellAgent;
import me.ele.newretail.common.model.StringPair;

public class PromoBlockView extends CellAgent {
    private static transient IpChange $ipChange;

    @Override
    public void onVisible() {
        IpChange ipChange$ = $ipChange;
        // A registered instant-runtime change for this key takes the call in place of the parent's
        // onVisible.
        if (AndroidInstantRuntime.support(ipChange$, "4489")) {
            ipChange$.ipc$dispatch("4489", new Object[]{this});
        } else {
            super.onVisible();
        }
    }

    @Override
    public void release() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "4499")) {
            ipChange$.ipc$dispatch("4499", new Object[]{this});
            return;
        }
        // The parent release runs before the block data is read and published.
        super.release();
        AgentContext context = getAgentContext();
        // Only a Magex page context resolves blocks by index, so other contexts post nothing.
        if (context instanceof MagexPageContext) {
            MagexPageContext magexPageContext = (MagexPageContext) context;
            ListDataModel visibleBlock = magexPageContext.getBlock(getCellIndex());
            if (visibleBlock.getFields() != null) {
                // The pair keeps the order (imageUrl, clickUrl), which subscribers must read in
                // the same order.
                StickyBus.getDefault().post(new StringPair(visibleBlock.getFields().getString("imageUrl"), visibleBlock.getFields().getString("clickUrl")));
            }
        }
    }
}
