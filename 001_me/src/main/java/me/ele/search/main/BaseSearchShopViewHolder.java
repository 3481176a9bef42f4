/*
 * Binds one searched shop, with its matched foods, to a list row built from a shop layout, and
 * handles tap-through, cart badge and exposure tracking. A caller goes through bindItem or
 * bindWithExpose to bindSearchResult, which stores the query state, calls bind to fill the row
 * views, installs the click tracker and then fills the food list. Taps reach ShopClickDelegate,
 * which runs the tracking listeners and then opens the shop's scheme. Holders made by create are
 * registered with EventCenter so cart changes refresh the badge, and subclasses add their own
 * views through onBindExtra and updateExtra.
 */
package me.ele.search.main;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.BaseApplication;
import me.ele.base.EventCenter;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils2;
import me.ele.component.widget.RoundButton;
import me.ele.component.widget.SpanTextView;
import me.ele.o2oads.track.AdTracker;
import me.ele.router.UrlRouter;
import me.ele.search.SearchExposeListener;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchShop;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.biz.model.SearchTheme;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.cell.ShopSearchItem;
import me.ele.search.utils.RainbowHelper;
import me.ele.search.utils.SearchClickHelper;
import me.ele.search.utils.SearchEntryRefer;
import me.ele.search.utils.SearchItem;
import me.ele.search.utils.SearchSessionManager;
import me.ele.search.utils.SearchShopInfoHelper;
import me.ele.search.utils.SearchStatusHelper;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.SearchType;
import me.ele.search.views.ExpandableLabelFlowLayout;
import me.ele.search.views.MaskLinearLayout;
import me.ele.search.views.SearchCellDeliveryLayout;
import me.ele.search.views.SearchFoodListView;
import me.ele.search.views.SearchShopLogoView;
import me.ele.search.views.SearchShopNameView;
import me.ele.search.views.suggest.SearchRecommendTextLayout;
import me.ele.service.address.AddressService;
import me.ele.service.cart.event.CartChangedEvent;
import me.ele.service.shopping.cart.LocalCartService;

public abstract class BaseSearchShopViewHolder extends FeedbackViewHolder {

    protected ViewGroup root;
    protected SearchShopLogoView logo;
    protected SearchShopNameView shopName;
    protected TextView foodNum;
    protected TextView score;
    protected TextView sale;
    protected SearchCellDeliveryLayout delivery;
    protected SpanTextView feeInfo;
    protected TextView distanceTime;
    protected View shopMore;
    protected SearchRecommendTextLayout recommendText;
    protected RelativeLayout statusWrapper;
    protected RoundButton statusButton;
    protected RoundButton secondStatusButton;
    protected ExpandableLabelFlowLayout tagContainer;
    protected MaskLinearLayout maskContainer;
    protected SearchFoodListView foodList;

    /**
     * Row currently shown; null until the first bind, so onEvent checks it before comparing ids.
     */
    protected SearchShop shop;
    protected String rankId;
    /**
     * Made once per holder and attached to root in the constructor; rebinding only swaps its
     * primary listener.
     */
    protected ShopClickDelegate clickDelegate = new ShopClickDelegate();
    protected Context context;
    String background;

    private List<String> highLightWords;
    private String queryString = "";
    private SearchEntryRefer exposeTracker = new SearchEntryRefer();
    private ShopWithFoods shopWithFoods;
    /**
     * Set from the realIndex passed to bind, then read by updateFoodList, so it must be assigned
     * before the food list is filled.
     */
    private int position;
    /**
     * Created lazily on the first layout retry in adjustSpans; a Handler built with no arguments
     * posts to the looper of the thread that creates it.
     */
    private Handler delayHandler;

    protected AddressService appService = BaseApplication.getInstance(AddressService.class);

    private String extraText;

