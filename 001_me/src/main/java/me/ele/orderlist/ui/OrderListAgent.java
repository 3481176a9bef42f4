/*
 * Drives the sections of an order list page from BlockState data, which arrives either as a host
 * block during rebuildCells or as messages on the agent's data center. onCreate builds one list
 * section, four single-cell sections and a native error section, then subscribes to five
 * data-center events. Refresh messages are merged into currentData by status code (cache or load,
 * load more, delete, or default append), and then buildSections refills sectionList. buildCells
 * hands that same list back to the host. Layout, visibility, scroll and layout-complete events are
 * passed through to the order list section, and fired Mist events are sent back onto the data
 * center.
 */
package me.ele.orderlist.ui;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import de.greenrobot.event.EventBus;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.cell.Section;
import me.ele.base.DebugConfig;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexEngineProvider;
import me.ele.component.magex.agent.BlockAgent;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.model.RankParams;
import me.ele.component.magex.model.StructureNode;
import me.ele.component.mist.action.FireEventAction;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.orderlist.biz.OrderTypeUtils;
import me.ele.orderlist.logging.FeatureFlags;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.LogUtils2;
import me.ele.orderlist.logging.OrderLogger;
import me.ele.orderlist.magex.CachedMistItemFactory;
import me.ele.orderlist.magex.ErrorNativeSection;
import me.ele.orderlist.magex.MistTypes;
import me.ele.orderlist.magex.IMMistSection;
import me.ele.orderlist.magex.SingleCellMistSection2;
import me.ele.orderlist.model.OrderListConstants;

public class OrderListAgent extends BaseAgent implements CellSource, FireEventAction.FireEventListener {

    /**
     * Each method first checks AndroidInstantRuntime with a fixed key; when it reports support,
     * the call goes to $ipChange.ipc$dispatch with the receiver (for instance methods) and the
     * arguments, and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Data-center event key whose payload, when it is a BlockState, is merged into the page by
     * onOrderRefreshData; the next four keys are subscribed in onCreate in the same way.
     */
    public static final String orderRefreshDataEvent = "order_refresh_data";
    public static final String screenLayoutChangedEvent = "screen_layout_changed";
    public static final String pagerVisibleChangedEvent = "pager_visible_changed";
    public static final String contentScrolledEvent = "content_scrolled";
    public static final String layoutCompletedEvent = "layout_completed";
    /**
     * 加载更多事件
     */
    @Deprecated
    public static final String legacyLoadMore = "loadMore";
    public static final String loadMoreEventName = "loadMoreEvent";
    private static final String logTag = "OrderListAgent";
    private static final boolean debugLogEnabled = true;
    /**
     * Holds every Disposable returned by the subscriptions made in onCreate, one per observed
     * event key.
     */
    List<Disposable> subscriptions = new ArrayList<>();
    private IMMistSection orderListSection;
    //常买
    private SingleCellMistSection2 oftenBuySection;
    //评分
    private SingleCellMistSection2 evaluationSection;
    //空白页
    private SingleCellMistSection2 emptySection;
    //更多
    private SingleCellMistSection2 moreSection;
    //错误页
    private ErrorNativeSection errorSection;
    /**
     * Returned as the same instance by buildCells; buildSections clears and refills it in place,
     * so the host sees whatever was last built.
     */
    private ArrayList<Section> sectionList = new ArrayList<>();
    /**
     * Shared item factory. It receives the host's MagexEngine in onCreate, is attached to the
     * order list section only when feature two is enabled, and has its cache cleared on layout
     * change and on view destroy.
     */
    private CachedMistItemFactory magexHelper = new CachedMistItemFactory();
    /**
     * The merged page state. After the first merge, mergeBlock keeps returning this same object,
     * so later updates change it in place instead of replacing it.
     */
    private BlockState currentData;

    @Override
    public void onCreate() {
        // Everything below assumes getHost() and getContext() are available at this point, because
        // every section is built from the context right away.
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1288")) {
            $ipChange.ipc$dispatch("1288", new Object[]{this});
            return;
        }
        logSection("---[onCreate]--------------------------------------------------------------------------");
        super.onCreate();

