/*
 * Card agent that, on each cell rebuild, reads its block's fields from the page context and posts
 * the image URL and click URL as a StringPair on the event bus.
 */
package me.ele.newretail.common.biz.ui;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.base.EventBusWrapper;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.context.BlockState;
import me.ele.newretail.common.agent.CardAgent;
import me.ele.newretail.common.model.StringPair;

public class ImageBlockAction extends CardAgent {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void rebuildCells() {
        super.rebuildCells();
        AgentHost agentHost = getHost();
        // Outside a PageContext2 host, or when the block has no fields, no pair is posted.
        if (agentHost instanceof PageContext2) {
            PageContext2 pageContext2 = (PageContext2) agentHost;
            BlockState blockState = pageContext2.getBlock(getAgentTag());
            if (blockState.getFields() != null) {
                // The pair holds imageUrl first and clickUrl second.
                EventBusWrapper.getDefault().post(new StringPair(blockState.getFields().getString("imageUrl"), blockState.getFields().getString("clickUrl")));
            }
        }
    }
}
