/*
 * Turns a list of template-driven cells for a shop listing into RecyclerView rows:
 * createViewHolder4 maps each template's name through cellTypes to a concrete holder, and
 * bindViewHolder binds each row according to its holder's class. Shop rows are parsed from their
 * JSON fields into a ShopCard and wired for exposure tracking, ad exposure, click tracking and a
 * long-press feedback panel; expandedPosition records the single row whose panel is open. Scroll
 * callbacks drive exposure (onOffsetChanged) and one load-more message per list size
 * (onIndexChanged), while getIntParam and getStringParam expose paging and category values by
 * string key.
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
import java.util.Map;
import java.util.Set;

import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.StickyChecker;
import me.ele.android.agent.core.listener.SizeListener;
import me.ele.base.GsonProvider;
import me.ele.base.ObjectWatcherUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.magex.agent.MistViewHolder2;
import me.ele.component.magex.agent.RecyclerVHSection;
import me.ele.component.magex.agent.tab.TabInfo;
import me.ele.component.magex.footer.StructureNode;
import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.mist.model.PageConfig;
import me.ele.homepage.edgelog.PageAppearTracker;
import me.ele.log.LogFacade;
import me.ele.shopping.ObjectUuidRegistry;
import me.ele.shopping.agent.keyword.KeywordHelper;
import me.ele.shopping.agent.vos.AnonymousCellItem;
import me.ele.shopping.agent.vos.BlankItem;
import me.ele.shopping.agent.vos.CellWrapper;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.shopping.biz.model.ShopCellData;
import me.ele.shopping.ui.common.cell.BlankViewHolderV2;
import me.ele.shopping.ui.holderfeedback.BaseShopsAdapter;
import me.ele.shopping.ui.holderfeedback.FeedbackView;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;
import me.ele.shopping.ui.home.HomePage;
import me.ele.shopping.ui.home.HomePageAdapter;
import me.ele.shopping.ui.home.ListAnonymousViewHolder;
import me.ele.shopping.ui.home.ListShopViewHolder;
import me.ele.shopping.ui.home.ShopListCacheTipsViewHolder;
import me.ele.shopping.ui.home.cell.CloudThemeViewHolder;
import me.ele.shopping.ui.home.cell.DynamicTagViewHolder;
import me.ele.shopping.ui.home.optimize.OptimizeConfig;
import me.ele.shopping.ui.shops.cate2.CateContract;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.utils.ShopExposureTracker;
import me.ele.shopping.vo.home.ItemGroup;
import me.ele.shopping.vo.home.ShopCard;
import me.ele.o2oads.AdTracker;

/**
 * Of the three interfaces, only StickyChecker gets a real body here (isSticky); onSizeChanged and
 * onPageAppear are left empty.
 */