        AgentHost agentHost = getHost();
        // The engine is set only when the host implements MagexEngineProvider and returns one;
        // otherwise magexHelper keeps whatever engine it had.
        if (agentHost instanceof MagexEngineProvider) {
            MagexEngine engine = ((MagexEngineProvider) agentHost).getEngine();
            if (engine != null) {
                magexHelper.setEngine(engine);
            }
        }

        orderListSection = new IMMistSection(getContext(), this);
        if (FeatureFlags.isFeatureTwoEnabled()) {
            orderListSection.setFactory(magexHelper);
        }
        oftenBuySection = new SingleCellMistSection2(getContext(), this);
        evaluationSection = new SingleCellMistSection2(getContext(), this);
        emptySection = new SingleCellMistSection2(getContext(), this);
        moreSection = new SingleCellMistSection2(getContext(), this);
        errorSection = new ErrorNativeSection(getContext());
        // Refresh is the only subscription with an error handler; the other four pass only an
        // onNext consumer.
        Disposable orderRefreshSubscribe = getDataCenter()
                .getObservable(orderRefreshDataEvent)
                .subscribe(this::onOrderRefreshData, OrderListAgent::onRefreshError);
        subscriptions.add(orderRefreshSubscribe);

        Disposable screenLayoutChangedSubscribe = getDataCenter()
                .getObservable(screenLayoutChangedEvent)
                .subscribe(this::onScreenLayoutChanged);
        subscriptions.add(screenLayoutChangedSubscribe);

        Disposable pagerVisibleChangedSubscribe = getDataCenter()
                .getObservable(pagerVisibleChangedEvent)
                .subscribe(this::onPagerVisibleChanged);
        subscriptions.add(pagerVisibleChangedSubscribe);

        Disposable contentScrolledSubscribe = getDataCenter()
                .getObservable(contentScrolledEvent)
                .subscribe(this::onContentScrolled);
        subscriptions.add(contentScrolledSubscribe);

