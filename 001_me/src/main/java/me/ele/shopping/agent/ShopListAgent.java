/*
 * Drives the shop list section of a block-based home page: data arrives as data-center messages
 * and observable streams (replace, append, error code, rerank) and is written into the host's
 * BlockState for this agent's tag. After each write the container is asked to refresh its cells,
 * and rebuildCells reads the block back. It wraps the VOs as rows, falls back to a stored record
 * for an empty recommend list, and appends trailing rows. It then hands the rows to the
 * ShopSection presenter and picks the load state that selects the footer or empty cell. onCreate
 * registers the callbacks, and onDestroyView removes the messageCallback and pageCallback ones
 * again.
 */
package me.ele.shopping.agent;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.agent.AgentHost;
import me.ele.android.agent.core.agent.CellSource;
import me.ele.android.agent.core.agent.ListCellProvider;
import me.ele.android.agent.core.agent.StatefulCellProvider.LoadState;
import me.ele.android.agent.core.cell.CellContainer;
import me.ele.android.agent.core.cell.RecyclerViewCellManager;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.SingleCellSection;
import me.ele.base.GsonProvider;
import me.ele.base.LeakWatcher;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.PageContext2;
import me.ele.component.magex.agent.BlockAgent;
import me.ele.component.magex.agent.LoadedFooterSection;
import me.ele.component.magex.agent.LoadingMoreSection;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.agent3.DataCenterUtils;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.model.RankParams;
import me.ele.component.magex.model.ResultStatus;
import me.ele.component.mist.action.model.ViewParams;
import me.ele.component.monitor.TabRenderMonitor;
import me.ele.filterbar.filter.FilterGuide;
import me.ele.homepage.cache.MistItemCache;
import me.ele.homepage.feeds.cache.RecommendListCache;
import me.ele.homepage.feeds.config.EdgeHomeReporter;
import me.ele.homepage.feeds.edge.windvane.FeedEdgeInfo;
import me.ele.homepage.shoplist.EdgeRerankManager;
import me.ele.homepage.shoplist.ExposureRecord;
import me.ele.homepage.shoplist.HomePageRecordManager;
import me.ele.homepage.shoplist.PageAppearTracker;
import me.ele.homepage.storage.HomeRecord;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.service.account.AccountFacade;
import me.ele.shopping.agent.shoplist.SortFilterConfig;
import me.ele.shopping.agent.vos.AnonymousCellItem;
import me.ele.shopping.agent.vos.BlankItem;
import me.ele.shopping.agent.vos.NoShopTipItem;
import me.ele.shopping.agent.vos.ShopCell;
import me.ele.shopping.agent.vos.WindVaneItem;
import me.ele.shopping.biz.model.RestaurantGroup;
import me.ele.shopping.ui.holderfeedback.BaseShopsAdapter;
import me.ele.shopping.ui.holderfeedback.ShopHolderFeedbackBinder;
import me.ele.shopping.ui.home.cell.HomeNoShopView;
import me.ele.shopping.ui.home.foldingshops.FoldingShopsDialog;
import me.ele.shopping.ui.home.optimize.ExposureOptimizer;
import me.ele.shopping.ui.shops.cate2.ShopCategoryHost;
import me.ele.shopping.utils.DedupList;
import me.ele.shopping.utils.Marker2;
import me.ele.shopping.viewmodels.AgentState;
import me.ele.shopping.viewmodels.LoadResult2;

/**
 * A list cell provider whose one content section is the ShopSection presenter. The error, empty,
 * loading-more and retry cells come from the getters near the end. The list data itself lives in
 * the host's BlockState, keyed by the agent tag, not in this class.
 */
public class ShopListAgent extends ListCellProvider implements CellSource {

    /**
     * Hosts implementing this supply the category host the presenter is built with. onCreate only
     * creates a presenter when the host implements it, so for any other host presenter stays null.
     */
    public interface CateSource {
        ShopCategoryHost getCateSource();

    }

