/*
 * Supplies the home page shop feed section. It picks view holders from the Mist templates, binds
 * each row's JSON fields into native or Mist shop views, and prebuilds Mist items on worker
 * threads into the MistItemCache tied to the agent. onResume queues builds for the cache window,
 * refreshShopCell rebuilds one row and posts the refresh to the main thread, and binding stamps
 * much the same tracking keys as building. On the recommend-list tab, scroll, page and click
 * events also drive an EdgeRerankController and a FeedsEdgeController, and the tracker gets the
 * current data center, rank id, edge feature and pv id before each rerank or refresh.
 */
package me.ele.homepage.rerank;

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

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.listener.Exposable;
import me.ele.android.agent.core.manager.Agent;
import me.ele.base.GsonProvider;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.utils.MainHandler;
import me.ele.component.magex.agent.FallbackCellHolder;
import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.model.BlockData;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.MistPageHolder;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.filterbar.filter.view.FlavorCateFilterBuilder;
import me.ele.homepage.cache.MistItemCache;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.feeds.edge.EdgeServiceImpl;
import me.ele.homepage.feeds.edge.FeedsEdgeController;
import me.ele.homepage.feeds.edge.cards.SmartWindowInserter;
import me.ele.homepage.utils.Log;
import me.ele.shopping.agent.ShopListSection;
import me.ele.shopping.agent.keyword.KeyWordsHelper;
import me.ele.shopping.agent.vos.AnonymousCellVo;
import me.ele.shopping.agent.vos.BlankItemVo;
import me.ele.shopping.agent.vos.ToolTipsNoShopVo;
import me.ele.shopping.biz.model.ShopItem;
import me.ele.shopping.biz.model.ShopModel;
import me.ele.shopping.ui.holderfeedback.BaseShopsAdapter;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;
import me.ele.shopping.ui.home.HomePageType;
import me.ele.shopping.ui.home.ListAnonymousViewHolder;
import me.ele.shopping.ui.home.ListShopViewHolder;
import me.ele.shopping.ui.home.ShopListCacheTipsViewHolder;
import me.ele.shopping.ui.home.cell.BaseMistViewHolder;
import me.ele.shopping.ui.home.cell.HomeCommonMistViewHolder;
import me.ele.shopping.ui.home.cell.MistShopViewHolder;
import me.ele.shopping.ui.home.cell.mist.MistHelper;
import me.ele.shopping.ui.shops.cate2.ShopListParams;
import me.ele.shopping.utils.DishExposureTracker;
import me.ele.shopping.vo.home.HomeShop;

public class HomeShopListSection extends ShopListSection implements Exposable {
  private static final String TAG = "HomeShopListSection";
  /**
   * Keys every MistItemCache.getInstance lookup and is handed to the Mist shop and common Mist
   * holders, so set it before cells are created or onResume runs.
   */
  private Agent agentContext;
  /**
   * When false, onResume returns without queuing any builds.
   */
  private boolean enabled = true;

  /**
   * Built and reset in the constructor, then reset again on pause; its exposure index is the start
   * position for page-appear, click and visibility events.
   */
  private EdgeRerankController exposureTracker = null;
  /**
   * Highest index seen by onIndexChanged since the last pause; -1 means none yet, so index 0
   * already counts as new.
   */
  private int lastScrollIndex = -1;
  /**
   * Non-null only while the current tab's page code is the recommend list; setTab replaces it and
   * unregisterObservers drops it.
   */
  private FeedsEdgeController edgeController = null;
  /**
   * Set by onScrollStarted and cleared by onIndexChanged and onPause.
   */
  private boolean userScrolling = false;
  /**
   * Time of the last exposure sent by onVisibilityChanged; only updated when one is actually sent.
   */
  long lastTopScrollMillis = 0;
  private Context hostContext;

  /**
   * Delegates so both creation entry points hand out the same holder kinds.
   */
  @Override
  @NonNull
  public Section.ViewHolder createViewHolder(String viewType, ViewGroup root) {
    return onCreateCellHolder(viewType, root);
  }

  public HomeShopListSection(Context context, ShopListParams shopListParams) {
    super(context, shopListParams);
    this.hostContext = context;
    exposureTracker = new EdgeRerankController(this);
    exposureTracker.reset();
  }

