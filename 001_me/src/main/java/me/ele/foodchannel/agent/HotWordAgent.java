/*
 * Uses the block's "hotWord" field to select a category on the channel model whenever cells are
 * rebuilt, and only when the host is a ChannelContext.
 */
package me.ele.foodchannel.agent;

import android.text.TextUtils;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.component.magex.context.BlockState;
import me.ele.homepage.view.component.EmptyCellAgent;

public class HotWordAgent extends EmptyCellAgent {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void rebuildCells() {
        AgentHost host = getHost();
        if (host instanceof ChannelContext) {
            ChannelContext context = (ChannelContext) host;
            bindHotWord(context.getBlock(getAgentTag()), context);
        }
    }

    /**
     * An empty or missing hot word leaves the selection unchanged, and any exception, such as one
     * from a null block or null fields, is printed and swallowed.
     */
    private void bindHotWord(BlockState block, ChannelContext host) {
        try {
            String hotWord = block.getFields().getString("hotWord");
            if (!TextUtils.isEmpty(hotWord)) {
                host.getModel().onCategorySelected(hotWord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
