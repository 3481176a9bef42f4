/*
 * List cell provider for a similar-shop block. It shows a Mist-rendered list of shops, or an
 * empty-state cell when the block has no items. onCreate builds both sections. rebuildCells fills
 * the list section from the host page's block and picks the load state before the base class
 * rebuilds.
 */
package me.ele.shopdetailv2.footer.similarShop;

import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.ListCellProvider;
import me.ele.android.agent.core.agent.StatefulCellProvider;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.CollectionUtils;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;

public class SimilarShopAgent extends ListCellProvider {

    private SimilarShopEmptyCell emptyCell;

    private RecyclerVHSection listSection;

    @Override
    public void onCreate() {
        super.onCreate();
        emptyCell = new SimilarShopEmptyCell(getHost(), getContext());
        listSection = new SimilarShopListSection(getContext());
    }

    @Override
    public void rebuildCells() {
        AgentHost host = getHost();
        // When the host is not a MagexPage, the section keeps its previous items and the load
        // state is left unchanged.
        if (host instanceof MagexPage){
            // Looks up this agent's block by its agent tag; the items, block and templates all
            // come from that one state.
            BlockState state = ((MagexPage) host).getBlock(getAgentTag());
            List<TemplateContext2> vos = state.getVoList();
            listSection.setItems(vos);
            listSection.setBlock(state);
            listSection.setTemplates(state.getTemplatePOMap());
            if (CollectionUtils.isCollectionEmpty(vos)){
                setState(StatefulCellProvider.LoadState.EMPTY);
            } else {
                setState(StatefulCellProvider.LoadState.NORMAL);
            }
        }
        // Runs after the state is set, so the base rebuild sees EMPTY or NORMAL for the current
        // items.
        super.rebuildCells();
    }

    @Override
    public SingleCellSection getEmptyCell() {
        // Returns the instance made in onCreate, so it is null before onCreate runs; createCell
        // works the same way.
        return emptyCell;
    }

    @Override
    public Section createCell() {
        return listSection;
    }
}