    BaseSearchShopViewHolder(View itemView) {
        super(itemView);

        root = itemView.findViewById(R.id.root);
        logo = itemView.findViewById(R.id.logo);
        foodNum = itemView.findViewById(R.id.food_num);
        shopName = itemView.findViewById(R.id.shop_name);
        score = itemView.findViewById(R.id.score);
        sale = itemView.findViewById(R.id.sale);
        delivery = itemView.findViewById(R.id.delivery);
        feeInfo = itemView.findViewById(R.id.fee_info);
        distanceTime = itemView.findViewById(R.id.distance_time);
        shopMore = itemView.findViewById(R.id.shop_more);
        recommendText = itemView.findViewById(R.id.recommend_text);
        statusWrapper = itemView.findViewById(R.id.shop_status_wrapper);
        statusButton = itemView.findViewById(R.id.shop_status);
        secondStatusButton = itemView.findViewById(R.id.shop_status_second);
        tagContainer = itemView.findViewById(R.id.tag_container);
        maskContainer = itemView.findViewById(R.id.mask_container);
        foodList = itemView.findViewById(R.id.food_list);

        context = itemView.getContext();

        // Lets code holding only the item view get back to this holder.
        itemView.setTag(this);
        root.setOnClickListener(clickDelegate);
        // Enlarges the tap target of the more button by 30 on each of its four sides.
        ViewUtils2.expandTouchArea(shopMore, 30, 30, 30, 30);

        context = itemView.getContext();
    }

