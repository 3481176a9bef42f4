/*
 * Supplies the cells of a home shop list: it builds a view holder for each template key, and it
 * binds each cell by writing page, tab and position keys into the item's JSON fields before
 * passing them to the holder. Mist items are also pre-built on background threads into a shared
 * MistItemCache, keyed by a hash of each item and its template. That cache is filled from an index
 * window when onPause runs and again when a cell becomes visible. Scroll, page-appear, click and
 * top-visibility events go to an EdgeRerankManager and an EdgeTriggerController, but only while
 * the tab's pageCode is "ELEME_HOME_RECOMMEND_LIST".
 */
package me.ele.homepage.shoplist;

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
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.event.SectionEventListener;
import me.ele.base.GsonProvider;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.UiThreadUtils;
import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.agent.ViewHolderWrapper;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.context.CellTemplateContext;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.MistPageView;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.filterbar.filter.view.FlavorCateFilterBuilder;
import me.ele.homepage.cache.MistItemCache;
import me.ele.homepage.feeds.config.HomeFeedsConfig;
import me.ele.homepage.feeds.edge.EdgeSmartWindImpl;
import me.ele.homepage.feeds.edge.EdgeTriggerController;
import me.ele.homepage.feeds.edge.insert.MagexEdgeInsertSource;
import me.ele.homepage.utils.Log;
import me.ele.shopping.agent.ShopSection;
import me.ele.shopping.agent.keyword.KeywordUtils;
import me.ele.shopping.agent.vos.AnonymousCellItem;
import me.ele.shopping.agent.vos.BlankItem;
import me.ele.shopping.agent.vos.NoShopTipItem;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.ShopItem;
import me.ele.shopping.ui.holderfeedback.BaseShopsAdapter;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;
import me.ele.shopping.ui.home.ListAnonymousViewHolder;
import me.ele.shopping.ui.home.ListShopViewHolder;
import me.ele.shopping.ui.home.PageType;
import me.ele.shopping.ui.home.ShopListCacheTipsViewHolder;
import me.ele.shopping.ui.home.cell.BaseMistViewHolder;
import me.ele.shopping.ui.home.cell.HomeCommonMistViewHolder;
import me.ele.shopping.ui.home.cell.MistShopViewHolder;
import me.ele.shopping.ui.home.cell.mist.MistItemUtils;
import me.ele.shopping.ui.shops.cate2.ShopCategoryHost;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.vo.home.HomeShop;

/**
 * A ShopSection that also acts as a SectionEventListener, so scroll, page and click callbacks
 * arrive through the overrides further down.
 */
public class HomeShopListSection extends ShopSection implements SectionEventListener {

    private static final String TAG = "HomeShopListSection";

    /**
     * Non-null only after setTabInfo runs for the recommend-list page code, and cleared again by
     * registerListeners; while it is null, every edge trigger below is skipped.
     */
    private EdgeTriggerController edgeController;
    /**
     * True from onScrollStarted until onScrollSettled or onResume.
     */
    private boolean userScrolling;
    /**
     * Keys the MistItemCache instance and is handed to Mist holders as cache source or callback,
     * so it should be set before onPause or holder creation runs.
     */
    private BaseAgent agentAdapter;
    private boolean prefetchEnabled = true;
    /**
     * Assigned in the constructor; it holds the exposure index and sends rerank and refresh
     * requests.
     */
    private EdgeRerankManager exposureTracker = null;
    /**
     * Highest position settled on since the last onResume; -1 means none, so the first settle at
     * any position counts as a new maximum.
     */
    private int maxScrolledIndex = -1;
    /**
     * Time in milliseconds of the last reported "topScrollEnd", used to drop repeats within two
     * seconds.
     */
    long lastTopScrollTime = 0;

    public HomeShopListSection(Context context, ShopCategoryHost host) {
        super(context, host);
        hostContext = context;
        // Reset right after creation so the tracker starts from a known state before any event
        // reaches it.
        exposureTracker = new EdgeRerankManager(this);
        exposureTracker.resetState();
    }

    public void setPrefetchEnabled(boolean prefetchEnabled) {
        this.prefetchEnabled = prefetchEnabled;
    }

    public boolean isPrefetchEnabled() {
        return prefetchEnabled;
    }

    public void setAgentAdapter(BaseAgent agentAdapter) {
        this.agentAdapter = agentAdapter;
    }

