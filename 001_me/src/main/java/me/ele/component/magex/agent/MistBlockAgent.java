/*
 * Manages one reusable MagexAdapter section whose content can be replaced many times. createCell
 * builds the adapter lazily and returns the same one on later calls. onCreate subscribes to the
 * data center's "KEY_REFRESH_DATA" stream, and each emission reruns rebuildCells. rebuildCells
 * reads the block model for this agent's tag from a DefaultMagexHost, pushes the first item's
 * fields and the block template into the adapter, sets the load state, then defers to super.
 */
package me.ele.component.magex.agent;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellListProvider;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.agent.StatefulAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.DefaultMagexHost;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.biz.model.MistTemplatePO;

/**
 * 可多次覆盖的通用block
 */
public class MistBlockAgent extends CellListProvider implements CellSource {
    protected MagexAgent.MagexAdapter adapter;

    protected JSONObject data;
    protected MistTemplatePO template;

    @Override
    public void onCreate() {
        super.onCreate();
        // The adapter is created before subscribing, so a refresh emission never reaches
        // rebuildCells while adapter is still null.
        createCell();
        getDataCenter().getObservable("KEY_REFRESH_DATA").subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                rebuildCells();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error only prints a stack trace; the subscription then ends and the agent
                // keeps its last data.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void rebuildCells() {
        AgentHost host = getHost();
        // With any other host type, the data, template and state stay as they were, and only
        // super.rebuildCells runs.
        if (host instanceof DefaultMagexHost) {
            BlockModel blockModel = ((DefaultMagexHost) host).getBlock(getAgentTag());
            List<TemplateData> cellList = blockModel.getVoList();

            if (cellList != null && !cellList.isEmpty()) {
                setStatus(StatefulAgent.LoadState.NORMAL);
                MistTemplatePO blockTemplate = blockModel.getBlockTemplate();
                // Only index 0 feeds the block, so a list of three entries still yields one data
                // object. A null first entry gives an empty JSONObject rather than null.
                TemplateData blockBase = cellList.get(0);
                if (blockBase != null) {
                    data = blockBase.getFields();
                } else {
                    data = new JSONObject();
                }
                template = blockTemplate;
                adapter.setData(data);
                adapter.setMistTemplate(template);
            } else {
                // A null or empty list leaves the adapter holding its previous data and template.
                setStatus(StatefulAgent.LoadState.EMPTY);
            }
        }
        super.rebuildCells();
    }

    @Override
    public Section createCell() {
        if (adapter == null) {
            adapter = new MagexAgent.MagexAdapter(getHost(), getContext());
        }
        return adapter;
    }
}
