/*
 * Renders a RecyclerView section of template-driven cells, mostly shop cells, from the inherited
 * items list. It maps each template's name to a numeric view type, builds a matching holder, and
 * binds it by holder class. Shop cells get exposure and click tracking, a one-time ad exposure
 * report, and a long-press feedback overlay. Only one overlay is open at a time; openFeedback,
 * clearFeedback and closeFeedback share openedPosition to enforce this. setTemplates must supply
 * the template map before onCreateViewHolder runs, and onLastVisibleItem asks the data center for
 * the next page as the user nears the end.
 */
package me.ele.shopping.agent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.DataCenter;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.agent.core.VisibilityTracker;
import me.ele.android.agent.core.cell.FullSpanLookup;
import me.ele.android.agent.core.cell.Section;
import me.ele.base.GsonProvider;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.agent.ViewHolderWrapper;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.magex.model.StructureNode;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.PageConfig;
import me.ele.homepage.shoplist.PageAppearTracker;
import me.ele.homepage.utils.Log;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.shopping.ObjectIdTracker;
import me.ele.shopping.agent.keyword.KeywordUtils;
import me.ele.shopping.agent.vos.AnonymousCellItem;
import me.ele.shopping.agent.vos.BlankItem;
import me.ele.shopping.agent.vos.ShopCell;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.ShopItem;
import me.ele.shopping.ui.common.cell.BlankViewHolderV2;
import me.ele.shopping.ui.holderfeedback.BaseShopsAdapter;
import me.ele.shopping.ui.holderfeedback.FeedbackView;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;
import me.ele.shopping.ui.home.HomePageAdapter;
import me.ele.shopping.ui.home.ListAnonymousViewHolder;
import me.ele.shopping.ui.home.ListShopViewHolder;
import me.ele.shopping.ui.home.PageType;
import me.ele.shopping.ui.home.ShopListCacheTipsViewHolder;
import me.ele.shopping.ui.home.cell.CloudThemeViewHolder;
import me.ele.shopping.ui.home.cell.DynamicTagViewHolder;
import me.ele.shopping.ui.home.optimize.ExposureOptimizer;
import me.ele.shopping.ui.shops.cate2.ShopCategoryHost;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.utils.ShopExposureTracker;
import me.ele.shopping.vo.home.HomeShop;
import me.ele.shopping.vo.home.TypedItemList;

/**
 * A list section that also acts as a visibility listener, full-span lookup and page-appear
 * listener. Most of its lifecycle hooks are empty here.
 */
