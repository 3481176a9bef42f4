/*
 * Wires a list of template-driven cells into the agent framework: on creation it builds one list
 * section plus four single-cell sections for the empty, error, loading and loading-more states,
 * and rebuilds them whenever the data center emits under the refresh key. Rebuilding pulls the
 * data list, templates, per-item types and state templates from the host, keyed by this agent's
 * tag, but only when the host is a MistDataSource. It then picks a load state. The getters return
 * the same section instances on every call, so their contents change in place rather than the
 * sections being replaced.
 */
package me.ele.component.mistagent;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.agent.ListCellProvider;
import me.ele.android.agent.core.agent.StatefulCellProvider;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.component.mist.biz.model.MistTemplateBizVO;
import me.ele.component.mist.download2.MistTemplate;

public class MistAgent extends ListCellProvider implements CellSource {


    /**
     * Data-center key; any value published under it triggers rebuildCells, and the payload itself
     * is ignored.
     */
    public static final String REFRESH_DATA_KEY = "KEY_REFRESH_DATA";

    /**
     * Single list section kept for the agent's lifetime; each rebuild only swaps its data,
     * templates and types.
     */
    private MistSection mistSection;
    private List<JSONObject> dataList;
    private Map<String, MistTemplate> templates;

    /**
     * Created in onCreate, so createCell and the state getters rely on onCreate having run first.
     */
    private SingleCellMistSection emptySection;
    private SingleCellMistSection errorSection;
    private SingleCellMistSection loadingSection;
    private SingleCellMistSection loadingMoreSection;


    @Override
    public void onCreate() {
        super.onCreate();
        mistSection = new MistSection(getContext());
        // Stream errors are only printed, and the returned subscription is not kept here.
        getDataCenter().getObservable(REFRESH_DATA_KEY).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                rebuildCells();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

        emptySection = new SingleCellMistSection(getContext());
        errorSection = new SingleCellMistSection(getContext());
        loadingSection = new SingleCellMistSection(getContext());
        loadingMoreSection = new SingleCellMistSection(getContext());
    }

    @Override
    public void rebuildCells() {
        super.rebuildCells();
        AgentHost host = getHost();
        // When the host is not a MistDataSource, every section keeps whatever it held from the
        // previous rebuild; nothing is cleared.
        if (host instanceof MistDataSource) {
            MistDataSource dataSource = (MistDataSource) host;
            dataList = dataSource.getDataList(getAgentTag());
            mistSection.setData(dataList);
            templates = dataSource.getTemplates(getAgentTag());
            mistSection.setTemplates(templates);
            // setTypes also evicts cached items whose index and type pair no longer matches, so it
            // must receive the new types on each rebuild.
            mistSection.setTypes(dataSource.getTemplateTypes(getAgentTag()));

            // The template ids in this object pick which of the host's templates each state
            // section renders; an id absent from the map leaves that section's template null, and
            // the section then reports no items.
            MistTemplateBizVO templateBizVO = dataSource.getTemplateBizVO(getAgentTag());

            emptySection.setTemplate(templates.get(templateBizVO.getEmptyTemplateId()));
            emptySection.setData(templateBizVO.getEmptyData());

            errorSection.setTemplate(templates.get(templateBizVO.getErrorTemplateId()));
            errorSection.setData(templateBizVO.getErrorData());

            loadingSection.setTemplate(templates.get(templateBizVO.getLoadingTemplateId()));
            loadingSection.setData(templateBizVO.getLoadingData());

            loadingMoreSection.setTemplate(templates.get(templateBizVO.getLoadingMoreTemplateId()));
            loadingMoreSection.setData(templateBizVO.getLoadingMoreData());
            // A null or empty list gives EMPTY even when templates exist; for example, 3 items
            // with isNeedAppend true give LOADING_MORE, and the same 3 items with false give
            // NORMAL. ERROR and LOADING are never chosen here.
            if (dataList == null || dataList.isEmpty()) {
                setState(StatefulCellProvider.LoadState.EMPTY);
            } else {
                if (templateBizVO.isNeedAppend()) { //需要分页加载更多
                    setState(StatefulCellProvider.LoadState.LOADING_MORE);
                } else {
                    setState(StatefulCellProvider.LoadState.NORMAL);
                }
            }
        }

    }

    /**
     * Returns the instance built in onCreate rather than a new section.
     */
    @Override
    public Section createCell() {
        return mistSection;
    }

    @Override
    public SingleCellSection getEmptyCell() {
        return emptySection;
    }

    @Override
    public SingleCellSection getErrorCell() {
        return errorSection;
    }

    @Override
    public SingleCellSection getLoadingCell() {
        return loadingSection;
    }

    @Override
    public SingleCellSection getLoadingMoreCell() {
        return loadingMoreSection;
    }
}