    private static final String TAG = "ShopListAgent";
    public static final String REFRESH_DATA_KEY = "KEY_REFRESH_DATA";
    /**
     * Page code of the recommend tab. The scroll-event handling and the retry and cache fallbacks
     * in rebuildCells only run when tabInfo.pageCode equals it.
     */
    public static final String RECOMMEND_LIST_KEY = "ELEME_HOME_RECOMMEND_LIST";
    protected AccountFacade accountService;
    /**
     * Rebuilt by every rebuildCells from the block's VO list, plus the trailing anonymous and
     * blank marker rows. rerankShops and updateCellAt read its size.
     */
    protected DedupList<Marker2> items;
    protected TabInfo tabInfo;
    protected String pageName;
    protected MagexEngine engine;
    private ShopSection presenter;
    private SingleCellSection noShopCell;
    private NoShopCell shopCell;
    private LoadingMoreSection loadRetryAgent;
    private LoadedFooterSection retryCell;
    private HomeNoShopView noShopView;
    private NoShopFilterCell feedCell;
    /**
     * Taken from each replace-list AgentState. It picks which empty cell getEmptyCell returns and
     * the reason reported when the list comes back empty.
     */
    private boolean hasFilter;
    //是否用户手动删除item
    private boolean cellRemoved;
    /**
     * Holds the latest nearby-shops dialog so onDestroyView can dismiss it; each popup message
     * replaces it.
     */
    private FoldingShopsDialog foldingDialog;
    /**
     * Built in onCreate with the presenter, registered there, and unregistered in onDestroyView.
     */
    private PageAppearTracker rerankController;

    /**
     * One handler shared by several tags on both the agent and page data centers. It branches on
     * the tag and returns null in every case.
     */
    private MessageCallback messageCallback = new MessageCallback() {
        @Override
        public Object onCalled(String messageTag, Object message) {
            if ("popupNearbyShop2".equals(messageTag)) {
                ShopListAgent.this.showNearbyPopup((ViewParams) message);
            } else if ("shop_list_clear_cache".equals(messageTag)) {
                MistItemCache.getDefault().releaseInstance(ShopListAgent.this);
            } else if ("shop_list_rerank".equals(messageTag)) {
                // The rerank payload carries the edge item and sourceKey, a JSON array string of
                // the new card order, which rerankShops parses.
                ExposureRecord record = (ExposureRecord) message;
                ShopListAgent.this.rerankShops(record, record.edgeItem, record.sourceKey);
            } else if ("event_head_scroll_down".equals(messageTag)) {

                // Head-scroll events are ignored outside the recommend tab, and a null tabInfo
                // counts as outside.
                if (tabInfo == null || !RECOMMEND_LIST_KEY.equals(tabInfo.pageCode)) {
                    return null;
                }

                // The presenter only hears about visibility when the sort/filter flag is on and
                // the payload is a JSONObject. A missing scroll_down key reads as false.
                if (SortFilterConfig.sortFilterEnabled && presenter != null && message instanceof JSONObject) {
                    JSONObject obj = (JSONObject) message;
                    boolean scrollDown = obj.getBooleanValue("scroll_down");
                    presenter.onVisibilityChanged(scrollDown);
                }

            } else if ("event_rerank_scroll_event".equals(messageTag)) {

                if (tabInfo == null || !RECOMMEND_LIST_KEY.equals(tabInfo.pageCode)) {
                    return null;
                }
                if (SortFilterConfig.sortFilterEnabled && presenter != null && message instanceof JSONObject) {
                    JSONObject obj = (JSONObject) message;
                    // A missing event_name reads as 0 and a missing from_head as false.
                    int event = obj.getIntValue("event_name");
                    boolean fromHead = obj.getBooleanValue("from_head");
                    presenter.onRerankScrollEvent(event, fromHead);
                }

            } else if ("on-shop-click".equals(messageTag)) {
                if (presenter != null && message instanceof JSONObject) {
                    JSONObject msg = (JSONObject) message;
                    String id = msg.getString("id");
                    // Missing or empty ids are dropped before they reach the presenter.
                    if (!TextUtils.isEmpty(id)) {
                        presenter.onShopClickEvent(id);
                    }
                }
            } else if ("event_page_load_retry".equals(messageTag)) {
                onRetryClick();
            }
            return null;
        }
    };
    /**
     * Registered for shop_list_hide_feedback and event_page_disappear. Whatever the tag or
     * payload, it closes the presenter's feedback UI.
     */
    private MessageCallback pageCallback = new MessageCallback() {
        @Override
        public Object onCalled(String s, Object o) {
            if (presenter != null) {
                presenter.closeFeedback();
            }
            return null;
        }
    };
    /**
     * Guards showFeedbackOnce so the feedback binder is attached at most once per agent instance.
     */
    boolean feedbackShown = false;

    /**
     * Delegates to the presenter, so this needs a host that implements CateSource; otherwise
     * presenter is null.
     */
    protected int getPositionOf(String rid) {
        return presenter.indexOfRestaurant(rid);
    }

