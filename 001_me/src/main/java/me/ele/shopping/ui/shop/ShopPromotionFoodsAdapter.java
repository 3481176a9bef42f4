/*
 * Feeds a RecyclerView with a mixed list of shop promotion rows: banner images, food entries,
 * promotion text lines and blank spacers. setItems copies a list of ListItem objects into the
 * adapter; getItemViewType maps each item's class to a code (banner 1, food 2, spacer 3, promotion
 * text 4), onCreateViewHolder builds the holder for that code and onBindViewHolder fills it. Food
 * rows carry most of the work: ItemViewHolder draws price, image, name, stock, cart controls and
 * promotion badges from a Food and the one shared Shop2, listens for cart events on EventBus2, and
 * records exposure and click tracking. Nearly every method first checks the static $ipChange and,
 * when it is set, hands the call to its ipc$dispatch and skips its own body.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageRequest;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils2;
import me.ele.cart.operation.custom.FoodOperationListener;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.RoundButton;
import me.ele.router.Router;
import me.ele.service.cart.event.CartChangedEvent;
import me.ele.service.cart.model.CartActionResult;
import me.ele.service.cart.model.CartFood;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodAttribute;
import me.ele.shopping.biz.model.Promotion;
import me.ele.shopping.biz.model.PromotionInfo;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.shopping.event.FoodCartEvent;
import me.ele.shopping.ui.food.FoodFeaturedView;
import me.ele.shopping.ui.food.FoodTagBinder;
import me.ele.shopping.ui.shop.classic.view.FoodItemPromotionHelper;
import me.ele.shopping.ui.shop.classic.view.FoodLogoImageView;
import me.ele.shopping.utils.FeatureToggle;
import me.ele.shopping.utils.ListItem;
import me.ele.shopping.utils.PriceFormatter;
import me.ele.shopping.utils.TrackingParams;

public class ShopPromotionFoodsAdapter extends RecyclerView.Adapter {
    public static transient volatile IpChange $ipChange;

    /**
     * Backing list for every row; refilled in place by setItems, read by position in getItem and
     * scanned in order by findItem and indexOfFood.
     */
    private List<ListItem> foodItems = new ArrayList<>();
    /**
     * One shop shared by every food holder this adapter creates; supplies delivery-area and
     * business state, category promotions and the id used in tracking.
     */
    private final Shop2 shop;

    static {
        ReportUtil.addClassCallTime(83594762);
    }

    public ShopPromotionFoodsAdapter(Shop2 shop) {
        this.shop = shop;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        // When the static $ipChange is set, creation is delegated to its ipc$dispatch with the
        // boxed view type and the code below is skipped; the same check opens most methods in this
        // file.
        if (ipChange != null && ipChange instanceof IpChange) {
            return (BaseViewHolder) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lme/ele/component/widget/c;",
                    new Object[]{this, parent, new Integer(viewType)});
        }
        // The codes match getItemViewType. That method throws for unknown items rather than
        // inventing a code, so a new row class needs a branch in both methods and in
        // bindItemHolder.
        if (viewType == 1) {
            return BannerViewHolder.create(parent.getContext());
        } else if (viewType == 2) {
            return ItemViewHolder.createHolder(parent, shop);
        } else if (viewType == 4) {
            return PromotionTextViewHolder.create(parent);
        } else if (viewType == 3) {
            return SpaceViewHolder.create(parent.getContext());
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BaseViewHolder) holder, position);
    }

    public void bindItemHolder(final BaseViewHolder holder, final int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/component/widget/c;I)V", new Object[]{this, holder, new Integer(position)});
            return;
        }
        // The type is recomputed from the item at position, so the cast of holder below matches
        // the class it was created for.
        final int viewType = getItemViewType(position);
        if (viewType == 1) {
            // Banner, promotion and spacer rows are bound from the first item of their class found
            // by findItem, not from the item at position; with two banners in the list, both rows
            // draw the first one. findItem cannot return null here because the item at position is
            // itself of that class.
            BannerItem item = ((BannerItem) findItem(BannerItem.class));
            BannerViewHolder.bindBanner((BannerViewHolder) holder, item.getImageUrl(), item.getLinkUrl());
        } else if (viewType == 2) {
            FoodItem item = ((FoodItem) getItem(position));
            ((ItemViewHolder) holder).position = indexOfFood(item);
            ItemViewHolder.bindItem((ItemViewHolder) holder, position, item.getFood(), item.getExtraParams());
        } else if (viewType == 4) {
            PromotionItem item = (PromotionItem) findItem(PromotionItem.class);
            PromotionTextViewHolder.bindTo((PromotionTextViewHolder) holder, item.getPromotion());
        } else if (viewType == 3) {
            SpaceItem item = (SpaceItem) findItem(SpaceItem.class);
            SpaceViewHolder.setHeight((SpaceViewHolder) holder, item.getHeight());
        }
    }

    @Override
    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        }
        // Counts every row of every type, not only food rows.
        return CollectionUtils2.size(foodItems);
    }

    @Override
    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getItemViewType.(I)I",
                    new Object[]{this, new Integer(position)})).intValue();
        }
        // getItem returns null for an out-of-range position, and null matches none of the
        // instanceof checks, so it ends in the exception below just like an unknown ListItem
        // class.
        ListItem item = getItem(position);
        if (item instanceof BannerItem) {
            return 1;
        } else if (item instanceof FoodItem) {
            return 2;
        } else if (item instanceof PromotionItem) {
            return 4;
        } else if (item instanceof SpaceItem) {
            return 3;
        } else {
            throw new RuntimeException("unknown type");
        }
    }

    public void setItems(List<ListItem> items) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, items});
            return;
        }
        // The items are copied into the adapter's own list, so later adds or removes on the
        // caller's list are not seen until setItems runs again; notifyDataSetChanged then makes
        // every row rebind.
        foodItems.clear();
        foodItems.addAll(items);
        notifyDataSetChanged();
    }

    // Position among the food items only; -1 if absent.
    private int indexOfFood(FoodItem foodItem) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("a.(Lme/ele/shopping/ui/shop/ShopPromotionFoodsAdapter$a;)I",
                    new Object[]{this, foodItem})).intValue();
        }
        // Also returns -1 for a null item, which happens when getItem returns null.
        if (foodItems == null || foodItem == null) {
            return -1;
        }

        // count is the number of FoodItem rows before the match; rows of other types are passed
        // without counting. Items are compared by identity, so a distinct FoodItem wrapping the
        // same food is not found and yields -1.
        int count = 0;
        for (ListItem item : foodItems) {
            if (foodItem == item) {
                return count;
            }

            if (item instanceof FoodItem) {
                count++;
            }
        }

        return -1;
    }

    private ListItem getItem(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ListItem) ipChange.ipc$dispatch("a.(I)Lme/ele/shopping/utils/ab;",
                    new Object[]{this, new Integer(position)});
        }
        // Out-of-range positions yield null instead of throwing from List.get.
        if (position < 0 || position >= CollectionUtils2.size(foodItems)) {
            return null;
        }
        return foodItems.get(position);
    }

    @SuppressWarnings("unchecked")
    private <T extends ListItem> T findItem(Class<? extends ListItem> clazz) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (T) ipChange.ipc$dispatch("a.(Ljava/lang/Class;)Lme/ele/shopping/utils/ab;",
                    new Object[]{this, clazz});
        }
        // Returns the first item, in list order, that is an instance of clazz (subclasses match
        // too), or null when none is.
        for (ListItem item : foodItems) {
            if (clazz.isInstance(item)) {
                return (T) item;
            }
        }

        return null;
    }

    /**
     * Public entry for exposure tracking; ItemViewHolder calls it on every bind.
     */
    public static void trackFoodExposure(final View view, final Map extraParams, final Food food, final int index) {
        doTrackFoodExposure(view, extraParams, food, index);
    }

    private static void doTrackFoodExposure(final View view, final Map extraParams, final Food food, final int index) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Landroid/view/View;Ljava/util/Map;Lme/ele/shopping/biz/model/du;I)V",
                    new Object[]{view, extraParams, food, new Integer(index)});
            return;
        }
        // Extra params are copied in first, so the food_id and item_id taken from the food
        // overwrite any keys of the same name they carry.
        Map<String, String> properties = new HashMap<>();
        if (extraParams != null) {
            properties.putAll(extraParams);
        }
        if (food != null) {
            properties.put("food_id", food.getDishId());
            properties.put("item_id", food.getItemId());
        }
        // Attaches the properties to the view under "exposure_food" with spm c "food" and spm d
        // index + 1; bindData passes the adapter position, so the row at position 0 reports "1".
        UTTrackerUtil.setExpoTag(view, "exposure_food", properties, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "food";
            }

            @Override
            public String getSpmd() {
                return String.valueOf(index + 1);
            }
        });
    }

    /**
     * Holder for one food row; built through createHolder and filled through bindItem, which
     * forward to the private buildHolder and bindData. Its view fields are filled from the item
     * layout by ShopPromotionFoodsAdapter$ItemViewHolder_ViewBinding and cleared by its unbind.
     */
    public static class ItemViewHolder extends BaseViewHolder {
        public static transient volatile IpChange $ipChange;

        @BindView(R.id.iv_image)
        public FoodLogoImageView imageView;
        @BindView(R.id.tv_name)
        public TextView nameView;
        @BindView(R.id.tv_stock)
        public TextView stockView;
        @BindView(R.id.tv_price)
        public TextView priceView;
        @BindView(R.id.iv_icon)
        public ImageView foodIconView;
        @BindView(R.id.tv_sale_info)
        public TextView saleInfoView;
        @BindView(R.id.promotion_container)
        public LinearLayout promotionContainer;
        @BindView(R.id.layout_food_item_promotion)
        public FoodItemPromotionLayoutWrapper foodItemPromotionLayout;
        @BindView(R.id.btn_category_promotion)
        public RoundButton categoryPromotionView;
        @BindView(R.id.top_labels)
        public ViewGroup topLabelView;
        @BindView(R.id.labels)
        public LinearLayout labelViewGroup;
        @BindView(R.id.fv_featured)
        public FoodFeaturedView featuredView;
        @BindView(R.id.tv_deliver_alone_text)
        public TextView deliverAloneTextView;
        @BindView(R.id.food_operation_view)
        public ShopFoodOperationView foodOperationView;
        /**
         * Index among food rows only, written by the adapter just before each bind; -1 when the
         * bound item is not found in the adapter list.
         */
        public int position;

        /**
         * Read once from FeatureToggle when the holder is built, so a later toggle change only
         * reaches holders created afterwards.
         */
        private boolean deliverAloneEnabled;
        /**
         * The food bound last; the cart listener, the click handler and both onEvent methods read
         * it when they fire, so they act on whichever food this holder shows at that moment.
         */
        public Food food;
        public Shop2 shop;

        /**
         * Drives promotionContainer for foods with a brand member tag; reset on every bind.
         */
        public FoodItemPromotionHelper promotionHelper;

        static {
            ReportUtil.addClassCallTime(1075681822);
        }

        public static ItemViewHolder createHolder(ViewGroup parent, Shop2 shop) {
            return buildHolder(parent, shop);
        }

        public static void bindItem(ItemViewHolder holder, int position, Food food, Map extraParams) {
            holder.bindData(position, food, extraParams);
        }

        private ItemViewHolder(View itemView, Shop2 shop) {
            super(itemView);
            this.shop = shop;
            deliverAloneEnabled = FeatureToggle.isDeliverAloneEnabled();
            // Uses promotionContainer, and the next statement uses priceView, so the view fields
            // must already be bound when super(itemView) returns.
            promotionHelper = new FoodItemPromotionHelper(promotionContainer).setExpandable(false).setShowDivider(false);

            // The listener removes itself on the first global layout pass and does nothing else.
            priceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    me.ele.base.utils.ViewUtils.removeOnGlobalLayoutListener(priceView, this);
                }
            });
        }

        private static ItemViewHolder buildHolder(final ViewGroup parent, final Shop2 shop) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (ItemViewHolder) ipChange.ipc$dispatch("b.(Landroid/view/ViewGroup;Lme/ele/shopping/biz/model/cy;)Lme/ele/shopping/ui/shop/ShopPromotionFoodsAdapter$ItemViewHolder;",
                        new Object[]{parent, shop});
            }
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            final ItemViewHolder itemHolder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_classic_food, parent, false), shop);
            // The listener reads itemHolder.food when a cart action fires, so events carry the
            // category of the food bound at that time. Adding passes 1 in the third TrackingParams
            // slot; reducing and the action result pass Integer.MIN_VALUE there, and the action
            // result passes no food id.
            itemHolder.setOperationListener(new FoodOperationListener() {
                @Override
                public void onAddFood(CartFood cartFood) {
                    TrackUtils.trackEvent(parent, 101901, TrackingParams.build(shop.getId(), cartFood.getFoodId(), 1, itemHolder.food.getCategoryName()));
                }

                @Override
                public void onReduceFood(CartFood cartFood) {
                    TrackUtils.trackEvent(parent, 101902, TrackingParams.build(shop.getId(), cartFood.getFoodId(), Integer.MIN_VALUE, itemHolder.food.getCategoryName()));
                }

                @Override
                public void onActionResult(CartActionResult cartActionResult) {
                    TrackUtils.trackEvent(parent, 102152, TrackingParams.build(shop.getId(), null, Integer.MIN_VALUE, itemHolder.food.getCategoryName()));
                }
            });
            // Each holder registers for cart events as soon as it is built and is unregistered
            // only when the parent RecyclerView detaches from its window; every holder adds its
            // own attach listener to the parent for this.
            EventBus2.getInstance().register(itemHolder);

            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBus2.getInstance().unregister(itemHolder);
                }
            });
            return itemHolder;
        }

        private void setOperationListener(FoodOperationListener onFoodOperationLister) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lme/ele/cart/operation/custom/d;)V", new Object[]{this, onFoodOperationLister});
                return;
            }
            // Assumes foodOperationView is bound; the listener is set once per holder and survives
            // rebinding.
            foodOperationView.setOnFoodOperationListener(onFoodOperationLister);
        }

        private void bindData(int position, Food food, Map extraParams) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(ILme/ele/shopping/biz/model/du;Ljava/util/Map;)V",
                        new Object[]{this, new Integer(position), food, extraParams});
                return;
            }
            // Set first because every update method below reads this.food.
            this.food = food;
            // extraParams must not be null here, since get is called on it directly; sequence and
            // content, when present, are copied onto the Food as strings before anything is drawn.
            if (extraParams.get("sequence") != null) {
                food.setSequence(extraParams.get("sequence").toString());
            }
            if (extraParams.get("content") != null) {
                food.setContentStr(extraParams.get("content").toString());
            }
            updatePrice();
            updateImage();
            updateIcon();
            updateName();
            updateOperation();
            updateStock();
            // updatePromotion also runs updateFeatured and both label groups, so it stays last
            // among the view updates.
            updatePromotion();

            bindClick(position, extraParams);
            if (foodOperationView != null) {
                // The operation view gets a 1-based index: adapter position 2 becomes 3.
                foodOperationView.setFoodIndex(position + 1);
            }
            // Exposure uses the adapter position, not the food-only position field.
            trackFoodExposure(itemView, extraParams, food, position);
        }

        private void bindClick(final int position, final Map extraParams) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(ILjava/util/Map;)V", new Object[]{this, new Integer(position), extraParams});
                return;
            }
            // The listener is replaced on every bind, so a click uses this bind's position and
            // extraParams, while food is read at click time.
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    String restaurantId = shop.getId();
                    Map<String, Object> buttons = new ArrayMap<>(2);
                    buttons.put("restaurant_id", restaurantId);
                    // getFoodIds must hold at least one id, because the first one is read without
                    // a size check.
                    buttons.put("dish_id", food.getFoodIds().get(0));
                    TrackUtils.trackEvent(v, 101903, buttons);

                    Map<String, Object> trackParams = new ArrayMap<>(2);
                    trackParams.put("restaurant_id", restaurantId);
                    // Uses the first spec food's id when spec foods exist, otherwise an empty
                    // string; the same rule fills item_id below.
                    trackParams.put("dish_id", CollectionUtils2.isNotEmpty(food.getSpecFoods()) ? ((FoodItem2) food.getSpecFoods().get(0)).getId() : "");
                    TrackUtils.trackEvent(v, 2854, trackParams);
                    if (extraParams != null) {
                        trackParams.putAll(extraParams);
                    }
                    trackParams.put("food_id", food.getDishId());

                    Map<String, String> properties = new HashMap<>();
                    properties.put("item_id", CollectionUtils2.isNotEmpty(food.getSpecFoods()) ? ((FoodItem2) food.getSpecFoods().get(0)).getId() : "");
                    // Unlike exposure, the click spm d is the adapter position without adding 1:
                    // the row at position 0 reports "0" here but "1" on exposure.
                    UTTrackerUtil.trackClick(v, "click_item", properties, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "click_item";
                        }

                        @Override
                        public String getSpmd() {
                            return String.valueOf(position);
                        }
                    });

                    // After tracking, opens the food detail page through the router with the shop
                    // id and the food identities.
                    me.ele.router.UrlRouter.from(itemView.getContext(), "eleme://food_detail")
                            .putParam("restaurant_id", restaurantId)
                            .putParam("food_identities", food.getFoodIdentitiesContent())
                            .open();
                }
            });
        }

        private void updateOperation() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
                return;
            }
            // Passes the shop's delivery-area and business state with the food so the cart
            // controls reflect both.
            foodOperationView.update(food, shop.isInDeliveryArea(), shop.isInBusiness());
        }

        private void updateStock() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("b.()V", new Object[]{this});
                return;
            }
            // The stock row is hidden when FoodTagBinder gives null or empty text and shown with
            // that text otherwise.
            String stockText = FoodTagBinder.getStockText(food);
            if (!TextUtils.isEmpty(stockText)) {
                stockView.setVisibility(View.VISIBLE);
                stockView.setText(stockText);
            } else {
                stockView.setVisibility(View.GONE);
            }
        }

        private void updateImage() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("c.()V", new Object[]{this});
                return;
            }
            // Image size is half the screen width: a 1080 px wide screen gives 540.
            int size = DensityUtils.getScreenWidth() / 2;
            imageView.update(food, size, R.drawable.sp_bg_food_holder);
        }

        private void updateName() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("d.()V", new Object[]{this});
                return;
            }
            nameView.setText(food.getName());
        }

        private void updateIcon() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("e.()V", new Object[]{this});
                return;
            }
            // Hidden first so a recycled holder does not keep the previous food's icon. Attributes
            // are scanned in order and the first whose text equals either of the two compared
            // labels picks the icon and ends the scan; with neither present the icon stays hidden.
            foodIconView.setVisibility(View.GONE);
            for (FoodAttribute attribute : food.getAttributes()) {
                if (TextUtils.equals("招牌", attribute.getText())) {
                    foodIconView.setImageResource(R.drawable.sp_icon_food_special);
                    foodIconView.setVisibility(View.VISIBLE);
                    return;
                }
                if (TextUtils.equals("新", attribute.getText())) {
                    foodIconView.setImageResource(R.drawable.sp_icon_food_new);
                    foodIconView.setVisibility(View.VISIBLE);
                    return;
                }
            }

        }

        private void updatePrice() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("f.()V", new Object[]{this});
                return;
            }
            priceView.setText(PriceFormatter.format(food, 12, 16));
        }

        /**
         * Both cart events redraw only the cart controls, using the food bound last; the holder
         * was registered for them in buildHolder.
         */
        public void onEvent(CartChangedEvent event) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onEvent.(Lme/ele/service/cart/a/b;)V", new Object[]{this, event});
                return;
            }
            foodOperationView.update(food, shop.isInDeliveryArea(), shop.isInBusiness());
        }

        public void onEvent(FoodCartEvent event) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onEvent.(Lme/ele/shopping/event/a;)V", new Object[]{this, event});
                return;
            }
            foodOperationView.update(food, shop.isInDeliveryArea(), shop.isInBusiness());
        }

        private void updatePromotion() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("g.()V", new Object[]{this});
                return;
            }
            // Everything this method may show is first hidden or reset, so a recycled holder never
            // keeps the previous food's badges.
            FoodTagBinder.bindSaleInfo(food, saleInfoView, View.GONE);
            categoryPromotionView.setVisibility(View.GONE);
            // The category button is shown only when the shop has a CATEGORY promotion whose id
            // matches the food's category promotion id.
            Promotion categoryPromotion = shop.getPromotion(Promotion.PromotionType.CATEGORY, food.getCategoryPromotionId());
            if (categoryPromotion != null) {
                categoryPromotionView.setVisibility(View.VISIBLE);
                // The color comes from the promotion's icon color and the text from its first
                // attribute; with no attributes setText is not called and the button keeps its
                // earlier text.
                categoryPromotionView.setBackgroundColor(ColorUtils.parseColor(categoryPromotion.getIconColor()));
                final List<Promotion.PromotionAttribute> promotionAttributes = categoryPromotion.getAttributeList();
                if (CollectionUtils2.isNotEmpty(promotionAttributes)) {
                    categoryPromotionView.setText(promotionAttributes.get(0).toString());
                }
            }
            promotionContainer.setVisibility(View.GONE);
            foodItemPromotionLayout.setVisibility(View.GONE);
            // Clears the helper before this food is bound to it.
            promotionHelper.reset();
            FoodItem2 firstSpecFood = food.findFirstSpecFood();
            // A brand member tag on the first spec food takes priority: only the helper-driven
            // container is shown, even if the food also has its own promotion.
            if (firstSpecFood != null && (firstSpecFood.getBrandMemberTag() != null)) {
                promotionContainer.setVisibility(View.VISIBLE);
                promotionHelper.bind(food, firstSpecFood);
            } else if (food.getPromotion() != null) {
                foodItemPromotionLayout.setVisibility(View.VISIBLE);
                // Must follow the category button's visibility change above: the limitation icon
                // is allowed only when that button is not shown. isShown also depends on the
                // visibility of ancestor views, not just the flag set above.
                foodItemPromotionLayout.setCanLimitationIconShow(!categoryPromotionView.isShown());
                foodItemPromotionLayout.update(food);
            } else {
                foodItemPromotionLayout.setVisibility(View.GONE);
            }
            // The featured and deliver-alone views sit inside the label groups, so groups are
            // recomputed after them, with topLabelView last.
            updateFeatured();
            updateLabels(topLabelView);
        }

        private void updateFeatured() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("h.()V", new Object[]{this});
                return;
            }
            // With the toggle off, the deliver-alone text keeps whatever visibility it had. When
            // on, the text shows for foods that are not deliver-alone and hides for those that
            // are.
            if (deliverAloneEnabled) {
                deliverAloneTextView.setVisibility(food.isDeliverAlone() ? View.GONE : View.VISIBLE);
            }
            featuredView.setVisibility(food.isFeatured() ? View.VISIBLE : View.GONE);
            updateLabels(labelViewGroup);
        }

        // The group is shown only if at least one child is visible.
        private void updateLabels(ViewGroup labels) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;)V", new Object[]{this, labels});
                return;
            }
            // A null group is ignored. An empty group has no children to check and stays GONE; the
            // loop does not stop at the first visible child, but the result is the same.
            if (labels == null){
                return;
            }
            labels.setVisibility(View.GONE);
            for (int i = 0; i < labels.getChildCount(); i++) {
                if (labels.getChildAt(i).getVisibility() == View.VISIBLE) {
                    labels.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Food row. extraParams starts null and must be set with setExtraParams before the row is
     * bound, because bindData reads it without a null check.
     */
    public static class FoodItem implements ListItem {
        public static transient volatile IpChange $ipChange;

        private final Food food;
        private Map extraParams;

        static {
            ReportUtil.addClassCallTime(-1592378869);
            ReportUtil.addClassCallTime(-1788977166);
        }

        public FoodItem(Food food) {
            this.food = food;
        }

        public Food getFood() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Food) ipChange.ipc$dispatch("a.()Lme/ele/shopping/biz/model/du;", new Object[]{this});
            }
            return food;
        }

        public Map getExtraParams() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Map) ipChange.ipc$dispatch("b.()Ljava/util/Map;", new Object[]{this});
            }
            return extraParams;
        }

        public void setExtraParams(Map extraParams) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Ljava/util/Map;)V", new Object[]{this, extraParams});
                return;
            }
            this.extraParams = extraParams;
        }

        @Override
        public boolean isValid() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("j.()Z", new Object[]{this})).booleanValue();
            }
            // A food row is always valid; this adapter never calls isValid on any item itself.
            return true;
        }
    }

    /**
     * Banner row holding an image URL and a link URL; drawn at full screen width by
     * BannerViewHolder.
     */
    public static class BannerItem implements ListItem {
        public static transient volatile IpChange $ipChange;

        private final String imageUrl;
        private final String linkUrl;

        static {
            ReportUtil.addClassCallTime(1403316794);
            ReportUtil.addClassCallTime(-1788977166);
        }

        public BannerItem(String imageUrl, String linkUrl) {
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
        }

        public String getImageUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("a.()Ljava/lang/String;", new Object[]{this});
            }
            return imageUrl;
        }

        public String getLinkUrl() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (String) ipChange.ipc$dispatch("b.()Ljava/lang/String;", new Object[]{this});
            }
            return linkUrl;
        }

        @Override
        public boolean isValid() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("j.()Z", new Object[]{this})).booleanValue();
            }
            // Valid only with a non-empty image URL; the link URL is not checked.
            return StringUtils2.isNotEmpty(imageUrl);
        }
    }

    public static class PromotionItem implements ListItem {
        public static transient volatile IpChange $ipChange;

        private final PromotionInfo.PromotionBanner promotion;

        static {
            ReportUtil.addClassCallTime(-777670745);
            ReportUtil.addClassCallTime(-1788977166);
        }

        public PromotionItem(PromotionInfo.PromotionBanner promotion) {
            this.promotion = promotion;
        }

        public PromotionInfo.PromotionBanner getPromotion() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (PromotionInfo.PromotionBanner) ipChange.ipc$dispatch("a.()Lme/ele/shopping/biz/model/dm$a;",
                        new Object[]{this});
            }
            return promotion;
        }

        @Override
        public boolean isValid() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (Boolean) ipChange.ipc$dispatch("j.()Z", new Object[]{this});
            }
            // Needs a promotion with both text and URL, which PromotionTextViewHolder shows and
            // opens; the highlight text is not checked.
            return promotion != null && StringUtils2.isNotEmpty(promotion.getText())
                    && StringUtils2.isNotEmpty(promotion.getUrl());
        }
    }

    /**
     * Blank row whose height, in pixels, is applied by SpaceViewHolder.
     */
    public static class SpaceItem implements ListItem {
        public static transient volatile IpChange $ipChange;

        private final int height;

        static {
            ReportUtil.addClassCallTime(846366280);
            ReportUtil.addClassCallTime(-1788977166);
        }

        public SpaceItem(int height) {
            this.height = height;
        }

        public int getHeight() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Number) ipChange.ipc$dispatch("a.()I", new Object[]{this})).intValue();
            }
            return height;
        }

        @Override
        public boolean isValid() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return ((Boolean) ipChange.ipc$dispatch("j.()Z", new Object[]{this})).booleanValue();
            }
            return true;
        }
    }

    /**
     * Holder whose item view is a bare Space that only takes up vertical room.
     */
    public static class SpaceViewHolder extends BaseViewHolder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(1576132513);
        }

        public static SpaceViewHolder create(Context context) {
            return createView(context);
        }

        public static void setHeight(SpaceViewHolder holder, int height) {
            holder.applyHeight(height);
        }

        private static SpaceViewHolder createView(Context context) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (SpaceViewHolder) ipChange.ipc$dispatch("b.(Landroid/content/Context;)Lme/ele/shopping/ui/shop/ShopPromotionFoodsAdapter$b;",
                        new Object[]{context});
            }
            // A plain Space view; its size is set later by applyHeight.
            return new SpaceViewHolder(new Space(context));
        }

        private SpaceViewHolder(View itemView) {
            super(itemView);
        }

        private void applyHeight(int height) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(height)});
                return;
            }
            // Width fills the parent and height is the item's value in pixels; a new LayoutParams
            // replaces any earlier one, and requestLayout makes the change take effect.
            itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            itemView.requestLayout();
        }
    }

    /**
     * Holder for one line of promotion text with an optional colored highlight that opens a URL
     * when clicked.
     */
    public static class PromotionTextViewHolder extends BaseViewHolder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1047848379);
        }

        public static PromotionTextViewHolder create(ViewGroup parent) {
            return createView(parent);
        }

        public static void bindTo(PromotionTextViewHolder promotionTextViewHolder, PromotionInfo.PromotionBanner promotionBanner) {
            promotionTextViewHolder.bindPromotion(promotionBanner);
        }

        private static PromotionTextViewHolder createView(ViewGroup parent) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (PromotionTextViewHolder) ipChange.ipc$dispatch("b.(Landroid/view/ViewGroup;)Lme/ele/shopping/ui/shop/ShopPromotionFoodsAdapter$g;",
                        new Object[]{parent});
            }
            // The root of the inflated layout must be a TextView, since it is cast here and again
            // in bindPromotion.
            return new PromotionTextViewHolder((TextView) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sp_holder_shop_promotions, parent, false));
        }

        private PromotionTextViewHolder(TextView itemView) {
            super(itemView);
        }

        private void bindPromotion(final PromotionInfo.PromotionBanner promotion) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/model/dm$a;)V", new Object[]{this, promotion});
                return;
            }
            ((TextView) itemView).setText(buildSpannableText(promotion));
            // A click opens the promotion URL through the router and then sends a tracking event;
            // the listener is replaced on each bind.
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    UrlRouter.open(v.getContext(), promotion.getUrl());
                    TrackUtils.trackEvent(v, 104927);
                }
            });
        }

        // Colors the first occurrence of the highlight text within the banner text.
        private CharSequence buildSpannableText(PromotionInfo.PromotionBanner promotionBanner) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (CharSequence) ipChange.ipc$dispatch("b.(Lme/ele/shopping/biz/model/dm$a;)Ljava/lang/CharSequence;",
                        new Object[]{this, promotionBanner});
            }
            // getHighlightText and getText must not be null, because indexOf and the builder need
            // real strings.
            final String keyword = promotionBanner.getHighlightText();
            final String whole = promotionBanner.getText();
            // Text "Save 5 today" with highlight "5" gives start 5 and a colored span over [5, 6);
            // when the highlight is not found, start is -1 and the text comes back uncolored.
            final int start = whole.indexOf(keyword);

            SpannableStringBuilder ssb = new SpannableStringBuilder(whole);
            if (start >= 0) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(promotionBanner.getHighlightColor());
                ssb.setSpan(foregroundColorSpan, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return ssb;
        }
    }

    /**
     * Holder for a full-width banner image that opens a link when clicked.
     */
    public static class BannerViewHolder extends BaseViewHolder {
        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-65335533);
        }

        public static BannerViewHolder create(Context context) {
            return createView(context);
        }

        public static void bindBanner(BannerViewHolder holder, String imageUrl, String linkUrl) {
            holder.applyBanner(imageUrl, linkUrl);
        }

        private static BannerViewHolder createView(Context context) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (BannerViewHolder) ipChange.ipc$dispatch("b.(Landroid/content/Context;)Lme/ele/shopping/ui/shop/ShopPromotionFoodsAdapter$d;",
                        new Object[]{context});
            }
            return new BannerViewHolder(new EleImageView(context));
        }

        private BannerViewHolder(EleImageView itemView) {
            super(itemView);
        }

        private void applyBanner(final String imageUrl, final String linkUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, imageUrl, linkUrl});
                return;
            }
            int width = DensityUtils.getScreenWidth();
            // Height is 0.256 of the screen width, truncated to int: 1080 px gives 276.
            int height = (int) (width * 0.256);

            // FrameLayout params of that exact size; the image is requested resized to the same
            // size and fades in.
            itemView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
            getImageView().setFadeIn(true);
            getImageView().setImageUrl(ImageRequest.of(imageUrl).resize(width, height));
            itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The click opens the banner's link URL; unlike the promotion text, no
                    // tracking event is sent.
                    UrlRouter.open(v.getContext(), linkUrl);
                }
            });
        }

        private EleImageView getImageView() {
            IpChange ipChange = $ipChange;
            if (ipChange != null && ipChange instanceof IpChange) {
                return (EleImageView) ipChange.ipc$dispatch("a.()Lme/ele/base/image/EleImageView;", new Object[]{this});
            }
            // The cast holds because createView passes an EleImageView as the item view, and the
            // constructor is private.
            return (EleImageView) itemView;
        }
    }
}
