/*
 * A cell agent that, on every cell rebuild, looks up the Mist template assigned to its block and
 * broadcasts it through the data center as a "request_marketing" message. The lookup needs a
 * DefaultMagexHost, a block registered under this agent's tag, a template map, and an entry for
 * the block's cell template id. If any of these is missing, the message is still sent, carrying
 * null.
 */
package me.ele.foodchannel.marketing.mist;

import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.homepage.view.component.EmptyCellAgent;

public class MarketingComponent extends EmptyCellAgent {

    private MistTemplatePO template;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void rebuildCells() {
        super.rebuildCells();
        // Re-resolved on every rebuild, so a changed block template replaces the stored one.
        template = findTemplate();
        getDataCenter().sendMessage("request_marketing", template);
    }

    private MistTemplatePO findTemplate(){
        AgentHost host = getHost();
        if (!(host instanceof DefaultMagexHost)) {
            return null;
        }
        BlockState block = ((DefaultMagexHost) host).getBlock(getAgentTag());
        if (block == null) {
            return null;
        }
        Map<String, MistTemplatePO> templatePOMap = block.getTemplatePOMap();
        if (templatePOMap == null) {
            return null;
        }
        MistTemplatePO template = templatePOMap.get(block.getCellTemplateId());
        if (template == null) {
            return null;
        }
        return template;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
