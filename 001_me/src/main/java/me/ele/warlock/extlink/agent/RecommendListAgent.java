/*
 * Shows a recommendation block as a Mist section followed by a load-more footer cell, and pages
 * further items in through the data center. buildCells reads this agent's block from the host,
 * tags each item's data with its position and three engine extra params, and sets the footer from
 * the block's extInfo. Reaching the list end (via the scroll listener) or tapping retry sends a
 * load-more message carrying extInfo. Replies arrive as the success and failure messages
 * registered in onCreate. On success, new items are appended to itemVoList, the list handed to
 * mistSection, and extInfo is replaced so the next request carries the new page data.
 */
package me.ele.warlock.extlink.agent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;
import java.util.List;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.RecyclerCellManager;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.LogHelper;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexHost;
import me.ele.component.magex.agent.BlockProvider;
import me.ele.component.magex.agent.MistSection;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.model.TemplateData;
import me.ele.warlock.extlink.app.v2.PageLoader;
import me.ele.warlock.extlink.entity.ExtInfo;
import me.ele.warlock.extlink.entity.Page;
import me.ele.warlock.extlink.util.LoadMoreListener;

public class RecommendListAgent extends BaseAgent implements MessageCallback, LoadMoreListener.LoadMoreCallback {
    public static final String EXTLINK_RECOMMEND_LIST = "extlinkRecommendList";

    private static final String TAG = "RecommendListAgent";

    /**
     * Footer state codes as used here: 1 while more pages remain (or a retry is under way), 2 when
     * nothing more is to be loaded, 3 after a failed or empty load.
     */
    private LoadMoreAgent loadMoreCell;
    private SpaceCell emptyCell;
    private MistSection mistSection;

    /**
     * Null until buildCells runs, and null again if the block has no item list; the load-more
     * paths check for this.
     */
    private List<TemplateData> itemVoList;

    private MagexEngine magexEngine;

    private RecyclerView recyclerView;
    private LoadMoreListener loadMoreListener;
    /**
     * Stays null if buildCells took an empty branch, which makes loadMore and onRetryClick treat
     * the list as exhausted.
     */
    private ExtInfo extInfo;

    @Override
    public void onCreate() {
        initSections();
        // The container's cell manager must be a RecyclerCellManager, or this cast throws.
        // initSections runs first so the cells exist before any scroll callback can touch
        // loadMoreCell.
        recyclerView = ((RecyclerCellManager) container.getCellManager()).getRecyclerView();
        registerScrollListener();
        getDataCenter().registerCallback("KEY_MESSAGE_STATE_LOAD_MORE_SUCCESS", this);
        getDataCenter().registerCallback("KEY_MESSAGE_STATE_LOAD_MORE_FAILURE", this);
    }

    private void initSections() {
        mistSection = new MistSection(getContext());
        loadMoreCell = new LoadMoreAgent(this::onRetryClick);
        emptyCell = new SpaceCell();

        MagexHost host = (MagexHost) getHost();
        magexEngine = host.getEngine();
        mistSection.setHost(host);
        mistSection.setDataCenter(getDataCenter());
        mistSection.setTitle(getAgentTag());
    }

    private void registerScrollListener() {
        // Removing first keeps the one listener instance from being attached twice if registration
        // is repeated.
        unregisterScrollListener();
        if (loadMoreListener == null) {
            loadMoreListener = new LoadMoreListener(this);
        }
        recyclerView.addOnScrollListener(loadMoreListener);
    }

    private void unregisterScrollListener() {
        if (recyclerView != null && loadMoreListener != null) {
            recyclerView.removeOnScrollListener(loadMoreListener);
        }
    }

    @Override
    public ArrayList<Section> buildCells() {
        ArrayList<Section> cells = new ArrayList<>();

        // Without a BlockProvider there is no block to read, so only the spacer is shown. The
        // early return also skips feeding mistSection below.
        if (!(getHost() instanceof BlockProvider)) {
            cells.add(emptyCell);
            loadMoreCell.setState(2);
            return cells;
        }

        BlockModel blockModel = ((BlockProvider) getHost()).getBlock(getAgentTag());
        itemVoList = blockModel.getVoList();
        // A list with a single entry counts as no data, the same threshold loadMore and
        // onRetryClick apply.
        if (itemVoList == null || itemVoList.size() <= 1) {
            //服务器没有返回数据
            cells.add(emptyCell);
            loadMoreCell.setState(2);
        } else {
            for (int index = 0; index < itemVoList.size(); index++) {
                final TemplateData vo = itemVoList.get(index);
                JSONObject data = vo.getData();
                if (CollectionUtils2.isNotEmpty(data)) {
                    // Positions are zero-based in list order; entries with empty data keep their
                    // slot but get no tag.
                    data.put("_ItemIndex_", index);
                    data.put("_PopularType_", magexEngine.getExtraParams().get("_PopularType_"));
                    data.put("_PageType_", magexEngine.getExtraParams().get("_PageType_"));
                    data.put("_bc_fl_src_", magexEngine.getExtraParams().get("_bc_fl_src_"));
                    PageLoader.getInstance().prepareItem(data);
                }
            }

            cells.add(mistSection);
            cells.add(loadMoreCell);

            // extInfo is only refreshed when there are items, so an empty block leaves any earlier
            // value in place.
            this.extInfo = parseExtInfo(blockModel.getFields());
            if (extInfo.isHasMore()) {
                loadMoreCell.setState(1);
            } else {
                loadMoreCell.setState(2);
            }
        }

        mistSection.setExposureEnabled(false);
        // In the empty branch itemVoList may be null here and is passed on unchanged.
        mistSection.setDataList(itemVoList);

        mistSection.setTemplatePOs(blockModel.getTemplatePOMap());
        return cells;
    }

