/*
 * Shows a feed of template items in one MistSection and loads it page by page through a
 * ListActivityAgent, while a RealtimeRecActivityPresenter handles real-time recommendations for
 * the same tab. onCreate builds the sections and creates both helpers. It makes each outgoing
 * ListRequest carry a request id from LBehavor, registers one callback for four data-center
 * events, and starts the first load through refreshData. Results come back as BlockState objects:
 * onStateChanged replaces the host's block, onEvent appends to it and dispatchEvent inserts a
 * single item, and each then refreshes the container. rebuildCells copies the host block into
 * dataList, and updateData picks the LoadState that selects the footer cell. The isRetrying flag
 * links retryLoad, updateData and the load-more event, and onDestroyView unregisters the
 * callbacks.
 */
package me.ele.recommend.sdk.agent;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.lbehavor.LBehavor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.MessageCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.agent.ListCellProvider;
import me.ele.android.agent.core.agent.LoadState;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.android.agent.core.cell.StringUtils2;
import me.ele.base.LeakWatcher;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.loading.ResultCallback;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexPage;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.agent.BlockAgent;
import me.ele.component.magex.agent.LoadingMoreSection;
import me.ele.component.magex.agent.MistCellViewHolder;
import me.ele.component.magex.agent.MistSection;
import me.ele.component.magex.agent.error.ErrorCell;
import me.ele.component.magex.agent.LoadedFooterSection;
import me.ele.component.magex.agent.tab.TabAgent;
import me.ele.component.magex.agent.tab.TabFragmentProvider;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent.views.ActivityHost;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.agent3.AgentUtils;
import me.ele.component.magex.agent3.FoodListAgent;
import me.ele.component.magex.transformer.list.ListActivityAgent;
import me.ele.component.magex.transformer.list.ListAgent;
import me.ele.component.magex.transformer.model.ErrorInfo2;
import me.ele.component.magex.transformer.model.ListRequest;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.exposure.ExposureTracker;
import me.ele.component.monitor.TabRenderMonitor;
import me.ele.recommend.sdk.realtime.RealtimeRecActivityPresenter;
import me.ele.recommend.sdk.realtime.RealtimeRecPresenter;

public class FeedsAgent extends ListCellProvider implements CellSource, ActivityHost {
    /**
     * Each method first asks AndroidInstantRuntime whether its own string key is supported; if so,
     * the call is handed to this dispatcher and the method's own body is skipped. Everything
     * described below applies only when no dispatch happens.
     */
    private static transient IpChange $ipChange;
    public static final String TAG = "FeedsAgent";
    /**
     * Becomes the pageCode of the fallback TabInfo that getTabInfo2 builds when the host supplies
     * no tab info.
     */
    public static final String DEFAULT_PAGE_NAME = "tsfm_food_list";
    /**
     * Becomes the pageType of that same fallback TabInfo.
     */
    public static final String PAGE_TYPE_KEY = "transformer_page_type";
    public static final String EMPTY = "";
    public static final String ORDER_LIST = "orderlist";
    /**
     * Data-center key whose payload handleMessage passes to onItemAppear; it is registered and
     * unregistered together with the three page events.
     */
    private static final String REALTIME_RECOMMEND_EVENT = "requestRealtimeRecommend";

    /**
     * getPageName returns this when it is non-empty and falls back to the agent tag otherwise.
     */
    protected String pageName;
    /**
     * Passed with the resolved tab info to transformer.bindTemplateWithData on every refreshData
     * call.
     */
    protected HashMap<String, Object> requestParams;
    /**
     * When non-empty, applyBlockState copies every entry into each item's extras after it has
     * written rank_id, so a "rank_id" key in this map would replace the computed rank id.
     */
    protected HashMap<String, Object> extraInfo;
    /**
     * Created in onCreate; applyBlockState, onDestroyView and sendFoodListEvent dereference it
     * without a null check, so they depend on onCreate having run first.
     */
    protected ListAgent transformer;

    /**
     * Footer returned for LOADED_FINISHED. retrySection serves LOADING_RETRY, feedsCell serves
     * LOADING_MORE, and errorAgent serves both the error state and the empty state.
     */
    private LoadedFooterSection emptySection;
    private LoadedFooterSection retrySection;
    private LoadingMoreSection feedsCell;
    private ErrorCell errorAgent;

