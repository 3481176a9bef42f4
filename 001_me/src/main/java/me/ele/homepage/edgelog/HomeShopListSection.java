/*
 * Builds the view holders of a home-feed shop list from template cells, choosing the holder class
 * by template type, render subtype or template name. Before binding, it adds page, tab, category,
 * position and width fields to each cell's JSON. It also prebuilds Mist items for a cached range
 * into the shared MistItemCache on a background executor. setTemplates must run before
 * createViewHolder and buildShopVo, since both read templates. When the tab's pageCode is
 * "ELEME_HOME_RECOMMEND_LIST", scroll, click and page lifecycle events go to a RerankController
 * through reportCells or reportCellsBatch, and to an EdgeFeedTrigger created in setTab. The scroll
 * state (maxScrollPosition, dragging) is cleared in onPageStop.
 */
package me.ele.homepage.edgelog;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;

import me.ele.android.agent.core.agent.BaseAgent;
import me.ele.android.agent.core.listener.OffsetListener;
import me.ele.base.GsonProvider;
import me.ele.base.debug.TaskExecutor2;
import me.ele.base.utils.MainHandler;
import me.ele.component.magex.agent.MistViewHolder2;
import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.ExposableMistItem;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.filterbar.filter.view.FlavorCateFilterBuilder;
import me.ele.homepage.cache.MistItemCache;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.config.FeedsLogger;
import me.ele.homepage.feeds.edge.EdgeFeedTrigger;
import me.ele.homepage.feeds.edge.EdgeSmartWindManager;
import me.ele.homepage.feeds.edge.smartwind.MagexEdgeSource;
import me.ele.log.LogFacade;
import me.ele.shopping.agent.ShopListSection;
import me.ele.shopping.agent.keyword.KeywordHelper;
import me.ele.shopping.agent.vos.AnonymousCellItem;
import me.ele.shopping.agent.vos.BlankItem;
import me.ele.shopping.agent.vos.ToolTipsNoShopItem;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.shopping.biz.model.ShopCellData;
import me.ele.shopping.ui.holderfeedback.BaseShopsAdapter;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;
import me.ele.shopping.ui.home.HomePage;
import me.ele.shopping.ui.home.ListAnonymousViewHolder;
import me.ele.shopping.ui.home.ListShopViewHolder;
import me.ele.shopping.ui.home.ShopListCacheTipsViewHolder;
import me.ele.shopping.ui.home.cell.BaseMistViewHolder;
import me.ele.shopping.ui.home.cell.HomeCommonMistViewHolder;
import me.ele.shopping.ui.home.cell.MistShopViewHolder;
import me.ele.shopping.ui.home.cell.mist.MistUtils2;
import me.ele.shopping.ui.shops.cate2.CateContract;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.vo.home.ShopCard;

public class HomeShopListSection extends ShopListSection implements OffsetListener {

    /**
     * Log tag passed to FeedsLogger when a position is out of range while hashing.
     */
    private static final String TAG = "HomeShopListSection";
    private Context context2;
    /**
     * Selects the MistItemCache instance and is handed to the Mist holders; it stays null until
     * setAgentContext is called.
     */
    private BaseAgent agentContext;
    /**
     * When false, onPageStart returns at once and no items are prebuilt.
     */
    private boolean autoLoadEnabled = true;
    /**
     * Created in the constructor and fed the exposure index from onOffsetChanged; every rerank and
     * refresh report goes through it.
     */
    private RerankController exposureTracker2 = null;
    /**
     * Largest size seen by onSizeChanged since the last onPageStop; -1 means none yet. A
     * smart-wind trigger fires only when this grows.
     */
    private int maxScrollPosition = -1;

    /**
     * Non-null only while the current tab is the recommend list; each use is null-checked.
     */
    private EdgeFeedTrigger edgeController = null;
    /**
     * Set true by onIndexChanged and cleared by onSizeChanged and onPageStop.
     */
    private boolean dragging = false;

    public HomeShopListSection(Context context, CateContract dataCenter) {
        super(context, dataCenter);
        this.context2 = context;
        exposureTracker2 = new RerankController(this);
        exposureTracker2.resetState();
    }

    public void setAutoLoadEnabled(boolean autoLoadEnabled) {
        this.autoLoadEnabled = autoLoadEnabled;
    }

    public boolean isAutoLoadEnabled() {
        return autoLoadEnabled;
    }

    public void setAgentContext(BaseAgent agentContext) {
        this.agentContext = agentContext;
    }

