/*
 * Binds one HomeShop entry to a reusable shop row, and reports tracking data when the row, a tag
 * toggle or a suggested food is tapped or shown. create inflates the row and ties EventBusWrapper
 * registration to window attachment, so the cart and status handlers only run while the row is
 * attached. The constructor resolves views and services, then bind stores the item and position in
 * fields and runs a fixed chain of bindX steps that each read those fields. Later callbacks
 * (events, clicks, tag toggles, food gallery listeners) read the same shopItem, position and
 * rankId fields, so they see whatever was bound last. Each method first asks
 * AndroidInstantRuntime.support whether the IpChange hook takes its key; if so, the call goes to
 * ipc$dispatch and the body is skipped.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import me.ele.R;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils3;
import me.ele.base.utils.ViewUtils4;
import me.ele.cart.CartManager;
import me.ele.component.widget.FlowLayout;
import me.ele.component.widget.SpanTextView;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.o2oads.O2OAdsUtils;
import me.ele.router.RouteRequest;
import me.ele.service.address.AddressService;
import me.ele.service.cart.item.CartLine;
import me.ele.service.cart.control.CartController;
import me.ele.shopping.ObjectIdTracker;
import me.ele.shopping.agent.shoplist.ShoplistTypes;
import me.ele.shopping.biz.ShopBizService;
import me.ele.shopping.biz.model.Goods;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.ShopTabConfig;
import me.ele.shopping.biz.model.ShopTag2;
import me.ele.shopping.event.ModelEvent;
import me.ele.shopping.event.SimpleEvent;
import me.ele.shopping.ui.holderfeedback.BaseShopsAdapter;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;
import me.ele.shopping.ui.home.foldingshops.ShopListItemFoldingShopsView;
import me.ele.shopping.ui.shop.FoodGalleryItemView;
import me.ele.shopping.ui.shop.FoodGalleryLayout;
import me.ele.shopping.ui.shop.ShopStatusHelper;
import me.ele.shopping.utils.ExposureTracker;
import me.ele.shopping.utils.ShopSpanBuilder;
import me.ele.shopping.vo.home.HomeShop;
import me.ele.shopping.vo.home.TagSummary;
import me.ele.shopping.vo.home.TypedItemList;
import me.ele.shopping.widget.DividerFrameLayout;

public class ListShopViewHolder extends FeedbackViewHolder {

    /**
     * Static hook shared by all instances and read at the top of each method; when null or when
     * support rejects the key, the method runs its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Static, so its value is shared by every holder; create sets it to true just before
     * inflating, which selects the small row layout.
     */
    private static boolean useSmallLayout;
    /**
     * Chosen at construction and never changed; CellClickListener uses it to decide whether home
     * tracking runs and whether the favourites path for invalid source shops applies.
     */
    private final PageType sceneType;
    protected DividerFrameLayout rootLayout;
    protected ShopLogoView logoView;
    protected TextView foodNumView;
    protected ShopNameView shopNameView;
    protected TextView scoreView;
    protected TextView saleView;
    protected HomeCellDeliveryLayout deliveryLayout;
    protected SpanTextView feeInfoView;
    protected TextView distanceTimeView;
    protected ShopListItemFoldingShopsView foldingShopsView;
    protected View moreView;
    protected RecommendTextLayout recommendTextLayout;
    protected TextView statusView;
    protected ShopCellShowcaseLayout showcaseLayout;
    protected FlowLayout tagContainer;
    protected ViewGroup tagParent;
    protected MaskLinearLayout maskContainer;
    protected View tagTriangle;
    protected FoodGalleryLayout suggestedFoodGallery;
    /**
     * Service references resolved once in the constructor and reused for each bind and click.
     */
    protected ObjectIdTracker listIdManager;
    protected AddressService userService;
    protected CartManager cartManager;
    protected ShopBizService shopBizService;
    /**
     * Created last in the constructor with this holder; supplies status text, status colour and
     * the unavailable flag read by bindStatus and bindMask.
     */
    private ShopStatusHelper shopStatusHelper;
    /**
     * Null until the first bind; the event handlers check for null, while toggleTags and the click
     * listener read it directly and so need a prior bind.
     */
    private HomeShop shopItem;
    /**
     * Adapter position from the last bind; bindRootState tests it against 0, click tracking sends
     * it as sort_index and position + 1 as the spm d value, e.g. 0 gives "0" and "1".
     */
    private int position;
    /**
     * One instance per holder, attached to rootLayout in the constructor; setItemClickListener
     * swaps only its inner listener, so the view's listener never changes.
     */
    private CellClickListener clickListener = new CellClickListener();
    /**
     * Copied into every tracking map built by the click and exposure callbacks; may be null, since
     * create accepts a nullable value.
     */
    private String rankId;

    private Queue<String> pendingKeys = new ArrayDeque<>(10);
    /**
     * Taken from itemView in the constructor; used for the list id lookup and for building the
     * route request on click.
     */
    private final Context context;

    private boolean adDisabled; //广告是否禁用

    /**
     * Resolves every child view by id and casts it to its widget class; a view of another type
     * under the same id throws ClassCastException here, when the holder is constructed.
     */
    void bindViews(View itemView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49552")) {
            ipChange.ipc$dispatch("49552", new Object[]{this, itemView});
            return;
        }
        rootLayout = (DividerFrameLayout) itemView.findViewById(R.id.root);
        logoView = (ShopLogoView) itemView.findViewById(R.id.logo);
        foodNumView = (TextView) itemView.findViewById(R.id.food_num);
        shopNameView = (ShopNameView) itemView.findViewById(R.id.shop_name);
        scoreView = (TextView) itemView.findViewById(R.id.score);
        saleView = (TextView) itemView.findViewById(R.id.sale);
        deliveryLayout = (HomeCellDeliveryLayout) itemView.findViewById(R.id.delivery);
        feeInfoView = (SpanTextView) itemView.findViewById(R.id.fee_info);
        distanceTimeView = (TextView) itemView.findViewById(R.id.distance_time);
        foldingShopsView = (ShopListItemFoldingShopsView) itemView.findViewById(R.id.folding_shops);
        moreView = itemView.findViewById(R.id.more);
        recommendTextLayout = (RecommendTextLayout) itemView.findViewById(R.id.recommend_text);
        statusView = (TextView) itemView.findViewById(R.id.shop_status);
        showcaseLayout = (ShopCellShowcaseLayout) itemView.findViewById(R.id.showcase);
        tagContainer = (FlowLayout) itemView.findViewById(R.id.tag_container);
        tagParent = (ViewGroup) itemView.findViewById(R.id.tag_parent);
        maskContainer = (MaskLinearLayout) itemView.findViewById(R.id.mask_container);
        tagTriangle = itemView.findViewById(R.id.tag_triangle);
        suggestedFoodGallery = (FoodGalleryLayout) itemView.findViewById(R.id.suggested_food_gallery_view);

        // Only the tag triangle is null-checked before use here; tapping it flips the bound shop's
        // expanded state through toggleTags.
        if (tagTriangle != null) {
            tagTriangle.setOnClickListener(new View.OnClickListener() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49659")) {
                        ipChange.ipc$dispatch("49659", new Object[]{this, v});
                        return;
                    }
                    toggleTags();
                }
            });
        }

    }

    /**
     * Factory used instead of the constructor when the event bus wiring is wanted: inflates the
     * row without attaching it to the parent, so the parent only supplies layout params, then
     * builds the holder.
     */
    public static ListShopViewHolder create(@NonNull ViewGroup parent, @NonNull PageType sceneType, @Nullable String rankId) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49554")) {
            return (ListShopViewHolder) ipChange.ipc$dispatch("49554", new Object[]{parent, sceneType, rankId});
        }

        useSmallLayout = true;

        View root = LayoutInflater.from(parent.getContext())
                .inflate(useSmallLayout ? R.layout.sp_shop_list_item2_small : R.layout.sp_shop_list_item2, parent, false);

        final ListShopViewHolder holder = new ListShopViewHolder(root, sceneType, rankId);
        // Registering on attach and unregistering on detach keeps the holder subscribed only while
        // its view is in a window, so a detached or recycled-off-screen row gets no cart or status
        // events.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onViewAttachedToWindow(View v) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49635")) {
                    ipChange.ipc$dispatch("49635", new Object[]{this, v});
                    return;
                }

                EventBusWrapper.getDefault().register(holder);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49639")) {
                    ipChange.ipc$dispatch("49639", new Object[]{this, v});
                    return;
                }

                EventBusWrapper.getDefault().unregister(holder);
            }

        });
        return holder;
    }

    /**
     * Order matters: bindViews must run before rootLayout gets the click listener and before
     * padding and touch area are set, because those fields are null until then.
     */
    public ListShopViewHolder(View itemView, PageType sceneType, String rankId) {
        super(itemView);

        LeakWatcher.watchObject(this);

        listIdManager = ObjectIdTracker.getInstance();
        userService = HomePageUtils.getCachedInstance(AddressService.class);
        cartManager = CartManager.getInstance();
        shopBizService = HomePageUtils.getCachedInstance(ShopBizService.class);
        bindViews(itemView);
        this.context = itemView.getContext();
        this.sceneType = sceneType;
        this.rankId = rankId;
        // Stores the holder as the view's tag so code that only has the view can get back to this
        // holder.
        itemView.setTag(this);
        this.rootLayout.setOnClickListener(this.clickListener);
        // Pads the more button by 30dp on every side and widens the triangle's touch area to 36dp,
        // enlarging their tap targets without changing the visible icons.
        ViewUtils3.setPaddingDp(moreView, 30, 30, 30, 30);
        ViewUtils3.setTouchAreaDp(tagTriangle, 36);
        shopStatusHelper = ShopStatusHelper.create(this);
    }

    /**
     * Both fields are assigned before any step runs because each bindX reads them rather than
     * taking parameters; calling it again on a recycled holder overwrites all row content in the
     * same order.
     */
    public void bind(HomeShop shopItem, int position) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49566")) {
            ipChange.ipc$dispatch("49566", new Object[]{this, shopItem, position});
            return;
        }

        this.shopItem = shopItem;
        this.position = position;
        // A disabled root view does not deliver clicks, so CellClickListener never fires for an
        // item that reports itself disabled.
        this.rootLayout.setEnabled(shopItem.isEnabled());
        bindPromotion();
        bindQuantity();
        bindShopName();
        bindDistanceTime();
        bindRating();
        bindFeeInfo();
        bindDelivery();
        bindFoldingShops();
        bindRootState();
        bindRecommend();
        bindStatus();
        bindShowcase();
        bindTags();
        bindMask();
        bindFoodGallery();
        bindBackground();
        // Runs on every bind, so binding the same ad item again reports its exposure again.
        trackAdExposure();
    }

    /**
     * Reports an ad exposure only when ads are not disabled for this holder and the item's list
     * style carries a non-empty exposure string, which is passed as is with a fixed placement tag.
     */
    private void trackAdExposure() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49549")) {
            ipChange.ipc$dispatch("49549", new Object[]{this});
            return;
        }

        if (adDisabled) {
            return;
        }
        Shop.AdShopExt adExt = shopItem.getListStyle();
        if (adExt != null && StringUtils2.isNotEmpty(adExt.getExpo())) {
            O2OAdsUtils.reportExposure(adExt.getExpo(), "ele_shop_cell_ad");
        }
    }

    /**
     * Full bind plus feedback wiring: the more button is shown and hooked only when a callback is
     * given, and hidden otherwise.
     */
    public void bindWithFeedback(HomeShop shopItem, int position, @Nullable BaseShopsAdapter.FeedbackHolderCallback callback) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49568")) {
            ipChange.ipc$dispatch("49568", new Object[]{this, shopItem, position, callback});
            return;
        }

        bind(shopItem, position);
        setVisibilityListener(callback);

    }

    /**
     * Each call installs a fresh listener capturing the given callback, replacing the one from the
     * previous bind, so a recycled row never reports to an old callback.
     */
    private void setVisibilityListener(BaseShopsAdapter.FeedbackHolderCallback callback) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49589")) {
            ipChange.ipc$dispatch("49589", new Object[]{this, callback});
            return;
        }

        if (callback != null) {
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(new SafeClickListener2() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onSingleClick(View v) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49541")) {
                        ipChange.ipc$dispatch("49541", new Object[]{this, v});
                        return;
                    }

                    // Passes this holder, not the tapped view, so the callback can reach the bound
                    // item and views.
                    callback.onShowFeedback(ListShopViewHolder.this);
                }

            });
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    private void bindPromotion() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49585")) {
            ipChange.ipc$dispatch("49585", new Object[]{this});
            return;
        }

        logoView.update(shopItem.getTitleInfo());
    }

    /**
     * Asks the cart controller for the item keyed by this shop's id and shows its quantity in the
     * badge; zero hides it, while any other value, such as 3, is shown as text ("3").
     */
    private void bindQuantity() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49571")) {
            ipChange.ipc$dispatch("49571", new Object[]{this});
            return;
        }

        CartController cartController = HomePageUtils.getCachedInstance(CartController.class);
        int quantity = cartController.findItem(shopItem.getShopId()).getQty();

        if (quantity != 0) {
            foodNumView.setText(String.valueOf(quantity));
            foodNumView.setVisibility(View.VISIBLE);
        } else {
            foodNumView.setVisibility(View.GONE);
        }
    }

    private void bindShopName() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49597")) {
            ipChange.ipc$dispatch("49597", new Object[]{this});
            return;
        }

        shopNameView.updateContent(shopItem.getBadgeInfo());
    }

    /**
     * Self-pickup shops use the fee-saving text instead; other shops show the delivery minutes
     * (only when above zero), two spaces, then the distance text.
     */
    private void bindDistanceTime() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49579")) {
            ipChange.ipc$dispatch("49579", new Object[]{this});
            return;
        }

        if (shopItem.isSelfPickUp()) {
            bindStandDeliveryText();
        } else {
            String distance = shopItem.getDistanceText();
            StringBuilder builder = new StringBuilder();
            // With a delivery time of 25 this yields the sp_xx_minute text formatted with 25, then
            // two spaces, then the distance; with 0 or less only the distance text remains.
            if (shopItem.getDeliverSpent() > 0) {
                builder.append(ResourceHelper.getFormattedString(R.string.sp_xx_minute, shopItem.getDeliverSpent()));
                builder.append("  ");
            }
            builder.append(distance);
            distanceTimeView.setText(builder.toString());
            distanceTimeView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both branches set text and colour, then visibility depends only on the raw fee string, so an
     * empty fee hides the view even after the formatted text was set.
     */
    private void bindStandDeliveryText() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49594")) {
            ipChange.ipc$dispatch("49594", new Object[]{this});
            return;
        }

        String saveDeliveryFee = shopItem.getSaveDeliveryFee();
        // A take-by-self label shows the fee string alone in the blue colour; other self-pickup
        // labels wrap it in the sp_save_delivery_cost format in grey.
        if (ShoplistTypes.isTakeByself(shopItem.getLabel())) {
            distanceTimeView.setText(saveDeliveryFee);
            distanceTimeView.setTextColor(ResourceHelper.getResources().getColor(R.color.sp_shop_stand_blue));
        } else {
            distanceTimeView.setText(ResourceHelper.getFormattedString(R.string.sp_save_delivery_cost, saveDeliveryFee));
            distanceTimeView.setTextColor(ResourceHelper.getResources().getColor(R.color.sp_shop_cell_text_gary));
        }
        distanceTimeView.setVisibility(StringUtils2.isNotEmpty(saveDeliveryFee) ? View.VISIBLE : View.GONE);
    }

    private void bindRating() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49590")) {
            ipChange.ipc$dispatch("49590", new Object[]{this});
            return;
        }

        // Text, text colour and icon tint all use the same rating colour taken from the item.
        scoreView.setText(shopItem.getRatingText());
        scoreView.setTextColor(shopItem.getRatingColor());

        // mutate gives this view its own drawable state, so the colour filter does not carry over
        // to other drawables loaded from the same resource.
        Drawable drawable = ResourceHelper.getDrawable(R.drawable.sp_shop_cell_rating).mutate();
        drawable.setColorFilter(shopItem.getRatingColor(), PorterDuff.Mode.SRC_IN);
        scoreView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        String recentFoodPopularity = shopItem.getRecentFoodPopularityStr();
        String extraInfoText = ShopSpanBuilder.extraInfoText(shopItem);
        // The sales line needs both a non-empty popularity string and a theme that keeps the
        // recent-order field visible; the extra info text is appended after the popularity text.
        if (StringUtils2.isNotEmpty(recentFoodPopularity)
                && shopItem.getTheme().isFieldVisible(ShopTabConfig.VanishField.GLOBAL_RECENT_ORDER_NUM)) {
            saleView.setVisibility(View.VISIBLE);
            saleView.setText(recentFoodPopularity);
            saleView.append(extraInfoText);
        } else {
            saleView.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the fee line from the pieces ShopSpanBuilder produces for this shop.
     */
    private void bindFeeInfo() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49582")) {
            ipChange.ipc$dispatch("49582", new Object[]{this});
            return;
        }

        List<SpanTextView.SpanPiece> spanPieces = ShopSpanBuilder.buildShopSpans(shopItem);
        // Clears the pieces left by the previous bind on this reused view; without it pieces would
        // accumulate across binds. An empty list leaves the view reset with nothing added.
        feeInfoView.reset();

        for (SpanTextView.SpanPiece spanPiece : spanPieces) {
            feeInfoView.addPiece(spanPiece);
        }

        feeInfoView.display();
    }

    private void bindDelivery() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49575")) {
            ipChange.ipc$dispatch("49575", new Object[]{this});
            return;
        }
        // Uses the same take-by-self label check as the distance text: those shops hide the
        // delivery block, all others show it with the item's price info.
        if (ShoplistTypes.isTakeByself(shopItem.getLabel())) {
            deliveryLayout.setVisibility(View.GONE);
        } else {
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryLayout.update(shopItem.getPriceInfo());
        }

    }

    private void bindFoldingShops() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49584")) {
            ipChange.ipc$dispatch("49584", new Object[]{this});
            return;
        }
        // Shown only when the folding shop list is non-empty; the update also gets the current
        // shop id and the brand info for that list.
        if (CollectionUtils2.isCollectionNotEmpty(shopItem.getFoldingShops())) {
            foldingShopsView.setVisibility(View.VISIBLE);
            foldingShopsView.update(shopItem.getShopId(), shopItem.getFoldingShops(), shopItem.getFoldingRestaurantBrand());
        } else {
            foldingShopsView.setVisibility(View.GONE);
        }

    }

    private void bindRootState() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49581")) {
            ipChange.ipc$dispatch("49581", new Object[]{this});
            return;
        }

        // Passes false only for the row at position 0 and true for every later row.
        rootLayout.update(position != 0);
    }

    private void bindRecommend() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49593")) {
            ipChange.ipc$dispatch("49593", new Object[]{this});
            return;
        }

        recommendTextLayout.update(shopItem.getReasonInfo());
    }

    private void bindStatus() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49600")) {
            ipChange.ipc$dispatch("49600", new Object[]{this});
            return;
        }

        // Status text and colour both come from the helper; hasText decides visibility, so a null
        // or empty text hides the label. Also re-run by the SimpleEvent handler.
        CharSequence statusText = shopStatusHelper.getStatusText(shopItem);

        if (StringUtils2.hasText(statusText)) {
            statusView.setText(statusText);
            statusView.setBackgroundColor(shopStatusHelper.getStatusColor(shopItem));
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

    }

    private void bindShowcase() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49602")) {
            ipChange.ipc$dispatch("49602", new Object[]{this});
            return;
        }

        // The showcase is shown only when the rank reason header reports isTriple; otherwise it is
        // hidden and the header is not passed on.
        TagSummary header = shopItem.getRankReasonInfo();
        if (header.isTriple()) {
            showcaseLayout.update(header);
            showcaseLayout.setVisibility(View.VISIBLE);
        } else {
            showcaseLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Expanded items show the full sorted support tag list and collapsed ones the display tags;
     * toggleTags flips the flag and calls this again.
     */
    private void bindTags() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49605")) {
            ipChange.ipc$dispatch("49605", new Object[]{this});
            return;
        }

        List<ShopTag2> tags = shopItem.isExpanded()
                ? shopItem.getSortedSupportTags()
                : shopItem.getDisplayTags();

        if (CollectionUtils2.isCollectionNotEmpty(tags)) {
            tagParent.setVisibility(View.VISIBLE);

            // Children are removed first because the container is reused; each tag then builds its
            // own view with wrap-content size in both directions.
            tagContainer.removeAllViews();
            for (ShopTag2 tag : tags) {
                tagContainer.addView(tag.toTagViewModel().build(itemView.getContext()),
                        new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT));
            }

            // When nothing is hidden the triangle becomes INVISIBLE rather than GONE, so it keeps
            // its space and the tag row width stays the same; when shown it points down collapsed
            // and is turned 180 degrees expanded.
            if (shopItem.hasHiddenTags()) {
                tagTriangle.setVisibility(View.VISIBLE);
                tagTriangle.setRotation(shopItem.isExpanded() ? 180.0f : 0);
            } else {
                tagTriangle.setVisibility(View.INVISIBLE);
            }

        } else {
            tagParent.setVisibility(View.GONE);
        }
    }

    private void bindMask() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49587")) {
            ipChange.ipc$dispatch("49587", new Object[]{this});
            return;
        }

        // Mask visibility follows the helper's unavailable check for the bound shop, re-evaluated
        // on every bind.
        maskContainer.setShowMask(shopStatusHelper.isUnavailable(shopItem));

    }

    /**
     * The gallery is shown only for items with many activities; a new listener is created on each
     * bind and reads the holder's shopItem field when called, so it always uses the item bound at
     * that moment.
     */
    private void bindFoodGallery() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49577")) {
            ipChange.ipc$dispatch("49577", new Object[]{this});
            return;
        }

        if (shopItem.hasManyActivities()) {
            suggestedFoodGallery.setVisibility(View.VISIBLE);
            suggestedFoodGallery.update(shopItem.getActivityInfo(), new FoodGalleryItemView.FoodItemActionListener() {

                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onFoodClick(final View v, final int index, Goods food) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49614")) {
                        ipChange.ipc$dispatch("49614", new Object[]{this, v, index, food});
                        return;
                    }

                    // Builds the click tracking map from the shop, the tapped food and the
                    // zero-based index shifted to one-based, e.g. index 0 gives "1".
                    Map<String, String> data = new HashMap<>();
                    data.put("restaurant_id", shopItem.getShopId());
                    data.put("shop_id", shopItem.getShopId());
                    data.put("food_id", food.getGoodsId());
                    data.put("shop_type", shopItem.getLabel());
                    data.put("index", String.valueOf(index + 1));
                    data.put("content", shopItem.getRecommendText());
                    data.put("list_id", listIdManager.getId(context).toString());
                    data.put("rank_id", rankId);
                    TypedItemList typedItemList = shopItem.getPriceInfo();
                    // Logistics is added only when price info and its types are both non-null, so
                    // the key is absent rather than null otherwise.
                    if (typedItemList != null && typedItemList.getTypes() != null) {
                        data.put("logistics", typedItemList.getTypes());
                    }
                    data.put("gandalf_id", String.valueOf(108814));
                    // The spm c value is fixed and the spm d value repeats the one-based index,
                    // matching the "index" entry in the map.
                    UTTrackerUtil.trackClick(v, "sku", data, new UTTrackerUtil.SpmSource() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public String getSpmc() {

                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "49532")) {
                                return (String) ipChange.ipc$dispatch("49532", new Object[]{this});
                            }

                            return "sku";
                        }

                        @Override
                        public String getSpmd() {

                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "49535")) {
                                return (String) ipChange.ipc$dispatch("49535", new Object[]{this});
                            }

                            return String.valueOf(index + 1);
                        }
                    });
                }

                @Override
                public void onFoodExposed(final View v, final int index, Goods food) {

                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "49622")) {
                        ipChange.ipc$dispatch("49622", new Object[]{this, v, index, food});
                        return;
                    }

                    // Same map as the click, without the fixed gandalf id; it is sent to two
                    // trackers, EventTracker2 with a numeric event id and UTTrackerUtil as an
                    // exposure.
                    Map<String, String> data = new HashMap<>();
                    data.put("restaurant_id", shopItem.getShopId());
                    data.put("shop_id", shopItem.getShopId());
                    data.put("food_id", food.getGoodsId());
                    data.put("shop_type", shopItem.getLabel());
                    data.put("index", String.valueOf(index + 1));
                    data.put("content", shopItem.getRecommendText());
                    data.put("list_id", listIdManager.getId(context).toString());
                    data.put("rank_id", rankId);
                    TypedItemList typedItemList = shopItem.getPriceInfo();
                    if (typedItemList != null && typedItemList.getTypes() != null) {
                        data.put("logistics", typedItemList.getTypes());
                    }
                    EventTracker2.trackViewEventWithMap(v, 108815, data);
                    UTTrackerUtil.trackExpo("Exposure-sku", data, new UTTrackerUtil.SpmSource() {

                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public String getSpmc() {

                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "49647")) {
                                return (String) ipChange.ipc$dispatch("49647", new Object[]{this});
                            }

                            return "sku";
                        }

                        @Override
                        public String getSpmd() {

                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "49650")) {
                                return (String) ipChange.ipc$dispatch("49650", new Object[]{this});
                            }

                            return String.valueOf(index + 1);
                        }
                    });
                }

            });
        } else {
            suggestedFoodGallery.setVisibility(View.GONE);
        }

    }

    /**
     * A shop with self-pickup selected gets a flat colour background; all others get the selector
     * drawable from resources.
     */
    private void bindBackground() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49569")) {
            ipChange.ipc$dispatch("49569", new Object[]{this});
            return;
        }

        ViewUtils4.setBackgroundCompat(rootLayout, shopItem.isSelfPickUpSelected() ?
                new ColorDrawable(0x8EEFF0F2) : ResourceHelper.getDrawable(R.drawable.sp_selector_shop_cell_background));
    }


    /**
     * Cart line event handler: the line's name is compared with the bound shop id and its type
     * value is shown as the badge count, with zero hiding the badge as in bindQuantity.
     */
    public void onEvent(final CartLine cartLine) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49559")) {
            ipChange.ipc$dispatch("49559", new Object[]{this, cartLine});
            return;
        }

        if (cartLine == null) {
            return;
        }

        // Skips events for other shops and events that arrive before the first bind.
        if (shopItem == null || !StringUtils2.equalsIgnoreNull(cartLine.getName(), shopItem.getShopId())) {
            return;
        }

        int quantity = cartLine.getType();
        if (quantity != 0) {
            foodNumView.setText(String.valueOf(quantity));
            foodNumView.setVisibility(View.VISIBLE);
        } else {
            foodNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the quantity from the cart controller instead of taking it from the caller, only
     * when the shop id matches the bound shop.
     */
    public void onCartShopUpdated(final String shopId) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49573")) {
            ipChange.ipc$dispatch("49573", new Object[]{this, shopId});
            return;
        }

        if (shopItem == null || !StringUtils2.equalsIgnoreNull(shopId, shopItem.getShopId())) {
            return;
        }

        bindQuantity();
    }

    /**
     * Refreshes only the status label for the matching shop; unlike the CartLine handler there is
     * no null check, so the event must be non-null.
     */
    public void onEvent(final SimpleEvent event) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49560")) {
            ipChange.ipc$dispatch("49560", new Object[]{this, event});
            return;
        }

        if (shopItem == null || !StringUtils2.equalsIgnoreNull(event.getName(), shopItem.getShopId())) {
            return;
        }

        bindStatus();
    }

    /**
     * Returns the root layout found by id, not the holder's itemView field.
     */
    @Override
    public View getItemView() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49551")) {
            return (View) ipChange.ipc$dispatch("49551", new Object[]{this});
        }

        return rootLayout;
    }

    /**
     * The expanded flag lives on the HomeShop model, so it survives rebinding the same item in any
     * holder; the tags are rebuilt, then the tap is tracked against the triangle view.
     */
    protected void toggleTags() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49557")) {
            ipChange.ipc$dispatch("49557", new Object[]{this});
            return;
        }

        // Needs a prior bind, since shopItem is read without a null check.
        shopItem.setExpanded(!shopItem.isExpanded());

        bindTags();

        Map<String, String> data = new ArrayMap<>(1);
        data.put("gandalf_id", String.valueOf(159));
        UTTrackerUtil.trackClick(tagTriangle, "Button-ShowTags", data, new UTTrackerUtil.SpmSource() {

            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public String getSpmc() {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49668")) {
                    return (String) ipChange.ipc$dispatch("49668", new Object[]{this});
                }

                return "shop";
            }

            @Override
            public String getSpmd() {

                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "49674")) {
                    return (String) ipChange.ipc$dispatch("49674", new Object[]{this});
                }

                return "1";
            }

        });
    }

    /**
     * Affects only maps built after this call; maps already sent keep the old value.
     */
    public void setRankId(String rankId) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49563")) {
            ipChange.ipc$dispatch("49563", new Object[]{this, rankId});
            return;
        }

        this.rankId = rankId;
    }

    /**
     * Replaces only the inner listener; rootLayout keeps the same CellClickListener, which still
     * runs tracking and navigation when this is null.
     */
    public void setItemClickListener(View.OnClickListener listener) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49561")) {
            ipChange.ipc$dispatch("49561", new Object[]{this, listener});
            return;
        }

        this.clickListener.setListener(listener);
    }


    /**
     * Read only by trackAdExposure, so it has to be set before bind to suppress that bind's
     * exposure report.
     */
    public void setAdDisabled(boolean adDisabled) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49564")) {
            ipChange.ipc$dispatch("49564", new Object[]{this, adDisabled});
            return;
        }

        this.adDisabled = adDisabled;
    }

    /**
     * Non-static inner class, so each click reads the outer holder's current shopItem, position,
     * rankId and sceneType; the private constructor keeps creation inside the holder.
     */
    public class CellClickListener extends SafeClickListener2 {

        private static transient /* synthetic */ IpChange $ipChange;

        private View.OnClickListener listener;

        private CellClickListener() {
        }

        public void setListener(View.OnClickListener listener) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49545")) {
                ipChange.ipc$dispatch("49545", new Object[]{this, listener});
                return;
            }

            this.listener = listener;
        }

        /**
         * Steps run in a fixed order: the external listener, then home tracking, then either the
         * model event or the route request, then the bidding record.
         */
        @Override
        public void onSingleClick(final View v) {

            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "49543")) {
                ipChange.ipc$dispatch("49543", new Object[]{this, v});
                return;
            }

            if (listener != null) {
                listener.onClick(v);
            }

            // Tracking runs only on the home scene; the map gets the zero-based position as
            // sort_index and flags encoded as "1" or "0".
            if (sceneType == PageType.HOME) {
                Map<String, String> data = new HashMap<>();
                data.put("restaurant_id", shopItem.getShopId());
                data.put("shop_id", shopItem.getShopId());
                data.put("shop_type", shopItem.getLabel());
                data.put("sort_index", String.valueOf(position));
                data.put("type", shopItem.hasBidding() ? "1" : "0");
                data.put("content", shopItem.getRecommendText());
                data.put("list_id", listIdManager.getId(context).toString());
                data.put("rank_id", rankId);
                data.put("source", shopItem.isBrandType() ? "1" : "0");
                data.put("is_shop", "1");
                // label_ids is added only when the collected set is non-empty, and is sent as the
                // set's toString form, whose element order is not fixed.
                HashSet<String> labelIds = ExposureTracker.collectFoodNames(shopItem);
                if (labelIds.size() > 0) {
                    data.put("label_ids", labelIds.toString());
                }
                TypedItemList typedItemList = shopItem.getPriceInfo();
                if (typedItemList != null && typedItemList.getTypes() != null) {
                    data.put("logistics", typedItemList.getTypes());
                }
                data.put("gandalf_id", String.valueOf(160));
                UTTrackerUtil.trackClick(v, "Button-GoShopDetail", data, new UTTrackerUtil.SpmSource() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public String getSpmc() {

                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "49139")) {
                            return (String) ipChange.ipc$dispatch("49139", new Object[]{this});
                        }

                        return "shopList";
                    }

                    @Override
                    public String getSpmd() {

                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "49142")) {
                            return (String) ipChange.ipc$dispatch("49142", new Object[]{this});
                        }

                        return String.valueOf(position + 1);
                    }
                });
                // Leaves the tracking map on the tapped view as its tag, replacing any earlier tag
                // on that view.
                v.setTag(data);
            }

            // On the favourites scene a source shop that reports itself invalid is posted as a
            // ModelEvent instead of building a route request; every other case builds one from the
            // item's scheme.
            if (sceneType == PageType.FAVORITE_SHOPS
                    && shopItem.getSourceShop() != null && !shopItem.getSourceShop().isValid()) {
                EventBusWrapper.getDefault().post(new ModelEvent(shopItem.getSourceShop()));
            } else {
                RouteRequest.newBuilder(context, shopItem.getScheme()).getResultCallback();
            }

            // The menu click is recorded only for shops with a non-empty bidding value while the
            // address service reports the location deliverable; the shop id fills both id
            // arguments.
            if (!TextUtils.isEmpty(shopItem.getBidding()) && userService.isDeliverable()) {
                shopBizService.recordMenuClick(shopItem.getShopId(), userService.getCityId(),
                        shopItem.getBidding(), shopItem.getShopId());
            }

        }

    }

}