    /**
     * Treats a null Boolean as false.
     */
    private boolean safeBoolean(Boolean value) {
        return value == null ? false : value.booleanValue();
    }

    /**
     * Caches the account service, which rebuildCells checks to decide whether to append the
     * anonymous-user row.
     */
    public ShopListAgent() {
        super();
        LeakWatcher.watchObject(this);
        accountService = HomePageUtils.getCachedInstance(AccountFacade.class);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AgentHost host = getHost();

        // The footer cells are built before the presenter. The retry footer shows a load-failure
        // label and is given event_page_load_retry, the same tag messageCallback answers by
        // calling onRetryClick.
        loadRetryAgent = new LoadingMoreSection(getHost(), getContext());
        retryCell = new LoadedFooterSection(getHost(), getContext(), "加载失败，点击重试", "event_page_load_retry", null);

        //create shop list presenter
        if (host instanceof ShopListAgent.CateSource) {
            ShopListAgent.CateSource source = (ShopListAgent.CateSource) host;
            // Subclasses can supply a presenter through createPresenter. The base version returns
            // null, so a plain ShopSection is the fallback.
            presenter = createPresenter(getContext(), source.getCateSource());
            if (presenter == null) {
                presenter = new ShopSection(getContext(), source.getCateSource());
            }
            bindPresenter(presenter);
            // The page name and engine come only from a PageContext2 host. The engine is later
            // used by getPageDataCenter and handed to the filtered empty cell.
            if (host instanceof PageContext2) {
                pageName = ((PageContext2) host).getPageName();
                engine = ((PageContext2) host).getEngine();
                presenter.setPageName(pageName);
            }
            if (host instanceof ShopListPageAgent) {
                tabInfo = ((ShopListPageAgent) host).getTabInfo();
                presenter.setTabInfo(tabInfo);
            }
            presenter.setListener(this);
        }

        //view shown in the error state
        noShopView = new HomeNoShopView(getContext());
        noShopView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        noShopCell = new SingleCellSection() {
            @Override
            public Section.Holder createViewHolder(ViewGroup parent) {
                return new Section.Holder(noShopView);
            }

            @Override
            public void bindViewHolder(Section.Holder holder) {
            }

            @Override
            public boolean hasItems() {
                return true;
            }
        };

        // Two empty-state cells; getEmptyCell returns feedCell when the last replace had filters
        // active, otherwise shopCell.
        shopCell = new NoShopCell(getHost(), getContext());
        feedCell = new NoShopFilterCell(getHost(), getContext());
        feedCell.setMagexEngine(engine);
        feedCell.setPageTitle(pageName);
        // The appear tracker is given the presenter, which is null when the host is not a
        // CateSource.
        rerankController = new PageAppearTracker(host.getContext(), presenter);
        rerankController.register();
        // These callbacks go on the agent's own data center. The page-level ones below are added
        // only when a page data center resolves.
        getDataCenter().registerCallback("shop_list_hide_feedback", pageCallback);
        getDataCenter().registerCallback("event_page_load_retry", messageCallback);

        DataCenter pageDataCenter = getPageDataCenter();
        if (pageDataCenter != null) {
            pageDataCenter.registerCallback("event_page_disappear", pageCallback);
            pageDataCenter.registerCallback("event_head_scroll_down", messageCallback);
            pageDataCenter.registerCallback("event_rerank_scroll_event", messageCallback);
        }

        // Error codes arrive as LoadResult2 and go straight to handleLoadResult.
        getDataCenter().registerCallback("shop_list_error_code", new MessageCallback() {
            @Override
            public Object onCalled(String msg, Object o) {
                handleLoadResult((LoadResult2) o);
                return null;
            }
        });
        // Replace stream: it clears the retry flag, records whether filters are active, then
        // overwrites the block through replaceBlockData. A null state only clears the flag. Stream
        // errors are printed and not rethrown.
        getDataCenter().getObservable("shop_list_replace_list")
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mLoadRetry = false; //if there is new data, clear the flag.
                        AgentState agentState = (AgentState) o;
                        if (agentState != null) {
                            hasFilter = agentState.hasFilter;
                            replaceBlockData(agentState.mAgentVO);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        // Append stream: it also clears the retry flag, so the rebuild that follows shows
        // loading-more rather than the retry footer.
        getDataCenter().getObservable("shop_list_append_list").subscribe(new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                mLoadRetry = false;
                appendBlock((BlockState) o);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        getDataCenter().registerCallback("shop_list_rerank", messageCallback);
        getDataCenter().registerCallback("popupNearbyShop2", messageCallback);
        getDataCenter().registerCallback("shop_list_clear_cache", messageCallback);
        getDataCenter().registerCallback("on-shop-click", messageCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Points the Mist item cache's prefetch listener at the presenter; onDestroyView detaches
        // it by passing null.
        MistItemCache.getInstance(this).setPrefetchListener(presenter);
        presenter.onStop();
        FilterGuide.FilterStyle.resetColors();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onDestroyView();
    }

    /**
     * The page-level data center is resolved from the engine captured in onCreate, and both
     * callers null-check the result.
     */
    private DataCenter getPageDataCenter() {
        return DataCenterUtils.getDataCenter(engine);
    }

    @Override
    public void onStop() {
        super.onStop();
        FilterGuide.FilterStyle.resetColors();
    }

    /**
     * Undoes onCreate: it removes the messageCallback and pageCallback registrations from both
     * data centers and dismisses any open nearby dialog. It also unregisters the appear tracker
     * and detaches the prefetch listener.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getDataCenter() != null) {
            getDataCenter().unregisterCallback("event_page_load_retry", messageCallback);
            getDataCenter().unregisterCallback("shop_list_hide_feedback", pageCallback);
            getDataCenter().unregisterCallback("popupNearbyShop2", messageCallback);
            getDataCenter().unregisterCallback("shop_list_clear_cache", messageCallback);
            getDataCenter().unregisterCallback("shop_list_rerank", messageCallback);
            getDataCenter().unregisterCallback("on-shop-click", messageCallback);
        }

        DataCenter pageDataCenter = getPageDataCenter();
        if (pageDataCenter != null) {
            pageDataCenter.unregisterCallback("event_page_disappear", pageCallback);
            pageDataCenter.unregisterCallback("event_head_scroll_down", messageCallback);
            pageDataCenter.unregisterCallback("event_rerank_scroll_event", messageCallback);
        }

        if (foldingDialog != null) {
            foldingDialog.dismiss();
        }
        if (rerankController != null) {
            rerankController.unregister();
        }
        if (presenter != null) {
            presenter.registerListeners();
        }
        MistItemCache.getInstance(this).setPrefetchListener((ShopSection) null);
        ExposureOptimizer.reloadConfig();
    }

    /**
     * Subclass hook; the base always answers true.
     */
    protected boolean isRefreshable() {
        return true;
    }

    /**
     * Serializes the fastjson params to a string and parses it back through Gson into a
     * RestaurantGroup. It then shows a folding dialog built from its restaurant dict and the view
     * carried in viewParams.
     */
    public void showNearbyPopup(ViewParams viewParams) {
        JSONObject params = viewParams.getParams();
        RestaurantGroup restaurantGroup = GsonProvider.getGson().
                fromJson(params.toJSONString(), RestaurantGroup.class);
        foldingDialog = new FoldingShopsDialog(getContext(), restaurantGroup.getRestaurantDict(),
                viewParams.getView());
        foldingDialog.show();
    }

    /**
     * A null result is ignored. A result that still has more pages sets the retry flag, so the
     * next rebuild shows the retry footer, and calls recycle. Any other result puts the section
     * into ERROR and binds the result into the no-shop view.
     */
    private void handleLoadResult(LoadResult2 result) {
        if (result == null) {
            return;
        }

        if (result.getHasMore()) {
            mLoadRetry = true;
            recycle();
        } else {
            setState(LoadState.ERROR);
            NoShopBinder.bindNoShopView(result, noShopView);
        }
    }

    /**
     * Subclass hook; the base never blocks loading.
     */
    protected boolean isLoadBlocked() {
        return false;
    }

    /**
     * Set when a later page failed, so rebuildCells shows the retry footer instead of
     * loading-more. New replace or append data and onRetryClick clear it.
     */
    private boolean mLoadRetry;

    /**
     * resetPresenter runs before the host check. For a BlockAgent host, the existing block object
     * is updated in place: its VO list is cleared then refilled, and the extend, customized and
     * error POs are copied. Only then are the cells refreshed.
     */
    private void replaceBlockData(BlockState blockState) {
        if (blockState == null) {
            return;
        }
        resetPresenter();

        AgentHost host = getHost();
        if (host instanceof BlockAgent) {
            BlockState block = ((BlockAgent) host).getBlock(getAgentTag());
            block.clearVoList();
            block.setDataList(blockState.getVoList());
            block.setExtendBlockPO(blockState.getExtendBlockPO());
            block.setCustomizedPO(blockState.getCustomizedPO());
            block.setErrorStatus(blockState.getErrorStatus());
            container.refreshCells(false);
        }
    }

    /**
     * Unlike replace, this keeps the existing VOs and appends the new page. Only the extend and
     * error POs are overwritten here, and nothing happens unless the host is a BlockAgent.
     */
    public void appendBlock(BlockState blockState) {
        AgentHost host = getHost();
        if (!(host instanceof BlockAgent)) {
            return;
        }

        BlockState block = ((BlockAgent) host).getBlock(getAgentTag());
        block.append(blockState);
        block.setExtendBlockPO(blockState.getExtendBlockPO());
        block.setErrorStatus(blockState.getErrorStatus());
        container.refreshCells(false);
    }

    /**
     * sourceKey is a JSON array of objects with x_item_id and rerank_info, in the new order. Each
     * candidate card from the edge info is indexed by item id; a repeated id keeps its last index.
     * For each array position s whose id matches candidate i, the order map gets i to s and the
     * rerank map gets i to rerank_info. Example: candidates [A,B,C] and array [C,A] give {2→0,
     * 0→1}, and B gets no entry.
     */
    public void rerankShops(ExposureRecord exposureInfo, FeedEdgeInfo edgeInfo, String sourceKey) {
        JSONArray cardInfoArray = JSON.parseArray(sourceKey);
        int from = edgeInfo.getToIndex();
        List<TemplateContext2> fromCardList = edgeInfo.getCellVOList();
        Map<String, Integer> fromIdMap = new HashMap<>();
        Map<Integer, Integer> resultOrderMap = new HashMap<>();
        Map<Integer, String> rerankInfoMap = new HashMap<>();
        for (int i = 0; i < fromCardList.size(); i++) {
            String fromXItemId = fromCardList.get(i).getItemInfo().getItemId();
            if (!TextUtils.isEmpty(fromXItemId)) {
                fromIdMap.put(fromXItemId, i);
            }
        }
        for (int s = 0; s < cardInfoArray.size(); s++) {
            JSONObject op = cardInfoArray.getJSONObject(s);
            if (op == null) {
                continue;
            }

            String resultId = op.getString("x_item_id");
            String rerankInfo = op.getString("rerank_info");
            if (fromIdMap.containsKey(resultId)) {
                int index = fromIdMap.get(resultId);
                resultOrderMap.put(index, s);
                rerankInfoMap.put(index, rerankInfo);
            }
        }

        // updateAll is true when the array has entries. The window starts right after the edge's
        // toIndex and ends at the last items index, so items must come from a prior rebuildCells.
        // Example: toIndex 4 with 20 items gives start 5 and end 19.
        applyRerank(cardInfoArray.size() > 0, from + 1, items.size() - 1, resultOrderMap,
                rerankInfoMap, exposureInfo);
    }

    /**
     * Nothing happens without an exposure record or a BlockAgent host. The reorder of the block is
     * left to EdgeRerankManager, and cells are refreshed only when it reports a change.
     */
    public void applyRerank(boolean updateAll, int start, int end,
                            Map<Integer, Integer> orderMap, Map<Integer, String> rerankMap,
                            ExposureRecord exposureInfo) {
        if (exposureInfo == null) {
            return;
        }

        AgentHost host = getHost();
        if (host instanceof BlockAgent) {
            BlockState block = ((BlockAgent) host).getBlock(getAgentTag());
            boolean changed = EdgeRerankManager.reOrderItems(updateAll, block, start, end,
                    orderMap, rerankMap, exposureInfo);
            if (changed) {
                container.refreshCells(false);
            }
            EdgeHomeReporter.logDebug("EDRerank", "============>>>>>>>>>>>>>>>>>>reorder end");
        }
    }

    private boolean isItemsEmpty() {
        return CollectionUtils2.isCollectionEmpty(items);
    }

    /**
     * A null items list counts as zero rows.
     */
    private int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Rebuild order: apply the customized rank and filter params, then wrap the block VOs as rows
     * and handle the retry or cache fallback for empty lists. Next come the trailing rows and the
     * presenter feed, then the load state is chosen, and the superclass builds the cells last.
     */
    @Override
    public void rebuildCells() {
        AgentHost host = getHost();

        if (host instanceof BlockAgent) {
            BlockState block = ((BlockAgent) host).getBlock(getAgentTag());
            // Cache-sourced blocks skip presenter.onPause below and always end in the NORMAL
            // state, whatever hasMore or the retry flag say.
            boolean isInstantData = RecommendListCache.isCache(block.getFields());

            this.applyCustomizedPO(block);
            this.items = ShopCell.wrapAll(block.getVoList());
            // isNoData is set from the fresh block data, and only the cache-record branch below
            // can change it.
            boolean isNoData = items == null || items.isEmpty();

            String tabName = tabInfo != null ? tabInfo.pageCode : "";
            if (this.items != null) {
                ResultStatus errorStatus = block.getErrorStatus();
                if (errorStatus != null) {
                    // An empty recommend list flagged retry, when the record manager allows the
                    // card, posts shop_list_retry and clears expired records. It then returns
                    // before any state change or superclass rebuild.
                    if (items.size() == 0 && "retry".equals(errorStatus.actionFlag)
                            && HomePageRecordManager.getInstance().shouldShowCard() && RECOMMEND_LIST_KEY.equals(tabName)) {
                        getDataCenter().sendMessage("shop_list_retry", null);
                        HomePageRecordManager.getInstance().clearExpired();
                        return;
                    } else if (items.size() == 0 && "isCache".equals(errorStatus.actionFlag)) {
                        if (tabInfo != null && RECOMMEND_LIST_KEY.equals(tabName)) {
                            HomeRecord record = HomePageRecordManager.getInstance().findLatestRecord(tabName);
                            if (record != null) {
                                List<TemplateContext2> tempList = JSON.parseArray(record.data, TemplateContext2.class);
                                if (!isCacheValid(tempList)) {
                                    isNoData = true;
                                } else {
                                    for (int k = 0; k < tempList.size(); k++) {
                                        tempList.get(k).getFields().put("shop_type", "cache");
                                    }
                                    this.items = ShopCell.wrapAll(tempList);
                                    this.items.add(NoShopTipItem.create());
                                    isNoData = false;
                                    block.getExtendBlockPO().hasMore = false;
                                }
                            } else {
                                isNoData = true;
                            }
                        }
                    } else if (items.size() > 0) {
                        RECOMMEND_LIST_KEY.equals(tabName);
                    }
                } else if (items.size() > 0) {
                    RECOMMEND_LIST_KEY.equals(tabName);
                }

                // The rows so far, including any cached rows and the tip, are written back to the
                // block before the anonymous and blank rows are appended.
                block.setDataList((List<TemplateContext2>) (List) this.items.toArrayList());
                // The anonymous-user row is added only for a logged-out user when no more pages
                // are expected. The blank row always ends the list and is built with the count at
                // that moment; for example, 10 shops plus the anonymous row gives 11.
                if (accountService != null && !accountService.isLogin() && !block.hasMore()) {
                    this.items.add(AnonymousCellItem.create());
                }
                this.items.add(BlankItem.create(this.items.size()));

                presenter.setItems((List) this.items).setTemplatePOMap(block.getTemplatePOMap());
                presenter.setBlock(block);
                presenter.setBizDefine(block.getBizDefine());

                if (!isInstantData) {
                    presenter.onPause();
                }
            }

            // An empty result after a manual removal still shows NORMAL and reports success.
            // Otherwise EMPTY is shown and a failure is reported with the filter reason. Both
            // paths report a failed render.
            if (isNoData) {
                if (cellRemoved) {
                    //列表因手动删除变空时显示正常状态
                    setState(LoadState.NORMAL);
                    reportLoadSuccess();
                } else {
                    setState(LoadState.EMPTY);
                    reportLoadFail("emptySection", hasFilter ? "hasFilter" : "noHasFilter");
                }
                TabRenderMonitor.reportRender(false, "data is null", "shoplist", this.tabInfo);
                HomePageTracker2.getInstance().endSubRender(false);
            } else {
                // Non-empty lists start as NORMAL; then the retry footer wins over loading-more
                // when a later page failed.
                setState(LoadState.NORMAL);
                reportLoadSuccess();
                if (mLoadRetry) {
                    this.setState(LoadState.LOADING_RETRY);
                    Log.i(TAG, "show mLoadRetry");
                } else if (block.hasMore()) {
                    this.setState(LoadState.LOADING_MORE);
                }
                TabRenderMonitor.reportRender(true, "", "shoplist", this.tabInfo);
                HomePageTracker2.getInstance().endSubRender(true);
            }
            // Reset on every rebuild, so a manual removal only affects the rebuild that follows
            // it.
            cellRemoved = false;

            //手动删除的处理
            presenter.setAdapterCallback(new BaseShopsAdapter.FeedbackChangeListener() {
                @Override
                public void onFeedbackChanged(int position, boolean isFeedback) {
                    // Marking feedback at a position removes that card from the block. Undoing it
                    // asks the container to insert the presenter's cell at the same position.
                    if (isFeedback) {
                        removeCell(position);
                    } else {
                        container.insertCell(ShopListAgent.this, presenter, position);
                    }
                }
            });

            // The superclass builds the cells only after items, state and the adapter callback are
            // in place, and the feedback binder is attached after that.
            super.rebuildCells();
            showFeedbackOnce();

            if (isInstantData) {
                //缓存数据时保持正常状态
                setState(LoadState.NORMAL);
            }
        }
    }

    //只需要绑定一次
    private void showFeedbackOnce() {
        if (feedbackShown) {
            return;
        }
        feedbackShown = true;
        // The binder is attached only when the cell manager is a RecyclerViewCellManager. The flag
        // is set either way, so binding is never attempted again.
        CellContainer cellContainer = container.getCellManager();
        if (cellContainer instanceof RecyclerViewCellManager) {
            ShopHolderFeedbackBinder.bind(((RecyclerViewCellManager) cellContainer).getRecyclerView(), getDataCenter());
        }
    }

    /**
     * A stored record is usable only if it is non-empty and every entry has both a template and
     * data. A single incomplete entry rejects the whole record.
     */
    private boolean isCacheValid(List<TemplateContext2> tempList) {
        if (tempList == null || tempList.size() == 0) {
            return false;
        }

        for (TemplateContext2 shop : tempList) {
            if (shop.template != null && shop.data != null) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * pos indexes the block's VO list, and an out-of-range position or empty list is only logged.
     * A successful removal sets cellRemoved, so if the list becomes empty the next rebuild shows
     * NORMAL rather than EMPTY.
     */
    private void removeCell(int pos) {
        if (host instanceof BlockAgent) {
            List<TemplateContext2> tempList = ((BlockAgent) host).getBlock(getAgentTag()).getVoList();
            if (CollectionUtils2.isNotEmpty(tempList) && pos >= 0 && pos < tempList.size()) {
                tempList.remove(pos);
                cellRemoved = true;
                LogUtil2.debug(TAG, "remove cell success, index: " + pos);
                container.refreshCellsImmediately();
            } else {
                LogUtil2.debug(TAG, "remove cell error, index: " + pos);
            }
        }
    }

    /**
     * Only FilterHost hosts are touched. The rank id becomes the keyword, and ShopFilterCallbacks
     * hosts also get the pvid, the user edge feature and, through the presenter, the WindVane edge
     * feature. The filter info from the shopFilterInfo field, or empty defaults, is stamped with
     * the template name and block code and posted as update_shop_info.
     */
    private void applyCustomizedPO(BlockState blockState) {
        AgentHost host = getHost();
        if (!(host instanceof FilterHost)) {
            return;
        }

        FilterHost filterHost = (FilterHost) host;
        RankParams params = blockState.getCustomizedPO();
        if (params != null) {
            filterHost.updateKeyword(params.rankId);
            if (host instanceof ShopFilterCallbacks) {
                ((ShopFilterCallbacks) host).setChannel(params.pvid);
                ((ShopFilterCallbacks) host).setSubChannel(params.userEdgeFeature);
                presenter.setWindvaneEdgeFeature(params.windvaneEdgeFeature);
            }
        }
        // The tag is wrapped in literal double quotes: a tag of shop_list becomes "shop_list", the
        // only selected id.
        filterHost.setSelectedIds(new String[]{"\"" + getAgentTag() + "\""});

        try {
            JSONObject fields = blockState.getFields();
            ShopFilterParams filterInfo;
            if (fields != null && fields.containsKey("shopFilterInfo")) {
                JSONObject filterInfoPO = fields.getJSONObject("shopFilterInfo");
                if (filterInfoPO != null) {
                    filterInfo = filterInfoPO.toJavaObject(ShopFilterParams.class);
                } else {
                    filterInfo = new ShopFilterParams();
                }
            } else {
                filterInfo = new ShopFilterParams();
            }
            presenter.setComponentCode(blockState.getCode());
            filterInfo.pageTag = blockState.getBlockTemplate().name;
            filterInfo.pageTagAlt = blockState.getCode();

            getDataCenter().sendMessage("update_shop_info", filterInfo);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Maps the action flag to a message: retry asks for a reload, isCache asks for cached data,
     * and any other flag sends nothing. The error status must be non-null.
     */
    private void handleErrorStatus(BlockState blockState) {
        ResultStatus resultStatus = blockState.getErrorStatus();
        if ("retry".equals(resultStatus.actionFlag)) {
            getDataCenter().sendMessage("shop_list_retry", null);
        } else if ("isCache".equals(resultStatus.actionFlag)) {
            getDataCenter().sendMessage("shop_list_show_cache", null);
        }
    }

    @Override
    public SingleCellSection getErrorCell() {
        return noShopCell;
    }

    @Override
    public Section createCell() {
        return presenter;
    }

    /**
     * Chosen on each call, so it follows the hasFilter value from the latest replace.
     */
    @Override
    public SingleCellSection getEmptyCell() {
        return hasFilter ? feedCell : shopCell;
    }

    @Override
    public SingleCellSection getLoadingMoreCell() {
        return loadRetryAgent;
    }

    @Override
    public SingleCellSection getLoadingRetryCell() {
        return retryCell;
    }

    protected String getBlockKey() {
        return presenter.getRankId();
    }

    protected ShopSection createPresenter(Context context, ShopCategoryHost categoryHost) {
        return null;
    }

    /**
     * Subclass hook, called once with the presenter before the page name, tab info and listener
     * are set on it.
     */
    protected void bindPresenter(ShopSection shopSection) {
    }

    protected Map<String, Object> getTemplateMap(String rid) {
        return presenter.buildClickedRestaurantParams(rid);
    }

    protected int getInsertPosition(TemplateContext2 templateInfo) {
        return parseInsertPos(templateInfo);
    }

    /**
     * Retry footer handler: it clears the retry flag, switches the loading footer's event to
     * load_retry, and shows loading-more before refreshing cells.
     */
    public void onRetryClick() {
        mLoadRetry = false;
        if (loadRetryAgent != null) {
            loadRetryAgent.setLoadMoreEvent("load_retry");
        }
        this.setState(LoadState.LOADING_MORE);
        container.refreshCells(false);
        Log.i(TAG, "load state>>MessageCallback, loading retry click");
    }


    //插入一个卡片数据
    public void insertCell(TemplateContext2 templateInfo, int index) {

        if (index < 0) {
            return;
        }
        // The presenter insert runs first and must succeed. The block list only receives the card,
        // with its WindVane listener attached, when index lies within 0..size; an index past the
        // end leaves the block unchanged.
        if (!presenter.insertItem(index, templateInfo)) {
            return;
        }

        AgentHost host = getHost();
        if (host instanceof BlockAgent) {
            List<TemplateContext2> tempList = ((BlockAgent) host).getBlock(getAgentTag()).getVoList();

            if (index >= 0 && index <= tempList.size()) {
                tempList.add(index, WindVaneItem.setListener(templateInfo));
            }
        }
        container.removeCell(this, presenter, index);
        container.getCellManager().refresh();
    }

    //更新一个卡片数据
    public void updateCellAt(int index) {
        // The bounds are checked against items, which also counts the trailing blank row and any
        // anonymous row.
        if (index < 0 || index >= items.size()) {
            return;
        }
        container.insertCell(this, presenter, index);
    }

    /**
     * Reads extra.insertPos from the card fields and returns -1 when extra or insertPos is absent.
     * For example, {"extra":{"insertPos":3}} gives 3.
     */
    private int parseInsertPos(TemplateContext2 vo) {
        int insertPos = -1;
        JSONObject obj = vo.getFields().getJSONObject("extra");
        if (obj == null) {
            return insertPos;
        }
        Integer pos = obj.getInteger("insertPos");
        if (pos == null) {
            return insertPos;
        }
        insertPos = pos;
        return insertPos;
    }

    /**
     * Called at the start of every replaceBlockData and does nothing without a presenter.
     */
    public void resetPresenter() {
        if (presenter != null) {
            presenter.onResume();
        }
    }

    /**
     * The success commit to AppMonitor, module HomePage and point shoplist, runs as a task on the
     * home page work executor.
     */
    public static void reportLoadSuccess() {
        HomePageThreads.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppMonitor.Alarm.commitSuccess("HomePage", "shoplist");
            }
        });
    }

    /**
     * errorCode and msg are captured for the task; rebuildCells passes emptySection with hasFilter
     * or noHasFilter.
     */
    public static void reportLoadFail(final String errorCode, final String msg) {
        HomePageThreads.getWorkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                AppMonitor.Alarm.commitFail("HomePage", "shoplist", errorCode, msg);
            }
        });
    }
}
