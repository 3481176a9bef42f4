/*
 * Fragment for the shop list. After creation it turns off appending and filtering on every
 * ShopListAgent whose title differs from this fragment's key, and it always disables load-more.
 * Its empty cell is chosen by the filter flag. When the host is a BlockProvider, the empty cell is
 * suppressed if any agent's block uses the shop list template and has items.
 */
package me.ele.newretail.gate.marketshoplist;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.model.BlockModel;

public class ShopListCell extends GateFragment {

    @Override
    public void onCreated() {
        super.onCreated();
        // Runs after the superclass setup so the container's agents exist when they are adjusted.
        resetShopListAgents();
    }

    public void resetShopListAgents() {
        for (BaseAgent agent : container.getAgents()) {
            // Agents whose title equals the key keep their append and filter settings untouched.
            if (!key.equals(agent.getTitle())) {
                if (agent instanceof ShopListAgent) {
                    ShopListAgent shopListAgent = (ShopListAgent) agent;
                    shopListAgent.setCanAppend(false);
                    shopListAgent.setFilterEnabled(false);
                }
            }
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public SingleCellSection getEmptyCell() {
        // Ensures the filtered and normal cells exist before either is returned.
        ensureInitialized();
        AgentHost host = getHost();
        if (!(host instanceof BlockProvider)) {
            // Without block data, hasFilter alone picks between the filtered and normal cells.
            return hasFilter ? filteredCell : normalCell;
        }

        // No empty cell while any shop list block still has items
        for (BaseAgent agent : container.getAgents()) {
            BlockModel blockModel = ((BlockProvider) host).getBlock(agent.getTitle());
            // Only blocks with the shop list template count, so a non-empty block of any other
            // template does not hide the empty cell.
            if ("retail_channel_shoplist".equals(blockModel.getTemplateName()) && CollectionUtils2.isNotEmpty(blockModel.getVoList())) {
                return null;
            }
        }
        return hasFilter ? filteredCell : normalCell;
    }
}
