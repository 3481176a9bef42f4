/*
 * List cell provider for the just-watched block that owns one shop-list section and one
 * empty-state cell, both built in onCreate. On each rebuild it reads the block state for its agent
 * tag from the host page, pushes the items, block and templates into the shop-list section, and
 * sets EMPTY or NORMAL by whether the list has items. getEmptyCell and createCell return the two
 * prebuilt objects, so they yield null if called before onCreate.
 */
package me.ele.foodchannel.justwatch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.ListCellProvider;
import me.ele.android.agent.core.agent.StatefulCellProvider;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;

public class JustWatchedSection extends ListCellProvider {
    private static transient IpChange $ipChange;
    private JustWatchedNoShopCell noShopCell;
    private RecyclerVHSection shopListSection;

    @Override
    public void onCreate() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29197")) {
            change.ipc$dispatch("29197", new Object[]{this});
            return;
        }
        super.onCreate();
        noShopCell = new JustWatchedNoShopCell(getHost(), getContext());
        shopListSection = new JustWatchedShopListSection(getContext());
    }

    @Override
    public void rebuildCells() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29214")) {
            change.ipc$dispatch("29214", new Object[]{this});
            return;
        }
        AgentHost host = getHost();
        // Items and state are refreshed only when the host is a MagexPage. For any other host,
        // the previous items and state are kept.
        if (host instanceof MagexPage) {
            // getVoList is called on the lookup result directly, so the page must hold a block for
            // this provider's agent tag.
            BlockState blockState = ((MagexPage) host).getBlock(getAgentTag());

            List<TemplateContext2> voList = blockState.getVoList();
            shopListSection.setItems(voList);
            shopListSection.setBlock(blockState);
            shopListSection.setTemplates(blockState.getTemplatePOMap());

            // An empty list selects EMPTY and any list with at least one item selects NORMAL.
            if (CollectionUtils2.isCollectionEmpty(voList)) {
                setState(StatefulCellProvider.LoadState.EMPTY);
            } else {
                setState(StatefulCellProvider.LoadState.NORMAL);
            }
        }
        // Runs after items and state are assigned, so the base rebuild works with the values just
        // set.
        super.rebuildCells();
    }


    @Override
    public SingleCellSection getEmptyCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29181")) {
            return (SingleCellSection) change.ipc$dispatch("29181", new Object[]{this});
        }
        return noShopCell;
    }

    @Override
    public Section createCell() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29193")) {
            return (Section) change.ipc$dispatch("29193", new Object[]{this});
        }
        return shopListSection;
    }
}
