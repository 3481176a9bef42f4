/*
 * Supplies a menu block to a magex list page through a single MenuCell. getOrCreateCell lazily
 * creates that cell and installs it as the adapter. release looks up this agent's block from a
 * MagexPageContext and stores its fields, show way, template and template map in the cell.
 * createViewHolder5 later builds a Spd2MenuBlockLayout from those stored values and keeps it, so
 * getLayout and unbindView can reach it. release dereferences cell, so getOrCreateCell has to run
 * before it.
 */
package me.ele.shopdetailv2.menu.agent;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.TraceRecorder;
import me.ele.android.agent.core.cell.CellEventListener;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.manager.AgentContext;
import me.ele.component.magex.MagexPageContext;
import me.ele.component.magex.agent.BlockAgent;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.transform.RankInfo;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopdetailv2.menu.MenuMagexModule;

public class MenuAgent2 extends BlockAgent {

    private MenuCell cell;

    @Override
    public void initAgent() {
        super.initAgent();
    }

    @Override
    public void release() {
        AgentContext agentContext = this.getAgentContext();
        Map<String, MistTemplatePO> templatePOMap = null;
        ListDataModel block = null;
        // Only a MagexPageContext can supply the block; with any other context the cell keeps its
        // earlier data and only magexContext is refreshed.
        if (agentContext instanceof MagexPageContext) {
            block = ((MagexPageContext) agentContext).getBlock(getBlockIndex());
            templatePOMap = block.getTemplatePOMap();
            TraceRecorder.recordEvent("display", "ListAgent1");
            template = block.getBlockTemplate();
            cell.setBlock(block);
            // These values stay in the cell and reach the layout only when createViewHolder5 runs,
            // so they must be set before the view holder is created.
            cell.initMenu(block.getFields(), getShowWay(block.getCustomizedPO()));
            cell.setTemplate(template);
            cell.setTemplatePOMap(templatePOMap);
        }
        magexContext = getMagexContext();
    }

    /**
     * Falls back to an empty string when the block has no RankInfo.
     */
    private String getShowWay(RankInfo customizedPO) {
        if (customizedPO != null) {
            return customizedPO.showWay;
        }
        return "";
    }

    @NonNull
    @Override
    public Section getOrCreateCell() {
        // The cell is created once and reused, so data stored by release survives later calls.
        if (cell == null) {
            cell = new MenuCell(getAgentContext(), getContext());
        }
        // The adapter and the returned section are the same cell instance.
        this.adapter = cell;
        return this.adapter;
    }

    public class MenuCell extends BlockAdapter implements CellEventListener, MenuLayoutHolder {
        private ListDataModel agentVo;
        private Spd2MenuBlockLayout layout;
        private JSONObject menuData;
        private String showWay;
        private Map<String, MistTemplatePO> templatePOMap;

        public MenuCell(AgentContext agentContext, Context context) {
            super(agentContext, context);
        }

        //模板的map
        public void setTemplatePOMap(Map<String, MistTemplatePO> templatePOMap) {
            this.templatePOMap = templatePOMap;
        }

        public void setBlock(ListDataModel block) {
            this.agentVo = block;
        }

        //初始化菜单
        public void initMenu(JSONObject menuData, String showWay) {
            TraceRecorder.recordEvent("display", "initMenuAgent1");
            // This trace section stays open until createViewHolder5 ends it, so it spans from data
            // setup to view creation.
            TraceRecorder.beginSection("MSO#MENU_AGENT0");
            super.setData(menuData);
            this.menuData = menuData;
            this.showWay = showWay;
        }

        //创建菜单的 layout
        @NonNull
        @Override
        public BlockViewHolder createViewHolder5(String type, ViewGroup parent) {
            AgentContext agentContext = MenuAgent2.this.getAgentContext();
            Spd2MenuBlockLayout menuBlockLayout = new Spd2MenuBlockLayout(MenuAgent2.this.getContext());
            menuBlockLayout.setTemplatePOMap(templatePOMap);
            menuBlockLayout.setAgentVo(agentVo);
            // The title is passed as the shop id only when the context is a MenuMagexModule;
            // otherwise no shop id is set here.
            if (agentContext instanceof MenuMagexModule) {
                menuBlockLayout.setShopId(((MenuMagexModule) agentContext).getTitle());
            }
            menuBlockLayout.setShowWay(showWay);
            // Each call replaces the stored layout, so getLayout returns the most recently created
            // one.
            this.layout = menuBlockLayout;
            TraceRecorder.endSection("MSO#MENU_AGENT0");
            return new BlockViewHolder(menuBlockLayout);
        }


        public Spd2MenuBlockLayout getLayout() {
            return layout;
        }

    }

    /**
     * Returns null until the cell exists and a view holder has been created.
     */
    public Spd2MenuBlockLayout getLayout() {
        return cell == null ? null : cell.getLayout();
    }

    @Override
    public void unbindView() {
        super.unbindView();
        // Skipped when no layout was ever created; otherwise the layout gets postUnBindView(null)
        // after the base unbind.
        if (cell != null && cell.getLayout() != null) {
            cell.getLayout().postUnBindView(null);
        }
    }
}