    /**
     * Any previous controller gets onPageDisappear before it is dropped, so a tab switch does not
     * leave an old trigger running.
     */
    @Override
    public void setTab(TabInfo tab) {
        super.setTab(tab);
        if (edgeController != null) {
            edgeController.onPageDisappear();
            edgeController = null;
        }
        // this.tab is read after super.setTab, so the check applies to the new tab.
        if (this.tab != null && "ELEME_HOME_RECOMMEND_LIST".equals(this.tab.pageCode)) {
            EdgeSmartWindManager smartWind = new EdgeSmartWindManager();
            edgeController = new EdgeFeedTrigger(smartWind);
            edgeController.startRerank(new MagexEdgeSource(this));
            edgeController.onTopScrollEnd();
        }
    }

    /**
     * Registers the keyword, anonymous, blank and no-shop templates from the map, then keeps the
     * map for createViewHolder and buildShopVo.
     */
    @Override
    public RecyclerVHSection setTemplates(Map<String, MistTemplatePO> templates) {
        KeywordHelper.registerTemplate(templates);
        AnonymousCellItem.registerTemplate(templates);
        BlankItem.registerTemplate(templates);
        ToolTipsNoShopItem.registerTemplate(templates);
        this.templates = templates;
        return super.setTemplates(templates);
    }

    @NonNull
    @Override
    public MistViewHolder2 createViewHolder(String cellType, ViewGroup parent) {
        // An unknown cellType yields an empty holder instead of null, as @NonNull requires.
        MistTemplatePO cell = templates.get(cellType);
        if (cell == null) {
            return createEmptyHolder(parent.getContext());
        }
        BaseMistViewHolder holder = null;
        // Mist templates choose their holder by renderType from templateMetas. A missing meta
        // leaves subType null, which falls through to HomeCommonMistViewHolder.
        if (cell.type != null && cell.type.equalsIgnoreCase("mist")) {
            String subType = null;
            if (templateMetas != null && templateMetas.containsKey(cellType) && templateMetas.get(cellType) != null) {
                subType = templateMetas.get(cellType).renderType;
            }
            if ("nativeShop".equalsIgnoreCase(subType)) {
                holder = ListShopViewHolder.create(parent, HomePage.nameToPage(pageName), categoryParams.getRankingId());
            } else if ("mistShop".equalsIgnoreCase(subType)) {
                holder = MistShopViewHolder.create(this, parent, HomePage.nameToPage(pageName), categoryParams.getRankingId(),
                        cell, dataCenter, isLoadingEnabled());
                ((MistShopViewHolder) holder).setBizContext(agentContext);
            } else {
                holder = HomeCommonMistViewHolder.create(this, parent, cell, isLoadingEnabled());
                ((HomeCommonMistViewHolder) holder).setAgent(agentContext);
            }
        } else if ("ele_anonymous_cell".equalsIgnoreCase(cell.name)) {
            holder = ListAnonymousViewHolder.create(parent);
        } else if ("tool_tips_no_shop".equalsIgnoreCase(cell.name)) {
            holder = ShopListCacheTipsViewHolder.create(parent);
        }
        if (holder != null) {
            return new MistViewHolder2(holder.itemView, holder);
        } else {
            return createEmptyHolder(parent.getContext());
        }
    }

    @Override
    public void bindViewHolder(MistViewHolder2 holder, int position) {
        // A wrapper with no inner holder has nothing to bind.
        if (holder.holder == null) {
            return;
        }
        // ListShopViewHolder uses the base shop binding. The two Mist holder types get their JSON
        // enriched in bindCloudTheme or resetFeedback.
        if (holder.holder instanceof ListShopViewHolder) {
            super.bindShopCell(holder.holder, position);
        } else if (holder.holder instanceof MistShopViewHolder) {
            bindCloudTheme(holder.holder, position);
        } else if (holder.holder instanceof HomeCommonMistViewHolder) {
            resetFeedback(holder.holder, position);
        }
    }

