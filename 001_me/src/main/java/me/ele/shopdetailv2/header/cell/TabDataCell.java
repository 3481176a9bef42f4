/*
 * Publishes this agent's block data to the data center and adds no list cells of its own.
 * rebuildCells packs the block's fields into a JSONObject stored under "shop_detail_v2_tab_data".
 * It adds showConfig.showWay when a show config exists, then calls the base rebuildCells.
 * buildCells returns null.
 */
package me.ele.shopdetailv2.header.cell;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.model.BlockModel;

public class TabDataCell extends BaseAgent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1598475483);
    }

    @Override
    public void rebuildCells() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3075")) {
            ipChange.ipc$dispatch("3075", new Object[]{this});
            return;
        }
        AgentHost host = getHost();
        if (host instanceof BlockProvider) {
            // The block is used without a null check, so a BlockProvider host must have a block
            // for this agent's tag.
            BlockModel block = ((BlockProvider) host).getBlock(getAgentTag());
            JSONObject tabData = new JSONObject();
            tabData.put("fields", block.getData().fields);
            // When showConfig is null, the "showWay" key is left out rather than stored as null.
            if (block.getData().showConfig != null) {
                tabData.put("showWay", block.getData().showConfig.showWay);
            }
            getDataCenter().putSerializable("shop_detail_v2_tab_data", tabData, true);
        }
        // Runs whether or not the host is a BlockProvider; without one, nothing is published.
        super.rebuildCells();
    }

    @Override
    public void onCreate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3060")) {
            ipChange.ipc$dispatch("3060", new Object[]{this});
            return;
        }
        super.onCreate();
    }

    @Override
    public void onDestroyView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3069")) {
            ipChange.ipc$dispatch("3069", new Object[]{this});
            return;
        }
        super.onDestroyView();
    }

    @Override
    public ArrayList<Section> buildCells() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3055")) {
            return (ArrayList) ipChange.ipc$dispatch("3055", new Object[]{this});
        }
        // No sections are built; the data center entry is this agent's only output.
        return null;
    }
}