    @Override
    public void onDestroyView() {
        unregisterScrollListener();
    }

    /**
     * @see LoadMoreListener.LoadMoreCallback#loadMore()
     */
    @Override
    public void loadMore() {
        // Nothing is requested when the last page said there is no more, or when no real list was
        // ever built.
        if ((extInfo == null || !extInfo.isHasMore()) || itemVoList == null || itemVoList.size() <= 1) {
            LogHelper.log("eleme_extlink", TAG, true, "auto load more, hasMore: false.");
            loadMoreCell.setState(2);
        } else {
            LogHelper.log("eleme_extlink", TAG, true, "auto load more, hasMore: true, pageNum: %s.", extInfo.getCurrPageNum());
            getDataCenter().sendMessage("KEY_MESSAGE_OP_LOAD_MORE", extInfo);
        }
    }

    private void onRetryClick(View view) {
        // Unlike loadMore, a retry with nothing to load marks the footer with state 3 rather than
        // 2. When a request is sent, state 1 is set before sending.
        if ((extInfo == null || !extInfo.isHasMore()) || itemVoList == null || itemVoList.size() <= 1) {
            LogHelper.log("eleme_extlink", TAG, true, "click load more, hasMore: false.");
            loadMoreCell.setState(3);
        } else {
            LogHelper.log("eleme_extlink", TAG, true, "click load more, hasMore: true, pageNum: %s.", extInfo.getCurrPageNum());
            loadMoreCell.setState(1);
            getDataCenter().sendMessage("KEY_MESSAGE_OP_LOAD_MORE_RETRY", extInfo);
        }
    }

    @Override
    public Object onCalled(String key, Object msg) {
        // Unhandled keys are ignored, and the return value is always null.
        switch (key) {
            case "KEY_MESSAGE_STATE_LOAD_MORE_SUCCESS":
                handleLoadMoreSuccess(msg);
                break;
            case "KEY_MESSAGE_STATE_LOAD_MORE_FAILURE":
                handleLoadMoreFailure(msg);
                break;
        }
        return null;
    }

    private void handleLoadMoreSuccess(Object data) {
        LogHelper.log("eleme_extlink", TAG, true, "loadMore succeed.");

        // The success payload must be a Page; any other type throws here.
        Page page = (Page) data;
        List<BlockModel> blockModels = page.getData();
        if (CollectionUtils2.isEmpty(blockModels)) {
            loadMoreCell.setState(3);
            return;
        }
        BlockModel blockModel = BlockSelector.select(blockModels);
        if (blockModel == null) {
            loadMoreCell.setState(3);
            return;
        }


        List<TemplateData> newList = blockModel.getVoList();

        // If the first page had no list, new items are not appended, but extInfo and the footer
        // are still updated below.
        if (itemVoList != null && CollectionUtils2.isNotEmpty(newList)) {
            // a leading entry with fewer than 4 fields is not an item and is dropped
            if (CollectionUtils2.size(newList.get(0).getData()) < 4) {
                // This removes the entry from the received block's own list, before any indexing.
                newList.remove(0);
            }
            if (!newList.isEmpty()) {
                // Numbering continues after existing items: with 10 items already present, new
                // entries get indices 10, 11 and so on.
                int posIndex = itemVoList.size();
                for (int i = 0; i < newList.size(); i++) {
                    final TemplateData vo = newList.get(i);
                    JSONObject data1 = vo.getData();
                    if (CollectionUtils2.isNotEmpty(data1)) {
                        int index = posIndex + i;
                        data1.put("_ItemIndex_", index);
                        data1.put("_PopularType_", magexEngine.getExtraParams().get("_PopularType_"));
                        data1.put("_PageType_", magexEngine.getExtraParams().get("_PageType_"));
                        data1.put("_bc_fl_src_", magexEngine.getExtraParams().get("_bc_fl_src_"));
                        PageLoader.getInstance().prepareItem(data1);
                    }
                }
                itemVoList.addAll(newList);
                container.notifyDataSetChanged();
            }
        }

        // Replaced even when nothing was appended, so the next request uses the page data from
        // this reply.
        this.extInfo = parseExtInfo(blockModel.getFields());
        if (extInfo.isHasMore()) {
            loadMoreCell.setState(1);
        } else {
            loadMoreCell.setState(2);
        }
    }

    private void handleLoadMoreFailure(Object msg) {
        loadMoreCell.setState(3);
    }

    /**
     * Never returns null. A page number of 0 becomes 1, and a missing extInfo yields hasMore false
     * on page 1, so paging stops.
     */
    private static ExtInfo parseExtInfo(JSONObject fields) {
        if (fields != null) {
            ExtInfo ext = fields.getObject("extInfo", ExtInfo.class);
            if (ext != null) {
                if (ext.getCurrPageNum() == 0) {
                    ext.setCurrPageNum(1);
                }
                return ext;
            }
        }

        ExtInfo ext = new ExtInfo();
        ext.setHasMore(false);
        ext.setCurrPageNum(1);
        return ext;
    }
}
