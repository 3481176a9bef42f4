/*
 * Binds a Shop model to one cell of a shop list and handles taps on it. bindShop stores the shop
 * and position, then runs a fixed series of update methods. Each one shows, hides or refills one
 * child view from the shop, so a recycled holder overwrites what the previous shop left. create
 * also registers the holder on EventBus2 until the parent detaches, which lets the onEvent
 * handlers refresh the cart count and status of the bound shop. Clicks go through ClickHandler: it
 * runs an optional external listener, sends scene-specific tracking, then opens the shop's scheme
 * and reports bidding.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.BiddingManager;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ContextUtils;
import me.ele.ResourceUtils;
import me.ele.RestaurantEvent;
import me.ele.Router2;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.order.listener.ViewClickListener;
import me.ele.ViewUtils;
import me.ele.ViewUtils2;
import me.ele.base.EventBus2;
import me.ele.cart.CartManager;
import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.SpanTextView;
import me.ele.search.utils.ListIdProvider;
import me.ele.shopping.biz.BiddingService;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.ShopFeature;
import me.ele.shopping.biz.model.ShopTag;
import me.ele.shopping.event.ShopChangeEvent;
import me.ele.shopping.event.ShopInvalidEvent;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;
import me.ele.shopping.ui.holderfeedback.HolderFeedback.FeedbackCallback;
import me.ele.shopping.ui.home.foldingshops.ShopListItemFoldingShopsView;
import me.ele.shopping.ui.shop.FoodGalleryItemView;
import me.ele.shopping.ui.shop.FoodGalleryLayout;
import me.ele.shopping.ui.shop.ShopStatusHelper;
import me.ele.shopping.utils.ShopTextUtils;
import me.ele.shopping.widget.DividerFrameLayout;

public class ShopViewHolder extends FeedbackViewHolder {
    /**
     * Injected and not assigned in this class; updateFoodNum reads it to show the cart count.
     */
    @Inject
    protected CartManager cartManager;
    @Inject
    protected ListIdProvider listIdProvider;
    /**
     * Used only by requestBidding, together with biddingService.
     */
    @Inject
    protected BiddingManager biddingManager;
    @Inject
    protected BiddingService biddingService;

    /**
     * Null until bindShop runs; the onEvent handlers allow for that.
     */
    protected Shop shop;

    protected View moreIcon;
    protected ShopLogoView logoView;
    protected ShopNameView nameView;
    protected ShopListItemFoldingShopsView foldingShopsView;
    protected HomeCellDeliveryLayout vDeliveryLayout;
    protected DividerFrameLayout rootView;
    protected TextView foodNumView;
    protected TextView scoreView;
    protected TextView saleView;
    protected SpanTextView feeInfoView;
    protected TextView distanceTimeView;
    protected TextView shopStatus;
    protected TextView recommendTextView;
    protected ShopCellShowcaseLayout shopCellShowcaseLayout;
    protected FoodGalleryLayout discountFoodsView;
    protected MaskLinearLayout maskContainer;
    protected FlowLayout tagsContainer;
    protected ViewGroup tagsParent;
    protected View tagTriangle;

    private Context context;
    /**
     * Created with the holder and attached to rootView once in the constructor, so
     * setClickListener only swaps the inner listener.
     */
    private ClickHandler clickListener = new ClickHandler();
    /**
     * Position from bindShop; position 0 hides the divider, and the value is sent in home click
     * tracking.
     */
    private int sortIndex;
    /**
     * Chooses the tracking and routing branch taken in ClickHandler.
     */
    private ListScene scene;
    private ShopStatusHelper statusHelper;

    /**
     * Sent as rank_id in home click tracking; setRankId can change it after creation.
     */
    protected String rankId;
    private String extraId;


    /**
     * Only HOME, SIMILAR_SHOP, FAVORITE_SHOPS and SELF_PICK_UP change click behavior in this
     * class.
     */
    public enum ListScene {
        HOME, SHOP_LIST, FAVORITE_SHOPS, SEARCH, FOOTPRINT, IN_DELIVERY_FAVOR, PREFER_SHOPS, BUY_NEAR_BY, SIMILAR_SHOP, SELF_PICK_UP
    }

    public static ShopViewHolder create(ViewGroup parent, ListScene scene, String rankId) {
        // Inflated with attachToRoot false, because a list item view must not be added to the
        // parent at this point.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(2130969431, parent, false);
        final ShopViewHolder holder = new ShopViewHolder(v, scene, rankId);
        // The holder stays registered while the parent is attached to a window. The detach
        // listener sits on the parent, not on the item, so each holder adds its own listener
        // there, and it only fires when the whole list detaches.
        EventBus2.getDefault().register(holder);
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus2.getDefault().unregister(holder);
            }
        });
        return holder;
    }

    public ShopViewHolder(View itemView, ListScene scene, String rankId) {
        super(itemView);

        context = itemView.getContext();
        this.scene = scene;
        this.rankId = rankId;

        // Lets code that holds only the item view get this holder back through getTag.
        itemView.setTag(this);

        // rootView, moreIcon and tagTriangle are used here without being assigned in this class,
        // so they must already be bound when the superclass constructor returns.
        rootView.setOnClickListener(clickListener);
        ViewUtils.expandTouchArea(moreIcon, 30, 30, 30, 30);
        ViewUtils.expandTouchArea(tagTriangle, 30, 30, 30, 30);
        // Supplies the mask flag, status text and status color used by updateMask and
        // updateStatus.
        this.statusHelper = ShopStatusHelper.create(this);
    }

    public void setRankId(String newRankId) {
        rankId = newRankId;
    }

    public void setExtraId(String newExtraId) {
        extraId = newExtraId;
    }

    public Shop getShop() {
        return shop;
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener.setListener(listener);
    }

    public void bindShop(Shop shop, int sortIndex) {
        this.shop = shop;
        this.sortIndex = sortIndex;
        // A disabled view does not fire its click listener. So a shop outside the delivery area
        // that does not allow out-of-area orders cannot be opened from this cell.
        rootView.setEnabled(shop.isInDeliveryArea() || shop.isEnableOutDeliveryArea());
        updateLogo();
        updateFoodNum();
        updateName();
        updateDistanceTime();
        updateScore();
        updateFeeInfo();
        updateDelivery();
        updateFoldingShops();
        updateDivider(sortIndex);
        updateRecommend();
        updateStatus();
        updateShowcase();
        // The expand state is read from the shop, so it survives recycling and rebinding of the
        // same Shop object.
        updateTags(shop.isHomeCellTagExpand());
        updateMask();
        updateDiscounts();
        updateBackground();
    }

    /**
     * 根据配送方式给shopCell加背景
     */
    private void updateBackground() {
        if (shop.isSelfPickUpSelected()) {
            // Self-pickup cells get a fixed translucent ARGB color instead of the drawable
            // resource.
            ViewUtils2.setBackground(rootView, new ColorDrawable(0x8EEFF0F2));
        } else {
            ViewUtils2.setBackground(rootView, ResourceUtils.getDrawable(2130839040));
        }
    }

    private void updateMask() {
        boolean showMask = statusHelper.shouldShowMask(shop);
        maskContainer.setShowMask(showMask);
    }

    protected void onClickTags() {
        boolean isTagExpand = shop.isHomeCellTagExpand();

        // Flips the flag on the model first, so a later rebind shows the same state.
        shop.setHomeCellTagExpand(!isTagExpand);
        updateTags(!isTagExpand);

        ClickTracker.trackClick(tagTriangle, "Button-ShowTags", new ClickTracker.TrackButtonInfo() {
            @Override
            public String getArea() {
                return "shop";
            }

            @Override
            public String getIndex() {
                return "1";
            }
        });
    }

    /**
     * 更新 shop cell tag
     *
     * @param isTagExpand 是否完全展开
     */
    private void updateTags(boolean isTagExpand) {

        List<ShopTag> tags;
        if (isTagExpand) {
            tags = shop.getExpandTags();
        } else {
            tags = shop.getFoldedTags();
        }

        if (CollectionUtils.isNotEmpty(tags)) {

            tagsParent.setVisibility(View.VISIBLE);
            // Removes the previous shop's tags before refilling, since the holder is reused.
            tagsContainer.removeAllViews();

            // All discount tags go into one container, created at the first discount tag and
            // outlined with that tag's border color. Example: tags [D1, N1, D2] give the flow
            // children container(D1, D2), then N1, so D2 is shown ahead of N1.
            HomeCellDiscountContainer discountContainer = null;

            for (ShopTag tag : tags) {

                if (tag.isDiscount()) {// 优惠活动

                    if (null == discountContainer) {
                        discountContainer = new HomeCellDiscountContainer(itemView.getContext());
                        discountContainer.setStrokeColor(tag.getBorderColor());
                        tagsContainer.addView(discountContainer, new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }

                    HomeShopCellDiscountView tagView = new HomeShopCellDiscountView(itemView.getContext());
                    tagView.setText(tag.getText());
                    tagView.setTextColor(tag.getTextColor());

                    discountContainer.addView(tagView);

                } else {
                    // Each other tag builds its own view through its style object.
                    tagsContainer.addView(tag.getTagStyle().createView(itemView.getContext()),
                            new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

            }

            if (shop.canTagExpand()) {
                tagTriangle.setVisibility(View.VISIBLE);
                // The arrow is rotated 180 degrees while the tags are expanded.
                tagTriangle.setRotation(isTagExpand ? 180 : 0);
            } else {
                // INVISIBLE rather than GONE keeps the arrow's space in the layout.
                tagTriangle.setVisibility(View.INVISIBLE);
            }

        } else {
            // The old tag views stay in tagsContainer and are hidden together with their parent.
            tagsParent.setVisibility(View.GONE);
        }

    }


    private void updateShowcase() {
        List<Shop.ShopShowcaseFood> showcaseFoods = shop.getShopCellShowcaseFoods();
        // Shown only with exactly three foods; two or four hide the row.
        if (CollectionUtils.size(showcaseFoods) == 3) {
            shopCellShowcaseLayout.update(showcaseFoods);
            shopCellShowcaseLayout.setVisibility(View.VISIBLE);
        } else {
            shopCellShowcaseLayout.setVisibility(View.GONE);
        }
    }

    private void updateStatus() {
        CharSequence statusReason = statusHelper.getStatusText(shop);

        if (StringUtils.isNotEmpty(statusReason)) {
            shopStatus.setText(statusReason);
            // The background color is applied only when there is status text to show.
            shopStatus.setBackgroundColor(statusHelper.getStatusColor(shop));
            shopStatus.setVisibility(View.VISIBLE);
        } else {
            shopStatus.setVisibility(View.GONE);
        }
    }

    private void updateRecommend() {
        String recommendReason = shop.getHomeShopCellRecommendReason();
        // isNotBlank means text made only of whitespace also hides the view.
        if (StringUtils.isNotBlank(recommendReason)) {
            recommendTextView.setText(recommendReason);
            recommendTextView.setVisibility(View.VISIBLE);
        } else {
            recommendTextView.setVisibility(View.GONE);
        }
    }

    protected void updateDivider(int position) {
        // The first position never gets a divider; subclasses can turn dividers off entirely by
        // overriding shouldShowDivider.
        rootView.setDividerVisible(position != 0 && shouldShowDivider());
    }

    protected boolean shouldShowDivider() {
        return true;
    }

    public void bindWithFeedback(Shop shop, int position, FeedbackCallback callback) {
        // Binds first, so shop is already set before the feedback icon can be tapped.
        bindShop(shop, position);
        bindFeedback(callback);
    }

    private void bindFeedback(final FeedbackCallback callback) {
        // A null callback hides the more icon.
        if (callback != null) {
            moreIcon.setVisibility(View.VISIBLE);
            moreIcon.setOnClickListener(new ViewClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Passes the holder itself, so the callback can read getShop.
                    callback.onFeedbackClick(ShopViewHolder.this);
                }
            });
        } else {
            moreIcon.setVisibility(View.GONE);
        }
    }

    private void updateLogo() {
        logoView.update(shop);
    }

    private void updateFoodNum() {
        // A cart that exists but holds no foods still shows "0".
        if (cartManager.hasCart(shop.getId())) {
            int num = cartManager.getCart(shop.getId()).quantityOfAllFoods();
            String numStr = String.valueOf(num);
            foodNumView.setText(numStr);
            foodNumView.setVisibility(View.VISIBLE);
        } else {
            foodNumView.setVisibility(View.GONE);
        }
    }

    private void updateDiscounts() {
        // The discount gallery is shown only with exactly three foods.
        if (CollectionUtils.isNotEmpty(shop.getShopDiscountFoodList()) && shop.getShopDiscountFoodList().size() == 3) {
            discountFoodsView.setVisibility(View.VISIBLE);
            // The listener reads the holder's shop field at click time, so after a rebind it
            // reports the new shop's id.
            discountFoodsView.setFoods(shop.getShopDiscountFoodList(), new FoodGalleryItemView.OnFoodClickListener() {
                @Override
                public void onFoodClick(Food food) {
                    Map<String, Object> properties = new HashMap<>();
                    properties.put("dish_id", food.getId());
                    properties.put("restaurant_id", shop.getId());
                    TrackUtils.trackEvent(ContextUtils.getActivity(context), 3731, properties);
                }
            });
        } else {
            discountFoodsView.setVisibility(View.GONE);
        }
    }

    private void updateDistanceTime() {
        // For self-pickup, shows the formatted saved delivery fee and hides the view when the fee
        // is blank; the text is set either way.
        if (shop.isSelfPickUp()) {
            String saveDeliveryFee = this.shop.getSaveDeliveryFee();
            distanceTimeView.setText(ResourceUtils.getString(2131362730, saveDeliveryFee));
            distanceTimeView.setVisibility(StringUtils.isNotBlank(saveDeliveryFee) ? View.VISIBLE : View.GONE);
        } else {
            String distance = shop.getFormatDistance();
            StringBuilder sb = new StringBuilder();
            // The delivery-time prefix and two spaces are added only when the value is positive; a
            // deliverSpent of 0 shows just the distance.
            if (shop.getDeliverSpent() > 0) {
                sb.append(ResourceUtils.getString(2131362776, shop.getDeliverSpent())).append("  ");
            }
            sb.append(distance);
            distanceTimeView.setText(sb.toString());
            distanceTimeView.setVisibility(View.VISIBLE);
        }
    }

    private void updateFeeInfo() {
        List<SpanTextView.Span> feeinfo = ShopTextUtils.getFeeInfoSpans(shop);
        // Old spans are cleared before the new ones are added, and apply renders them.
        feeInfoView.clearSpans();
        for (SpanTextView.Span fee : feeinfo) {
            feeInfoView.addSpan(fee);
        }
        feeInfoView.apply();
    }

    private void updateDelivery() {
        vDeliveryLayout.update(shop);
    }

    private void updateName() {
        nameView.update(shop);
    }

    private void updateScore() {
        scoreView.setText(shop.getRatingString());
        scoreView.setTextColor(shop.getRatingColor());
        // mutate() gives this view its own drawable state, so the color filter does not tint other
        // users of the same resource drawable.
        Drawable scoreIcon = ResourceUtils.getDrawable(2130839077).mutate();
        scoreIcon.setColorFilter(shop.getRatingColor(), PorterDuff.Mode.SRC_IN);
        scoreView.setCompoundDrawablesWithIntrinsicBounds(scoreIcon, null, null, null);
        String saleRecentOrderNum = shop.getRecentFoodPopularityStr();
        String globalRecentOrderNum = ShopTextUtils.getRecentOrderText(shop);
        // The sales line needs both a non-blank popularity string and the theme flag; the global
        // recent-order text is appended after it.
        if (StringUtils.isNotBlank(saleRecentOrderNum) && shop.getTheme().isEnabled(ShopFeature.ThemeKey.GLOBAL_RECENT_ORDER_NUM)) {
            saleView.setVisibility(View.VISIBLE);
            saleView.setText(saleRecentOrderNum);
            saleView.append(globalRecentOrderNum);
        } else {
            saleView.setVisibility(View.GONE);
        }
    }

    private void updateFoldingShops() {
        if (CollectionUtils.isNotEmpty(shop.getFoldingShops())) {
            foldingShopsView.setVisibility(View.VISIBLE);
            foldingShopsView.update(shop.getId(), shop.getFoldingShops(), shop.getFoldingRestaurantBrand());
        } else {
            foldingShopsView.setVisibility(View.GONE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void onEvent(RestaurantEvent event) {
        // Refreshes only when the event names the bound shop.
        if (StringUtils.isEqual(event.getRestaurantId(), shop != null ? shop.getId() : null)) {
            updateFoodNum();
        }
    }

    public void onEvent(ShopChangeEvent event) {
        if (StringUtils.isEqual(event.getShopId(), shop != null ? shop.getId() : null)) {
            updateStatus();
        }
    }

    protected void requestBidding() {
        // Reports only when the shop carries a bidding value and the manager is enabled;
        // ClickHandler calls it after opening the shop.
        if (!TextUtils.isEmpty(shop.getBidding()) && biddingManager.isEnabled()) {
            biddingService.reportBidding(shop.getId(), biddingManager.getToken(), shop.getBidding(), shop.getId());
        }
    }

    /**
     * Wraps the external listener, so tracking and navigation run on every single click whether or
     * not a listener is set.
     */
    private class ClickHandler extends ViewClickListener {

        private View.OnClickListener listener;

        public void setListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSingleClick(View v) {
            // The external listener runs first, even for an invalid favorite shop.
            if (listener != null) {
                listener.onClick(v);
            }
            if (scene == ListScene.HOME) {
                Map<String, Object> properties = new HashMap<>();
                properties.put("restaurant_id", shop.getId());
                properties.put("sort_index", String.valueOf(sortIndex));
                // type is "1" for a shop with bidding and "0" otherwise; source is "1" for a
                // brand-decorated shop.
                properties.put("type", shop.hasBidding() ? "1" : "0");
                properties.put("content", shop.getRecommendTrack());
                properties.put("list_id", listIdProvider.getListId(context).toString());
                properties.put("rank_id", rankId);
                properties.put("source", shop.isBrandDecoratedShop() ? "1" : "0");
                TrackUtils.trackEvent(ContextUtils.getActivity(context), 160, properties);

                ClickTracker.trackClick(v, "Button-GoShopDetail", new ClickTracker.TrackButtonInfo() {
                    @Override
                    public String getArea() {
                        return "shopList";
                    }

                    @Override
                    public String getIndex() {
                        return String.valueOf(sortIndex);
                    }
                });
                // Attaches the tracked properties to the clicked view as its tag.
                v.setTag(properties);
            }
            if (scene == ListScene.SIMILAR_SHOP) {
                TrackUtils.trackEvent(ContextUtils.getActivity(context), 102348, "restaurant_id", shop.getId());
            }
            // An invalid favorite shop posts ShopInvalidEvent and stops, so it is neither opened
            // nor reported for bidding.
            if (scene == ListScene.FAVORITE_SHOPS && !shop.isValid()) {
                EventBus2.getDefault().post(new ShopInvalidEvent(shop));
                return;
            }

            if (scene == ListScene.SELF_PICK_UP) {
                TrackUtils.trackEvent(ContextUtils.getActivity(context), 105983);
            }

            // All other cases open the shop's scheme and then report bidding.
            Router2.from(context, shop.getScheme()).open();
            requestBidding();

        }
    }
}