    /**
     * Replaces any existing controller, calling onPageStart on the old one before dropping it. For
     * any page code other than the recommend list, edgeController stays null.
     */
    @Override
    public void setTabInfo(TabInfo tabInfo) {
        super.setTabInfo(tabInfo);
        if (this.edgeController != null) {
            this.edgeController.onPageStart();
            this.edgeController = null;
        }
        if (this.tabInfo != null && "ELEME_HOME_RECOMMEND_LIST".equals(this.tabInfo.pageCode)) {
            edgeController = new EdgeTriggerController(new EdgeSmartWindImpl());
            // The new controller inserts through a MagexEdgeInsertSource built on this section,
            // and onPageStop is then called on it straight away.
            edgeController.setAdapter(new MagexEdgeInsertSource(this));
            edgeController.onPageStop();
        }
    }

    private Context hostContext;

    /**
     * The built-in templates are registered into the given map before it is stored, so lookups in
     * onCreateViewHolder and createShopItem can find them by name.
     */
    @Override
    public RecyclerVHSection setTemplates(Map<String, MistTemplatePO> templates) {
        KeywordUtils.addTemplate(templates);//注册关键词模板
        AnonymousCellItem.registerTemplate(templates);
        BlankItem.registerTemplate(templates); // 占位cell模板
        NoShopTipItem.registerTemplate(templates); // 无餐厅提示语template
        this.templates = templates;
        return super.setTemplates(templates);
    }

    // ViewHolderKey: templateName
    @Override
    @NonNull
    public ViewHolderWrapper onCreateViewHolder(String templateName, ViewGroup parent) {
        MistTemplatePO template = templates.get(templateName);
        if (template == null) {
            return createEmptyHolder(parent.getContext());
        }

        BaseMistViewHolder holder = null;
        if (template.type != null && template.type.equalsIgnoreCase("mist")) {
            String cellType = null;
            // cellType stays null unless latestAddCartVO holds a non-null entry for this template
            // name, and a null cellType picks the common Mist holder.
            if (latestAddCartVO != null && latestAddCartVO.containsKey(templateName) && latestAddCartVO.get(templateName) != null) {
                cellType = latestAddCartVO.get(templateName).cellType;
            }
            if ("nativeShop".equalsIgnoreCase(cellType)) {
                holder = ListShopViewHolder.create(parent, PageType.nameToPage(pageName), pageInfo.getRankId());
            } else if ("mistShop".equalsIgnoreCase(cellType)) {
                // mist餐厅
                holder = MistShopViewHolder.create(this, parent, PageType.nameToPage(pageName), pageInfo.getRankId(), template, dataCenter,
                    isDefaultEnabled());
                ((MistShopViewHolder) holder).setCacheSource(agentAdapter);
            } else {
                // mist通用空白模板，也兜底
                holder = HomeCommonMistViewHolder.create(this, parent, template, isDefaultEnabled());
                ((HomeCommonMistViewHolder) holder).setAgentCallback(agentAdapter);
            }
        } else if ("ele_anonymous_cell".equalsIgnoreCase(template.name)) {
            // 匿名用户cell
            holder = ListAnonymousViewHolder.create(parent);
        } else if ("tool_tips_no_shop".equalsIgnoreCase(template.name)) {
            holder = ShopListCacheTipsViewHolder.create(parent);//提示语
        }

        if (holder != null) {
            return new ViewHolderWrapper(holder.itemView, holder);
        }
        return createEmptyHolder(parent.getContext());
    }

    @Override
    public void bindViewHolder(ViewHolderWrapper viewHolder, int position) {
        RecyclerView.ViewHolder vh = viewHolder.viewHolder;
        if (vh == null) {
            return;
        }
        // viewholder的setdata放这里进行
        if (vh instanceof ListShopViewHolder) {
            super.bindShopCell(vh, position);
        } else if (vh instanceof MistShopViewHolder) {
            bindCloudTheme(vh, position);
        } else if (vh instanceof HomeCommonMistViewHolder) {
            // mist通用模板
            // 背景图、或占位cell
            clearFeedback(vh, position);
        }
    }

    /**
     * Returns the section's own items list directly, not a copy.
     */
    public List<CellTemplateContext> getCellList() {
        return items;
    }