        Disposable contentLayoutCompletedSubscribe = getDataCenter()
                .getObservable(layoutCompletedEvent)
                .subscribe(this::onLayoutCompleted);
        subscriptions.add(contentLayoutCompletedSubscribe);
    }

    /**
     * Payloads that are not a BlockState are ignored. Any exception from merging or rebuilding is
     * caught and logged, so one bad payload does not stop the page.
     */
    private void onOrderRefreshData(Object data) throws Exception {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1233")) {
            $ipChange.ipc$dispatch("1233", new Object[]{this, data});
            return;
        }
        try {
            if (data instanceof BlockState) {
                logInfo("EVENT_ORDER_REFRESH statusCode" + ((BlockState) data).getStatusCode());
                final Map<String, String> orderCacheMap = new HashMap<>();
                // Marks the tracker global parameters with "1" when the status is 201 (the
                // cached-data case in applyRefreshBlock) and "0" for any other status. For
                // example, a network load with status 1 gives "0".
                orderCacheMap.put("x-cache-orderlist", ((BlockState) data).getStatusCode() == 201 ? "1" : "0");
                LTracker.updateGlobalParams("a2ogi.11834828", orderCacheMap);
                // The merge must run before recycle() so that the rebuild it starts sees the
                // updated sectionList.
                applyRefreshBlock((BlockState) data);
                recycle();
            }
        } catch (Exception e) {
            logError("---[accept]---" + String.valueOf(e));
        }
    }

    /**
     * Only logs the error object as a warning. No section state is changed, so the page keeps
     * showing its last content.
     */
    private static void onRefreshError(Object data) throws Exception {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1240")) {
            $ipChange.ipc$dispatch("1240", new Object[]{data});
            return;
        }
        logError("---[accept]---" + String.valueOf(data));
    }

    /**
     * Drops the list items, the views of the four single-cell sections and the factory cache, so
     * that cells are created again for the new layout. sectionList itself is left unchanged.
     */
    private void onScreenLayoutChanged(Object data) throws Exception {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1244")) {
            $ipChange.ipc$dispatch("1244", new Object[]{this, data});
            return;
        }
        logInfo(String.format("Observable %s", screenLayoutChangedEvent));
        try {
            if (orderListSection != null) {
                orderListSection.clearItems();
            }
            if (oftenBuySection != null) {
                oftenBuySection.releaseView();
            }
            if (evaluationSection != null) {
                evaluationSection.releaseView();
            }
            if (moreSection != null) {
                moreSection.releaseView();
            }
            if (emptySection != null) {
                emptySection.releaseView();
            }
            if (magexHelper != null) {
                magexHelper.clearCache();
            }
        } catch (Exception e) {
            logError(String.format("Observable %s e=%s", screenLayoutChangedEvent, e));
        }
    }

    private void onPagerVisibleChanged(Object data) throws Exception {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1248")) {
            $ipChange.ipc$dispatch("1248", new Object[]{this, data});
            return;
        }
        // Uses reference comparison, so only the Boolean.TRUE instance counts as visible; null,
        // any other object, or a separately created Boolean gives false.
        notifyPageVisibleChanged(Boolean.TRUE == data);
    }

    private void onContentScrolled(Object data) throws Exception {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1254")) {
            $ipChange.ipc$dispatch("1254", new Object[]{this, data});
            return;
        }
        notifyContentScrolled();
    }

    private void onLayoutCompleted(Object data) throws Exception {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1260")) {
            $ipChange.ipc$dispatch("1260", new Object[]{this, data});
            return;
        }
        notifyContentLayoutCompleted();
    }

    @Override
    public void onDestroyView() {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1294")) {
            $ipChange.ipc$dispatch("1294", new Object[]{this});
            return;
        }
        logSection("---[onDestroy]-------------------------------------------------------------------------");
        // Unlike the layout handler, this has no null check, so it relies on onCreate having run
        // first.
        orderListSection.clearItems();
        magexHelper.clearCache();
    }

    private void notifyPageVisibleChanged(boolean pagerVisible) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1305")) {
            $ipChange.ipc$dispatch("1305", new Object[]{this, pagerVisible});
            return;
        }
        LogUtils2.logInfo(logTag, "onPageVisibleChanged pagerVisible=" + pagerVisible + " this=" + this);
        if (orderListSection != null) {
            orderListSection.dispatchPagerVisibleChanged(pagerVisible);
        }
    }

    private void notifyContentScrolled() {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1285")) {
            $ipChange.ipc$dispatch("1285", new Object[]{this});
            return;
        }
        // Scroll events can come often, so this log line is written only when DebugConfig.enabled
        // is set; the visibility log above is always written.
        if (DebugConfig.enabled) {
            LogUtils2.logInfo(logTag, "onContentScrolled this=" + this);
        }
        if (orderListSection != null) {
            orderListSection.dispatchContentScrolled();
        }
    }

    private void notifyContentLayoutCompleted() {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1280")) {
            $ipChange.ipc$dispatch("1280", new Object[]{this});
            return;
        }
        if (DebugConfig.enabled) {
            LogUtils2.logInfo(logTag, "onContentLayoutCompleted this=" + this);
        }
        if (orderListSection != null) {
            orderListSection.dispatchPagerLayoutCompleted();
        }
    }

    @Override
    public void rebuildCells() {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1312")) {
            $ipChange.ipc$dispatch("1312", new Object[]{this});
            return;
        }
        super.rebuildCells();
        logSection("---[refresh]---------------------------------------------------------------------------");

        final AgentHost host = getHost();
        BlockState data = null;
        if (host instanceof BlockAgent) {
            data = ((BlockAgent) host).getBlock(getAgentTag());

        }
        if (data != null && currentData != data) { // 数据存在
            // Tags each item with its page number before the block becomes currentData.
            // updateVoList reads this tag later to decide which old items to drop.
            fillOrderPageNumData(data);
            currentData = data;
            if (MistTypes.isKind101(data.getStatusCode()) || MistTypes.isKind102To107(data.getStatusCode())) { // 本地错误
                // The error path passes currentData, which is now the host block, so buildSections
                // can still show its items if it has any.
                buildSections(currentData, true, data.getStatusCode());
            } else { // 正常数据
                refreshSections(currentData);
            }
        }

    }

    /**
     * Unlike rebuildCells, the error path here renders the existing currentData instead of the
     * incoming block, so a failed refresh keeps any items that were already shown.
     */
    private void applyRefreshBlock(BlockState blockData) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1317")) {
            $ipChange.ipc$dispatch("1317", new Object[]{this, blockData});
            return;
        }
        logSection("---[refreshAgent]----------------------------------------------------------------------");

        if (MistTypes.isKind101(blockData.getStatusCode()) || MistTypes.isKind102To107(blockData.getStatusCode())) {
            buildSections(currentData, true, blockData.getStatusCode());
        } else {
            fillOrderPageNumData(blockData);
            switch (blockData.getStatusCode()) {
                case 201: // 本地缓存数据
                case 1: // load 数据
                    // mergeBlock returns the new block when nothing is held yet; otherwise it
                    // folds the new block into the existing currentData object.
                    currentData = mergeBlock(currentData, blockData);
                    refreshSections(currentData);
                    break;
                case 2: // loadmore 数据
                    if (blockData != null) {
                        // 当前无数据，直接使用新数据
                        if (currentData == null) {
                            currentData = mergeBlock(currentData, blockData);
                            refreshSections(currentData);
                        } else { // 网络数据更新需要取并集, 内存中已存在旧数据
                            // Load more with existing data: new items go first, and old items with
                            // the same unique id are replaced rather than duplicated (see
                            // updateVoList).
                            updateVoList(currentData, blockData);
                            refreshSections(currentData);
                        }
                    }
                    break;
                case 301: // delete
                    if (currentData != null && blockData != null) {
                        // The id of the item to delete comes from the block's extra data under
                        // "cellUniqueId"; any non-String value makes this case do nothing.
                        Object uid = blockData.getExtraData("cellUniqueId");
                        if (uid instanceof String) {
                            boolean deleted = removeVosByUniqueId(currentData, (String) uid);
                            refreshSections(currentData);
                            // This runs after refreshSections so that the empty-list event is
                            // posted only once the sections already reflect the deletion.
                            handleAfterDeleted(deleted);
                        }
                    }
                    break;
                default:
                    // Any other status first makes the incoming block's list old items followed by
                    // new ones, then merges that block into currentData. For example, old [A, B]
                    // and new [C] become [A, B, C], with no removal of duplicates.
                    mergeVoList(blockData, currentData);
                    currentData = mergeBlock(currentData, blockData);
                    refreshSections(currentData);
                    break;
            }
        }
    }

    // 同步本地更新
    private void refreshSections(BlockState blockData) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1324")) {
            $ipChange.ipc$dispatch("1324", new Object[]{this, blockData});
            return;
        }
        logSection("---[refreshSections]---0---------------------------------------------------------------");
        // Passes false and 0 so that buildSections never picks the error view for normal data.
        buildSections(blockData, false, 0);
    }

    /**
     * Builds the sections in display order. The error section is used only for a local error when
     * there are no items. Otherwise the content appears when there are items or hasMore is true,
     * in the order often-buy, evaluation, order list, more. The empty section is used when there
     * is neither.
     */
    private void buildSections(BlockState blockData, boolean isLocalError, int statusCode) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1327")) {
            $ipChange.ipc$dispatch("1327", new Object[]{this, blockData, isLocalError, statusCode});
            return;
        }
        logSection("---[refreshSections]---1---------------------------------------------------------------");

        sectionList.clear();
        // A local error with cached items is not shown as an error; it falls through and renders
        // the items normally.
        if (isLocalError && (blockData == null || CollectionUtils2.isCollectionEmpty(blockData.getVoList()))) {
            errorSection.setErrorCode(statusCode);
            //显示 err view
            sectionList.add(errorSection);
            OrderLogger.logInfo("ElemAccountError", String.valueOf(statusCode));
        } else {

            JSONObject moreInfo = getMoreInfo(blockData);
            // hasMore defaults to false when moreInfo is missing, so an empty list without
            // moreInfo goes to the empty-page branch.
            boolean hasMore = moreInfo != null ? moreInfo.getBooleanValue("hasMore") : false;

            if (blockData != null && (!CollectionUtils2.isCollectionEmpty(blockData.getVoList()) || hasMore)) {
                if (CollectionUtils2.isCollectionEmpty(blockData.getVoList())) {
                    OrderLogger.logInfo("ElemAccountEmptyMore", blockData.getCode());
                }
                MistTemplatePO oftenBuyTemplatePO = findTemplatePO(blockData, "often_buy");
                JSONObject oftenBuy = getNearBuyCellInfo(blockData);
                // The often-buy and evaluation cells are added only when the template is found,
                // the section exists, and the cell JSON is not null and not empty.
                if (oftenBuyTemplatePO != null && oftenBuySection != null && oftenBuy != null && oftenBuy.size() > 0) {
                    oftenBuySection.setMistTemplate(oftenBuyTemplatePO.toMistTemplate());
                    oftenBuySection.setCellData(oftenBuy);
                    sectionList.add(oftenBuySection);
                }
                //评分
                MistTemplatePO rateTemplatePO = findTemplatePO(blockData, "evaluation");
                JSONObject rate = getRateCellInfo(blockData);
                if (rateTemplatePO != null && evaluationSection != null && rate != null && rate.size() > 0) {
                    evaluationSection.setMistTemplate(rateTemplatePO.toMistTemplate());
                    evaluationSection.setCellData(rate);
                    sectionList.add(evaluationSection);
                }

                // The order list section always gets the block's item list and template map in
                // this branch, even when the list is empty but hasMore is true.
                orderListSection.setDataList(blockData.getVoList()).setTemplateMap(blockData.getTemplatePOMap());
                sectionList.add(orderListSection);

                //more
                MistTemplatePO moreTemplatePO = findTemplatePO(blockData, "more");
                if (moreTemplatePO != null) {
                    moreSection.setMistTemplate(moreTemplatePO.toMistTemplate());
                    // The more cell is bound to the same moreInfo object that decided hasMore, and
                    // onFireEvent later sends it as the load-more payload.
                    moreSection.setCellData(moreInfo);
                    sectionList.add(moreSection);
                }

            } else { // 正常请求返回但是空数据
                MistTemplatePO empTemplatePO = findTemplatePO(blockData, "empty");
                if (empTemplatePO != null) {
                    emptySection.setMistTemplate(empTemplatePO.toMistTemplate());
                    // The empty cell's data is the "blankInfo" object from the block's fields, not
                    // from its customized parameters.
                    fillBlankInfo(emptySection, blockData);
                    sectionList.add(emptySection);
                    OrderLogger.logInfo("ElemAccountEmpty", blockData == null ? "null" : String.valueOf(blockData.getCode()));
                }
            }
        }
    }

    /**
     * Replaces the new block's list with a new list of the old items followed by the new ones. It
     * does nothing when either block is null, so on the first load the new block keeps its own
     * list.
     */
    private void mergeVoList(BlockState newBlock, BlockState oldData) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1271")) {
            $ipChange.ipc$dispatch("1271", new Object[]{this, newBlock, oldData});
            return;
        }
        if (newBlock != null && oldData != null) {
            List<TemplateContext2> contextList = new ArrayList<>();
            contextList.addAll(oldData.getVoList());
            contextList.addAll(newBlock.getVoList());

            newBlock.setDataList(contextList);
        }
    }

    /**
     * Resolves a business key in two steps: bizDefine maps the key to a StructureNode, and that
     * node's templateId indexes the template map. It returns null if either map is empty, the key
     * is missing, or the id is empty.
     */
    private MistTemplatePO findTemplatePO(BlockState blockData, String bizDefinKey) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1207")) {
            return (MistTemplatePO) $ipChange.ipc$dispatch("1207", new Object[]{this, blockData, bizDefinKey});
        }
        if (CollectionUtils2.isMapNotEmpty(blockData.getTemplatePOMap()) && CollectionUtils2.isMapNotEmpty(blockData.getBizDefine())) {
            StructureNode node = blockData.getBizDefine().get(bizDefinKey);
            if (node != null && StringUtils2.isNotEmpty(node.getTemplateId())) {
                return blockData.getTemplatePOMap().get(node.getTemplateId());
            }
        }
        return null;
    }

    /**
     * Returns oldData when both arguments are the same object, and newData when nothing is held
     * yet. Otherwise it calls BlockState.copyTo with both and always returns oldData, so
     * currentData keeps the same identity.
     */
    private BlockState mergeBlock(final BlockState oldData, final BlockState newData) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1338")) {
            return (BlockState) $ipChange.ipc$dispatch("1338", new Object[]{this, oldData, newData});
        }
        if (oldData == newData) {
            return oldData;
        } else if (oldData == null) {
            return newData;
        }

        BlockState.copyTo(newData, oldData);

        return oldData;
    }


    /**
     * Reads a nested JSON object from the block's fields by key, and returns null when the fields
     * map is empty.
     */
    private JSONObject getFieldJson(BlockState block, String key) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1185")) {
            return (JSONObject) $ipChange.ipc$dispatch("1185", new Object[]{this, block, key});
        }
        if (CollectionUtils2.isMapNotEmpty(block.getFields())) {
            return block.getFields().getJSONObject(key);
        }
        return null;
    }

    /**
     * Removes every item whose unique id matches, not just the first, through the iterator, so the
     * item list must be mutable. It returns true if at least one item was removed, and false for a
     * null block, an empty id or an empty list.
     */
    private boolean removeVosByUniqueId(BlockState blockData, String uid) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1082")) {
            return (Boolean) $ipChange.ipc$dispatch("1082", new Object[]{this, blockData, uid});
        }
        logSection("---[deleteVoList]----------------------------------------------------------------------");
        boolean deleted = false;
        if (null != blockData && !StringUtils2.isEmpty(uid) && !CollectionUtils2.isCollectionEmpty(blockData.getVoList())) {
            Iterator<TemplateContext2> iterator = blockData.getVoList().iterator();
            while (iterator.hasNext()) {
                TemplateContext2 context = iterator.next();
                if (context != null && StringUtils2.equalsIgnoreNull(uid, getUniqueId(context))) {
                    iterator.remove();
                    deleted = true;
                }
            }
        }

        return deleted;
    }

    /**
     * Merges a load-more page into the existing block in place. The template map is replaced only
     * when the new one is not empty, and the near-buy and rate cells are overwritten with the new
     * values or with null when the new block lacks them.
     */
    private void updateVoList(BlockState oldData, BlockState newData) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1335")) {
            $ipChange.ipc$dispatch("1335", new Object[]{this, oldData, newData});
            return;
        }
        logSection("---[refreshVoList]---------------------------------------------------------------------");
        // A new block with no items leaves oldData completely unchanged, including its templates
        // and cells.
        if (oldData != null && newData != null && !CollectionUtils2.isCollectionEmpty(newData.getVoList())) {

            Map<String, MistTemplatePO> templateMap = newData.getTemplatePOMap();
            if (!CollectionUtils2.isMapEmpty(templateMap)) {
                oldData.setTemplatePOMap(templateMap);
            }

            RankParams oldCustomizedPO = oldData.getCustomizedPO();
            RankParams newCustomizedPO = newData.getCustomizedPO();
            if (oldCustomizedPO != null) {
                Object oNearBuyCellInfo = newCustomizedPO != null && newCustomizedPO.containsKey("nearBuyCellInfo")
                        ? newCustomizedPO.get("nearBuyCellInfo") : null;
                Object oRateCellInfo = newCustomizedPO != null && newCustomizedPO.containsKey("rateCellInfo")
                        ? newCustomizedPO.get("rateCellInfo") : null;
                oldCustomizedPO.put("nearBuyCellInfo", oNearBuyCellInfo);
                oldCustomizedPO.put("rateCellInfo", oRateCellInfo);
            }


            if (CollectionUtils2.isCollectionEmpty(oldData.getVoList())) {
                // The old list was empty, so a copy of the new items becomes the list, which keeps
                // later in-place removals off the new block's list.
                oldData.setDataList(new ArrayList<>(newData.getVoList()));
            } else {
                List<TemplateContext2> contextList = new ArrayList<>();
                contextList.addAll(newData.getVoList());
                //放在前面
                Iterator<TemplateContext2> iterator = oldData.getVoList().iterator();
                // Example: old [A(page 0, no order id), B, C] and new [B, D]. B is removed as a
                // duplicate and A is removed as a page-0 item without an order id; C survives, so
                // the result is [B, D, C]. Items with an empty unique id are always kept.
                while (iterator.hasNext()) {
                    TemplateContext2 ctx = iterator.next();
                    String uniqueId = getUniqueId(ctx);
                    if (StringUtils2.isEmpty(uniqueId)) {
                        continue;
                    }
                    if (containsUniqueId(contextList, uniqueId)) {
                        iterator.remove();
                    } else {
                        Integer orderPageNum = getOrderPageNum(ctx);
                        // Only items tagged with page number 0 are checked; items with any other
                        // page number, or no tag, stay unless they are duplicates.
                        if (orderPageNum != null && orderPageNum == 0) {
                            if (!shouldKeepVo(ctx)) {
                                iterator.remove();
                            }
                        }
                    }
                }

                contextList.addAll(oldData.getVoList());

                oldData.setDataList(contextList);
            }
        }
    }


    /**
     * Linear scan that skips items without a unique id. When an id appears in the list, it matches
     * whether or not the comparison is case-sensitive in other ways, because it uses
     * StringUtils2.equalsIgnoreNull.
     */
    private boolean containsUniqueId(List<TemplateContext2> contextList, String uid) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1219")) {
            return (Boolean) $ipChange.ipc$dispatch("1219", new Object[]{this, contextList, uid});
        }
        logSection("---[isContains]------------------------------------------------------------------------");

        for (TemplateContext2 ctx : contextList) {
            String uniqueId = getUniqueId(ctx);
            if (StringUtils2.isEmpty(uniqueId)) {
                continue;
            }
            if (StringUtils2.equalsIgnoreNull(uniqueId, uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The id comes from the item JSON through OrderTypeUtils.getOrderIdOrUniqueId; a null context
     * or item gives null, which callers treat as having no id.
     */
    private String getUniqueId(TemplateContext2 context) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1174")) {
            return (String) $ipChange.ipc$dispatch("1174", new Object[]{this, context});
        }
        if (context != null && context.getItem() != null) {
            JSONObject item = context.getItem();
            return OrderTypeUtils.getOrderIdOrUniqueId(item);
        }
        return null;
    }

    /**
     * Reads the "errorCode" string from the item JSON, or returns null when the context or its
     * item is missing.
     */
    private String getErrorCode(TemplateContext2 context) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1179")) {
            return (String) $ipChange.ipc$dispatch("1179", new Object[]{this, context});
        }
        if (context != null && context.getItem() != null) {
            JSONObject item = context.getItem();
            return item.getString("errorCode");
        }
        return null;
    }


    @Override
    public ArrayList<Section> buildCells() {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1075")) {
            return (ArrayList<Section>) $ipChange.ipc$dispatch("1075", new Object[]{this});
        }
        logSection("---[createSectionList]-----------------------------------------------------------------");
        // Returns the live list that buildSections fills, not a copy; an empty list means nothing
        // has been built yet.
        return sectionList;
    }

    @Override
    public void onFireEvent(int eventType, String action, Object data) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1298")) {
            $ipChange.ipc$dispatch("1298", new Object[]{this, eventType, action, data});
            return;
        }
        logSection("---[onFireEvent]-----------------------------------------------------------------------");

        // The legacy load-more action ignores the event data and sends the moreInfo of currentData
        // instead. Every other action is sent again on the data center unchanged, under its own
        // name.
        if (legacyLoadMore.equals(action)) {
            getDataCenter().sendMessage(action, getMoreInfo(currentData));
        } else {
            getDataCenter().sendMessage(action, data);
        }
    }

    public JSONObject getNearBuyCellInfo(BlockState blockState) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1198")) {
            return (JSONObject) $ipChange.ipc$dispatch("1198", new Object[]{this, blockState});
        }
        // These three getters read from the block's customized parameters and return null for a
        // null block.
        return blockState != null ? JsonUtils2.getJSONObject(blockState.getCustomizedPO(), "nearBuyCellInfo") : null;
    }

    public JSONObject getRateCellInfo(BlockState blockState) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1184")) {
            return (JSONObject) $ipChange.ipc$dispatch("1184", new Object[]{this, blockState});
        }
        return blockState != null ? JsonUtils2.getJSONObject(blockState.getCustomizedPO(), "rateCellInfo") : null;
    }

    public JSONObject getMoreInfo(BlockState blockState) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1192")) {
            return (JSONObject) $ipChange.ipc$dispatch("1192", new Object[]{this, blockState});
        }
        return blockState != null ? JsonUtils2.getJSONObject(blockState.getCustomizedPO(), "moreInfo") : null;
    }

    /**
     * The dispatched branch and the local branch are joined with else, so the local body runs only
     * when no dispatch happens.
     */
    private void fillBlankInfo(SingleCellMistSection2 section2, BlockState blockState) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1129")) {
            $ipChange.ipc$dispatch("1129", new Object[]{this, section2, blockState});
        } else if (blockState != null && section2 != null) {
            section2.setCellData(JsonUtils2.getJSONObject(blockState.getFields(), "blankInfo"));
        }
    }

    /**
     * Posts an OrderListConstants event on the default EventBus only when something was actually
     * deleted and the remaining item list exists but is empty.
     */
    private void handleAfterDeleted(boolean effectChange) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1276")) {
            $ipChange.ipc$dispatch("1276", new Object[]{this, effectChange});
            return;
        }
        logSection("---[onAfterDeleted]--------------------------------------------------------------------");

        //没有删除，直接返回
        if (!effectChange) {
            return;
        }
        //没有数据，直接返回
        if (currentData == null) {
            return;
        }
        List<TemplateContext2> dataVoList = currentData.getVoList();
        if (dataVoList == null) {
            return;
        }
        //列表不为空，直接返回
        if (!dataVoList.isEmpty()) {
            return;
        }
        //当前数据为空，发送事件
        OrderListConstants orderListConstants = new OrderListConstants();
        EventBus.getDefault().post(orderListConstants);
    }

    /**
     * Reads moreInfo.moreInfoParams.pageNum from the customized parameters and writes it to every
     * item's fields under "order_page_num". A missing value at any level writes null, and a block
     * without items is left alone.
     */
    private void fillOrderPageNumData(BlockState blockState) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1150")) {
            $ipChange.ipc$dispatch("1150", new Object[]{this, blockState});
            return;
        }
        logInfo("---[fillOrderPageNumData]----------");

        if (blockState == null) {
            return;
        }
        List<TemplateContext2> voList = blockState.getVoList();
        if (!CollectionUtils2.isCollectionNotEmpty(voList)) {
            return;
        }
        Integer pageNum = null;
        RankParams customizedPO = blockState.getCustomizedPO();
        if (customizedPO != null && customizedPO.containsKey("moreInfo")) {
            JSONObject moreJSONObject = JsonUtils2.getJSONObject(customizedPO, "moreInfo");
            if (moreJSONObject != null && moreJSONObject.containsKey("moreInfoParams")) {
                JSONObject moreParamsJSONObject = JsonUtils2.getJSONObject(moreJSONObject, "moreInfoParams");
                if (moreParamsJSONObject != null) {
                    pageNum = JsonUtils2.getInteger(moreParamsJSONObject, "pageNum");
                }
            }
        }

        logInfo("---[fillOrderPageNumData]---pageNum-" + pageNum + "------");

        for (TemplateContext2 ctx : voList) {
            if (ctx != null && ctx.fields != null) {
                ctx.fields.put("order_page_num", pageNum);
            }
        }
    }

    private Integer getOrderPageNum(TemplateContext2 ctx) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1202")) {
            return (Integer) $ipChange.ipc$dispatch("1202", new Object[]{this, ctx});
        }
        // Returns null when the context or its fields are missing, or when the tag was never
        // written.
        return ctx != null && ctx.fields != null ? JsonUtils2.getInteger(ctx.fields, "order_page_num") : null;
    }

    /**
     * Keeps an item when it has no context or fields to check, or when its fields hold an order id
     * according to OrderTypeUtils.hasOrderId.
     */
    private boolean shouldKeepVo(TemplateContext2 ctx) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "1225") ? (Boolean) $ipChange.ipc$dispatch("1225", new Object[]{this, ctx}) : ctx == null || ctx.fields == null || OrderTypeUtils.hasOrderId(ctx.fields);
    }


    /**
     * Writes an empty line before the title so that each lifecycle step stands out in the log.
     */
    private static void logSection(@NonNull String title) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1168")) {
            $ipChange.ipc$dispatch("1168", new Object[]{title});
            return;
        }
        if (debugLogEnabled) {
            logInfo("");
        }
        logInfo(title);
    }

    /**
     * debugLogEnabled is a constant true, so the messages always reach LogUtils2; logError below
     * writes at warning level.
     */
    private static void logInfo(@NonNull String message) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1264")) {
            $ipChange.ipc$dispatch("1264", new Object[]{message});
            return;
        }
        if (debugLogEnabled) {
            LogUtils2.logInfo(logTag, message);
        }
    }

    private static void logError(@NonNull String message) {
        IpChange $ipChange = OrderListAgent.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "1269")) {
            $ipChange.ipc$dispatch("1269", new Object[]{message});
            return;
        }
        if (debugLogEnabled) {
            LogUtils2.logWarn(logTag, message);
        }
    }
}
