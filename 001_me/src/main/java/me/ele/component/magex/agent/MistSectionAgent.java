/*
 * Supplies a single Mist section cell for a block and refreshes it from page data. onCreate
 * creates the cell adapter and subscribes to the data center's "KEY_REFRESH_DATA" observable, so
 * each emission rebuilds the cells. rebuildCells reads this agent's block and sets EMPTY when it
 * has no template contexts. Otherwise it pushes the first context's fields and the block template
 * into the adapter before the base rebuild.
 */
package me.ele.component.magex.agent;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.functions.Consumer;

import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.agent.ListCellProvider;
import me.ele.android.agent.core.agent.StatefulCellProvider;
import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;

/**
 * Mist区域的Agent
 */
public class MistSectionAgent extends ListCellProvider implements CellSource {

    /**
     * Created once in createCell and reused; rebuildCells writes data and template into it.
     */
    protected MagexSectionAgent.CellAdapter sectionAgent;
    protected MistTemplatePO template;
    protected JSONObject cellData;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before any rebuild, since rebuildCells calls setData on sectionAgent.
        createCell();
        getDataCenter().getObservable("KEY_REFRESH_DATA").subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object data) throws Exception {
                rebuildCells();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors are only printed. Under RxJava rules an error ends the subscription, so
                // later refreshes are no longer received.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void rebuildCells() {
        AgentHost host = getHost();
        if (host instanceof PageContext2) {
            BlockState block = ((PageContext2) host).getBlock(getAgentTag());
            List<TemplateContext2> voList = block.getVoList();
            if (voList == null || voList.isEmpty()) {
                setState(StatefulCellProvider.LoadState.EMPTY);
            } else {
                setState(StatefulCellProvider.LoadState.NORMAL);
                template = block.getBlockTemplate();
                TemplateContext2 cell = voList.get(0);
                // A null first cell gives an empty JSONObject, so the adapter still gets non-null
                // data.
                cellData = cell != null ? cell.getFields() : new JSONObject();
                sectionAgent.setData(cellData);
                sectionAgent.setTemplate(template);
            }
        }
        // The base rebuild runs in every case, including hosts that are not a PageContext2, where
        // state and data are left as they were.
        super.rebuildCells();
    }

    @Override
    public Section createCell() {
        if (sectionAgent == null) {
            sectionAgent = new MagexSectionAgent.CellAdapter(getHost(), getContext5());
        }
        return sectionAgent;
    }
}
