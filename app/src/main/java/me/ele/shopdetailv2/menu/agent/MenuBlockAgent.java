/*
 * Builds the single menu block cell for a Magex page. createCell lazily makes one MenuBlockCell
 * and installs it as the adapter. rebuildCells then reads this agent's BlockState from a
 * DefaultMagexHost by agent tag and pushes its fields, show way and templates into that cell
 * before calling buildCells. The cell creates a configured Spd2MenuBlockLayout for each view
 * holder and keeps the newest one, so onDestroyView can unbind it. createCell must run before
 * rebuildCells, because rebuildCells uses cell without a null check.
 */
package me.ele.shopdetailv2.menu.agent;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.PlainCell;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.agent.MagexAgent;
import me.ele.component.magex.model.RankParams;
import me.ele.component.magex.context.BlockState;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopdetailv2.menu.MenuTextItem;

public class MenuBlockAgent extends MagexAgent {


    private MenuBlockCell cell;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void rebuildCells() {
        AgentHost host = getHost();
        if (host instanceof DefaultMagexHost) {
            BlockState block = ((DefaultMagexHost) host).getBlock(getAgentTag());
            Map<String, MistTemplatePO> templatePOMap = block.getTemplatePOMap();
            mistTemplate = block.getBlockTemplate();
            // Relies on createCell having already set cell, and on the host returning a non-null
            // block for this tag.
            cell.bindData(block.getFields(), getShowWay(block.getCustomizedPO()));
            cell.setMistTemplate(mistTemplate);
            cell.setTemplatePOMap(templatePOMap);
        }
        // Runs for any host; when the host is not a DefaultMagexHost, the cell keeps whatever data
        // it was last given.
        cells = buildCells();
    }

    private String getShowWay(RankParams customizedPO) {
        // A null customizedPO yields an empty show way rather than null.
        return customizedPO != null ? customizedPO.showWay : "";
    }


    @Override
    public Section createCell() {
        // Created only once, so later createCell calls return the same cell with its bound data
        // and layout.
        if (cell == null) {
            cell = new MenuBlockCell(getHost(), getContext());
        }
        adapter = cell;
        return adapter;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The layout stays null until createViewHolder has run, so nothing is unbound if no view
        // was ever created.
        if (cell != null && cell.getLayout() != null) {
            cell.getLayout().postUnBindView(null);
        }
    }

    public class MenuBlockCell extends MagexAdapter implements PlainCell, MenuBlockOwner {

        private Spd2MenuBlockLayout layout;
        private Map<String, MistTemplatePO> templatePOMap;
        private JSONObject blockData;
        private String showWay;

        public MenuBlockCell(AgentHost host, Context context) {
            super(host, context);
        }

        public void setTemplatePOMap(Map<String, MistTemplatePO> templatePOMap) {
            this.templatePOMap = templatePOMap;
        }

        /**
         * Passes the data to the base adapter and also keeps a local copy alongside the show way.
         */
        public void bindData(JSONObject blockData, String showWay) {
            super.setData(blockData);
            this.blockData = blockData;
            this.showWay = showWay;
        }

        @NonNull
        @Override
        public MagexViewHolder createViewHolder(String s, ViewGroup viewGroup) {
            AgentHost host = MenuBlockAgent.this.getHost();
            Spd2MenuBlockLayout resultLayout = new Spd2MenuBlockLayout(MenuBlockAgent.this.getContext());

            Spd2MenuBlockLayout layout = resultLayout;
            // The template map and show way are read only when the holder is created, so a later
            // bindData does not change layouts that already exist.
            layout.setTemplatePOMap(templatePOMap);
            if (host instanceof MenuTextItem) {
                layout.setShopId(((MenuTextItem) host).getText());
            }
            layout.setShowWay(showWay);
            // Only the most recent layout is kept, and it replaces any earlier one.
            this.layout = layout;
            return new MagexViewHolder(resultLayout);
        }

        public Spd2MenuBlockLayout getLayout() {
            return layout;
        }
    }
}