  public void setEnabled(boolean bValue) {
    enabled = bValue;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setAgentContext(Agent agentContext) {
    this.agentContext = agentContext;
  }

  /**
   * Any previous edge controller is ended and dropped before the check, so a tab switch never
   * leaves the old one running; a fresh one, inserting through this section, is started only for
   * the recommend-list page code and at once told the top scroll has ended.
   */
  @Override
  public void setTab(TabInfo newTab) {
    super.setTab(newTab);

    if (edgeController != null) {
      edgeController.onScrollEnd();
      edgeController = null;
    }
    if (tab != null) {
      if ("ELEME_HOME_RECOMMEND_LIST".equals(tab.pageCode)) {
        EdgeServiceImpl edgeServiceImpl = new EdgeServiceImpl();
        edgeController = new FeedsEdgeController(edgeServiceImpl);
        edgeController.startRerank(new SmartWindowInserter(HomeShopListSection.this));
        edgeController.onTopScrollEnd();

      }
    }

  }


  @Override
  public RecyclerVHSection setTemplates(Map<String, MistTemplatePO> templates) {
    KeyWordsHelper.putKeyWordsTemplate(templates);
    AnonymousCellVo.registerTemplate(templates);
    BlankItemVo.registerTemplate(templates);
    ToolTipsNoShopVo.registerTemplate(templates);
    this.templates = templates;
    return super.setTemplates(templates);
  }

  @NonNull
  @Override
  public FallbackCellHolder onCreateCellHolder(String viewType, ViewGroup parent) {
    MistTemplatePO rawData = templates.get(viewType);
    if (rawData == null) {
      return createPlaceholderHolder(parent.getContext());
    }

    BaseMistViewHolder viewHolder = null;
    if (rawData.type != null && rawData.type.equalsIgnoreCase("mist")) {
      String viewName = null;
      if (templateMetas != null
          && templateMetas.containsKey(viewType) && templateMetas.get(viewType) != null) {
        viewName = templateMetas.get(viewType).viewName;
      }
      if ("nativeShop".equalsIgnoreCase(viewName)) {
        viewHolder = ListShopViewHolder.create(parent, HomePageType.nameToPage(pageName),
            shopListParams.getRankId());
      } else if ("mistShop".equalsIgnoreCase(viewName)) {
        viewHolder =
            MistShopViewHolder.create(this, parent, HomePageType.nameToPage(pageName),
                shopListParams.getRankId(), rawData, dataCenter, isExposeEnabled());
        ((MistShopViewHolder) viewHolder).setCacheKey(agentContext);

      } else {
        viewHolder = HomeCommonMistViewHolder.create(this, parent, rawData, isExposeEnabled());
        ((HomeCommonMistViewHolder) viewHolder).setListener(agentContext);
      }
    } else if ("ele_anonymous_cell".equalsIgnoreCase(rawData.name)) {
      viewHolder = ListAnonymousViewHolder.create(parent);
    } else if ("tool_tips_no_shop".equalsIgnoreCase(rawData.name)) {
      viewHolder = ShopListCacheTipsViewHolder.createView(parent);
    }
    // Wrapping keeps the inner holder on holder.viewHolder, which bindItem dispatches on.
    return viewHolder != null ? new FallbackCellHolder(viewHolder.itemView, viewHolder)
        : createPlaceholderHolder(parent.getContext());
  }

  @Override
  public void bindItem(FallbackCellHolder holder, int sectionIndex) {
    RecyclerView.ViewHolder viewHolder = holder.viewHolder;
    if (viewHolder == null) {
      return;
    }
    if (viewHolder instanceof ListShopViewHolder) {
      super.bindShopItem(viewHolder, sectionIndex);
    } else if (viewHolder instanceof MistShopViewHolder) {
      bindCloudTheme(viewHolder, sectionIndex);
    } else if (viewHolder instanceof HomeCommonMistViewHolder) {
      collapseFeedbackHolder(viewHolder, sectionIndex);
    }
  }

  /**
   * 全部在子线程进行数据解析和绑定
   */
  @Override
  public synchronized void onResume() {
    if (!enabled) {
      return;
    }
    MistItemCache cache = MistItemCache.getInstance(agentContext);
    final ExecutorService executor = cache.getExecutor();
    int windowEnd = cache.getWindowEnd();
    int windowStart = cache.getWindowStart();
    windowEnd = windowEnd > getCount() ? getCount() : windowEnd;
    windowStart = windowStart < 0 ? 0 : windowStart;
    // 控制loadId的更新
    cache.setLoadedStart(windowStart);
    cache.setLoadedEnd(windowEnd);
    cache.setTotalCount(getCount());
    for (int i = windowStart; i < windowEnd; i++) {
      // A final copy is needed for the anonymous Runnable to capture the loop position.
      final int index = i;
      executor.execute(new Runnable() {
        @Override
        public void run() {
          buildShopVo(index);
        }
      });
    }
  }

  /**
   * The rebuild and hash run on TaskExecutor2; the main-thread refresh is posted only if the
   * holder's itemKey still equals the hash as a string, so a holder rebound to another row in the
   * meantime is left alone.
   */
  public void refreshShopCell(final int position, final BaseMistViewHolder holder) {
    TaskExecutor2.executeWithPriority(new Runnable() {
      @Override
      public void run() {
        buildShopVo(position);
        final int i = trackExposureOptimized(position);
        if (TextUtils.equals(String.valueOf(i), holder.itemKey)) {
          MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
              holder.refreshByKey(i);
            }
          });
        }
      }
    }, 23);
  }

  /**
   * Skips work when the position is out of range, the hash lookup fails with -1, the cache says
   * the position is not near, or a cached item for this hash already matches this sort index.
   * Otherwise it writes tracking keys into the fields object, loads and lays out a Mist item, and
   * caches it under the hash with the position as load id.
   */
  private void buildShopVo(int position) {
    JSONObject vo = getItemFields(position);
    int i = trackExposureOptimized(position);
    MistItemCache cache = MistItemCache.getInstance(agentContext);
    if (vo == null || i == -1 || !cache.isNearPosition(position)
        || (cache.isCached(i) && MistHelper.matchesSortIndex(cache.getItem(i), position))) {
      return;
    }

    if (shopListParams != null) {
      vo.put("page_title", shopListParams.getPageTitle());
      vo.put("tab_title", shopListParams.getTabTitle());
      UUID listId = shopListParams.getListId();
      if (listId != null) {
        vo.put("list_id", listId.toString());
      }
      vo.put("rank_id", shopListParams.getRankId());
      String category = getCategory();
      if (!TextUtils.isEmpty(category)) {
        vo.put("Category", category);
      }
    }
    vo.put("comFrom", "1");
    // Both keys are stored as ints here, while the two bind paths store them as strings.
    vo.put("sort_index", position);
    vo.put("index", position);
    vo.put("is_shop", "1");
    if (!isExposeEnabled()) {
      vo.put("_itemwidth_", computeItemWidth());
    }
    // A shop_type already present in the data wins over trackId.
    if (vo.get("shop_type") == null) {
      vo.put("shop_type", trackId);
    }
    if (tab != null) {
      vo.put("tab_name", tab.title);
      vo.put("tab_idex", tab.index);
    }
    String itemType = getViewType(position);
    MistTemplatePO rawData = templates.get(itemType);
    if (rawData != null) {
      MistItem item = MistManager.getInstance()
          .loadMistItem(context, MistManager.createTemplateModel(rawData.toMistTemplate()), vo);
      if (item != null) {
        item.buildDisplayNode();
        // Another task may have cached the same hash while this item was built; then the new item
        // is cleared rather than stored.
        if (!MistItemCache.getInstance(agentContext).isCached(i)) {
          MistItemCache.getInstance(agentContext).putItemWithLoadId(i, position, item);
        } else {
          item.clear();
        }
      }
      if (item instanceof MistPageHolder) {
        ((MistPageHolder) item).setDataCenter(dataCenter);
      }
    }
  }

  /**
   * Screen width in pixels becomes dp, 24 and 8 are taken off, and the rest is halved and
   * truncated: 1080 px at density 3.0 gives (360 - 32) / 2 = 164, and at density 2.75 gives 180.
   */
  private int computeItemWidth() {
    DisplayMetrics metrics = new DisplayMetrics();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
        .getMetrics(metrics);
    return (int) ((metrics.widthPixels / metrics.density - 24 - 8) / 2);
  }

  @Override
  public RecyclerVHSection setItems(List<BlockData> newItems) {
    super.setItems(newItems);
    return this;
  }

  /**
   * Returns the section's own items list, so changes to it are seen by binding and tracking.
   */
  public List<BlockData> getCells() {
    return this.items;
  }

  @Override
  public void setTrackId(String trackId) {
    this.trackId = trackId;
  }

  /**
   * Any Gson failure is logged and an empty ShopItem is used, so a HomeShop is always returned;
   * the label is set from trackId before the self-pickup check reads it.
   */
  private HomeShop getItemJson(int position) {
    BlockData rawData = items.get(position);
    ShopItem shopItem;
    try {
      shopItem = GsonProvider.getGson().fromJson(rawData.getFields().toJSONString(), ShopItem.class);
    } catch (Throwable throwable) {
      Log.e(TAG, throwable);
      shopItem = new ShopItem();
    }

    HomeShop homeShop = toShopVo(shopItem);
    homeShop.setLabel(trackId);
    applyTakeBySelf(homeShop);
    return homeShop;
  }

  private void applyTakeBySelf(HomeShop item) {
    // Exact, case-sensitive match on the label trackId put there.
    if ("takebyself".equals(item.getLabel())) {
      item.setSelfPickUp(true);
    }
  }

  private JSONObject getItemFields(int position) {
    // Negative or past-end positions give null, which every caller treats as nothing to build or
    // bind.
    if (position < 0 || position >= items.size()) {
      return null;
    }
    return items.get(position).getFields();
  }

  /**
   * The hash is computed with the row's template and serves as the cache and holder key; only an
   * out-of-range position is caught, and it maps to -1.
   */
  private int trackExposureOptimized(int position) {
    try {
      return items.get(position).computeHash(templates.get(getViewType(position)));
    } catch (IndexOutOfBoundsException e) {
      Log.e(TAG, "IndexOutOfBoundsException", e);
      return -1;
    }
  }

  public static HomeShop toShopVo(ShopItem raw) {
    // A missing shop falls back to an empty model, so the foods and support tags are still set
    // before conversion.
    ShopModel model = raw.getShop();
    if (model == null) {
      model = new ShopModel();
    }

    model.setItems(raw.getFoods());
    model.getCachedImageUrl();
    model.initSupportTags();
    return HomeShop.fromModel(model);
  }

  /**
   * type for Mist
   */
  private void bindCloudTheme(RecyclerView.ViewHolder holder, final int position) {
    // Feedback is bound first, then the same tracking keys as buildShopVo are stamped, with
    // positions as strings.
    super.bindFeedback(holder, position);
    JSONObject vo = getItemFields(position);
    if (vo == null) {
      return;
    }
    int itemHash = trackExposureOptimized(position);

    if (shopListParams != null) {
      vo.put("page_title", shopListParams.getPageTitle());
      vo.put("tab_title", shopListParams.getTabTitle());
      vo.put("list_id", shopListParams.getListId().toString());
      vo.put("rank_id", shopListParams.getRankId());
      String category = getCategory();
      if (!TextUtils.isEmpty(category)) {
        vo.put("Category", category);
      }
    }
    vo.put("sort_index", String.valueOf(position));
    vo.put("index", String.valueOf(position));
    vo.put("is_shop", "1");
    if (vo.get("shop_type") == null) {
      vo.put("shop_type", trackId);
    }
    if (tab != null) {
      vo.put("tab_name", tab.title);
      vo.put("tab_idex", tab.index);
    }
    if (!isExposeEnabled()) {
      vo.put("_itemwidth_", computeItemWidth());
    }

    // Stores the dish key against this position on shopListParams for dish exposure tracking.
    shopListParams.recordIndex(DishExposureTracker.toDishKey(vo), position);

    MistShopViewHolder viewHolder = (MistShopViewHolder) holder;
    String shopId = null;
    // Without a restaurant object the shop id stays null and setShopId is not called.
    JSONObject restaurant = vo.getJSONObject("restaurant");
    if (restaurant != null) {
      shopId = restaurant.getString("id");
      viewHolder.setShopId(shopId);
    }

    viewHolder.bind(itemHash, vo, position, shopId, dataCenter, new BaseShopsAdapter.FeedbackCallback() {
      @Override
      public void onFeedbackClick(FeedbackViewHolder viewHolder) {
        // Captures the position from bind time.
        expandFeedback(viewHolder, position);
      }
    });
  }

  /**
   * Binds common Mist cells with is_shop "0" and no Category; unlike the other paths it sets the
   * item width only when the data lacks one.
   */
  private void collapseFeedbackHolder(RecyclerView.ViewHolder holder, final int position) {
    JSONObject vo = getItemFields(position);
    if (vo == null) {
      return;
    }
    HomeCommonMistViewHolder mistViewHolder = (HomeCommonMistViewHolder) holder;
    int itemHash = trackExposureOptimized(position);
    if (!isExposeEnabled() && vo.get("_itemwidth_") == null) {
      vo.put("_itemwidth_", computeItemWidth());
    }

    if (shopListParams != null) {
      vo.put("page_title", shopListParams.getPageTitle());
      vo.put("tab_title", shopListParams.getTabTitle());
      vo.put("list_id", shopListParams.getListId().toString());
      vo.put("rank_id", shopListParams.getRankId());
    }
    vo.put("sort_index", String.valueOf(position));
    vo.put("index", String.valueOf(position));
    vo.put("is_shop", "0");
    if (vo.get("shop_type") == null) {
      vo.put("shop_type", trackId);
    }
    if (tab != null) {
      vo.put("tab_name", tab.title);
      vo.put("tab_id", tab.index + 1); // tab_id is reported 1-based
    }
    shopListParams.recordIndex(DishExposureTracker.toDishKey(vo), position);
    mistViewHolder.bind(itemHash, vo, position, dataCenter);
  }

  private String getCategory() {
    // Null when there is no filter view or no flavor-category builder; callers then leave Category
    // unset.
    if (shopListParams.getFilterView() != null) {
      FlavorCateFilterBuilder filterBuilder = shopListParams.getFilterView().getFlavorCateFilterBuilder();
      if (filterBuilder != null) {
        return filterBuilder.getSelectionLabel();
      }
    }
    return null;
  }

  public boolean isUserScrolling() {
    return userScrolling;
  }

  public int getLastScrollIndex() {
    return lastScrollIndex;
  }


  @Override
  public void unregisterObservers() {
    super.unregisterObservers();
    // Ends and drops the edge controller so no later event reaches it.
    if (edgeController != null) {
      edgeController.onScrollEnd();
      edgeController = null;
    }
  }

  @Override
  public void onPause() {
    if (exposureTracker != null) {
      exposureTracker.reset();
    }
    if (edgeController != null) {
      edgeController.reset();
    }
    lastScrollIndex = -1;
    userScrolling = false;
  }

  @Override
  public void onIndexChanged(int newIndex) {
    super.onIndexChanged(newIndex);
    userScrolling = false;
    trackScrollEnd(newIndex, items);
    reportScrollEnd(newIndex, items);
    if (newIndex > lastScrollIndex) {
      lastScrollIndex = newIndex;
      if (items != null && items.size() > 0 && newIndex < items.size()) {
        if (edgeController != null) {
          String cellId = items.get(newIndex).getShopId();
          if (!TextUtils.isEmpty(cellId)) {
            edgeController.triggerSmartWind(false, cellId, "scrollEnd");
          }

        }
      }
    }
  }

  @Override
  public void onPageSelected(int pageIndex) {
    super.onPageSelected(pageIndex);
    // This index is the start position later used for page-appear, click and visibility events.
    exposureTracker.updateExposureIndex(pageIndex);
  }

  @Override
  public void onScrollStarted(int dispY) {
    // Set before super so anything super triggers already sees the user as scrolling.
    userScrolling = true;
    super.onScrollStarted(dispY);
  }

  @Override
  public void onDestroy() {
    // After the superclass teardown, calls onPageAppear on the edge controller if one exists.
    super.onDestroy();
    if (edgeController != null) {
      edgeController.onPageAppear();
    }
  }

  @Override
  public void onRefresh() {
    // After the superclass refresh, calls onPageDisappear on the edge controller if one exists.
    super.onRefresh();
    if (edgeController != null) {
      edgeController.onPageDisappear();
    }
  }

  @Override
  public void notifyPageAppear() {
    // The refresh report is gated by the FeedsConfig flag, while the rerank call is always made
    // and filters by tab itself.
    if (FeedsConfig.getInstance().isEnableEdgeRefreshWhenPageAppear()) {
      reportPageAppear(items);
    }
    trackPageAppear(items);
  }

  @Override
  public void onShopClickEvent(String uniqueId) {
    // Only on the recommend-list tab: a refresh from the stored exposure index, then a
    // smart-window trigger with the clicked id and the first argument true.
    if ((tab != null) && "ELEME_HOME_RECOMMEND_LIST".equals(tab.pageCode)) {
      reportPageClick(items);
      if (edgeController != null) {
        edgeController.triggerSmartWind(true, uniqueId, "pageClick");
      }
    }
  }

  @Override
  public void onVisibilityChanged(boolean visibility) {
    // Hidden events are ignored, and visible ones are throttled to one per 2000 ms: visible at 0,
    // 1500 and 2100 ms sends at 0 and 2100 only.
    if (!visibility) {
      return;
    }
    if ((System.currentTimeMillis() - lastTopScrollMillis) < 2000) {
      return;
    }

    lastTopScrollMillis = System.currentTimeMillis();
    trackExposure(false, exposureTracker.getExposureIndex(), items, "topScrollEnd", "");
  }

  /**
   * Returns false without touching the tracker off the recommend tab or for a null or empty list.
   * Otherwise it resets the tracker's context from current section state on every call and returns
   * true once safeRerank is called, whatever it does.
   */
  public boolean trackExposure(boolean isPageAppear,
      int startIndex, List<BlockData> newItems,
      String eventType, String userInfo) {
    if (tab == null ||
        !"ELEME_HOME_RECOMMEND_LIST".equals(tab.pageCode)) {
      return false;
    }
    if (newItems == null || newItems.size() == 0) {
      return false;
    }
    exposureTracker.setDataCenter(dataCenter);
    exposureTracker.setCellUserId(getRankId());
    exposureTracker.setUserEdgeFeature(getUserEdgeFeature());
    exposureTracker.setCellSessionId(getPvId());
    exposureTracker.safeRerank(isPageAppear, startIndex, newItems, eventType, userInfo);

    return true;
  }


  /**
   * Scroll-end rerank from the reached index rather than the stored exposure index.
   */
  private void trackScrollEnd(int scrollIndex, List<BlockData> newItems) {
    trackExposure(false, scrollIndex, newItems, "scrollEnd", "");
  }


  /**
   * Page-appear rerank starting from the last selected page index.
   */
  private void trackPageAppear(List<BlockData> newItems) {
    trackExposure(true, exposureTracker.getExposureIndex(), newItems,
        "pageAppear", "");
  }


  /**
   * Refresh counterpart of trackScrollEnd, from the reached index.
   */
  private void reportScrollEnd(int scrollIndex, List<BlockData> newItems) {
    reportExposure(false, scrollIndex, newItems, "scrollEnd", "");
  }

  private void reportPageAppear(List<BlockData> newItems) {
    reportExposure(true, exposureTracker.getExposureIndex(), newItems,
        "pageAppear", "");
  }

  /**
   * Click refresh also passes true for isPageAppear.
   */
  private void reportPageClick(List<BlockData> newItems) {
    reportExposure(true, exposureTracker.getExposureIndex(), newItems,
        "pageClick", "");
  }

  /**
   * Same guards and context setup as trackExposure, but ends in safeRefresh instead of safeRerank.
   */
  public boolean reportExposure(boolean isPageAppear,
      int startIndex, List<BlockData> newItems,
      String eventType, String userInfo) {
    if (tab == null ||
        !"ELEME_HOME_RECOMMEND_LIST".equals(tab.pageCode)) {
      return false;
    }
    if (newItems == null || newItems.size() == 0) {
      return false;
    }
    exposureTracker.setDataCenter(dataCenter);
    exposureTracker.setCellUserId(getRankId());
    exposureTracker.setUserEdgeFeature(getUserEdgeFeature());
    exposureTracker.setCellSessionId(getPvId());
    exposureTracker.safeRefresh(isPageAppear, startIndex, newItems, eventType, userInfo);
    return true;
  }


  @Override
  public void onRerankScrollEvent(int scrollState, boolean dragging) {

  }
}