public class ShopSection extends RecyclerVHSection implements VisibilityTracker.ItemVisibleListener, FullSpanLookup,
        PageAppearTracker.PageAppearListener {

    private static final int DEFAULT_VIEW_TYPE = 1;

    public static final String RESTAURANT_CELL = "ele_restaurant_cell";

    public static final String RESTAURANT_CELL_V2 = "ele_restaurant_cell_v2";

    public static final String RESTAURANT_CELL_V3 = "ele_restaurant_cell_v3";

    public static final String RESTAURANT_CELL_V4 = "ele_restaurant_cell_v4";

    public static final String RESTAURANT_CELL_V5 = "ele_restaurant_cell_v5";

    public static final String BLANK_ITEM = "ele_blank_item";

    public static final String ANONYMOUS_CELL = "ele_anonymous_cell";

    public static final String NO_SHOP_TIPS = "tool_tips_no_shop";

    public static final String NEWRETAIL_CARD = "home_newretail_card";

    private static final String TAG = "ShopListSection";


    /**
     * Tracks shop exposure with extra parameters from bindShopCell, separate from the ad exposure
     * path in trackExposure.
     */
    protected ShopExposureTracker tracker = new ShopExposureTracker();
    protected boolean enabled = true;
    protected Map<String, StructureNode> templates2;
    protected Map<String, PageConfig> templateMetas;
    protected ShopCategoryHost pageInfo;
    protected ObjectIdTracker shopRegistry = ObjectIdTracker.getInstance();
    protected DataCenter dataCenter;
    protected String pageName;
    protected String pageId;
    protected BaseShopsAdapter.FeedbackChangeListener adapterCallback;
    protected TabInfo tabInfo;
    private String componentCode;
    private String windvaneEdgeFeature;

    /**
     * Maps a template name to the view type id that the switch in onCreateViewHolder expects. It
     * is filled once in the constructor.
     */
    private final Map<String, Integer> cellTypeIds = new HashMap<>();
    private boolean exposureEnabled = true;
    /**
     * Position whose feedback overlay is open, or -1 when none is open.
     */
    protected int openedPosition = -1;
    private int offset = 0;
    private int limit = 0;
    private ShopListAgent listener;
    /**
     * Item counts for which a load-more message was already sent. Each list size triggers at most
     * one request, and nothing in this class clears the set.
     */
    private Set<Integer> requestedLoadMoreSizes = new HashSet<>();
    /**
     * The span used by isFullSpan for templates not listed there.
     */
    private boolean defaultEnabled = true;


    /**
     * Delegates to onCreateViewHolder, so both entry points build holders the same way.
     */
    @Override
    @NonNull
    public Section.Holder createViewHolder(String type, ViewGroup parent) {
        return onCreateViewHolder(type, parent);
    }

    /**
     * All five restaurant cell variants share view type 14, so they share one holder class. Names
     * not registered here fall back to an empty holder.
     */
    public ShopSection(Context context, ShopCategoryHost pageInfo) {
        super(context);
        this.pageInfo = pageInfo;
        Integer shopCellType = 14;
        cellTypeIds.put(RESTAURANT_CELL, shopCellType);
        cellTypeIds.put(RESTAURANT_CELL_V2, shopCellType);
        cellTypeIds.put(RESTAURANT_CELL_V3, shopCellType);
        cellTypeIds.put(RESTAURANT_CELL_V4, shopCellType);
        cellTypeIds.put(RESTAURANT_CELL_V5, shopCellType);

        cellTypeIds.put("key_words", 1);

        cellTypeIds.put(BLANK_ITEM, 3);
        cellTypeIds.put(ANONYMOUS_CELL, 238);
        cellTypeIds.put(NO_SHOP_TIPS, 17);
        cellTypeIds.put(NEWRETAIL_CARD, 16);
        LeakWatcher.watchObject(this);
    }


    public void setListener(ShopListAgent listener) {
        this.listener = listener;
    }

    public void setDefaultEnabled(boolean defaultEnabled) {
        this.defaultEnabled = defaultEnabled;
    }

    public void setTabInfo(TabInfo tabInfo) {
        this.tabInfo = tabInfo;
    }

    public TabInfo getTabInfo() {
        return tabInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Rebuilds templateMetas on every call, keyed by templateId. Nodes with an empty id or null
     * meta are skipped, and a null map leaves templateMetas empty but non-null.
     */
    public void setTemplates2(Map<String, StructureNode> templates2) {
        this.templates2 = templates2;
        this.templateMetas = new HashMap<>();
        if (templates2 != null && templates2.values() != null) {
            for (StructureNode node : templates2.values()) {
                if (!TextUtils.isEmpty(node.templateId) && node.meta != null) {
                    templateMetas.put(node.templateId, node.meta);
                }
            }
        }
    }

    public Map<String, StructureNode> getTemplates() {
        return templates2;
    }

    /**
     * Registers the keyword, anonymous-cell and blank-item templates from the same map before the
     * superclass stores it.
     */
    @Override
    public RecyclerVHSection setTemplates(Map<String, MistTemplatePO> templates) {
        KeywordUtils.addTemplate(templates);
        AnonymousCellItem.registerTemplate(templates);
        BlankItem.registerTemplate(templates);
        return super.setTemplates(templates);
    }

    /**
     * The type is the key into templates, but the template's name chooses the view type. For
     * example, a template named "ele_blank_item" maps to 3 and gets a BlankViewHolderV2. An
     * unknown name, an id of 0 or a null holder yields an empty FrameLayout wrapper whose
     * viewHolder is null, and bindViewHolder then skips it.
     */
    @Override
    @NonNull
    public ViewHolderWrapper onCreateViewHolder(String type, ViewGroup parent) {
        MistTemplatePO template = templates.get(type);
        if (template == null) {
            return createEmptyHolder(parent.getContext());
        }
        Integer viewTypeId = cellTypeIds.get(template.getName());
        if (viewTypeId == null || viewTypeId == 0) {
            return createEmptyHolder(parent.getContext());
        }
        int viewType = viewTypeId;
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 14: {
                // Shop holders need the page type, derived from pageName, and the category id from
                // the host.
                holder = ListShopViewHolder.create(parent, PageType.nameToPage(pageName), pageInfo.getCategoryId());
                break;
            }
            case 1: {
                holder = DynamicTagViewHolder.create(parent);
                break;
            }
            case 3: {
                holder = BlankViewHolderV2.create(parent);
                break;
            }
            case 238: {
                holder = ListAnonymousViewHolder.create(parent);
                break;
            }
            case 17: {
                holder = ShopListCacheTipsViewHolder.create(parent);
                break;
            }
            case 16: {
                holder = CloudThemeViewHolder.create(parent, PageType.nameToPage(pageName), pageInfo.getCategoryId(), template);
                break;
            }
            default: {
                break;
            }
        }
        if (holder != null) {
            return new ViewHolderWrapper(holder.itemView, holder);
        }
        return createEmptyHolder(parent.getContext());
    }

    /**
     * Wraps a bare FrameLayout with a null inner holder, so the row renders empty and binding is a
     * no-op.
     */
    protected ViewHolderWrapper createEmptyHolder(Context context) {
        return new ViewHolderWrapper(new FrameLayout(context), null);
    }

    /**
     * Dispatches on the inner holder's class. ListAnonymousViewHolder and
     * ShopListCacheTipsViewHolder match no branch, so this method binds nothing to them.
     */
    @Override
    public void bindViewHolder(ViewHolderWrapper holder, int position) {
        RecyclerView.ViewHolder viewHolder = holder.viewHolder;
        if (viewHolder == null) return;
        if (viewHolder instanceof ListShopViewHolder) {
            bindShopCell(viewHolder, position);
        } else if (viewHolder instanceof DynamicTagViewHolder) {
            TemplateContext2 dataItem = items.get(position);
            HomePageAdapter.DynamicTagItem tagItem = KeywordUtils.getDynamicTagItem(dataItem);
            ((DynamicTagViewHolder) viewHolder).bindTags(tagItem.getShops(), tagItem.getTagInfo(), position);
        } else if (viewHolder instanceof BlankViewHolderV2) {
            // Binds only when the item really is a BlankItem; any other item leaves the blank
            // holder as it was.
            TemplateContext2 dataItem = items.get(position);
            if (dataItem instanceof BlankItem) {
                ((BlankViewHolderV2) viewHolder).bind(((BlankItem) dataItem));
            }
        } else if (viewHolder instanceof CloudThemeViewHolder) {
            bindCloudTheme(viewHolder, position);
        }
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Turns the item's raw fields into a ShopItem through a JSON round trip. Any parse failure is
     * logged and replaced by an empty ShopItem, so binding still proceeds. The label is set to
     * pageId, so a pageId of "takebyself" also marks the shop as self-pickup.
     */
    private HomeShop createShopItem(int position) {
        TemplateContext2 dataItem = items.get(position);
        ShopItem item;
        try {
            item = GsonProvider.getGson().fromJson(dataItem.getFields().toJSONString(), ShopItem.class);
        } catch (Throwable e) {
            Log.e(TAG, e);
            item = new ShopItem();
        }
        HomeShop shopCellVo = toShopCellVo(item);
        shopCellVo.setLabel(pageId);
        applyTakeBySelfFlag(shopCellVo);
        return shopCellVo;
    }

    private void applyTakeBySelfFlag(HomeShop shopCellVo) {
        if ("takebyself".equals(shopCellVo.getLabel())) {
            shopCellVo.setSelfPickUp(true);
        }
    }

    private JSONObject getItemJson(int position) {
        return items.get(position).getFields();
    }

    /**
     * A missing shop is replaced by a new Shop. Foods are copied in as activities and support tags
     * are refreshed before conversion, so the view object sees both.
     */
    public static HomeShop toShopCellVo(ShopItem item) {
        Shop shopData = item.getShop();
        if (shopData == null) {
            shopData = new Shop();
        }
        shopData.setActivities(item.getFoods());
        shopData.getShopIconUrl();
        shopData.refreshSupportTags();
        HomeShop vo = HomeShop.fromShopData(shopData);
        return vo;
    }

    /**
     * The item key is set only when a "restaurant" object exists; otherwise updateMist receives a
     * null item id.
     */
    private void bindCloudTheme(RecyclerView.ViewHolder holder, int position) {
        JSONObject itemJson = getItemJson(position);
        CloudThemeViewHolder cloudThemeHolder = (CloudThemeViewHolder) holder;
        String itemId = null;
        JSONObject shopJson = itemJson.getJSONObject("restaurant");
        if (shopJson != null) {
            itemId = shopJson.getString("id");
            cloudThemeHolder.setItemKey(itemId);
        }
        cloudThemeHolder.updateMist(itemJson, position, itemId);
    }

    /**
     * ExposureOptimizer chooses between the lightweight JSON path and this full path. The full
     * path parses the whole shop, reports an ad exposure only on the home or shop-list page, and
     * guards against repeats with "__ele_me_expo" in the item's own fields. The host's
     * applySortFilter is called for every shop cell, ad or not.
     */
    private void trackExposure(int position) {
        if (ExposureOptimizer.isAdExposureEnabled()) {
            trackExposureOpt(position);
        } else {
            // Rejects positions outside the item list, since onItemAppear passes positions
            // straight through.
            if (isOutOfRange(position)) return;
            TemplateContext2 dataItem = items.get(position);
            if (dataItem instanceof ShopCell) {
                HomeShop homeShop = createShopItem(position);
                JSONObject fields = dataItem.getFields();
                if (homeShop != null) {
                    if ((PageType.HOME.getName().equals(pageName) || PageType.SHOP_LIST.getName().equals(pageName)) && fields != null && !"1".equals(fields.getString("__ele_me_expo"))) {
                        Shop.AdShopExt ext = homeShop.getListStyle();
                        if (ext != null && StringUtils2.isNotEmpty(ext.getExpo())) {
                            // the flag keeps the ad exposure from being reported twice
                            fields.put("__ele_me_expo", "1");
                            O2OAdsUtils.reportExposure(ext.getExpo(), "ele_shop_cell_ad");
                        }
                    }
                }
                pageInfo.applySortFilter(ExposureTracker.toItemKey(homeShop), position);
            }
        }
    }

    /**
     * Reads the ad data straight from the JSON instead of parsing a full shop. Any non-empty
     * "__ele_me_expo_opt" value stops later checks, so each item is examined once per page type
     * match. The host's applySortFilter still runs for every shop cell, even when params is null.
     */
    private void trackExposureOpt(int position) {
        if (isOutOfRange(position)) return;
        TemplateContext2 dataItem = items.get(position);
        if (dataItem instanceof ShopCell) {
            JSONObject fields = dataItem.getFields();
            Shop.TrackParams params = buildAdInfo(fields);
            if ((PageType.HOME.getName().equals(pageName) || PageType.SHOP_LIST.getName().equals(pageName)) && fields != null && TextUtils.isEmpty(fields.getString("__ele_me_expo_opt"))) {
                // "1": ad exposure reported, "2": checked without an ad to report
                if (params != null && StringUtils2.isNotEmpty(params.getExpo())) {
                    fields.put("__ele_me_expo_opt", "1");
                    O2OAdsUtils.reportExposure(params.getExpo(), "ele_shop_cell_ad");
                } else {
                    fields.put("__ele_me_expo_opt", "2");
                }
            }
            pageInfo.applySortFilter(Shop.TrackParams.toTrackModel(params), position);
        }
    }

    /**
     * Returns null when fields or "restaurant" is missing. For restaurant {id:"42",
     * adShopExt:{expo:"x"}}, it gives pid "42", expo "x", isAd false, because "bidding" is empty,
     * and an unset eType, because "recommend" is absent.
     */
    private Shop.TrackParams buildAdInfo(final JSONObject fields) {
        if (fields == null) return null;
        Shop.TrackParams params = new Shop.TrackParams();
        JSONObject shopObj = fields.getJSONObject("restaurant");
        if (shopObj == null)
            return null;
        JSONObject adObj = shopObj.getJSONObject("adShopExt");
        JSONObject recObj = shopObj.getJSONObject("recommend");
        if (adObj != null) {
            params.expo = adObj.getString("expo");
        }
        params.pid = shopObj.getString("id");
        // Any non-empty "bidding" string counts as an ad.
        params.isAd = StringUtils2.isNotEmpty(shopObj.getString("bidding"));
        if (recObj != null) {
            params.eType = StringUtils2.nullToEmpty(recObj.getString("track"));
        }
        params.tabKeyWord = pageId;
        return params;
    }

    /**
     * Valid positions are 0 through getItemCount() - 1.
     */
    private boolean isOutOfRange(int position) {
        return position < 0 || position >= getItemCount();
    }

    public boolean isExposureEnabled() {
        return exposureEnabled;
    }

    public void setExposureEnabled(boolean exposureEnabled) {
        this.exposureEnabled = exposureEnabled;
    }

    /**
     * Feedback is bound first, so an overlay from a recycled holder is dismissed before new data
     * is shown. Then the item is parsed, exposure extras are tracked, the ad exposure runs if
     * enabled, and the holder is bound. The click listener is replaced on every bind and captures
     * this bind's index and item.
     */
    protected void bindShopCell(RecyclerView.ViewHolder holder, final int index) {
        bindFeedback(holder, index);
        final HomeShop item = createShopItem(index);
        final HashSet<String> labelIds = ExposureTracker.collectFoodNames(item);
        Map<String, String> extras = new ArrayMap<>();
        extras.put("page_title", pageInfo.getSortKey());
        extras.put("title", pageInfo.getFilterKey());
        extras.put("index", String.valueOf(index));
        // label_ids is added only when the shop has food names, and shop_type only when the label
        // is non-empty.
        if (labelIds.size() > 0) {
            extras.put("label_ids", labelIds.toString());
        }
        if (!TextUtils.isEmpty(item.getLabel())) {
            extras.put("shop_type", item.getLabel());
        }
        tracker.trackExposureWithExtras(holder.itemView, item, pageInfo.getRequestId(), pageInfo.getCategoryId(), index, extras);
        if (isExposureEnabled()) {
            trackExposure(index);
        }
        final ListShopViewHolder shopHolder = ((ListShopViewHolder) holder);

        // Ads are turned off in the shop holder on the home page.
        if (PageType.HOME.getName().equals(pageName)) {
            shopHolder.setAdDisabled(true);
        }

        shopHolder.bindWithFeedback(item, index, new BaseShopsAdapter.FeedbackHolderCallback() {
            @Override
            public void onShowFeedback(FeedbackViewHolder holder) {
                openFeedback(holder, index);
            }
        });
        shopHolder.setRankId(pageInfo.getCategoryId());
        shopHolder.setShopId(item.getShopId());
        shopHolder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PageType.HOME.getName() == pageName) {
                    return;
                }
                String indexText = String.valueOf(index);
                Map<String, String> params = new ArrayMap<>();
                params.put("restaurant_id", item.getShopId());
                params.put("shop_id", item.getShopId());
                params.put("shop_type", item.getLabel());
                params.put("sort_index", indexText);
                params.put("index", indexText);
                params.put("page_title", pageInfo.getSortKey());
                params.put("title", pageInfo.getFilterKey());
                params.put("type", item.hasBidding() ? "1" : "0");
                params.put("list_id", pageInfo.getRequestId().toString());
                params.put("content", item.getRecommendText());
                params.put("rank_id", pageInfo.getCategoryId());
                params.put("is_shop", "1");
                if (!TextUtils.isEmpty(item.getLabel())) {
                    params.put("shop_type", item.getLabel());
                }
                TypedItemList priceInfo = item.getPriceInfo();
                if (priceInfo != null && priceInfo.getTypes() != null) {
                    params.put("logistics", priceInfo.getTypes());
                }
                if (labelIds.size() > 0) {
                    params.put("label_ids", labelIds.toString());
                }
                params.put("gandalf_id", "527");
                // spmd is one-based: the item at index 0 reports "1".
                UTTrackerUtil.trackClick(holder.itemView, "Button-Click_IconShopCell", params, new UTTrackerUtil.SpmSource() {
                    @Override
                    public String getSpmd() {
                        return String.valueOf(index + 1);
                    }

                    @Override
                    public String getSpmc() {
                        return "iconShopList";
                    }
                });
            }
        });
    }

    /**
     * Only FeedbackViewHolder instances with a view are handled. The visibility listener tells the
     * adapter when the overlay shows and clears state when it hides. A long press opens the
     * overlay and returns true to consume the event.
     */
    protected void bindFeedback(RecyclerView.ViewHolder holder, final int index) {
        if (holder == null || holder.itemView == null || !(holder instanceof FeedbackViewHolder)) {
            return;
        }
        final FeedbackViewHolder feedbackHolder = (FeedbackViewHolder) holder;
        feedbackHolder.setVisibilityListener(new FeedbackView.VisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    notifyFeedback(index, visible);
                } else {
                    clearFeedback(feedbackHolder, index);
                }
            }
        });
        feedbackHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                openFeedback(feedbackHolder, index);
                return true;
            }
        });

        // Resets animation and dismisses any overlay, so a recycled holder never shows the
        // previous item's feedback.
        feedbackHolder.resetAnimation();
        clearFeedback(feedbackHolder, index);
    }

    /**
     * Only asks the adapter to hide the open overlay. openedPosition is reset later, when
     * clearFeedback runs for that index.
     */
    public void closeFeedback() {
        if (openedPosition >= 0)
            notifyFeedback(openedPosition, false);
    }

    /**
     * Does nothing when canOpenFeedback is false. If another position is open, the adapter is told
     * to close it first, keeping at most one overlay open. Reopening the same position sends no
     * close notice.
     */
    protected void openFeedback(FeedbackViewHolder holder, int position) {
        if (!canOpenFeedback()) {
            return;
        }
        if (this.openedPosition >= 0 && this.openedPosition != position) {
            notifyFeedback(this.openedPosition, false);
        }
        holder.attachFeedbackView((ViewGroup) holder.itemView);
        this.openedPosition = position;
    }

    /**
     * Without an adapter callback, visibility changes are dropped silently.
     */
    private void notifyFeedback(int index, boolean visible) {
        if (this.adapterCallback != null) {
            this.adapterCallback.onFeedbackChanged(index, visible);
        }
    }

    /**
     * openedPosition is cleared only if the dismissed holder's index is the one recorded as open.
     */
    private void clearFeedback(RecyclerView.ViewHolder holder, int index) {
        if (holder instanceof FeedbackViewHolder) {
            ((FeedbackViewHolder) holder).dismissFeedback();
            if (this.openedPosition == index) {
                this.openedPosition = -1;
            }
        }
    }

    public void setAdapterCallback(BaseShopsAdapter.FeedbackChangeListener adapterCallback) {
        this.adapterCallback = adapterCallback;
    }

    /**
     * Unlike bindShopCell, this path ignores exposureEnabled and always runs trackExposure.
     */
    @Override
    public void onItemAppear(int position) {
        trackExposure(position);
    }

    /**
     * Removes both the host and the context from the shared id tracker.
     */
    public void release() {
        if (this.shopRegistry != null) {
            this.shopRegistry.removeId(pageInfo);
            this.shopRegistry.removeId(context);
        }
    }

    public void setDataCenter(DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    /**
     * An index equal to the size appends. The item is wrapped by ShopCell.setListener before
     * insertion. The result is true only if the list grew, and false for a null list or an index
     * out of range.
     */
    public boolean insertItem(int index, TemplateContext2 item) {
        List<TemplateContext2> central = items;
        if (central == null || index < 0 || index > central.size()) {
            return false;
        }
        int size = central.size();
        central.add(index, ShopCell.setListener(item));
        return central.size() > size;
    }

    /**
     * Linear scan comparing "restaurant.id" with shopId, returning the first match. Returns -1 for
     * a null list, an empty id or no match.
     */
    public int indexOfRestaurant(String shopId) {
        List<TemplateContext2> central = items;
        if (central == null || TextUtils.isEmpty(shopId)) return -1;
        for (int index = 0; index < central.size(); index++) {
            JSONObject fields = central.get(index).getFields();
            JSONObject shopInfo = fields.getJSONObject("restaurant");
            if (shopInfo != null && TextUtils.equals(shopInfo.getString("id"), shopId)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * The result always holds lastClickedRestaurantId and itemId, even when nothing matches. The
     * position, and vaneInfo if present, are added only for the first matching item.
     */
    public Map<String, Object> buildClickedRestaurantParams(String shopId) {
        final Map<String, Object> centralClicked = new HashMap<>();
        centralClicked.put("lastClickedRestaurantId", shopId);
        centralClicked.put("itemId", shopId);
        List<TemplateContext2> central = items;
        if (central != null && central.size() > 0 && !TextUtils.isEmpty(shopId)) {
            for (int i = 0; i < central.size(); i++) {
                JSONObject fields = central.get(i).getFields();
                JSONObject shopInfo = fields.getJSONObject("restaurant");
                if (shopInfo != null && TextUtils.equals(shopInfo.getString("id"), shopId)) {
                    JSONObject vaneInfo = shopInfo.getJSONObject("vaneInfo");
                    if (vaneInfo != null) {
                        centralClicked.put("vaneInfo", vaneInfo);
                    }
                    centralClicked.put("lastClickedRestaurantPos", Integer.valueOf(i));
                    break;
                }
            }
        }
        return centralClicked;
    }

    /**
     * Feature getters read from the host: rank id is the category id, pv id is the host's shop id,
     * and the user edge feature is the category name.
     */
    public String getRankId() {
        return pageInfo.getCategoryId();
    }

    public String getPvId() {
        return pageInfo.getShopId();
    }

    public String getUserEdgeFeature() {
        return pageInfo.getCategoryName();
    }

    public void setWindvaneEdgeFeature(String feature) {

        this.windvaneEdgeFeature = feature;
    }

    public void setOffset(int offset) {

        this.offset = offset;
    }

    public void setLimit(int limit) {

        this.limit = limit;
    }

    public void setComponentCode(String componentCode) {

        this.componentCode = componentCode;
    }

    /**
     * Only "limit" and "offset" are known keys. An empty or unknown key gives -1, and an unset
     * value reads 0.
     */
    public int getPagingValue(String pagingId) {
        if (TextUtils.isEmpty(pagingId)) return -1;
        int value;
        switch (pagingId) {
            case "limit": {
                value = limit;
                break;
            }
            case "offset": {
                value = offset;
                break;
            }
            default: {
                value = -1;
                break;
            }
        }
        return value;
    }

    /**
     * An empty or unknown key gives "". windvaneEdgeFeature and componentCode return null until
     * set. sceneCode reads tabInfo.pageCode, and logicPageId is filled only when the listener's
     * host is a ShopListPageAgent.
     */
    public String getFeatureValue(String featureKey) {
        if (TextUtils.isEmpty(featureKey)) return "";
        String value;
        switch (featureKey) {
            case "rankId": {
                value = getRankId();
                break;
            }
            case "pvId": {
                value = getPvId();
                break;
            }
            case "userEdgeFeature": {
                value = getUserEdgeFeature();
                break;
            }
            case "windvaneEdgeFeature": {
                value = windvaneEdgeFeature;
                break;
            }
            case "componentCode": {
                value = componentCode;
                break;
            }
            case "sceneCode": {
                value = tabInfo != null ? tabInfo.pageCode : "";
                break;
            }
            case "logicPageId": {
                value = (listener != null && listener.getHost() instanceof ShopListPageAgent) ? ((ShopListPageAgent) listener.getHost()).getPageKey() : "";
                break;
            }
            default: {
                value = "";
                break;
            }
        }
        return value;
    }

    /**
     * With 20 items and the last visible at 15, left is 5. A load-more is sent if none was sent
     * for 20, preload is enabled (the config defaults to "1") and the block has more. Recording 20
     * stops repeat requests while scrolling until the list grows, for example to 40.
     */
    @Override
    public void onLastVisibleItem(int lastPositionVisibleItem) {
        if (this.items != null) {
            int count = this.items.size();
            int left = count - lastPositionVisibleItem;
            // preload the next page when at most five items are left
            if (left <= 5 && !requestedLoadMoreSizes.contains(count)) {
                if (dataCenter != null) {
                    if ("1".equals(OrangeConfig.getInstance().getConfig("tech_work", "enablePreload", "1"))) {
                        if (block.hasMore()) {
                            dataCenter.sendMessage("event_page_load_more", null);
                            requestedLoadMoreSizes.add(count);
                        }
                    }
                }
            }
        }
    }

    public boolean isDefaultEnabled() {
        return defaultEnabled;
    }

    /**
     * The anonymous cell and the two local-life templates always span the full row; all other
     * templates follow defaultEnabled.
     */
    @Override
    public boolean isFullSpan(int position) {
        TemplateContext2 templateContext = this.items.get(position);
        if (templateContext != null &&
                (ANONYMOUS_CELL.equals(templateContext.getTemplateId()) ||
                        "ele_local_life_fenwei".equals(templateContext.getTemplateId()) ||
                        "ele_local_life_shenghuoquan".equals(templateContext.getTemplateId()))) {
            return true;
        }
        return defaultEnabled;
    }

    /**
     * Forwards to the agent's insertCell, or does nothing when no listener is set.
     */
    public void dispatchItemClick(TemplateContext2 item, int position) {
        if (listener != null) {
            listener.insertCell(item, position);
        }
    }

    /**
     * Forwards to the agent's updateCellAt, or does nothing when no listener is set.
     */
    public void dispatchItemEvent(int position) {
        if (listener != null) {
            listener.updateCellAt(position);
        }
    }

    /**
     * Empty lifecycle and event hooks; subclasses may override them.
     */
    public void onVisibilityChanged(boolean visible) {

    }

    public void onPause() {

    }

    @Override
    public void onItemDisappear(int position) {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void onDestroyView() {

    }

    @Override
    public void onPageAppear() {

    }

    public void onRerankScrollEvent(int position, boolean isRecScrollDirDown) {

    }

    public void onShopClickEvent(String shopId) {

    }

    /**
     * openFeedback checks this first, so returning false in a subclass disables long-press
     * feedback.
     */
    public boolean canOpenFeedback() {
        return true;
    }
}