    /**
     * synchronized, so two page starts cannot submit overlapping batches at once.
     */
    @Override
    public synchronized void onPageStart() {
        if (!autoLoadEnabled) {
            return;
        }

        MistItemCache cache = MistItemCache.getInstance(agentContext);
        ExecutorService service = cache.getExecutor();
        int upperBound = cache.getRangeEnd();
        int lowerBound = cache.getRangeStart();

        // The cached range is clamped to [0, getCount2()]. For example, range 3..50 with 20 cells
        // becomes 3..20, and positions 3 to 19 are submitted. If lowerBound is not below
        // upperBound, no task is submitted.
        if (upperBound > getCount2()) {
            upperBound = getCount2();
        }
        if (lowerBound < 0) {
            lowerBound = 0;
        }

        cache.setLowerBound(lowerBound);
        cache.setUpperBound(upperBound);
        cache.setItemCount(getCount2());

        // prebuild the mist items of the cached range in the background
        for (int i = lowerBound; i < upperBound; i++) {
            // Copied to a final local so each Runnable keeps its own position.
            final int position = i;
            service.execute(new Runnable() {
                @Override
                public void run() {
                    // buildShopVo checks the cache range and entry itself, so a task whose item is
                    // already cached for this position builds nothing.
                    buildShopVo(position);
                }
            });
        }
    }