    @Override
    public synchronized void onPause() {
        if (!prefetchEnabled) {
            return;
        }
        //这里是预加载逻辑
        MistItemCache itemCache = MistItemCache.getInstance(agentAdapter);
        ExecutorService executor = itemCache.getExecutor();
        int upperBound = itemCache.getUpperBound();
        int lowerBound = itemCache.getLowerBound();
        if (upperBound > getCellCount()) {
            upperBound = getCellCount();
        }

        if (lowerBound < 0) {
            lowerBound = 0;
        }
        itemCache.setMinIndex(lowerBound);
        itemCache.setMaxIndex(upperBound);
        itemCache.setTotalCount(getCellCount());


        // The upper bound is exclusive. A window with upper not above lower submits no tasks.
        for (int i = lowerBound; i < upperBound; i++) {
            // Copied into a local so the anonymous Runnable can capture it.
            int position = i;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    createShopItem(position);
                }
            });
        }
    }

    @Override
    public void setShopType(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Builds the item at priority 23 through TaskCoordinator, then recomputes its hash.
     * updateByCallback is posted to the main thread only when the holder's itemKey equals that
     * hash as a string; otherwise nothing is posted.
     */
    public void onItemVisible(final int position, final BaseMistViewHolder holder) {
        TaskCoordinator.executeWithPriority(new Runnable() {
            @Override
            public void run() {
                createShopItem(position);
                final int cachePosition = trackExposureOpt(position);
                if (TextUtils.equals(String.valueOf(cachePosition), holder.itemKey)) {
                    //放回主线程执行bind函数
                    UiThreadUtils.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            holder.updateByCallback(cachePosition);
                        }
                    });
                }
            }
        }, 23);
    }

    /**
     * Runs on executor or TaskCoordinator threads. It stops early when the index has no fields,
     * the hash is -1, the index is outside the cache window, or the cache already holds an item
     * for this hash with a matching sort index. Otherwise it fills the JSON and builds and caches
     * a Mist item.
     */
    private void createShopItem(int index) {
        JSONObject itemJson = trackExposure(index);
        int cachePosition = trackExposureOpt(index);

        MistItemCache itemCache = MistItemCache.getInstance(agentAdapter);
        if (itemJson == null || cachePosition == -1 || !itemCache.isInWindow(index)) {
            return;
        } else if (itemCache.containsItem(cachePosition)) {
            MistItem item = itemCache.getItem(cachePosition);
            if (MistItemUtils.matchesSortIndex(item, index)) {
                return;
            }
        }
        if (pageInfo != null) {
            itemJson.put("page_title", pageInfo.getPageTitle());
            itemJson.put("tab_title", pageInfo.getTabTitle());
            UUID uuid = pageInfo.getListId();
            if (uuid != null) {
                itemJson.put("list_id", uuid.toString());
            }
            itemJson.put("rank_id", pageInfo.getRankId());

            String categoryName = getCategoryName();
            if (!TextUtils.isEmpty(categoryName)) {
                itemJson.put("Category", categoryName);
            }
        }
        itemJson.put("comFrom", "1");
        // Written here as integers, whereas the bind methods write sort_index and index as
        // strings.
        itemJson.put("sort_index", index);
        itemJson.put("index", index);
        itemJson.put("is_shop", "1");
        if (!isDefaultEnabled()) {
            // Set only when isDefaultEnabled is false; see getItemWidth for the value.
            itemJson.put("_itemwidth_", getItemWidth());
        }
        // An existing shop_type from the item is kept; pageId only fills a missing one.
        if (null == itemJson.get("shop_type")) {
            itemJson.put("shop_type", pageId);
        }
        if (tabInfo != null) {
            itemJson.put("tab_name", tabInfo.title);
            itemJson.put("tab_idex", tabInfo.index);
        }


        // The template is chosen by the item's name at this index. With no template, nothing is
        // built or cached.
        MistTemplatePO template = templates.get(getItemName(index));

        if (template != null) {
            MistItem item = MistManager.getInstance()
                    .loadMistItem(context, MistManager.createTemplateModel(template.toMistTemplate()), itemJson);
            if (item != null) {
                // The display node is built before caching so that a cached item is ready to show.
                item.buildDisplayNode();
                // Checked again after the build because a prefetch task and onItemVisible can
                // build the same hash at the same time. The later item is cleared rather than
                // replacing the cached one, and putItemAt records the index that matchesSortIndex
                // compares later.
                if (!MistItemCache.getInstance(agentAdapter).containsItem(cachePosition)) {
                    MistItemCache.getInstance(agentAdapter).putItemAt(cachePosition, index, item);
                } else {
                    item.clear();
                }
            }

            if (item instanceof MistPageView) {
                ((MistPageView) item).setDataCenter(dataCenter);
            }
        }
    }

    /**
     * Returns half of the screen width in dp after 32 dp of padding and gap. For example, 1080 px
     * at density 3.0 is 360 dp, and (360 - 32) / 2 gives 164.
     */
    private int getItemWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        float width = (dm.widthPixels / dm.density - 24 - 8) / 2;// 左右padding为12dp，图片间距为8dp
        return (int) width;
    }

    @Override
    public RecyclerVHSection setItems(List<CellTemplateContext> items) {
        super.setItems(items);
        return this;
    }

    private HomeShop getItemJson(int index) {
        CellTemplateContext cellContext = items.get(index);
        ShopItem shopItem = null;
        try {
            shopItem = GsonProvider.getGson().
                    fromJson(cellContext.getFields().toJSONString(), ShopItem.class);
        } catch (Throwable throwable) {
            Log.e(TAG, throwable);
            shopItem = new ShopItem();
        }
        HomeShop shop = toShopVo(shopItem);
        shop.setLabel(pageId);
        applyTakeBySelfFlag(shop);
        return shop;
    }

    private void applyTakeBySelfFlag(HomeShop shop) {
        if ("takebyself".equals(shop.getLabel())) {
            shop.setSelfPickUp(true);
        }
    }

    /**
     * Returns the item's fields for an index in [0, size) and null otherwise; every caller treats
     * null as nothing to build or bind.
     */
    private JSONObject trackExposure(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index).getFields();
        }
        return null;
    }

    /**
     * Hashes the item together with its template and returns -1 when the index is out of bounds.
     * That -1 makes createShopItem return early.
     */
    private int trackExposureOpt(int index) {
        try {
            String templateName = getItemName(index);
            return items.get(index).computeHash(templates.get(templateName));
        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, "IndexOutOfBoundsException", e);
        }
        return -1;
    }

    /**
     * A ShopItem without a shop gets an empty Shop, so the conversion never starts from null.
     */
    public static HomeShop toShopVo(ShopItem shopItem) {
        Shop shop = shopItem.getShop();
        if (shop == null) {
            shop = new Shop();
        }
        shop.setActivities(shopItem.getFoods());
        shop.getShopIconUrl();
        // Support tags are refreshed after the foods are copied in as activities and before
        // HomeShop is built from the shop.
        shop.refreshSupportTags();
        return HomeShop.fromShopData(shop);
    }

    /**
     * Binds a Mist shop cell: feedback state is bound through super first, then the JSON gets
     * page, tab, position and width keys. The exposure is recorded under the key built from that
     * JSON, and the holder receives the hash, JSON, index and shop id.
     */
    private void bindCloudTheme(RecyclerView.ViewHolder rvHolder, final int index) {
        super.bindFeedback(rvHolder, index);
        JSONObject itemJson = trackExposure(index);
        if (itemJson == null) {
            return;
        }
        final int cachePosition = trackExposureOpt(index);


        MistShopViewHolder viewHolder = (MistShopViewHolder) rvHolder;
        if (pageInfo != null) {
            itemJson.put("page_title", pageInfo.getPageTitle());
            itemJson.put("tab_title", pageInfo.getTabTitle());
            itemJson.put("list_id", pageInfo.getListId().toString());
            itemJson.put("rank_id", pageInfo.getRankId());

            String categoryName = getCategoryName();
            if (!TextUtils.isEmpty(categoryName)) {
                itemJson.put("Category", categoryName);
            }
        }

        String indexStr = String.valueOf(index);
        itemJson.put("sort_index", indexStr);
        itemJson.put("index", indexStr);
        itemJson.put("is_shop", "1");
        if (null == itemJson.get("shop_type")) {
            itemJson.put("shop_type", pageId);
        }
        if (tabInfo != null) {
            itemJson.put("tab_name", tabInfo.title);
            itemJson.put("tab_idex", tabInfo.index);
        }
        if (!isDefaultEnabled()) {
            itemJson.put("_itemwidth_", getItemWidth());
        }

        // The key is built after all fields are written, so it reflects the final JSON.
        String itemKey = ExposureTracker.toItemKey(itemJson);
        String shopId = null;
        pageInfo.recordExposure(itemKey, index);

        // shopId stays null when there is no "restaurant" object, and the holder is bound with
        // that null.
        JSONObject shop = itemJson.getJSONObject("restaurant");
        if (shop != null) {
            shopId = shop.getString("id");
            viewHolder.setItemId(shopId);
        }

        //这里派发model到界面层
        viewHolder.bind(cachePosition, itemJson, index, shopId, dataCenter, new BaseShopsAdapter.FeedbackHolderCallback() {
            @Override
            public void onShowFeedback(FeedbackViewHolder holder) {
                openFeedback(holder, index);
            }
        });
    }

    /**
     * mist通用空白，or背景图mist
     *
     * @param index    当前holder对应的数据地址
     */
    private void clearFeedback(RecyclerView.ViewHolder rvHolder, final int index) {
        // Non-null only for an index inside the items list; out-of-range positions bind nothing.
        JSONObject itemJson = trackExposure(index);
        if (itemJson == null) {
            return;
        }
        HomeCommonMistViewHolder viewHolder = (HomeCommonMistViewHolder) rvHolder;
        final int cachePosition = trackExposureOpt(index);
        // Unlike the other paths, an existing _itemwidth_ is kept here and only a missing one is
        // filled.
        if (!isDefaultEnabled()
                && itemJson.get("_itemwidth_") == null) {
            itemJson.put("_itemwidth_", getItemWidth());
        }
        if (pageInfo != null) {
            itemJson.put("page_title", pageInfo.getPageTitle());
            itemJson.put("tab_title", pageInfo.getTabTitle());
            itemJson.put("list_id", pageInfo.getListId().toString());
            itemJson.put("rank_id", pageInfo.getRankId());
        }

        String indexStr = String.valueOf(index);
        itemJson.put("sort_index", indexStr);
        itemJson.put("index", indexStr);
        // "0" marks this cell as non-shop, against "1" in the shop paths.
        itemJson.put("is_shop", "0");
        if (null == itemJson.get("shop_type")) {
            itemJson.put("shop_type", pageId);
        }
        if (tabInfo != null) {
            itemJson.put("tab_name", tabInfo.title);
            // Written as tab_id with the index plus one, so tab index 0 gives 1.
            itemJson.put("tab_id", 1 + tabInfo.index);
        }

        String itemKey = ExposureTracker.toItemKey(itemJson);
        pageInfo.recordExposure(itemKey, index);
        viewHolder.bindData(cachePosition, itemJson, index, dataCenter);
    }

    /**
     * Returns null when there is no filter panel or filter builder; callers skip empty names.
     */
    private String getCategoryName() {
        if (pageInfo.getFilterPanel() != null) {
            final FlavorCateFilterBuilder filterBuilder = pageInfo.getFilterPanel().getFilterBuilder();
            if (filterBuilder != null) {
                return filterBuilder.buildFilterName();
            }
        }
        return null;
    }

    /**
     * After super registers listeners, the controller gets onPageStart and is dropped. Edge
     * triggers from scrolls and clicks are then skipped until setTabInfo creates a new one.
     */
    @Override
    public void registerListeners() {
        super.registerListeners();
        if (this.edgeController != null) {
            this.edgeController.onPageStart();
            this.edgeController = null;
        }
    }

    @Override
    public void onResume() {
        if (this.exposureTracker != null) {
            this.exposureTracker.resetState();
        }
        if (this.edgeController != null) {
            this.edgeController.reset();
        }
        maxScrolledIndex = -1;
        userScrolling = false;
    }

    @Override
    public void onScrollSettled(int position) {
        super.onScrollSettled(position);
        userScrolling = false;
        reportScrollEnd(position, items);
        reportTabScrollEnd(position, items);
        if (position > maxScrolledIndex) {
            maxScrolledIndex = position;
            if (items != null && items.size() > 0 &&
                    position < items.size() && edgeController != null) {
                String shopId = items.get(position).getRestaurantId();
                if (!TextUtils.isEmpty(shopId)) {
                    edgeController.triggerSmartWind(false, shopId, "scrollEnd");
                }
            }
        }
    }

    @Override
    public void onPageSelected(int index) {
        super.onPageSelected(index);
        exposureTracker.updateExposureIndex(index);
    }

    @Override
    public void onScrollStarted(int position) {
        userScrolling = true;
        super.onScrollStarted(position);
    }

    public boolean isUserScrolling() {
        return this.userScrolling;
    }

    public int getMaxScrolledIndex() {
        return maxScrolledIndex;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.edgeController != null) {
            this.edgeController.onPageAppear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.edgeController != null) {
            this.edgeController.onPageResume();
        }
    }

    @Override
    public void onPageAppear() {
        if (HomeFeedsConfig.getInstance().isEdgeRefreshWhenPageAppear()) {
            reportPageAppearRecommend(items);
        }
        reportPageAppear(items);
    }

    @Override
    public void onRerankScrollEvent(int index, boolean scrollToTop) {
        // do nothing
    }

    @Override
    public void onShopClickEvent(String shopId) {
        if (this.tabInfo != null && "ELEME_HOME_RECOMMEND_LIST".equals(this.tabInfo.pageCode)) {
            reportPageClick(items);
            if (this.edgeController != null) {
                this.edgeController.triggerSmartWind(true, shopId, "pageClick");
            }
        }
    }

    private void reportScrollEnd(int index, List<CellTemplateContext> models) {
        reportEvent(false, index, models, "scrollEnd", "");
    }

    private void reportPageAppear(final List<CellTemplateContext> models) {
        reportEvent(true, exposureTracker.getExposureIndex(), models, "pageAppear", "");
    }

    @Override
    public void onVisibilityChanged(boolean isTopViewVisible) {
        if (!isTopViewVisible) {
            return;
        }

        // 2秒内重复触发时忽略
        if (System.currentTimeMillis() - lastTopScrollTime < 2000) {
            return;
        }
        lastTopScrollTime = System.currentTimeMillis();
        reportEvent(false, exposureTracker.getExposureIndex(), items, "topScrollEnd", "");
    }

    /**
     * Returns true only on the recommend-list page with a non-empty list. Before each rerank it
     * pushes the current data center, rank id as session id, user edge feature and pv id into the
     * tracker.
     */
    public boolean reportEvent(boolean onPageAppear, int exposureIndex, List<CellTemplateContext> models, String event, String rerankCallbackId) {
        if (this.tabInfo != null && "ELEME_HOME_RECOMMEND_LIST".equals(this.tabInfo.pageCode)) {
            if (models == null || models.size() == 0) {
                return false;
            }
            this.exposureTracker.setDataCenter(dataCenter);
            this.exposureTracker.setSessionId(this.getRankId());
            this.exposureTracker.setUserEdgeFeature(this.getUserEdgeFeature());
            this.exposureTracker.setPageSource(this.getPvId());
            this.exposureTracker.safeRerank(onPageAppear, exposureIndex, models, event, rerankCallbackId);
            return true;
        }
        return false;
    }

    private void reportTabScrollEnd(int index, List<CellTemplateContext> models) {
        reportEventRecommend(false, index, models, "scrollEnd", "");
    }

    private void reportPageAppearRecommend(final List<CellTemplateContext> models) {
        reportEventRecommend(true, exposureTracker.getExposureIndex(), models, "pageAppear", "");
    }

    private void reportPageClick(final List<CellTemplateContext> models) {
        reportEventRecommend(true, exposureTracker.getExposureIndex(), models, "pageClick", "");
    }

    /**
     * Same gating and tracker setup as reportEvent, but it calls safeRefresh instead of
     * safeRerank.
     */
    public boolean reportEventRecommend(boolean onPageAppear, int exposureIndex, List<CellTemplateContext> models, String event, String rerankCallbackId) {
        if (this.tabInfo != null && "ELEME_HOME_RECOMMEND_LIST".equals(this.tabInfo.pageCode)) {
            if (models == null || models.size() == 0) {
                return false;
            }
            this.exposureTracker.setDataCenter(dataCenter);
            this.exposureTracker.setSessionId(this.getRankId());
            this.exposureTracker.setUserEdgeFeature(this.getUserEdgeFeature());
            this.exposureTracker.setPageSource(this.getPvId());
            this.exposureTracker.safeRefresh(onPageAppear, exposureIndex, models, event, rerankCallbackId);
            return true;
        }
        return false;
    }

    @Override
    @NonNull
    public Section.Holder createViewHolder(String key, ViewGroup container) {
        return onCreateViewHolder(key, container);
    }

}