public class ShopListSection extends RecyclerVHSection implements SizeListener, StickyChecker,
        PageAppearTracker.PageAppearListener {
    private static final int DYNAMIC_TAG_TYPE = 1;
    /**
     * All five restaurant template versions share one cell kind in cellTypes, so each gets the
     * same ListShopViewHolder.
     */
    public static final String RESTAURANT_CELL = "ele_restaurant_cell";
    public static final String RESTAURANT_CELL_V2 = "ele_restaurant_cell_v2";
    public static final String RESTAURANT_CELL_V3 = "ele_restaurant_cell_v3";
    public static final String RESTAURANT_CELL_V4 = "ele_restaurant_cell_v4";
    public static final String RESTAURANT_CELL_V5 = "ele_restaurant_cell_v5";
    public static final String BLANK_ITEM = "ele_blank_item";
    public static final String ANONYMOUS_CELL = "ele_anonymous_cell";
    public static final String NO_SHOP_TIPS = "tool_tips_no_shop";
    public static final String NEWRETAIL_CARD = "home_newretail_card";
    protected DataCenter dataCenter;
    protected boolean expoEnabled;
    protected BaseShopsAdapter.SelectionListener feedbackListener;
    private boolean loadingEnabled;
    protected CateContract categoryParams;
    /**
     * Maps a template's name (not its viewType key) to an int cell kind; a missing name or 0
     * yields an empty holder. It is final and filled only in the constructor, so new template
     * names must be registered there.
     */
    private final Map<String, Integer> cellTypes;
    /**
     * Position of the row whose feedback panel is open, or -1 for none; expandFeedback sets it,
     * and resetFeedback clears it only for that same position.
     */
    protected int expandedPosition;
    protected ShopExposureTracker exposureTracker;
    private int limit;
    /**
     * May be null; the dispatch methods and the "logicPageId" lookup then do nothing or return "".
     */
    private ShopListAgent cellListener;
    private String pageId;
    protected String pageName;
    private boolean preloadEnabled;
    /**
     * List sizes that have already sent a load-more message, so onIndexChanged fires once per
     * size; after a send at size 20, nearing the end again sends nothing until the list grows.
     */
    private Set<Integer> preloadedSizes;
    protected ObjectUuidRegistry shopDataManager;
    protected TabInfo tab;
    protected Map<String, StructureNode> templates2;
    protected Map<String, PageConfig> templateMetas;
    private int offset;

    @Override
    @NonNull
    public CellAdapter.CellViewHolder createViewHolder(String viewType, ViewGroup parent) {
        return createViewHolder4(viewType, parent);
    }

    private String windvaneEdgeFeature;

    private String componentCode;

    /**
     * Sets defaults (exposure, preload and loading on, no expanded row, zero paging) and registers
     * every known template name. categoryParams must be non-null, since binding, tracking and the
     * rank and pv getters call it unchecked.
     */
    public ShopListSection(Context context, CateContract cateContract) {
        super(context);
        this.exposureTracker = new ShopExposureTracker();
        this.expoEnabled = true;
        this.cellTypes = new HashMap<>();
        this.preloadEnabled = true;
        this.expandedPosition = -1;
        this.offset = 0;
        this.limit = 0;
        this.preloadedSizes = new HashSet<>();
        this.loadingEnabled = true;
        this.shopDataManager = ObjectUuidRegistry.getInstance();
        this.categoryParams = cateContract;
        this.cellTypes.put(RESTAURANT_CELL, 14);
        this.cellTypes.put(RESTAURANT_CELL_V2, 14);
        this.cellTypes.put(RESTAURANT_CELL_V3, 14);
        this.cellTypes.put(RESTAURANT_CELL_V4, 14);
        this.cellTypes.put(RESTAURANT_CELL_V5, 14);
        this.cellTypes.put("key_words", DYNAMIC_TAG_TYPE);
        this.cellTypes.put(BLANK_ITEM, 3);
        this.cellTypes.put(ANONYMOUS_CELL, 238);
        this.cellTypes.put(NO_SHOP_TIPS, 17);
        this.cellTypes.put(NEWRETAIL_CARD, 16);
        ObjectWatcherUtils.watchObject(this);
    }

    public void setCellListener(ShopListAgent shopListAgent) {
        this.cellListener = shopListAgent;
    }

    public void setLoadingEnabled(boolean z) {
        this.loadingEnabled = z;
    }

    public void setTab(TabInfo tabInfo) {
        this.tab = tabInfo;
    }

    public TabInfo getTab() {
        return this.tab;
    }

    public void setExpoEnabled(boolean z) {
        this.expoEnabled = z;
    }

    public void setPageName(String str) {
        this.pageName = str;
    }

    /**
     * Rebuilds templateMetas keyed by templateId, skipping nodes with an empty id or no meta; a
     * later node with the same id replaces an earlier one. A null map still leaves templateMetas
     * as a new empty map, not null.
     */
    public void setTemplates2(Map<String, StructureNode> map) {
        this.templates2 = map;
        this.templateMetas = new HashMap();
        if (map == null || map.values() == null) {
            return;
        }
        for (StructureNode structureNode : map.values()) {
            if (!TextUtils.isEmpty(structureNode.templateId) && structureNode.meta != null) {
                this.templateMetas.put(structureNode.templateId, structureNode.meta);
            }
        }
    }

    public Map<String, StructureNode> getTemplates() {
        return this.templates2;
    }

    /**
     * Registers the map with the keyword, anonymous and blank item types before the base class
     * stores it.
     */
    @Override
    public RecyclerVHSection setTemplates(Map<String, MistTemplatePO> map) {
        KeywordHelper.registerTemplate(map);
        AnonymousCellItem.registerTemplate(map);
        BlankItem.registerTemplate(map);
        return super.setTemplates(map);
    }

    /**
     * Resolves viewType to a template, then the template's name to a cell kind, and wraps the
     * matching holder in a MistViewHolder2. Any miss (unknown viewType, unregistered name, kind 0,
     * or a kind with no case) falls back to an empty holder, which bindViewHolder skips. For
     * example, a template named RESTAURANT_CELL_V3 maps to 14 and gets a ListShopViewHolder built
     * from pageName and the category name.
     */
    @Override
    @NonNull
    public MistViewHolder2 createViewHolder4(String str, ViewGroup viewGroup) {
        RecyclerView.ViewHolder create;
        MistTemplatePO mistTemplatePO = this.templates.get(str);
        if (mistTemplatePO == null) {
            return createEmptyHolder(viewGroup.getContext());
        }
        Integer num = this.cellTypes.get(mistTemplatePO.getName());
        if (num != null && num.intValue() != 0) {
            switch (num) {
                case 3:
                    create = BlankViewHolderV2.create(viewGroup);
                    break;
                case 14:
                    create = ListShopViewHolder.create(viewGroup, HomePage.nameToPage(this.pageName), this.categoryParams.getCateName());
                    break;
                case 16:
                    create = CloudThemeViewHolder.create(viewGroup, HomePage.nameToPage(this.pageName), this.categoryParams.getCateName(), mistTemplatePO);
                    break;
                case 17:
                    create = ShopListCacheTipsViewHolder.create(viewGroup);
                    break;
                case 238:
                    create = ListAnonymousViewHolder.create(viewGroup);
                    break;
                case DYNAMIC_TAG_TYPE /* 1 */:
                    create = DynamicTagViewHolder.create(viewGroup);
                    break;
                default:
                    create = null;
                    break;
            }
            if (create != null) {
                return new MistViewHolder2(create.itemView, create);
            }
            return createEmptyHolder(viewGroup.getContext());
        }
        return createEmptyHolder(viewGroup.getContext());
    }

    /**
     * A bare FrameLayout with a null inner holder, so bindViewHolder returns early on it;
     * protected, so a subclass may override the fallback.
     */
    protected MistViewHolder2 createEmptyHolder(Context context) {
        return new MistViewHolder2(new FrameLayout(context), null);
    }

    /**
     * Dispatches on the inner holder's class, and position i indexes dataList directly; a holder
     * that matches none of the four checks is left unbound.
     */
    @Override
    public void bindViewHolder(MistViewHolder2 mistViewHolder2, int i) {
        RecyclerView.ViewHolder viewHolder = mistViewHolder2.holder;
        if (viewHolder == null) {
            return;
        }
        if (viewHolder instanceof ListShopViewHolder) {
            bindShopCell(viewHolder, i);
        } else if (viewHolder instanceof DynamicTagViewHolder) {
            HomePageAdapter.DynamicTagItem dynamicTagItem = KeywordHelper.getDynamicTagItem(this.dataList.get(i));
            ((DynamicTagViewHolder) viewHolder).bindTags(dynamicTagItem.getShops(), dynamicTagItem.getTagInfo(), i);
        } else if (viewHolder instanceof BlankViewHolderV2) {
            TemplateData templateData = this.dataList.get(i);
            // Binds only when the row's data really is a BlankItem; other data leaves the holder
            // as it was.
            if (templateData instanceof BlankItem) {
                ((BlankViewHolderV2) viewHolder).bind((BlankItem) templateData);
            }
        } else if (viewHolder instanceof CloudThemeViewHolder) {
            bindCloudTheme(viewHolder, i);
        }
    }

    public void setPageId(String str) {
        this.pageId = str;
    }

    /**
     * Parses the row's JSON fields into ShopCellData with Gson, converts that to a ShopCard and
     * stamps pageId as its extra info. A parse failure is logged with the raw JSON and replaced by
     * an empty ShopCellData, so a card is still returned. A fresh card is built on every call, so
     * binding and exposure each parse the row separately.
     */
    private ShopCard buildShopVo(int i) {
        ShopCellData shopCellData;
        TemplateData templateData = this.dataList.get(i);
        try {
            shopCellData = GsonProvider.getGson().fromJson(templateData.getFields().toJSONString(), ShopCellData.class);
        } catch (Throwable th) {
            LogFacade.error("shop", "cell", "gson failed data=" + templateData.getFields().toJSONString());
            th.printStackTrace();
            shopCellData = new ShopCellData();
        }
        ShopCard shopVo = toShopVo(shopCellData);
        // Order matters: applyTakeBySelf reads the extra info set just above, so a pageId of
        // "takebyself" marks the card as self pickup.
        shopVo.setExtraInfo(this.pageId);
        applyTakeBySelf(shopVo);
        return shopVo;
    }

    private void applyTakeBySelf(ShopCard shopCard) {
        if ("takebyself".equals(shopCard.getExtraInfo())) {
            shopCard.setSelfPickUp(true);
        }
    }

    private JSONObject getCellJson(int i) {
        return this.dataList.get(i).getFields();
    }

    /**
     * Uses an empty Restaurant when the data has none, copies the foods onto it and refreshes its
     * image path and support tags before ShopCard.fromCardData reads it.
     */
    public static ShopCard toShopVo(ShopCellData shopCellData) {
        Restaurant shop = shopCellData.getShop();
        if (shop == null) {
            shop = new Restaurant();
        }
        shop.setFoods(shopCellData.getFoods());
        shop.getResizedImagePath();
        shop.refreshSupportTags();
        return ShopCard.fromCardData(shop);
    }

    /**
     * Sets the holder key from restaurant.id; when the restaurant object is missing, the key is
     * left untouched and update receives a null id.
     */
    private void bindCloudTheme(RecyclerView.ViewHolder holder, int position) {
        JSONObject cellJson = getCellJson(position);
        CloudThemeViewHolder cloudThemeViewHolder = (CloudThemeViewHolder) holder;
        JSONObject jSONObject = cellJson.getJSONObject("restaurant");
        String str = null;
        if (jSONObject != null) {
            str = jSONObject.getString("id");
            cloudThemeViewHolder.setKey(str);
        }
        cloudThemeViewHolder.update(cellJson, position, str);
    }

    /**
     * When OptimizeConfig's ad-exposure switch is on, the work goes to trackOptimizedExposure.
     * Otherwise, on the home or shop-list page, an ad's expo string is sent once per row: the
     * "__ele_me_expo" flag written into the row's own fields stops a rebind or rescroll from
     * sending it again. applySort runs for every wrapped row, whether it is an ad or not and on
     * any page.
     */
    private void trackExposure(int i) {
        JSONObject jSONObject;
        if (OptimizeConfig.isAdExposureOn()) {
            trackOptimizedExposure(i);
            return;
        }
        // Scroll callbacks can pass positions outside the data; anything below 0, or at or past
        // getCount2, is ignored.
        if (isOutOfRange(i)) {
            return;
        }
        TemplateData templateData = this.dataList.get(i);
        if (templateData instanceof CellWrapper) {
            ShopCard buildShopVo = buildShopVo(i);
            JSONObject fields = templateData.getFields();
            if (buildShopVo != null && (HomePage.HOME.getName().equals(this.pageName) || HomePage.SHOP_LIST.getName().equals(this.pageName))) {
                if (!(fields == null || "1".equals(fields.getString("__ele_me_expo")))) {
                    Restaurant.AdInfo promotionInfo = buildShopVo.getPromotionInfo();
                    if (promotionInfo != null && StringUtils2.isNotEmpty(promotionInfo.getExpo())) {
                        fields.put("__ele_me_expo", "1");
                        AdTracker.trackExposure(promotionInfo.getExpo(), "ele_shop_cell_ad");
                    }
                }
            }
            this.categoryParams.applySort(ExposureTracker.toItemKey(buildShopVo), Integer.valueOf(i));
        }
    }

    /**
     * Reads ad data straight from the JSON through buildAdInfo instead of building a ShopCard. On
     * first sight "__ele_me_expo_opt" is set to "1" when an ad title was reported, or to "2" when
     * there was none, so each row is judged once; a row with adInfo.expo is reported and marked
     * "1", and later calls skip it. applySort still runs on every call, even with a null
     * AdExposure.
     */
    private void trackOptimizedExposure(int i) {
        if (isOutOfRange(i)) {
            return;
        }
        TemplateData templateData = this.dataList.get(i);
        if (templateData instanceof CellWrapper) {
            JSONObject fields = templateData.getFields();
            Restaurant.AdExposure buildAdInfo = buildAdInfo(fields);
            if ((HomePage.HOME.getName().equals(this.pageName) || HomePage.SHOP_LIST.getName().equals(this.pageName)) && (fields != null)) {
                if (TextUtils.isEmpty(fields.getString("__ele_me_expo_opt"))) {
                    if (buildAdInfo != null && StringUtils2.isNotEmpty(buildAdInfo.getTitle())) {
                        fields.put("__ele_me_expo_opt", "1");
                        AdTracker.trackExposure(buildAdInfo.getTitle(), "ele_shop_cell_ad");
                    } else {
                        fields.put("__ele_me_expo_opt", "2");
                    }
                }
            }
            this.categoryParams.applySort(Restaurant.AdExposure.toExposureInfo(buildAdInfo), Integer.valueOf(i));
        }
    }

    /**
     * Returns null when fields or fields.restaurant is missing. Otherwise: title comes from
     * adInfo.expo (left unset without adInfo), pid from id, isAd is true when bidding is
     * non-empty, etype comes from recommend.track ("" when track is null), and expo is pageId.
     */
    private Restaurant.AdExposure buildAdInfo(JSONObject fields) {
        if (fields == null) {
            return null;
        }
        Restaurant.AdExposure adExposure = new Restaurant.AdExposure();
        JSONObject restaurant = fields.getJSONObject("restaurant");
        if (restaurant == null) {
            return null;
        }
        JSONObject adInfoJson = restaurant.getJSONObject("adInfo");
        JSONObject recommendation = restaurant.getJSONObject("recommend");
        if (adInfoJson != null) {
            adExposure.title = adInfoJson.getString("expo");
        }
        adExposure.pid = restaurant.getString("id");
        adExposure.isAd = StringUtils2.isNotEmpty(restaurant.getString("bidding"));
        if (recommendation != null) {
            adExposure.etype = StringUtils2.nullToEmpty(recommendation.getString("track"));
        }
        adExposure.expo = this.pageId;
        return adExposure;
    }

    private boolean isOutOfRange(int i) {
        return i < 0 || i >= getCount2();
    }

    public boolean isPreloadEnabled() {
        return this.preloadEnabled;
    }

    public void setPreloadEnabled(boolean z) {
        this.preloadEnabled = z;
    }

    /**
     * Runs in a fixed order: feedback wiring, card build, item exposure with category and tag
     * parameters, ad exposure when preload is enabled, then the holder's binding, rank, shop id
     * and click handler. The callbacks capture this position and card as they were at bind time.
     */
    protected void bindShopCell(RecyclerView.ViewHolder holder, final int position) {
        bindFeedback(holder, position);
        final ShopCard shopVo = buildShopVo(position);
        final HashSet<String> collectTagNames = ExposureTracker.collectTagNames(shopVo);
        Map<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("page_title", this.categoryParams.getCateIcon());
        arrayMap.put("title", this.categoryParams.getCateLabel());
        arrayMap.put("index", String.valueOf(position));
        // label_ids is added only when there are tags, in the set's toString form, such as "[a,
        // b]".
        if (collectTagNames.size() > 0) {
            arrayMap.put("label_ids", collectTagNames.toString());
        }
        if (!TextUtils.isEmpty(shopVo.getExtraInfo())) {
            arrayMap.put("shop_type", shopVo.getExtraInfo());
        }
        this.exposureTracker.trackExposure(holder.itemView, shopVo, this.categoryParams.getRequestId(), this.categoryParams.getCateName(), position, arrayMap);
        // Ad exposure during binding follows the preload switch, while onOffsetChanged calls
        // trackExposure regardless of it.
        if (isPreloadEnabled()) {
            trackExposure(position);
        }
        ListShopViewHolder listShopViewHolder = (ListShopViewHolder) holder;
        if (HomePage.HOME.getName().equals(this.pageName)) {
            listShopViewHolder.setAdHidden(true);
        }
        // The bind callback opens this row's feedback panel through the same path as a long press.
        listShopViewHolder.bindWithAction(shopVo, position, new BaseShopsAdapter.FeedbackBindCallback() { // from class: me.ele.shopping.agent.ShopListSection.1
            @Override // me.ele.shopping.ui.holderfeedback.BaseShopsAdapter.FeedbackBindCallback
            public void onBind(FeedbackViewHolder feedbackViewHolder) {
                ShopListSection.this.expandFeedback(feedbackViewHolder, position);
            }
        });
        listShopViewHolder.setRankId(this.categoryParams.getCateName());
        listShopViewHolder.setShopId(shopVo.getShopId());
        listShopViewHolder.setClickListener(new View.OnClickListener() { // from class: me.ele.shopping.agent.ShopListSection.2
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (HomePage.HOME.getName().equals(ShopListSection.this.pageName)) {
                    return;
                }
                String valueOf = String.valueOf(position);
                Map<String, String> arrayMap2 = new ArrayMap<>();
                arrayMap2.put("restaurant_id", shopVo.getShopId());
                arrayMap2.put("shop_id", shopVo.getShopId());
                arrayMap2.put("shop_type", shopVo.getExtraInfo());
                arrayMap2.put("sort_index", valueOf);
                arrayMap2.put("index", valueOf);
                arrayMap2.put("page_title", ShopListSection.this.categoryParams.getCateIcon());
                arrayMap2.put("title", ShopListSection.this.categoryParams.getCateLabel());
                arrayMap2.put("type", shopVo.hasBidding() ? "1" : "0");
                arrayMap2.put("list_id", ShopListSection.this.categoryParams.getRequestId().toString());
                arrayMap2.put("content", shopVo.getRecommendText());
                arrayMap2.put("rank_id", ShopListSection.this.categoryParams.getCateName());
                arrayMap2.put("is_shop", "1");
                if (!TextUtils.isEmpty(shopVo.getExtraInfo())) {
                    arrayMap2.put("shop_type", shopVo.getExtraInfo());
                }
                ItemGroup rankInfo = shopVo.getRankInfo();
                if (rankInfo != null && rankInfo.getTypes() != null) {
                    arrayMap2.put("logistics", rankInfo.getTypes());
                }
                if (collectTagNames.size() > 0) {
                    arrayMap2.put("label_ids", collectTagNames.toString());
                }
                arrayMap2.put("gandalf_id", "527");
                // The spm d value is the 1-based position, so row 0 reports "1".
                UTTrackerUtil.trackClick(((RecyclerView.ViewHolder) holder).itemView, "Button-Click_IconShopCell", arrayMap2, new UTTrackerUtil.SpmProvider() { // from class: me.ele.shopping.agent.ShopListSection.2.1
                    @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                    public String getSpmc() {
                        return "iconShopList";
                    }

                    @Override // me.ele.base.utils.UTTrackerUtil.SpmProvider
                    public String getSpmd() {
                        return String.valueOf(position + 1);
                    }
                });
            }
        });
    }

    /**
     * Applies only to FeedbackViewHolders. Showing the panel notifies the selection listener,
     * hiding it resets the row, and a long press opens it and consumes the event by returning
     * true.
     */
    protected void bindFeedback(RecyclerView.ViewHolder holder, final int position) {
        if (holder != null && holder.itemView != null && (holder instanceof FeedbackViewHolder)) {
            final FeedbackViewHolder feedbackViewHolder = (FeedbackViewHolder) holder;
            feedbackViewHolder.setVisibilityListener(new FeedbackView.VisibilityChangedListener() { // from class: me.ele.shopping.agent.ShopListSection.3
                @Override // me.ele.shopping.ui.holderfeedback.FeedbackView.VisibilityChangedListener
                public void onVisibilityChanged(boolean z) {
                    if (z) {
                        ShopListSection.this.notifyFeedback(position, z);
                    } else {
                        ShopListSection.this.resetFeedback(holder, position);
                    }
                }
            });
            feedbackViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() { // from class: me.ele.shopping.agent.ShopListSection.4
                @Override // android.view.View.OnLongClickListener
                public boolean onLongClick(View view) {
                    ShopListSection.this.expandFeedback(feedbackViewHolder, position);
                    return true;
                }
            });
            // Runs after wiring because a recycled holder may still show another row's panel;
            // resetFeedback also clears expandedPosition if it pointed at this position.
            feedbackViewHolder.resetItemView();
            resetFeedback(holder, position);
        }
    }

    /**
     * Only asks the listener to deselect the open row; expandedPosition is cleared later, by
     * resetFeedback.
     */
    public void collapseExpanded() {
        if (this.expandedPosition >= 0) {
            notifyFeedback(this.expandedPosition, false);
        }
    }

    /**
     * Keeps at most one panel open: a different open row is first deselected through the listener,
     * then the panel is added and this position recorded. Expanding the same position again sends
     * no deselect.
     */
    protected void expandFeedback(FeedbackViewHolder feedbackViewHolder, int i) {
        if (!isFeedbackAllowed()) {
            return;
        }
        if (this.expandedPosition >= 0 && this.expandedPosition != i) {
            notifyFeedback(this.expandedPosition, false);
        }
        feedbackViewHolder.addFeedbackView((ViewGroup) feedbackViewHolder.itemView);
        this.expandedPosition = i;
    }

    public boolean isFeedbackAllowed() {
        return true;
    }

    private void notifyFeedback(int i, boolean z) {
        if (this.feedbackListener != null) {
            this.feedbackListener.onSelectionChanged(i, z);
        }
    }

    /**
     * Resetting a different row leaves the recorded open position alone.
     */
    private void resetFeedback(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FeedbackViewHolder) {
            ((FeedbackViewHolder) holder).hideFeedbackView();
            if (this.expandedPosition == position) {
                this.expandedPosition = -1;
            }
        }
    }

    public void setFeedbackListener(BaseShopsAdapter.SelectionListener selectionListener) {
        this.feedbackListener = selectionListener;
    }

    /**
     * Treats the value as a row position for exposure; out-of-range values are dropped by
     * trackExposure.
     */
    @Override
    public void onOffsetChanged(int i) {
        trackExposure(i);
    }

    /**
     * Removes both the category contract and the context from the shared registry obtained in the
     * constructor.
     */
    public void unregisterListeners() {
        if (this.shopDataManager != null) {
            this.shopDataManager.unregister(this.categoryParams);
            this.shopDataManager.unregister(this.context);
        }
    }

    public void setDataCenter(DataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }

    /**
     * Inserts a wrapped cell; i may equal the size, which appends. Returns false for a null list
     * or a bad index, otherwise whether the list grew; inserting at 3 into a 3-item list appends
     * and returns true. No adapter notification is sent here.
     */
    public boolean insertCell(int i, TemplateData templateData) {
        if (this.dataList == null || i < 0 || i > this.dataList.size()) {
            return false;
        }
        int size = this.dataList.size();
        this.dataList.add(i, CellWrapper.wrap(templateData));
        return this.dataList.size() > size;
    }

    /**
     * Returns the first row whose fields.restaurant.id matches, or -1 for a null list, an empty id
     * or no match; every row's getFields must be non-null.
     */
    public int indexOfRestaurant(String str) {
        if (this.dataList == null || TextUtils.isEmpty(str)) {
            return -1;
        }
        for (int i = 0; i < this.dataList.size(); i++) {
            JSONObject jSONObject = this.dataList.get(i).getFields().getJSONObject("restaurant");
            if (jSONObject != null && TextUtils.equals(jSONObject.getString("id"), str)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The id keys are always present; on the first matching row, the index is added as
     * lastClickedRestaurantPos along with vaneInfo when that row has it, so a match at row 4 gives
     * lastClickedRestaurantPos 4.
     */
    public Map<String, Object> buildRestaurantParams(String str) {
        HashMap hashMap = new HashMap();
        hashMap.put("lastClickedRestaurantId", str);
        hashMap.put("itemId", str);
        if (this.dataList != null && this.dataList.size() > 0 && !TextUtils.isEmpty(str)) {
            for (int i = 0; i < this.dataList.size(); i++) {
                JSONObject jSONObject = this.dataList.get(i).getFields().getJSONObject("restaurant");
                if (jSONObject != null && TextUtils.equals(jSONObject.getString("id"), str)) {
                    JSONObject jSONObject2 = jSONObject.getJSONObject("vaneInfo");
                    if (jSONObject2 != null) {
                        hashMap.put("vaneInfo", jSONObject2);
                    }
                    hashMap.put("lastClickedRestaurantPos", Integer.valueOf(i));
                    return hashMap;
                }
            }
        }
        return hashMap;
    }

    /**
     * rankId, pvId and userEdgeFeature come from categoryParams' name, key and id respectively.
     */
    public String getRankId() {
        return this.categoryParams.getCateName();
    }

    public String getPvId() {
        return this.categoryParams.getCateKey();
    }

    public String getUserEdgeFeature() {
        return this.categoryParams.getCateId();
    }

    public void setWindvaneEdgeFeature(String str) {
        this.windvaneEdgeFeature = str;
    }

    public void setOffset(int i) {
        this.offset = i;
    }

    public void setLimit(int i) {
        this.limit = i;
    }

    public void setComponentCode(String str) {
        this.componentCode = str;
    }

    /**
     * Returns -1 for an empty or unknown key; the hash match is confirmed with equals, so a
     * colliding string doesn't match.
     */
    public int getIntParam(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        char c = 65535;
        switch (str.hashCode()) {
            case -1019779949:
                if (str.equals("offset")) {
                    c = 0;
                    break;
                }
                break;
            case 102976443:
                if (str.equals("limit")) {
                    c = 1;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                return this.offset;
            case 1:
                return this.limit;
            default:
                return -1;
        }
    }

    /**
     * Returns "" for an empty or unknown key. The first switch maps the key to an index and the
     * second picks the value, so a new key needs both. componentCode and windvaneEdgeFeature can
     * be null if never set; logicPageId needs the listener's filter cell to be a ShopListAgent2.
     */
    public String getStringParam(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        char c = 65535;
        switch (str) {
            case "rankId":
                c = 0;
                break;
            case "windvaneEdgeFeature":
                c = 6;
                break;
            case "pvId":
                c = 1;
                break;
            case "logicPageId":
                c = 4;
                break;
            case "componentCode":
                c = 2;
                break;
            case "sceneCode":
                c = 3;
                break;
            case "userEdgeFeature":
                c = 5;
                break;
        }
        switch (c) {
            case 0:
                return getRankId();
            case 1:
                return getPvId();
            case 2:
                return this.componentCode;
            case 3:
                return this.tab != null ? this.tab.pageCode : "";
            case 4:
                return (this.cellListener == null || !(this.cellListener.getFilterCell() instanceof ShopListAgent2)) ? "" : ((ShopListAgent2) this.cellListener.getFilterCell()).getChannelKey();
            case 5:
                return getUserEdgeFeature();
            case 6:
                return this.windvaneEdgeFeature;
            default:
                return "";
        }
    }

    /**
     * Loads more when the index is within 5 rows of the end: with 20 rows, index 15 gives 20 - 15
     * = 5 and triggers. This also requires a data center, the remote "enablePreload" switch
     * (default "1") and more data on the block.
     */
    @Override
    public void onIndexChanged(int i) {
        if (this.dataList != null) {
            int size = this.dataList.size();
            if (size - i <= 5 && !this.preloadedSizes.contains(size) && this.dataCenter != null && "1".equals(OrangeConfig.getInstance().getConfig("tech_work", "enablePreload", "1")) && this.block.hasMore()) {
                this.dataCenter.sendMessage("event_page_load_more", null);
                this.preloadedSizes.add(Integer.valueOf(size));
            }
        }
    }

    public boolean isLoadingEnabled() {
        return this.loadingEnabled;
    }

    /**
     * Anonymous cells and the two local-life templates are always sticky; any other row, or a null
     * one, is sticky only while loading is enabled. i must be a valid index.
     */
    @Override
    public boolean isSticky(int i) {
        TemplateData templateData = this.dataList.get(i);
        return (templateData == null || (!ANONYMOUS_CELL.equals(templateData.getTemplateId()) && !"ele_local_life_fenwei".equals(templateData.getTemplateId()) && !"ele_local_life_shenghuoquan".equals(templateData.getTemplateId()))) ? this.loadingEnabled : true;
    }

    /**
     * Both dispatch methods forward to the agent and do nothing when no cell listener is set.
     */
    public void dispatchCellEvent(TemplateData templateData, int i) {
        if (this.cellListener != null) {
            this.cellListener.insertShop(templateData, i);
        }
    }

    public void dispatchCellPosition(int i) {
        if (this.cellListener != null) {
            this.cellListener.deleteShop(i);
        }
    }

    public void onVisibilityChanged(boolean z) {
    }

    public void onPageStart() {
    }

    @Override
    public void onSizeChanged(int i) {
    }

    public void onPageStop() {
    }

    public void onPageDestroy() {
    }

    public void onPageRefresh() {
    }

    @Override
    public void onPageAppear() {
    }

    public void onRerankScrollEvent(int i, boolean z) {
    }

    public void onShopClickEvent(String str) {
    }
}