    /**
     * Builds the item on TaskExecutor2 with priority 23. It posts holder.refresh to the main
     * thread only when the holder's templateKey equals the item's hash as text.
     */
    public void bindMistCellAsync(final int position, final BaseMistViewHolder holder) {
        TaskExecutor2.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                buildShopVo(position);
                final int optimizedHashCode = trackOptimizedExposure(position);
                if (TextUtils.equals(String.valueOf(optimizedHashCode), holder.templateKey)) {
                    MainHandler.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.refresh(optimizedHashCode);
                        }
                    });
                }
            }
        }, 23);
    }

    /**
     * cell 桥接数据对象
     */
    private void buildShopVo(int position) {
        // The item is built only when all of these hold: the cell has JSON, the hash is not -1 (a
        // failed lookup), the position is inside the cache range, and either nothing is cached for
        // the hash or the cached item's sort index differs from this position.
        JSONObject json = trackExposure(position);
        final int optimizedHashCode = trackOptimizedExposure(position);
        MistItemCache cache = MistItemCache.getInstance(agentContext);
        if (json != null && optimizedHashCode != -1 && cache.isInRange(position)
                && (!cache.isCached(optimizedHashCode) || !MistUtils2.matchesSortIndex(cache.getItem(optimizedHashCode), position))) {
            if (categoryParams != null) {
                json.put("page_title", categoryParams.getPageTitle());
                json.put("tab_title", categoryParams.getTabTitle());
                UUID guid = categoryParams.getListId();
                // A missing list id skips the list_id key rather than failing.
                if (guid != null) {
                    json.put("list_id", guid.toString());
                }
                json.put("rank_id", categoryParams.getRankingId());
                String backupCategory = getCategory();
                if (!TextUtils.isEmpty(backupCategory)) {
                    json.put("Category", backupCategory);
                }
            }
            json.put("comFrom", "1");
            json.put("sort_index", position);
            json.put("index", position);
            json.put("is_shop", "1");
            // The two-column width is added only when loading is disabled, matching the bind
            // paths.
            if (!isLoadingEnabled()) {
                json.put("_itemwidth_", getItemWidth());
            }
            // An existing shop_type from the data is kept; only a missing one defaults to pageId.
            if (json.get("shop_type") == null) {
                json.put("shop_type", pageId);
            }
            if (tab != null) {
                json.put("tab_name", tab.title);
                json.put("tab_idex", tab.index);
            }

            // Without a template for the cell type, nothing is built or cached.
            MistTemplatePO cell = templates.get(getCellType(position));
            if (cell != null) {
                MistItem item = MistManager.getInstance().buildItem(context,
                        MistManager.toTemplateModel(cell.toMistTemplate()), json);
                if (item != null) {
                    // The display node is built before caching, so cached items are ready to
                    // render.
                    item.buildDisplayNode();
                    // Checked again after building, because another task may have cached the same
                    // hash meanwhile. In that case the new item is cleared and the cached one is
                    // kept.
                    if (!MistItemCache.getInstance(agentContext).isCached(optimizedHashCode)) {
                        MistItemCache.getInstance(agentContext).put(optimizedHashCode, position, item);
                    } else {
                        item.clear();
                    }
                }
                if (item instanceof ExposableMistItem) {
                    ((ExposableMistItem) item).setDataCenter(dataCenter);
                }
            }
        }
    }

    /**
     * Returns half of the screen width in dp minus 32. For example, 1080 px at density 3 gives 360
     * dp, and (360 - 24 - 8) / 2 = 164.
     */
    private int getItemWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        float screenWidth = dm.widthPixels / dm.density;
        return (int) (((screenWidth - 24 - 8) / 2));
    }

    /**
     * Returns this section rather than the value returned by super.
     */
    @Override
    public RecyclerVHSection setCells(List<TemplateData> cells) {
        super.setCells(cells);
        return this;
    }

    /**
     * Returns the field itself, so callers see and can change the section's live list.
     */
    public List<TemplateData> getCellList() {
        return this.cells;
    }

    /**
     * Does not call super; pageId later fills shop_type and the ShopCard extra info.
     */
    @Override
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Parses the cell's fields with Gson into ShopCellData. On any parse failure it logs the JSON
     * and uses an empty ShopCellData, so a card is still produced.
     */
    private ShopCard getCellJson(int position) {
        TemplateData data = cells.get(position);
        ShopCellData cell;
        try {
            cell = GsonProvider.getGson().fromJson(data.getFields().toJSONString(), ShopCellData.class);
        } catch (Throwable e) {
            LogFacade.error("shop", "cell", "gson failed data=" + data.getFields().toJSONString());
            e.printStackTrace();
            cell = new ShopCellData();
        }
        ShopCard shopCard = HomeShopListSection.toShopVo2(cell);

        // applyTakeBySelf reads this value back, so a pageId of "takebyself" marks the card as
        // self pickup.
        shopCard.setExtraInfo(pageId);
        applyTakeBySelf(shopCard);
        return shopCard;
    }

    private void applyTakeBySelf(ShopCard shopCard) {
        if ("takebyself".equals(shopCard.getExtraInfo())) {
            shopCard.setSelfPickUp(true);
        }
    }

    /**
     * Returns the cell's own fields object, or null for a position outside cells.
     */
    private JSONObject trackExposure(int position) {
        JSONObject json = null;
        if (position >= 0 && position < cells.size()) {
            json = cells.get(position).getFields();
        }
        return json;
    }

    /**
     * Hashes the cell together with its template. An out-of-range position is logged and yields
     * -1, which buildShopVo treats as "do not build".
     */
    private int trackOptimizedExposure(int position) {
        int hashCode = -1;
        try {
            hashCode = cells.get(position).computeHash(templates.get(getCellType(position)));
        } catch (IndexOutOfBoundsException e) {
            FeedsLogger.error(TAG, "IndexOutOfBoundsException", e);
        }
        return hashCode;
    }

    /**
     * A cell without a shop gets an empty Restaurant, so a card is always returned. Foods are
     * copied onto the shop and its support tags refreshed before the card is made.
     */
    public static ShopCard toShopVo2(ShopCellData cell) {
        Restaurant shop = cell.getShop();
        if (shop == null) {
            shop = new Restaurant();
        }
        shop.setFoods(cell.getFoods());
        shop.getResizedImagePath();
        shop.refreshSupportTags();
        return ShopCard.fromCardData(shop);
    }

    /**
     * Feedback is bound first; a position with no JSON gets nothing more.
     */
    private void bindCloudTheme(final RecyclerView.ViewHolder holder, final int position) {
        super.bindFeedback(holder, position);
        JSONObject json = trackExposure(position);
        if (json == null) {
            return;
        }
        final int optimizedHashCode = trackOptimizedExposure(position);

        if (categoryParams != null) {
            json.put("page_title", categoryParams.getPageTitle());
            json.put("tab_title", categoryParams.getTabTitle());
            json.put("list_id", categoryParams.getListId().toString());
            json.put("rank_id", categoryParams.getRankingId());

            String backupCategory = getCategory();
            if (!TextUtils.isEmpty(backupCategory)) {
                json.put("Category", backupCategory);
            }
        }
        // Position keys are written as strings here.
        json.put("sort_index", String.valueOf(position));
        json.put("index", String.valueOf(position));
        json.put("is_shop", "1");
        if (json.get("shop_type") == null) {
            json.put("shop_type", pageId);
        }
        if (tab != null) {
            json.put("tab_name", tab.title);
            json.put("tab_idex", tab.index);
        }

        if (!isLoadingEnabled()) {
            json.put("_itemwidth_", getItemWidth());
        }

        MistShopViewHolder shopViewHolder = (MistShopViewHolder) holder;
        // Records this position under the JSON's exposure key in categoryParams before the holder
        // binds.
        categoryParams.recordPosition(ExposureTracker.toExposureKey(json), position);
        // The shop id comes from the nested restaurant.id. It stays null when the restaurant
        // object is absent and is passed on as the tag.
        JSONObject restaurant = json.getJSONObject("restaurant");
        String tag = null;
        if (restaurant != null) {
            tag = restaurant.getString("id");
            shopViewHolder.setShopId(tag);
        }

        // When the holder binds its feedback view, the callback expands the feedback for this
        // position.
        shopViewHolder.bindItem(optimizedHashCode, json, position, tag, dataCenter, new BaseShopsAdapter.FeedbackBindCallback() {
            @Override
            public void onBind(FeedbackViewHolder viewHolder) {
                expandFeedback(viewHolder, position);
            }
        });
    }

    /**
     * Prepares JSON for generic Mist cells. These are marked is_shop "0", and _itemwidth_ is added
     * only if the data has none.
     */
    private void resetFeedback(final RecyclerView.ViewHolder holder, final int position) {
        JSONObject json = trackExposure(position);
        if (json == null) {
            return;
        }
        HomeCommonMistViewHolder commonMistViewHolder = (HomeCommonMistViewHolder) holder;
        final int optimizedHashCode = trackOptimizedExposure(position);

        if (!isLoadingEnabled() && json.get("_itemwidth_") == null) {
            json.put("_itemwidth_", getItemWidth());
        }

        if (categoryParams != null) {
            json.put("page_title", categoryParams.getPageTitle());
            json.put("tab_title", categoryParams.getTabTitle());
            json.put("list_id", categoryParams.getListId().toString());
            json.put("rank_id", categoryParams.getRankingId());
        }
        json.put("sort_index", String.valueOf(position));
        json.put("index", String.valueOf(position));
        json.put("is_shop", "0");
        if (json.get("shop_type") == null) {
            json.put("shop_type", pageId);
        }
        if (tab != null) {
            json.put("tab_name", tab.title);
            // tab_id is one-based. For example, tab index 0 is written as 1.
            json.put("tab_id", tab.index + 1);
        }

        categoryParams.recordPosition(ExposureTracker.toExposureKey(json), position);
        commonMistViewHolder.bindData(optimizedHashCode, json, position, dataCenter);
    }

    /**
     * Returns the flavor category filter name, or null when there is no filter bar or no builder.
     * Callers skip null or empty names.
     */
    private String getCategory() {

        if (categoryParams.getFilterBar() != null) {
            FlavorCateFilterBuilder filterBuilder = categoryParams.getFilterBar().getFlavorCateFilterBuilder();
            return filterBuilder == null ? null : filterBuilder.getFilterName();
        } else {
            return null;
        }
    }

    /**
     * Unregistering also ends the edge trigger, so setTab must run again before smart-wind events
     * resume.
     */
    @Override
    public void unregisterListeners() {
        super.unregisterListeners();
        if (edgeController != null) {
            edgeController.onPageDisappear();
            edgeController = null;
        }
    }

    /**
     * Resets the tracker and the trigger but keeps the trigger instance, unlike
     * unregisterListeners. Scroll state returns to its initial values.
     */
    @Override
    public void onPageStop() {
        if (exposureTracker2 != null) {
            exposureTracker2.resetState();
        }
        if (edgeController != null) {
            edgeController.reset();
        }
        maxScrollPosition = -1;
        dragging = false;
    }

    /**
     * size is used as a cell index. Both the rerank and the batch scroll-end reports are sent on
     * every call. The smart wind is triggered only on a new maximum for a cell with a restaurant
     * id. For example, with max 5 and 20 cells, size 8 sets max to 8 and triggers cell 8, while a
     * later size 7 triggers nothing.
     */
    @Override
    public void onSizeChanged(int size) {
        super.onSizeChanged(size);
        dragging = false;
        reportScrollEnd(size, cells);
        reportScrollEndSafe(size, cells);

        if (size > maxScrollPosition) {
            maxScrollPosition = size;

            if (cells != null && cells.size() > 0 && size < cells.size() && edgeController != null) {
                TemplateData cell = cells.get(size);
                String id = cell.getRestaurantId();
                if (!TextUtils.isEmpty(id)) {
                    edgeController.triggerSmartWind(false, id, "scrollEnd");
                }
            }
        }
    }

    /**
     * The offset becomes the exposure index used by the page-appear and click reports.
     */
    @Override
    public void onOffsetChanged(int offset) {
        super.onOffsetChanged(offset);
        exposureTracker2.updateExposureIndex(offset);
    }

    /**
     * in dragging
     */
    @Override
    public void onIndexChanged(int index) {
        // Set before super so listeners reached from super already see the drag.
        dragging = true;
        super.onIndexChanged(index);
    }

    /**
     * @return is dragging the list
     */
    public boolean isDragging() {
        return dragging;
    }

    public int getMaxScrollPosition() {
        return maxScrollPosition;
    }

    /**
     * Reports only on the recommend tab with non-empty cells. The tracker's data center, session,
     * page name and request id are refreshed on every call before safeRerank. Returns whether a
     * report was sent.
     */
    public boolean reportCells(boolean needExposure, int index, List<TemplateData> cells, String event, String from) {
        if (tab != null && "ELEME_HOME_RECOMMEND_LIST".equals(tab.pageCode) && cells != null && cells.size() != 0) {
            exposureTracker2.setDataCenter(dataCenter);
            exposureTracker2.setSessionId(getRankId());
            exposureTracker2.setPageName(getUserEdgeFeature());
            exposureTracker2.setRequestId(getPvId());
            exposureTracker2.safeRerank(needExposure, index, cells, event, from);
            return true;
        }
        return false;
    }

    /**
     * enter home
     */
    private void reportPageAppear(List<TemplateData> cells) {
        // Uses the exposure index last set by onOffsetChanged, not a passed position.
        reportCells(true, exposureTracker2.getExposureIndex(), cells, "pageAppear", "");
    }

    /**
     * Intentionally left empty: this section takes no action on rerank scroll events.
     */
    @Override
    public void onRerankScrollEvent(int scrollSpeed, boolean scrollTop) {

    }

    private void reportScrollEnd(int index, List<TemplateData> cells) {
        reportCells(false, index, cells, "scrollEnd", "");
    }

    private void reportPageClick(List<TemplateData> cells) {
        reportCellsBatch(true, exposureTracker2.getExposureIndex(), cells, "pageClick", "");
    }

    private void reportPageAppearAgain(List<TemplateData> cells) {
        reportCellsBatch(true, exposureTracker2.getExposureIndex(), cells, "pageAppear", "");
    }

    private void reportScrollEndSafe(int index, List<TemplateData> cells) {
        reportCellsBatch(false, index, cells, "scrollEnd", "");
    }


    /**
     * Same guard and tracker setup as reportCells, but calls safeRefresh instead of safeRerank.
     */
    public boolean reportCellsBatch(boolean needExposure, int index, List<TemplateData> cells, String event, String from) {
        if (tab != null && "ELEME_HOME_RECOMMEND_LIST".equals(tab.pageCode) && cells != null && cells.size() != 0) {
            exposureTracker2.setDataCenter(dataCenter);
            exposureTracker2.setSessionId(getRankId());
            exposureTracker2.setPageName(getUserEdgeFeature());
            exposureTracker2.setRequestId(getPvId());
            exposureTracker2.safeRefresh(needExposure, index, cells, event, from);
            return true;
        }
        return false;
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        if (edgeController != null) {
            edgeController.onPageDestroy();
        }
    }


    @Override
    public void onPageRefresh() {
        super.onPageRefresh();
        if (edgeController != null) {
            edgeController.onPageResume();
        }
    }

    @Override
    public void onPageAppear() {
        // When batch reporting is enabled, the batch report goes first; the rerank report is sent
        // either way.
        if (FeedsConfig.getInstance().isBatchReportEnabled()) {
            reportPageAppearAgain(cells);
        }
        reportPageAppear(cells);
    }

    @Override
    public void onShopClickEvent(String shopId) {
        // Clicks outside the recommend tab report nothing and do not trigger the smart wind.
        if (tab != null && "ELEME_HOME_RECOMMEND_LIST".equals(tab.pageCode)) {
            reportPageClick(cells);

            if (edgeController != null) {
                edgeController.triggerSmartWind(true, shopId, "pageClick");
            }
        }
    }

    /**
     * Time of the last reported top scroll; throttles onVisibilityChanged.
     */
    long lastTopScrollTime = 0;

    @Override
    public void onVisibilityChanged(boolean isTop) {
        if (!isTop) {
            return;
        }

        // Top events are throttled to one per 2000 ms. For example, a report at 1000 ms skips 2500
        // ms, and the next report is at 3100 ms or later.
        if (System.currentTimeMillis() - lastTopScrollTime < 2000) {
            return;
        }

        lastTopScrollTime = System.currentTimeMillis();

        reportCells(false, exposureTracker2.getExposureIndex(), cells, "topScrollEnd", "");
    }
}
