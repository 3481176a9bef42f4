/*
 * Supplies the menu block of a sectioned page through a single MenuCell that createCell makes
 * lazily and then reuses. On each rebuildCells the agent copies the block state for its tag from a
 * MagexPage host into that cell. The cell keeps template, data and show way, and each
 * createViewHolder builds a fresh Spd2MenuBlockLayout from them, remembering the latest one for
 * getMenuBlockLayout and onDestroyView. createCell has to run before rebuildCells with a MagexPage
 * host, because menuCell is used there without a null check.
 */
package me.ele.shopdetailv2.menu.agent;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.cell.PinnedCell;
import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.agent.MagexSectionAgent;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.model.RankParams;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopdetailv2.menu.MenuBlockConfig;
import me.ele.Tracer2;

public class MenuAgent extends MagexSectionAgent {
    private MenuCell menuCell;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void rebuildCells() {
        AgentHost host = getHost();
        if (host instanceof MagexPage) {
            // The block is looked up by this agent's tag and used without a null check, so the
            // page must hold a block under that tag.
            BlockState vo = ((MagexPage) host).getBlock(getAgentTag());

            Map<String, MistTemplatePO> templatePOMap = vo.getTemplatePOMap();

            Tracer2.log("display", "ListAgent1");
            template = vo.getBlockTemplate();
            menuCell.setAgentVo(vo);
            // When customizedPO is null, getShowWay passes an empty string as the show way.
            menuCell.bindData(vo.getFields(), getShowWay(vo.getCustomizedPO()));
            menuCell.setTemplate(template);
            menuCell.setTemplatePOMap(templatePOMap);
        }

        // Cells are rebuilt even when the host is not a MagexPage; the cell then keeps whatever it
        // was bound to last.
        cells = buildCells();
    }

    private String getShowWay(RankParams customizedPO) {
        return customizedPO != null ? customizedPO.showWay : "";
    }

    @Override
    public Section createCell() {
        // Every call returns the same MenuCell, so state bound into it survives repeated
        // createCell calls.
        if (menuCell == null) {
            menuCell = new MenuCell(getHost(), getContext());
        }

        adapter = menuCell;

        return adapter;
    }

    public Spd2MenuBlockLayout getMenuBlockLayout() {
        // Null until the cell exists and has created at least one view holder.
        return menuCell == null ? null : menuCell.getLayout();
    }

    public class MenuCell extends CellAdapter implements PinnedCell, MenuBlockOwner {

        private Map<String, MistTemplatePO> templatePOMap;
        private BlockState agentVo;

        private JSONObject data;

        private Spd2MenuBlockLayout layout;

        private String showWay;

        public MenuCell(AgentHost agent, Context context) {
            super(agent, context);
        }

        public void setTemplatePOMap(Map<String, MistTemplatePO> templatePOMap) {
            this.templatePOMap = templatePOMap;
        }

        public void setAgentVo(BlockState vo) {
            this.agentVo = vo;
        }

        public void bindData(JSONObject data, String showWay) {
            Tracer2.log("display", "initMenuAgent1");
            // Opens the MSO#MENU_AGENT0 trace that createViewHolder closes, so a bind with no
            // following view holder leaves it open.
            Tracer2.begin("MSO#MENU_AGENT0");
            super.setData(data);

            this.data = data;
            this.showWay = showWay;
        }

        @NonNull
        @Override
        public CellViewHolder createViewHolder(String type, ViewGroup parent) {
            AgentHost host = MenuAgent.this.getHost();
            // A new layout is built per holder from the cell's state as it stands now; later
            // setter calls on the cell do not reach layouts already created.
            Spd2MenuBlockLayout layout = new Spd2MenuBlockLayout(MenuAgent.this.getContext());
            layout.setTemplatePOMap(templatePOMap);
            layout.setAgentVo(agentVo);
            if (host instanceof MenuBlockConfig) {
                // The menu name from a MenuBlockConfig host is what gets passed as the shop id;
                // other hosts leave it unset.
                layout.setShopId(((MenuBlockConfig) host).getMenuName());
            }
            layout.setShowWay(showWay);
            // Only the most recent layout is kept, and that is the one getLayout and onDestroyView
            // act on.
            this.layout = layout;

            Tracer2.end("MSO#MENU_AGENT0");

            return new CellViewHolder(layout);
        }

        @NonNull
        @Override
        public CellViewHolder createCellViewHolder(String hash, ViewGroup parent) {
            // Routes both entry points through one builder, with the hash passed where the type is
            // expected.
            return createViewHolder(hash, parent);
        }

        public Spd2MenuBlockLayout getLayout() {
            return layout;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MenuAgent.MenuCell cell = menuCell;
        if (cell != null && cell.getLayout() != null) {
            // Unbinds only the last created layout, after the parent has torn down its views,
            // passing null as the argument.
            cell.getLayout().postUnBindView(null);
        }
    }
}