    /**
     * Layout type 4 inflates the plain shop row; every other value inflates the brand-zone row.
     */
    public static BaseSearchShopViewHolder create(@NonNull ViewGroup parent, int searchResultLayoutType) {
        final BaseSearchShopViewHolder viewHolder;
        if (4 == searchResultLayoutType) {
            viewHolder = new SearchShopViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sc_search_shop_item, parent, false));
        } else {
            viewHolder = new BrandZoneSearchShopViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sc_search_brand_shop_item, parent, false));
        }

        // Registration is what routes CartChangedEvent to onEvent; it is undone when the parent
        // list leaves the window, not when this row is recycled.
        EventCenter.getInstance().register(viewHolder);
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventCenter.getInstance().unregister(viewHolder);
            }
        });

        return viewHolder;
    }

    /**
     * Replaces the primary listener, so only the most recent binding's tracking runs on tap.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        clickDelegate.setPrimaryListener(clickListener);
    }

    /**
     * Fills the row in a fixed order, calling onBindExtra after the delivery views and updateExtra
     * last, so subclasses see base views already updated.
     */
    public void bind(SearchShop shop, int position) {
        this.shop = shop;

        this.position = position;

        // Rows outside the delivery area stay tappable only when the shop allows out-of-area
        // orders.
        root.setEnabled(shop.isInDeliveryArea() || shop.isEnableOutDeliveryArea());

        updateLogo();
        updateCartQty();
        updateShopName();
        updateDistance();
        updateRating();
        updateHighlightSpans();
        updateDelivery();

        onBindExtra();

        updateRecommendText();
        updateStatus();
        bindTags(shop.isHomeCellTagExpand());
        updateMask();
        updateExtra();
    }

    private void updateMask() {
        maskContainer.setShowMask(SearchStatusHelper.shouldShowMask(shop));
    }


    private void bindTags(boolean isExpand) {
        // Tag rendering is left to the shop's tag view model; the expand flag is not read here.
        shop.tagViewModel.bindTags(tagContainer);
    }


    /**
     * Sends a click event for the tag button with gandalf_id 159, the current rainbow value and
     * spm parts "shop" and "1".
     */
    protected void trackShowTagsClick() {
        Map<String, String> args = new ArrayMap<>(1);
        args.put("gandalf_id", String.valueOf(159));
        args.put("rainbow", RainbowHelper.getRainbow());
        UTTrackerUtil.trackClick(tagContainer, "Button-ShowTags", args, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "shop";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * The wrapper is shown only when a primary status text exists; with a secondary text the
     * wrapper outline is drawn 1 wide in the status color, otherwise width 0.
     */
    private void updateStatus() {
        String statusName = SearchStatusHelper.getStatusText(shop);
        if (StringUtils2.isNotBlank(statusName)) {
            statusButton.setText(statusName);
            statusButton.setBackgroundColor(SearchStatusHelper.getStatusColor(shop));
            statusButton.setVisibility(View.VISIBLE);
            statusWrapper.setVisibility(View.VISIBLE);
            // The wrapper background is cast to GradientDrawable, so the layout must give it a
            // shape drawable or this throws.
            String secondaryStatusName = SearchStatusHelper.getSecondaryStatusText(shop);
            if (StringUtils2.isNotBlank(secondaryStatusName)) {
                secondStatusButton.setText(secondaryStatusName);
                secondStatusButton.setTextColor(SearchStatusHelper.getStatusColor(shop));
                secondStatusButton.setVisibility(View.VISIBLE);
                ((GradientDrawable) statusWrapper.getBackground()).setStroke(1, SearchStatusHelper.getStatusColor(shop));
            } else {
                secondStatusButton.setVisibility(View.GONE);
                ((GradientDrawable) statusWrapper.getBackground()).setStroke(0, SearchStatusHelper.getStatusColor(shop));
            }
        } else {
            statusWrapper.setVisibility(View.GONE);
        }
    }

    private void updateRecommendText() {
        recommendText.update(shop);
    }

    private void updateLogo() {
        logo.update(shop);
    }

    private void updateCartQty() {
        // Reads the local cart for this shop id; a quantity of 3 shows "3", while 0 hides the
        // badge.
        int qty = BaseApplication.getInstance(LocalCartService.class).getShopCart(shop.getId()).getQty();
        if (qty != 0) {
            foodNum.setText(String.valueOf(qty));
            foodNum.setVisibility(View.VISIBLE);
        } else {
            foodNum.setVisibility(View.GONE);
        }
    }

    private void updateDistance() {

        String distanceText = shop.getFormatDistance();
        StringBuilder sb = new StringBuilder();
        // With a delivery time of 25 the text becomes the formatted minutes, two spaces, then the
        // distance; zero or negative times show the distance alone.
        if (shop.getDeliverSpent() > 0) {
            sb.append(ResourceUtils.getString(R.string.sc_xx_minute, shop.getDeliverSpent())).append("  ");
        }
        sb.append(distanceText);
        distanceTime.setText(sb.toString());
        distanceTime.setVisibility(View.VISIBLE);
    }

    private void updateHighlightSpans() {
        List<SpanTextView.SpanPiece> pieces = SearchShopInfoHelper.getFeePieces(shop);

        // Clears earlier pieces first because the view is recycled across shops.
        feeInfo.reset();
        for (SpanTextView.SpanPiece piece : pieces) {
            feeInfo.addPiece(piece);
        }
        feeInfo.display();
    }

    private void updateDelivery() {
        delivery.update(shop);
        // Runs after the delivery view is updated, since the overlap check reads its position.
        adjustSpans();
    }

    // Waits until both views are laid out, then drops the last fee piece if it runs into the delivery view.
    private void adjustSpans() {
        // Both values come from the last layout pass; a view that has never been laid out reads 0
        // here.
        float spanTextViewRight = feeInfo.getX() + feeInfo.getWidth();
        float deliveryViewLeft = delivery.getX();

        // Before layout, both edges read zero, so the check is posted again after 500 ms and
        // repeats until either value changes.
        if (spanTextViewRight == 0 && deliveryViewLeft == 0) {
            if (delayHandler == null) {
                delayHandler = new Handler();
            }
            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustSpans();
                }
            }, 500);
        } else if (Math.abs(deliveryViewLeft - spanTextViewRight) < ScreenUtils.dip2px(6f)) {
            // should adjust span
            List<SpanTextView.SpanPiece> pieces = SearchShopInfoHelper.getFeePieces(shop, false);
            // Dropping a piece needs at least two; for a fee view ending at x 300 and delivery
            // starting at 304, the 4-pixel gap is under the 6 dp limit at common densities, so the
            // last piece is removed and the rest redrawn.
            if (pieces.size() > 1) {
                pieces.remove(pieces.size() - 1);
                feeInfo.reset();
                for (SpanTextView.SpanPiece piece : pieces) {
                    feeInfo.addPiece(piece);
                }
                feeInfo.display();
            }
        }
    }


    private void updateShopName() {
        shopName.updateContent(shop);
    }

    private void updateRating() {
        String dataRaw = shop.getRatingString();
        SpannableString data = new SpannableString(dataRaw);
        // Ratings equal to the fixed literal are left unstyled; otherwise text before the first
        // '分' gets 14 dp and that character 12 dp, so "4.8分" styles indices 0–2 at 14 dp and index
        // 3 at 12 dp.
        if (!TextUtils.equals("暂无评分", dataRaw)) {
            if (data.toString().indexOf('分') >= 0) {
                data.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(14f)), 0, data.toString().indexOf('分'),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                data.setSpan(new AbsoluteSizeSpan(ScreenUtils.dip2px(12f)), data.toString().indexOf('分'), data.toString().indexOf('分') + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        score.setText(data);
        score.setTextColor(shop.getRatingColor());

        String soldNumberStr = shop.getRecentFoodPopularityStr();
        String currentAddr = SearchShopInfoHelper.getSaleSuffix(shop);

        // Sales need a non-blank count string and a theme that allows the recent-order component;
        // the suffix from getSaleSuffix is appended after the count.
        if (StringUtils2.isNotBlank(soldNumberStr) && shop.getTheme().canShowComponent(SearchTheme.VanishItem.GLOBAL_RECENT_ORDER_NUM)) {
            sale.setVisibility(View.VISIBLE);
            sale.setText(soldNumberStr);
            sale.append(currentAddr);
            // Even with text set, the view is hidden again when the numeric popularity is not
            // positive.
            if (shop.getRecentFoodPopularity() > 0) {
                sale.setVisibility(View.VISIBLE);
            } else {
                sale.setVisibility(View.GONE);
            }
        } else {
            sale.setVisibility(View.GONE);
        }
    }

    /**
     * Attached to root; SingleClickListener's onSingleClick receives the tap and dispatches it
     * here.
     */
    public class ShopClickDelegate extends SingleClickListener {


        private View.OnClickListener primaryListener;
        private View.OnClickListener secondaryListener;


        protected ShopClickDelegate() {
        }

        public void setPrimaryListener(View.OnClickListener clickListener) {
            this.primaryListener = clickListener;
        }

        public void setSecondaryListener(View.OnClickListener clickListener) {
            this.secondaryListener = clickListener;
        }

        @Override
        public void onSingleClick(View view) {
            // Tracking listeners run before navigation, so they still see the current shop and
            // rank id.
            if (primaryListener != null) {
                primaryListener.onClick(view);
            }
            if (secondaryListener != null) {
                secondaryListener.onClick(view);
            }

            // Navigation always happens, whether or not any listener is set.
            UrlRouter.from(context, shop.getScheme()).open();
        }
    }

    public void onEvent(CartChangedEvent cc) {
        // Compares shop ids through StringUtils2, so only the row showing the changed shop
        // recounts its cart.
        if (shop != null && StringUtils2.isEqual(cc.getShopId(), shop.getId())) {
            updateCartQty();
        }
    }

    @Override
    public void bindItem(SearchItem item) {
        final ShopSearchItem shopItem = (ShopSearchItem) item;
        // Uses the tracking index from the item, not the adapter position, as the rank index.
        int realIndex = shopItem.getUTIndex().getIndex();
        bindWithExpose(shopItem.getShopWithFoods(), realIndex, shopItem.getHighLightWords(), shopItem.getQueryString(), shopItem.getBackground(), shopItem.getOnAdShopExposeListener());
    }

    /**
     * Subclass hook called last in bind to fill layout-specific views.
     */
    abstract void updateExtra();

    /**
     * Optional subclass hook between the delivery and recommend-text updates; empty by default.
     */
    protected void onBindExtra() {

    }

    /**
     * Subclasses return the support tags to show, folded or expanded.
     */
    abstract List<SearchSupportTag> getSupportTags(boolean isExpand);

    /**
     * Query, highlight words and rank id are stored first because the click closure and the
     * exposure call read these fields.
     */
    public void bindSearchResult(ShopWithFoods shopWithFoods, int realIndex, List<String> highLightWords, String queryString, String bg) {

        this.highLightWords = highLightWords;
        this.shopWithFoods = shopWithFoods;
        rankId = shopWithFoods.getRankId();
        this.queryString = queryString;
        background = bg;

        // The shop is taken again here so setFeedbackData has it before bind runs inside
        // bindShopClick.
        shop = shopWithFoods.getShop();
        setFeedbackData(shop.getId(), queryString, SearchEntryRefer.toEntryRefer(shopWithFoods.getSearchEntryCode()),
                getAdapterPosition(), rankId, shop.getRankType());
        // Must precede updateFoodList, because bind sets position, which the food list uses.
        bindShopClick(shopWithFoods, realIndex, queryString);
        updateFoodList(shopWithFoods);

        // The tracker is created with the holder, so this block runs on every bind; sort_index and
        // pic are always "0".
        if (exposeTracker != null) {
            Map<String, String> utParams = new ArrayMap<>();
            utParams.put("search_keyword", this.queryString);
            utParams.put("keyword", this.queryString);
            utParams.put("sort_index", "0");
            utParams.put("type", getResultType());
            utParams.put("search_result_category", shopWithFoods.isAssociatedSearchResult() ? "推荐结果" : "自然结果");
            utParams.put("dish_id", shopWithFoods.getDishId());
            utParams.put("index", String.valueOf(realIndex));
            utParams.put("pic", String.valueOf(0));
            utParams.put("dish_list", shopWithFoods.getExposedFoodIds());

            // The search type is SHOP when getResultType equals the shop-with-foods literal, and
            // FOOD otherwise.
            exposeTracker.trackExpose(itemView, shopWithFoods, shop, SearchSessionManager.getInstance().getSessionId(context), rankId,
                    shopWithFoods.getSearchEntryCode(), realIndex, utParams, "店带品(店铺)".equals(getResultType()) ? SearchType.SHOP : SearchType.FOOD);
        }
    }

    /**
     * Runs the normal bind, then, only for shops with a non-blank bidding value, reports exposure
     * to the listener when the row attaches.
     */
    public void bindWithExpose(ShopWithFoods shopWithFoods, int realIndex, List<String> highlightKeywords, String queryString, String bg, SearchExposeListener exposeListener) {
        bindSearchResult(shopWithFoods, realIndex, highlightKeywords, queryString, bg);
        if (shopWithFoods.getShop() != null && StringUtils2.isNotBlank(shopWithFoods.getShop().getBidding())) {
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (exposeListener != null) {
                        exposeListener.onExpose(itemView, shopWithFoods);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The listener removes itself on the first detach, so exposure is reported for
                    // attaches up to that point.
                    itemView.removeOnAttachStateChangeListener(this);
                }
            });
        }
    }

    /**
     * The third parameter receives the query string from bindSearchResult and is handed to
     * handleClick on tap.
     */
    private void bindShopClick(final ShopWithFoods shopWithFoods, final int realIndex, final String url) {
        bind(shopWithFoods.getShop(), realIndex);
        setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click tracking uses fixed id 2878 and sort_index "0"; the ad tracker gets index,
                // shop id, rank id, rank type and keyword.
                SearchClickHelper.handleClick(url, itemView.getContext());
                Map<String, String> params = new ArrayMap<>();
                params.put("sort_index", "0");
                SearchTrackUtils.trackShopClick(v, shopWithFoods, shop, null, queryString,
                        SearchSessionManager.getInstance().getSessionId(context), rankId, shopWithFoods.getSearchEntryCode(),
                        2878, realIndex,
                        getResultType(), shopWithFoods.isAssociatedSearchResult() ? "推荐结果" : "自然结果",
                        "店带品(店铺)".equals(getResultType()) ? SearchType.SHOP : SearchType.FOOD,
                        params);
                // The ad tracker's flag is whether the result is associated (recommended) rather
                // than natural.
                AdTracker.create(shopWithFoods.isAssociatedSearchResult()).setIndex(realIndex).put("shopId", shop.getId()).put("rankId", rankId)
                        .put("rankType", shop.getRankType()).put("keyWord", queryString).send();
            }
        });
    }

    /**
     * Reads the first three foods, so the list must hold at least three or get throws; any blank
     * image URL returns false.
     */
    private boolean hasImages(List<SearchFood> foodList) {
        for (int i = 0; i < 3; i++) {
            if (StringUtils2.isBlank(foodList.get(i).getImageUrl())) {
                return false;
            }
        }
        return true;
    }

    /**
     * With no foods the list is hidden; otherwise it gets the query, bound position and result
     * type before being shown.
     */
    protected void updateFoodList(ShopWithFoods shopWithFoods) {
        if (CollectionUtils.isEmpty(shopWithFoods.getFoods())) {
            foodList.setVisibility(View.GONE);
        } else {
            foodList.update(shopWithFoods, queryString, position, getResultType());
            // Scope is SHOP_FOODLIST for the shop-with-foods result type and FOOD_FOODLIST for any
            // other.
            foodList.setSearchScope(getResultType().equals("店带品(店铺)") ? SearchType.SHOP_FOODLIST : SearchType.FOOD_FOODLIST);
            foodList.setVisibility(View.VISIBLE);
        }
    }

}