    /**
     * The only content section. createCell returns it, initSections builds it, and updateData
     * hands it the block's item list and template map.
     */
    @NonNull
    private MistSection mistSection;

    /**
     * Copy of the host block's item list made in rebuildCells through copyList; it is null when
     * that block is null, and isDataEmpty and getDataSize treat null as empty.
     */
    private List<TemplateContext2> dataList;
    /**
     * Set by retryLoad. While it is true, updateData leaves the load state untouched; the next
     * load-more event clears it and requests a page with isLoadMore false.
     */
    private boolean isRetrying = false;

    /**
     * Cache filled lazily by getTabInfo2. It is also passed to TabRenderMonitor in updateData, by
     * which time initSections has already resolved it.
     */
    protected TabInfo tabInfo;

    private RealtimeRecPresenter recommendAgent;

    /**
     * One instance serves all four registered keys, and the same instance is handed to
     * unregisterCallback. The key is cast to String, so a key of another type would throw
     * ClassCastException.
     */
    private MessageCallback messageCallback = (key, data) -> FeedsAgent.this.handleMessage((String) key, data);

    public FeedsAgent() {
        super();
        LeakWatcher.watchObject(this);
    }

    /**
     * Routes data-center events by key and always returns null. A null key would make the string
     * switch throw NullPointerException, and unknown keys are ignored.
     */
    private Object handleMessage(String key, Object data) {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41496")) {
            return $ipChange.ipc$dispatch("41496", new Object[]{this, key, data});
        }
        switch (key) {
            case "event_page_load_more":
                // Only the first load-more event after retryLoad goes out with isLoadMore false,
                // and the flag is cleared here. Every later load-more event requests with true,
                // until retryLoad runs again.
                if (isRetrying) {
                    LogUtil2.info(TAG,
                            "load state>>MessageCallback, loading retry process");
                    isRetrying = false;
                    sendFoodListEvent(false);
                } else {
                    LogUtil2.info(TAG,
                            "load state>>MessageCallback, loading more normal");
                    sendFoodListEvent(true);
                }
                break;
            case REALTIME_RECOMMEND_EVENT:
                onItemAppear(data);
                break;
            case "event_page_appear":
                requestRecommend();
                break;
            case "event_page_load_retry":
                retryLoad();
                break;
            default:
                break;
        }
        return null;
    }

    /**
     * Order matters. initSections needs the host and data center; both helpers must exist before
     * the request callbacks are attached; and refreshData runs last because it skips any helper
     * that is still null.
     */
    @Override
    public void onCreate() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41506")) {
            $ipChange.ipc$dispatch("41506", new Object[]{this});
            return;
        }
        super.onCreate();
        initSections();
        getHost();
        transformer = new ListActivityAgent(this);
        recommendAgent = new RealtimeRecActivityPresenter(this);

        // Both request callbacks set the request id of each outgoing ListRequest from LBehavor's
        // history for getBehavorPageId(). List pages and recommendation requests therefore draw
        // their id from the same page id.
        transformer.setRequestCallback(new ResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult(ListRequest data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41572")) {
                    change.ipc$dispatch("41572", new Object[]{this, data});
                    return;
                }
                data.setRequestId(LBehavor.instance.getBehavorHistory(getBehavorPageId()));
            }
        });
        recommendAgent.setRequestCallback(new ResultCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onResult(ListRequest data) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "41613")) {
                    change.ipc$dispatch("41613", new Object[]{this, data});
                    return;
                }
                data.setRequestId(LBehavor.instance.getBehavorHistory(getBehavorPageId()));
            }
        });

        // These four registrations are mirrored one for one in onDestroyView. A new event routed
        // in handleMessage needs both a registration here and an unregistration there.
        getDataCenter().registerCallback("event_page_appear", messageCallback);
        getDataCenter().registerCallback("event_page_load_more", messageCallback);
        getDataCenter().registerCallback("event_page_load_retry", messageCallback);
        getDataCenter().registerCallback(REALTIME_RECOMMEND_EVENT, messageCallback);
        refreshData();
    }

    /**
     * Resolves the tab info, binds it to the recommendation presenter, and has the transformer
     * bind templates with requestParams. Called before onCreate it does nothing except cache the
     * tab info.
     */
    public void refreshData() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41553")) {
            $ipChange.ipc$dispatch("41553", new Object[]{this});
            return;
        }
        TabInfo tabInfo = getTabInfo2();
        if (recommendAgent != null) {
            recommendAgent.bindTabConfig(tabInfo);
        }
        if (transformer != null) {
            transformer.bindTemplateWithData(tabInfo, requestParams);
        }
    }

    /**
     * Fixed page id that both request callbacks pass to LBehavor.getBehavorHistory.
     */
    public String getBehavorPageId() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41387")) {
            return (String) $ipChange.ipc$dispatch("41387", new Object[]{this});
        } else {
            return "a2ogi.11834692.itemlist-card";
        }
    }

    /**
     * Resolves the tab info only once. If the host is a TabAgent with non-null tab info, that is
     * used; otherwise a new TabInfo gets PAGE_TYPE_KEY and DEFAULT_PAGE_NAME. The result is cached
     * even when it is the fallback, so later calls never consult the host again.
     */
    public TabInfo getTabInfo2() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41443")) {
            return (TabInfo) $ipChange.ipc$dispatch("41443", new Object[]{this});
        } else {
            if (tabInfo == null) {
                TabInfo info = null;
                if (getHost() instanceof TabAgent) {
                    info = ((TabAgent) getHost()).getTabInfo();
                }
                if (info == null) {
                    info = new TabInfo();
                    info.pageType = PAGE_TYPE_KEY;
                    info.pageCode = DEFAULT_PAGE_NAME;
                }
                tabInfo = info;
            }
            return tabInfo;
        }
    }

    /**
     * Removes the same four callback keys that onCreate registered, but only when the data center
     * is still available. transformer.onError() runs in either case.
     */
    @Override
    public void onDestroyView() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41511")) {
            $ipChange.ipc$dispatch("41511", new Object[]{this});
            return;
        }
        super.onDestroyView();
        if (getDataCenter() != null) {
            getDataCenter().unregisterCallback("event_page_appear", messageCallback);
            getDataCenter().unregisterCallback("event_page_load_more", messageCallback);
            getDataCenter().unregisterCallback("event_page_load_retry", messageCallback);
            getDataCenter().unregisterCallback(REALTIME_RECOMMEND_EVENT, messageCallback);
        }
        transformer.onError();
    }

    /**
     * Only an ErrorInfo2 is handled; anything else is logged and dropped. If its loading flag is
     * set the agent recycles; otherwise the state becomes ERROR and errorAgent, the cell
     * getErrorCell returns, shows the info.
     */
    @Override
    public void onError(Object message) {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41515")) {
            $ipChange.ipc$dispatch("41515", new Object[]{this, message});
            return;
        }
        if (!(message instanceof ErrorInfo2)) {
            LogUtil2.error(TAG, "cannot display error view");
            return;
        }
        ErrorInfo2 errorInfo = (ErrorInfo2) message;
        if (errorInfo.getLoading()) {
            recycle();
        } else {
            setState(LoadState.ERROR);
            errorAgent.setErrorInfo(errorInfo);
        }
    }

    /**
     * eventType is used as the insertion index. Only the first item of the incoming block is
     * inserted into the host block's list; any further items are ignored.
     */
    @Override
    public void dispatchEvent(int eventType, Object data) {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41476")) {
            $ipChange.ipc$dispatch("41476", new Object[]{this, Integer.valueOf(eventType), data});
            return;
        }
        if (!(data instanceof BlockState)) {
            LogUtil2.error(TAG, "cannot insertData dataList");
            return;
        }
        BlockState blockState = (BlockState) data;
        // Rank id, extras and MagexPage are applied before the empty-list and index checks, so
        // these side effects happen even when nothing ends up inserted.
        applyBlockState(blockState);
        bindMagexPage(blockState);

        if (blockState.getVoList() == null || blockState.getVoList().size() <= 0) {
            return;
        }
        TemplateContext2 templateContext2 = blockState.getVoList().get(0);
        AgentHost agentHost = getHost();
        if (agentHost instanceof BlockAgent) {
            BlockState blockState2 = ((BlockAgent) agentHost).getBlock(getAgentTag());
            List<TemplateContext2> dataList = blockState2.getVoList();
            // The valid index range is 0 to size inclusive. With 10 items, index 10 appends at the
            // end, while index 11 or -1 returns without inserting.
            if (dataList == null || eventType < 0 || eventType > dataList.size()) {
                return;
            }
            dataList.add(eventType, templateContext2);
            // Only the inserted position is notified rather than refreshing the whole container.
            // Item decorations are invalidated on the RecyclerView 1000 ms later, so they are
            // recomputed after the insertion.
            container.notifyCellInserted(this, mistSection, eventType);
            ViewGroup listView = container.getListHost().getListView();
            if (listView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) listView;
                recyclerView.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "41624")) {
                            change.ipc$dispatch("41624", new Object[]{this});
                            return;
                        }

                        recyclerView.invalidateItemDecorations();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Adds nothing to the inherited cell list.
     */
    @Override
    public ArrayList<Section> getCells() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41437")) {
            return (ArrayList) $ipChange.ipc$dispatch("41437", new Object[]{this});
        } else {
            return super.getCells();
        }
    }

    /**
     * Replaces the host block with the incoming one. The retry flag is computed from
     * AgentUtils.isException before copying, and the recommendation presenter is told about the
     * replacement even when the host is not a BlockAgent.
     */
    @Override
    public void onStateChanged(Object message) {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41547")) {
            $ipChange.ipc$dispatch("41547", new Object[]{this, message});
            return;
        }
        if (!(message instanceof BlockState)) {
            LogUtil2.error(TAG, "cannot replace dataList");
            return;
        }
        BlockState blockState = (BlockState) message;

        blockState.setHasRetryItem(AgentUtils.isException(blockState));
        applyBlockState(blockState);
        bindMagexPage(blockState);

        if (getHost() instanceof BlockAgent) {
            BlockState container = ((BlockAgent) getHost()).getBlock(getAgentTag());
            // BlockState.copyTo overwrites the host block's code, so it is saved here and restored
            // right after the copy.
            String blockCode = container.getCode();
            BlockState.copyTo(blockState, container);
            container.setCode(blockCode);
            AgentUtils.setException(container, blockState.isHasRetryItem());
            container.setHasRetryItem(blockState.isHasRetryItem());

            // this.container is needed because the local variable named container shadows the
            // field inside this block.
            this.container.refresh(false);
        }
        recommendAgent.onDataReplaced();
    }

    /**
     * Appends a page to the host block. When the incoming block carries the retry flag, only the
     * host block's exception and retry flags change and nothing is appended, so the items already
     * shown stay in place.
     */
    @Override
    public void onEvent(Object message) {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41304")) {
            $ipChange.ipc$dispatch("41304", new Object[]{this, message});
            return;
        }
        if (!(message instanceof BlockState)) {
            LogUtil2.error(TAG, "cannot append dataList");
            return;
        }
        BlockState blockState = (BlockState) message;

        if (blockState.isHasRetryItem()) {
            if (getHost() instanceof BlockAgent) {
                BlockState vo = ((BlockAgent) getHost()).getBlock(getAgentTag());
                AgentUtils.setException(vo, blockState.isHasRetryItem());
                vo.setHasRetryItem(blockState.isHasRetryItem());
                container.refresh(false);
            }
        } else {
            applyBlockState(blockState);
            bindMagexPage(blockState);

            if (getHost() instanceof BlockAgent) {
                BlockState vo = ((BlockAgent) getHost()).getBlock(getAgentTag());
                AgentUtils.setException(vo, blockState.isHasRetryItem());
                vo.setHasRetryItem(blockState.isHasRetryItem());
                // The extend PO is replaced by the incoming block's PO rather than merged, so it
                // always reflects the latest page.
                vo.append(blockState);
                vo.setExtendBlockPO(blockState.getExtendBlockPO());
                container.refresh(false);
            }
        }
    }

    /**
     * Empty means dataList is null or holds no items, as judged by CollectionUtils2.
     */
    private boolean isDataEmpty() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41480")) {
            return ((Boolean) $ipChange.ipc$dispatch("41480", new Object[]{this})).booleanValue();
        }
        return CollectionUtils2.isCollectionEmpty(dataList);
    }

    /**
     * Returns 0 when dataList is null.
     */
    private int getDataSize() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41376")) {
            return ((Integer) $ipChange.ipc$dispatch("41376", new Object[]{this})).intValue();
        }
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }

    /**
     * Does nothing unless the host is a BlockAgent. On the first page it recomputes the retry flag
     * from the block's exception state; it then copies the items, lets updateData choose the load
     * state, and only then builds cells for that state.
     */
    @Override
    public void rebuildCells() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41534")) {
            $ipChange.ipc$dispatch("41534", new Object[]{this});
            return;
        }

        if (getHost() instanceof BlockAgent) {
            BlockState blockState = ((BlockAgent) getHost()).getBlock(getAgentTag());
            if (transformer != null && transformer.isFirstPage()) {
                blockState.setHasRetryItem(AgentUtils.isException(blockState));
            }
            if (blockState == null) {
                dataList = null;
            } else {
                dataList = copyList(blockState.getVoList());
            }
            updateData(dataList, blockState);
            super.rebuildCells();
        }
    }

    /**
     * Returns a new list built by FoodListAgent.buildAgentList from the block's items. Being
     * protected, it lets subclasses change how the displayed list is derived.
     */
    protected List<TemplateContext2> copyList(List<TemplateContext2> oriDataList) {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41319")) {
            return (List) $ipChange.ipc$dispatch("41319", new Object[]{this, oriDataList});
        }
        return (List<TemplateContext2>) (List) FoodListAgent.buildAgentList(oriDataList).toArrayList();
    }

    /**
     * Chooses the load state from the copied list and the block. While a retry is pending it
     * returns at once, so the LOADING_MORE set by retryLoad stays. An empty list gives EMPTY and
     * reports a failed render.
     */
    private void updateData(List<TemplateContext2> dataList, BlockState blockState) {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41559")) {
            $ipChange.ipc$dispatch("41559", new Object[]{this, dataList, blockState});
            return;
        }
        if (isRetrying) {
            LogUtil2.info(TAG, "load state>>updateData user click retry");
            return;
        }

        if (CollectionUtils2.isCollectionEmpty(dataList)) {
            setState(LoadState.EMPTY);
            LogUtil2.info(TAG, "load state>>set empty");
            TabRenderMonitor.reportRender(false, "data is null", "shoplist", tabInfo);
            return;
        }

        if (blockState != null) {
            applyBlockState(blockState);
            bindMagexPage(blockState);
            // The block's list is replaced by a copy of dataList, and the section then reads that
            // list back from the block, so both display the copied items.
            ArrayList<TemplateContext2> tmp = new ArrayList<>();
            tmp.addAll(dataList);
            blockState.setDataList(tmp);
            mistSection.setDataList(blockState.getVoList())
                    .setTemplatePOs(blockState.getTemplatePOMap());
            // NORMAL is set first and then replaced by a footer state. For example, a non-empty
            // page without the retry flag and with hasMore true ends in LOADING_MORE; with hasMore
            // false it ends in LOADED_FINISHED.
            setState(LoadState.NORMAL);
            if (blockState.isHasRetryItem()) {
                LogUtil2.error(TAG, "load state>>load retry, find exception");
                setState(LoadState.LOADING_RETRY);
            } else if (blockState.hasMore()) {
                setState(LoadState.LOADING_MORE);
                LogUtil2.info(TAG, "load state>>loading more");
            } else {
                setState(LoadState.LOADED_FINISHED);
                LogUtil2.info(TAG, "load state>>loaded finished");
            }
        } else {
            LogUtil2.error(TAG, "load state>>load retry, agentVO null");
            setState(LoadState.LOADING_RETRY);
            LogUtil2.error(TAG, "empty agent: " + getAgentTag());
        }
        // Runs for both the non-null and the null block branch, so a null block is still reported
        // as a successful render.
        TabRenderMonitor.reportRender(true, "null", "shoplist", tabInfo);
    }

    /**
     * For a non-null block, the rank id from AgentUtils becomes the transformer's filter and the
     * recommendation keyword. Each item's extras get rank_id and then every extraInfo entry; a
     * null item list skips the extras step.
     */
    private void applyBlockState(BlockState blockState) {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41564")) {
            $ipChange.ipc$dispatch("41564", new Object[]{this, blockState});
            return;
        }

        if (blockState != null) {
            String rankId = AgentUtils.getRankId(blockState);
            transformer.setFilter(rankId);
            recommendAgent.setKeyword(rankId);
            List<TemplateContext2> list = blockState.getVoList();
            if (list != null) {
                for (TemplateContext2 templateContext2 : list) {
                    templateContext2.getExtras().put("rank_id", rankId);
                    if (!CollectionUtils2.isMapEmpty(extraInfo)) {
                        templateContext2.getExtras().putAll(extraInfo);
                    }
                }
            }
        }
    }

    /**
     * Only when the host is a MagexPage and the template map is non-empty, every template PO is
     * pointed at the host page.
     */
    private void bindMagexPage(BlockState blockState) {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41566")) {
            $ipChange.ipc$dispatch("41566", new Object[]{this, blockState});
            return;
        }
        if (host instanceof MagexPage
                && CollectionUtils2.isMapNotEmpty(blockState.getTemplatePOMap())) {
            for (MistTemplatePO po : blockState.getTemplatePOMap().values()) {
                po.setMagexPage((MagexPage) host);
            }
        }
    }

    /**
     * Removes one item from the host block's list and updates the cells. With 3 items, indices 0
     * to 2 are removed, while 3 or -1 only log an error.
     */
    private void removeCell(int index) {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41539")) {
            $ipChange.ipc$dispatch("41539", new Object[]{this, Integer.valueOf(index)});
            return;
        }
        if (host instanceof BlockAgent) {
            BlockState blockState = ((BlockAgent) host).getBlock(getAgentTag());
            List<TemplateContext2> dataList = blockState.getVoList();
            if (CollectionUtils2.isCollectionNotEmpty(dataList) && index >= 0
                    && index < dataList.size()) {
                dataList.remove(index);
                LogUtil2.verbose(TAG, "remove cell success, index: " + index);
                container.updateCells();
            } else {
                LogUtil2.verbose(TAG, "remove cell error, index: " + index);
            }
        }
    }

    /**
     * The same errorAgent instance also serves getEmptyCell; whichever call last set its error
     * info decides what it shows.
     */
    @Override
    public SingleCellSection getErrorCell() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41343")) {
            return (SingleCellSection) $ipChange.ipc$dispatch("41343", new Object[]{this});
        }
        return errorAgent;
    }

    /**
     * Always the single mistSection built in initSections.
     */
    @Override
    public Section createCell() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41429")) {
            return (Section) $ipChange.ipc$dispatch("41429", new Object[]{this});
        }
        return mistSection;
    }

    /**
     * When enabled, errorAgent is loaded with the empty-state info and returned. Returning null
     * when disabled means no empty cell is shown.
     */
    @Override
    public SingleCellSection getEmptyCell() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41338")) {
            return (SingleCellSection) $ipChange.ipc$dispatch("41338", new Object[]{this});
        }
        if (isEmptyViewEnabled()) {
            showEmptyView();
            return errorAgent;
        } else {
            return null;
        }
    }

    /**
     * Loading-more footer, the one retryLoad shows by setting LOADING_MORE.
     */
    @Override
    public SingleCellSection getLoadingMoreCell() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41401")) {
            return (SingleCellSection) $ipChange.ipc$dispatch("41401", new Object[]{this});
        }
        return feedsCell;
    }

    /**
     * Footer for LOADED_FINISHED, built in initSections with no event key.
     */
    @Override
    public SingleCellSection getLoadedFinishedCell() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41393")) {
            return (SingleCellSection) $ipChange.ipc$dispatch("41393", new Object[]{this});
        }
        return emptySection;
    }

    /**
     * Footer for LOADING_RETRY, built with the event_page_load_retry key that handleMessage routes
     * to retryLoad.
     */
    @Override
    public SingleCellSection getLoadingRetryCell() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41407")) {
            return (SingleCellSection) $ipChange.ipc$dispatch("41407", new Object[]{this});
        }
        return retrySection;
    }

    @Override
    public FragmentActivity getActivity() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41367")) {
            return (FragmentActivity) $ipChange.ipc$dispatch("41367", new Object[]{this});
        }
        return null;
    }

    /**
     * Asks a TabAgent host first and then a TabFragmentProvider host; any other host gives null.
     */
    @Override
    public Fragment getFragment2() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41359")) {
            return (Fragment) $ipChange.ipc$dispatch("41359", new Object[]{this});
        } else {
            AgentHost agentHost = getHost();
            if (agentHost instanceof TabAgent) {
                return ((TabAgent) agentHost).getFragment();
            }
            if (agentHost instanceof TabFragmentProvider) {
                return ((TabFragmentProvider) agentHost).getFragment();
            }
        }
        return null;
    }

    /**
     * Asks a TabAgent host first and then a PageContext2 host; any other host gives null.
     */
    @Override
    public MagexEngine getEngine() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41421")) {
            return (MagexEngine) $ipChange.ipc$dispatch("41421", new Object[]{this});
        } else {
            AgentHost agentHost = getHost();
            if (agentHost instanceof TabAgent) {
                return ((TabAgent) agentHost).getEngine();
            }
            if (agentHost instanceof PageContext2) {
                return ((PageContext2) agentHost).getEngine();
            }
        }
        return null;
    }


    @Override
    public String getPageName() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41329")) {
            return (String) $ipChange.ipc$dispatch("41329", new Object[]{this});
        }
        if (TextUtils.isEmpty(pageName)) {
            return getAgentTag();
        } else {
            return pageName;
        }
    }

    /**
     * Runs inside onCreate before the helpers exist. Calling getTabInfo2 here resolves and caches
     * the tab info at creation time.
     */
    private void initSections() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41471")) {
            $ipChange.ipc$dispatch("41471", new Object[]{this});
            return;
        }
        feedsCell = new FeedsCellAgent(getHost(), getContext5());
        emptySection = new LoadedFooterSection(getHost(), getContext5(), "附近美食已逛完了，记得挑选哦~！", "", null);
        // The retry footer carries the event_page_load_retry key; the finished footer carries an
        // empty key.
        retrySection = new LoadedFooterSection(getHost(), getContext5(), "页面被挤爆啦，点我继续逛吧~！", "event_page_load_retry", null);

        mistSection = new SpanMistSection(getContext5());

        mistSection.setDataCenter(getDataCenter());
        // The supplier builds a new ExposureTracker each time it is invoked rather than sharing
        // one.
        mistSection.setExpPresenter(() -> createMistHelper());

        mistSection.setTabAgent(getTabInfo2());
        if (host instanceof MagexPage) {
            mistSection.setMagexPage((MagexPage) host);
        }
        mistSection.setAgentName(getAgentTag());

        errorAgent = new ErrorCell(getHost(), getContext5());
    }

    private static ExposureTracker createMistHelper() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41494")) {
            return (ExposureTracker) $ipChange.ipc$dispatch("41494", new Object[0]);
        }
        return new ExposureTracker();
    }

    /**
     * Empty-state info built once by showEmptyView and reused on every later call.
     */
    private ErrorInfo2 emptyData;

    /**
     * Builds emptyData on first use, then sets it on errorAgent, replacing any error info the
     * agent held before.
     */
    private void showEmptyView() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41463")) {
            $ipChange.ipc$dispatch("41463", new Object[]{this});
            return;
        }

        if (emptyData == null) {
            emptyData = new ErrorInfo2(-1);
            emptyData.withMessage("附近暂无菜品，努力发掘中~");
            emptyData.withSubtitle("欢迎推荐商家入驻");
            emptyData.withTitle("cp_no_collection.png");
            emptyData.withPinned(false);
        }
        errorAgent.setErrorInfo(emptyData);
    }

    /**
     * Asks the transformer for a page under the "foodlistEvent" key. isLoadMore is false only for
     * the first request after a retry.
     */
    private void sendFoodListEvent(boolean isLoadMore) {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41516")) {
            $ipChange.ipc$dispatch("41516", new Object[]{this, Boolean.valueOf(isLoadMore)});
            return;
        }
        transformer.loadPage("foodlistEvent", isLoadMore);
    }

    /**
     * Expects a JSONObject with itemId and index and passes them to the presenter's onItemClicked.
     * If either key is missing, unboxing the null throws, and the exception is caught and printed,
     * so nothing is reported.
     */
    protected void onItemAppear(Object data) {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41527")) {
            $ipChange.ipc$dispatch("41527", new Object[]{this, data});
            return;
        }
        if (data instanceof JSONObject) {
            JSONObject obj = (JSONObject) data;
            if (null == obj) {
                return;
            }
            try {
                long itemId = obj.getLong("itemId");
                int index = obj.getInteger("index");
                recommendAgent.onItemClicked(itemId, index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Triggered by event_page_appear.
     */
    private void requestRecommend() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41522")) {
            $ipChange.ipc$dispatch("41522", new Object[]{this});
            return;
        }
        recommendAgent.requestRecommend();
    }

    /**
     * Marks a retry, switches the footer to loading-more and refreshes the container. While
     * isRetrying is true, updateData keeps this state, until the next load-more event clears the
     * flag.
     */
    public void retryLoad() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41500")) {
            $ipChange.ipc$dispatch("41500", new Object[]{this});
            return;
        }
        isRetrying = true;
        setState(LoadState.LOADING_MORE);
        container.refresh(false);
        LogUtil2.info(TAG, "load state>>MessageCallback, loading retry click");
    }

    /**
     * Always true here; a subclass can return false so that getEmptyCell yields no cell.
     */
    public boolean isEmptyViewEnabled() {
        IpChange $ipChange = FeedsAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "41487")) {
            return ((Boolean) $ipChange.ipc$dispatch("41487", new Object[]{this})).booleanValue();
        }
        return true;
    }

    /**
     * Content section whose onCreateViewHolder routes through createViewHolder3 and which reports
     * isFullSpan false for every index.
     */
    public static class SpanMistSection extends MistSection implements StringUtils2 {
        private static transient IpChange $ipChange;

        @Override
        public Section.ViewHolder onCreateViewHolder(String viewType, ViewGroup parent) {
            return createViewHolder3(viewType, parent);
        }

        public SpanMistSection(Context context) {
            super(context);
        }

        @Override
        public MistCellViewHolder createViewHolder3(String viewType, ViewGroup parent) {
            IpChange $ipChange = FeedsAgent.SpanMistSection.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "41255")) {
                return (MistCellViewHolder) $ipChange.ipc$dispatch("41255",
                        new Object[]{this, viewType, parent});
            } else {
                return super.createViewHolder3(viewType, parent);
            }
        }

        @Override
        public void renderViewHolder(MistCellViewHolder holder, int position) {
            IpChange $ipChange = FeedsAgent.SpanMistSection.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "41257")) {
                $ipChange.ipc$dispatch("41257", new Object[]{this, holder, Integer.valueOf(position)});
                return;
            }
            super.renderViewHolder(holder, position);
        }

        @Override
        public boolean isFullSpan(int rebindIndex) {
            IpChange $ipChange = FeedsAgent.SpanMistSection.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "41251")) {
                return ((Boolean) $ipChange.ipc$dispatch("41251", new Object[]{this, rebindIndex}))
                        .booleanValue();
            } else {
                return false;
            }
        }
    }

    /**
     * Loading-more footer that, like SpanMistSection, reports isFullSpan false for every index.
     */
    public static class FeedsCellAgent extends LoadingMoreSection implements StringUtils2 {
        private static transient IpChange $ipChange;

        public FeedsCellAgent(AgentHost host, Context context) {
            super(host, context);
        }

        @Override
        public boolean isFullSpan(int rebindIndex) {
            IpChange $ipChange = FeedsAgent.FeedsCellAgent.$ipChange;
            if (AndroidInstantRuntime.support($ipChange, "41595")) {
                return ((Boolean) $ipChange.ipc$dispatch("41595", new Object[]{this, rebindIndex}))
                        .booleanValue();
            } else {
                return false;
            }
        }
    }
}
