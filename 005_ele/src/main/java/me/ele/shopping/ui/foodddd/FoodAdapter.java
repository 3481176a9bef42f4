/*
 * Backs a RecyclerView that shows one food's page as a single list of mixed rows: a spacer, a
 * description, a comment summary, recommended foods, a bought header and a no-more footer.
 * getItemViewType maps each Item subclass to an int type, onCreateViewHolder turns that type into
 * a holder, and onBindViewHolder dispatches on the holder's class to copy the item at that
 * position into it. setItems replaces the whole list, while setSpaceHeight and setHighlighted
 * change the first matching item in place and refresh only that row. Recommended-food holders also
 * subscribe to an event bus, so they refresh their cart controls when cart or food-count events
 * arrive, independent of rebinding.
 */
package me.ele.shopping.ui.foodddd;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.cartv2.cart.view.event.CartChangedEvent;
import me.ele.shopping.utils.cart.CartTracker;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.FoodActionCallback;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.ResourceUtils;
import me.ele.Router;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.base.EventBusHolder;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.CommentCount;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodAttribute;
import me.ele.shopping.biz.model.FoodCategory2;
import me.ele.shopping.biz.model.FoodComment;
import me.ele.shopping.biz.model.FoodSpec;
import me.ele.shopping.biz.model.Promotion;
import me.ele.shopping.biz.model.SaleTimeRange;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.FoodCountChangedEvent;
import me.ele.shopping.event.FoodIdEvent;
import me.ele.shopping.ui.comment.FoodCommentActivity;
import me.ele.shopping.ui.food.FoodActionListener;
import me.ele.shopping.ui.food.FoodCountController;
import me.ele.shopping.ui.food.FoodFeaturedView;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;
import me.ele.shopping.ui.food.FoodStockUtils;
import me.ele.shopping.ui.food.detail.FoodCommentSummaryView;
import me.ele.shopping.utils.PriceFormatter;

public class FoodAdapter extends RecyclerView.Adapter {

    /**
     * View-type ids; each one is returned by getItemViewType for exactly one Item class and
     * consumed by onCreateViewHolder, so the values only need to be distinct.
     */
    private static final int TYPE_SPACE = 1;

    private static final int TYPE_DESCRIPTION = 2;

    private static final int TYPE_COMMENT = 3;

    private static final int TYPE_RECOMMEND = 4;

    private static final int TYPE_BOUGHT = 5;

    private static final int TYPE_NOMORE = 6;

    /**
     * Owned by the adapter; setItems copies the caller's entries into it, so the caller's list
     * object is never kept.
     */
    private List<Item> items;

    /**
     * Built from the activity behind the constructor's context and handed to every
     * recommended-food holder as its FoodActionCallback.
     */
    private CartTracker helper;

    public FoodAdapter(Context context) {
        this.items = new ArrayList<>();
        helper = new CartTracker(ActivityUtils.getActivity(context));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // viewType only ever comes from getItemViewType, which throws for any unknown item, so one
        // of these six cases always matches.
        switch (viewType) {
            case TYPE_SPACE:
                viewHolder = SpaceViewHolder.create(parent);
                break;

            case TYPE_DESCRIPTION:
                viewHolder = DescriptionViewHolder.create(parent);
                break;

            case TYPE_COMMENT:
                {
                    // The comment row is filled once here from the first CommentSummaryItem in the
                    // list, not from the item at the bound position; if the list has none,
                    // create() falls back to an empty Space.
                    CommentSummaryItem commentSummaryItem = findItem(CommentSummaryItem.class);
                    viewHolder = CommentViewHolder.create(parent, commentSummaryItem);
                    break;
                }

            case TYPE_RECOMMEND:
                viewHolder = RecommendFoodViewHolder.create(parent, helper);
                break;

            case TYPE_BOUGHT:
                viewHolder = BoughtViewHolder.create(parent);
                break;

            case TYPE_NOMORE:
                viewHolder = NoMoreViewHolder.create(parent);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class tells which item class sits at this position, because the holder was
        // created for getItemViewType(position); getItem's generic result is inferred as each
        // bind() parameter type.
        if (holder instanceof SpaceViewHolder) {
            ((SpaceViewHolder)holder).bind(getItem(position));
        } else if (holder instanceof DescriptionViewHolder) {
            ((DescriptionViewHolder)holder).bind(getItem(position));
        } else if (holder instanceof CommentViewHolder) {
            // The comment summary view received all its data in create(), so there is nothing to
            // bind per position.
            return;
        } else if (holder instanceof RecommendFoodViewHolder) {
            ((RecommendFoodViewHolder)holder).bind(getItem(position));
        } else if (holder instanceof BoughtViewHolder) {
            ((BoughtViewHolder)holder).bind(getItem(position));
        } else if (holder instanceof NoMoreViewHolder) {
            // The footer carries no data.
            return;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getItem returns null for an out-of-range position, and null matches none of the
        // instanceof checks, so such a position ends in the RuntimeException below.
        Item item = getItem(position);
        if (item instanceof SpaceItem) {
            return TYPE_SPACE;
        } else if (item instanceof DescriptionItem) {
            return TYPE_DESCRIPTION;
        } else if (item instanceof CommentSummaryItem) {
            return TYPE_COMMENT;
        } else if (item instanceof RecommendItem) {
            return TYPE_RECOMMEND;
        } else if (item instanceof BoughtItem) {
            return TYPE_BOUGHT;
        } else if (item instanceof NoMoreItem) {
            return TYPE_NOMORE;
        } else {
            throw new RuntimeException("Unknown item type.");
        }
    }

    /**
     * Clears before copying so the list always mirrors exactly the given items, then redraws every
     * row.
     */
    public void setItems(List<Item> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setSpaceHeight(int height) {
        // Only the first SpaceItem is changed; with no spacer in the list the call does nothing.
        SpaceItem item = findItem(SpaceItem.class);
        if (item != null) {
            // SpaceViewHolder.bind applies the new height to the row's layout params when the row
            // is rebound after this notify.
            item.height = height;
            notifyItemChanged(indexOfItem(item));
        }
    }

    public void setHighlighted(boolean highlighted) {
        // Despite the method's name, this toggles the description's expanded flag, which bind()
        // turns into 100 visible lines when set and 3 when not.
        DescriptionItem descriptionItem = findItem(DescriptionItem.class);
        if (descriptionItem != null) {
            descriptionItem.expanded = highlighted;
            notifyItemChanged(indexOfItem(descriptionItem));
        }
    }

    @Nullable
    private <T extends Item> T getItem(int position) {
        // Bounds-checked lookup: with three items, positions 0 to 2 return items and 3 or -1
        // returns null; the cast to T is unchecked and relies on the caller expecting the right
        // class.
        return (position < 0 || position >= CollectionUtils.size(items)) ? null :
                (T) items.get(position);
    }

    @SuppressWarnings("unchecked")
    <T extends Item> T findItem(Class<? extends Item> clz) {
        // Linear scan that returns the first item for which isInstance holds, so a subclass
        // instance also matches; null when none does.
        for (Item item : items) {
            if (clz.isInstance(item)) {
                return (T) item;
            }
        }
        return null;
    }

    private int indexOfItem(Item item) {
        // None of the shown item classes define equals, so this finds the row by identity; -1 if
        // the item is no longer in the list.
        return items.indexOf(item);
    }

    /**
     * Marker type for rows; a new implementation also needs a branch in getItemViewType, or
     * binding its position throws.
     */
    public interface Item {
    }

    public static class SpaceItem implements Item {

        /**
         * Written directly by setSpaceHeight and copied into the row's layout height on bind.
         */
        private int height;

        public SpaceItem(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class SpaceViewHolder extends BaseViewHolder {

        public SpaceViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(SpaceItem item) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            // Requests a layout only when the height really changed; with no layout params nothing
            // is applied.
            if (layoutParams != null && layoutParams.height != item.getHeight()) {
                layoutParams.height = item.getHeight();
                itemView.requestLayout();
            }
        }

        static SpaceViewHolder create(ViewGroup parent) {
            // The spacer starts full width and zero high until its first bind gives it the item's
            // height.
            View view = new Space(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new SpaceViewHolder(view);
        }
    }

    public static class DescriptionItem implements Item {

        private String text;

        /**
         * Mutable after construction through setHighlighted, which then rebinds the row.
         */
        private boolean expanded;

        public DescriptionItem(String text) {
            this(text, false);
        }

        public DescriptionItem(String text, boolean expanded) {
            this.text = text;
            this.expanded = expanded;
        }

        public String getText() {
            return text;
        }

        public boolean isExpanded() {
            return expanded;
        }
    }

    public static class DescriptionViewHolder extends BaseViewHolder {

        @BindView(R.id.rootView)
        TextView vDescription;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
        }

        void bind(DescriptionItem item) {
            // Text passes through StringUtils.normalize before display; expanded rows get 100
            // lines and collapsed ones 3.
            vDescription.setText(StringUtils.normalize(item.getText()));
            vDescription.setMaxLines(item.isExpanded() ? 100 : 3);
        }

        static DescriptionViewHolder create(ViewGroup parent) {
            return new DescriptionViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sp_food_item_description, parent, false));
        }
    }

    /**
     * Carries everything the comment summary view and the comment list screen need: the title, the
     * food categories whose ids are sent on click, the summary food for the satisfaction rate, the
     * tags and the counts.
     */
    public static class CommentSummaryItem implements Item {

        private String title;

        private List<FoodCategory2> foods;

        private Food summary;

        private List<FoodComment> tags;

        private List<CommentCount> counts;


        public CommentSummaryItem(String title, List<FoodCategory2> foods, Food summary, List<FoodComment> tags, List<CommentCount> counts) {
            this.title = title;
            this.foods = foods;
            this.summary = summary;
            this.tags = tags;
            this.counts = counts;
        }

        public String getTitle() {
            return title;
        }

        public List<FoodCategory2> getFoods() {
            return foods;
        }

        public Food getSummary() {
            return summary;
        }

        public List<FoodComment> getTags() {
            // Callers never receive null tags: a null or empty list comes back as a new empty
            // list.
            return CollectionUtils.isNotEmpty(tags) ? tags : new ArrayList<FoodComment>();
        }

        public List<CommentCount> getCounts() {
            return counts;
        }
    }

    public static class CommentViewHolder extends BaseViewHolder {

        public CommentViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The view is built entirely here, with the click listener capturing item and its foods
         * list, so later changes to the item's fields reach the click but not the already-built
         * view.
         */
        static CommentViewHolder create(ViewGroup parent, @Nullable final CommentSummaryItem item) {
            if (item == null) {
                // No comment summary item: use an empty placeholder view.
                Space space = new Space(parent.getContext());
                return new CommentViewHolder(space);
            } else {
                final List<FoodCategory2> foods = item.getFoods();
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds two parallel arrays from the same FoodCategory2 entries, so
                        // foodIds[i] and groupIds[i] always describe the same category; with two
                        // categories both arrays have length 2.
                        String[] foodIds = new String[CollectionUtils.size(foods)];
                        String[] groupIds = new String[CollectionUtils.size(foods)];
                        for (int i = 0, len = CollectionUtils.size(foods); i < len; i++) {
                            foodIds[i] = foods.get(i).getFoodId();
                            groupIds[i] = foods.get(i).getSkuId();
                        }
                        // The comment screen opens before any tracking, so a tracking failure
                        // cannot stop navigation.
                        FoodCommentActivity.start(v.getContext(), item.getTitle(), foodIds, groupIds, item.getSummary(), item.getCounts());

                        TrackUtils.trackEvent(v, 2855);
                        // A failure in click tracking is caught and printed, so it cannot escape
                        // the click handler.
                        try {
                            ClickTracker.trackClick(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The satisfaction rate is read from the summary food, so item must carry a
                // summary; the count is that of the first CommentCount, for example 12 for counts
                // [12, 3], and 0 when the counts list is empty.
                View view = FoodCommentSummaryView.create(parent.getContext(), parent, item.getTitle(), item.getTags(),
                        item.getSummary().getSatisfyRate(), !CollectionUtils.isEmpty(item.getCounts()) ?
                        item.getCounts().get(0).getCount() : 0, onClickListener);
                return new CommentViewHolder(view);
            }
        }
    }

    /**
     * One recommended food with its shop and a rank id; the rank id is only passed on when the
     * detail screen opens.
     */
    public static class RecommendItem implements Item {
        private Shop2 shop;
        private Food food;
        private String rankId;

        public RecommendItem(Shop2 shop, Food food, String rankId) {
            this.shop = shop;
            this.food = food;
            this.rankId = rankId;
        }

        public Shop2 getShop() {
            return shop;
        }

        public Food getFood() {
            return food;
        }

        public String getRankId() {
            return rankId;
        }
    }

    /**
     * Grid cell for one recommended food showing image, name, badges, promotions, price, stock and
     * add/minus cart controls. It is also an event-bus subscriber, registered in create(), whose
     * onEvent methods re-read the current food and shop to refresh the cart state.
     */
    public static class RecommendFoodViewHolder extends BaseViewHolder {

        @BindView(R.id.pay_switch)
        protected ImageView imageView;

        @BindView(R.id.food_icon)
        protected ImageView foodIconView;

        @BindView(R.id.code)
        protected TextView nameView;

        @BindView(R.id.path)
        protected TextView saleInfoView;

        @BindView(R.id.meta)
        protected TextView priceView;

        @BindView(R.id.tv_buy)
        protected FoodPromotionAndLimitView promotionAndLimitView;

        @BindView(R.id.category_view)
        protected RoundButton categoryPromotionView;

        @BindView(R.id.horizontal)
        protected TextView addView;

        @BindView(R.id.secondLevelContainer)
        protected TextView sizeView;

        @BindView(R.id.size)
        protected View minusView;

        @BindView(R.id.point)
        protected TextView saleTimeTitle;

        @BindView(R.id.stock_view)
        protected TextView stockView;

        @BindView(R.id.sort_view)
        protected TextView minPurchaseView;

        @BindView(R.id.featured)
        protected FoodFeaturedView featuredView;


        /**
         * food and shop are replaced on every bind; the click listener, the bind helpers and the
         * event handlers all read these current values.
         */
        protected Food food;

        protected Shop2 shop;

        /**
         * Drives the add, quantity, minus and minimum-purchase views together; bindSaleTime and
         * the cart events update it with the food and the shop's delivery-area and business flags.
         */
        protected FoodCountController quantityController;

        private final ImageRequest imageOptions;
        private FoodActionCallback callback;

        public RecommendFoodViewHolder(View itemView, FoodActionCallback callback) {
            super(itemView);
            this.callback = callback;
            quantityController = new FoodCountController(addView, sizeView, minusView, minPurchaseView);

            // Both add paths send a tracking event with shop and dish ids, but only the spec-based
            // add also tells the callback, passing the controller's anchor view; minus only
            // tracks.
            quantityController.setActionListener(new FoodActionListener() {
                @Override
                public void onAdd(FoodSpec spec, FoodActionInfo info) {
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    params.put("restaurant_id", spec.getShopId());
                    params.put("dish_id", spec.getId());
                    TrackUtils.trackEvent(itemView, 102687, params);

                    if (RecommendFoodViewHolder.this.callback != null) {
                        RecommendFoodViewHolder.this.callback.onAddToCart(quantityController.getAnchor());
                    }
                }

                @Override
                public void onMinus(FoodSpec spec, FoodActionInfo info) {
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    params.put("restaurant_id", spec.getShopId());
                    params.put("dish_id", spec.getId());
                    TrackUtils.trackEvent(itemView, 102688, params);
                }

                @Override
                public void onAdd(Food food, FoodActionInfo info) {
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    params.put("restaurant_id", food.getShopId());
                    params.put("dish_id", food.getDishId());
                    TrackUtils.trackEvent(itemView, 102687, params);
                }
            });

            // Enlarges the touch areas of the add and minus controls beyond their drawn bounds.
            ViewUtils.expandTouchArea(addView, 5, 50, 40, 40);
            ViewUtils.expandTouchArea(minusView, 40, 40, 5, 40);

            // One request object per holder, reused by bindImage for every load, which sets size
            // and placeholder again each time.
            imageOptions = ImageLoader.getInstance().size(DisplayUtils.getScreenWidth() / 2).placeholder(R.drawable.sp_shopping_default_food_big);
        }

        /**
         * Order matters: bindSaleTime must run before bindStock, because bindStock decides from
         * saleTimeTitle's visibility whether stock may show.
         */
        public void bind(final RecommendItem item) {

            this.shop = item.getShop();
            this.food = item.getFood();

            bindPromotion();
            bindImage();
            bindFoodIcon();
            bindName();
            bindSaleTime();
            bindStock();
            bindPrice();

            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Opens the food's detail screen with the shop id, the food identities and
                    // this item's rank id, then tracks the click with shop and dish ids.
                    Router.open(v.getContext(), "eleme://food_detail")
                            .with("restaurant_id", shop.getId())
                            .with("food_identities", food.getFoodIdentitiesContent())
                            .with("rank_id", item.getRankId())
                            .go();

                    // Capacity 2 matches the two tracking parameters added below.
                    final Map<String, Object> params = new ArrayMap<>(2);
                    params.put("restaurant_id", shop.getId());
                    params.put("dish_id", food.getDishId());
                    TrackUtils.trackEvent(v, 2854, params);

                    // Click tracking is isolated so its failure cannot escape the click handler
                    // after navigation has started.
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        private void bindSaleTime() {
            SaleTimeRange nextSaleTimeRange = food.getNextSaleTimeRange();
            // A pending sale time replaces the cart controls: they become INVISIBLE, keeping their
            // space so the layout does not shift, and disabled so they cannot be used.
            if (nextSaleTimeRange != null) {
                saleTimeTitle.setVisibility(View.VISIBLE);
                saleTimeTitle.setText(nextSaleTimeRange.toString());
                quantityController.setVisibility(View.INVISIBLE);
                quantityController.setEnabled(false);
            } else {
                saleTimeTitle.setVisibility(View.GONE);
                // Only foods on sale now get live cart controls, updated with whether the shop
                // delivers here and is open.
                quantityController.update(food, shop.isInDeliveryArea(), shop.isInBusiness());
            }
        }

        private void bindStock() {
            // Stock text shows only while the sale-time title is GONE and the text is non-empty; a
            // food with a pending sale time never shows stock.
            if (saleTimeTitle.getVisibility() == View.GONE) {
                String stockText = FoodStockUtils.getStockText(food);
                if (!TextUtils.isEmpty(stockText)) {
                    stockView.setVisibility(View.VISIBLE);
                    stockView.setText(stockText);
                    return;
                }
            }
            // Reached both when a sale time is shown and when the stock text is empty, so a
            // recycled cell never keeps old stock text.
            stockView.setVisibility(View.GONE);
        }

        private void setHighlighted(boolean highlighted) {
            itemView.setBackgroundResource(highlighted ?
                    R.drawable.sp_selector_hightlight_food_list_item :
                    R.drawable.sp_selector_food_list_item);
        }

        private void bindImage() {
            String imagePath = food.getImageUrl();
            imageOptions.load(imagePath)
                    .size(DisplayUtils.getScreenWidth() / 2)
                    .placeholder(R.drawable.sp_food_image_default_small)
                    .into(imageView);
        }

        public void bindName() {
            // Name text is set as is, with no fallback for a missing name.
            nameView.setText(food.getName());
        }

        private void bindFoodIcon() {
            // Hidden first so a recycled cell does not keep the previous food's icon when the new
            // food matches no attribute.
            foodIconView.setVisibility(View.GONE);
            // Attributes are scanned in order and the first one matching either of the two texts
            // picks the icon and stops the loop; for attributes [A, second text, first text] the
            // second text's icon wins.
            for (FoodAttribute foodAttribute : food.getAttributes()) {
                if (TextUtils.equals("招牌", foodAttribute.getText())) {
                    foodIconView.setImageResource(R.drawable.sp_food_icon_sign_rect);
                    foodIconView.setVisibility(View.VISIBLE);
                    break;
                }

                if (TextUtils.equals("新", foodAttribute.getText())) {
                    foodIconView.setImageResource(R.drawable.sp_food_icon_new_rect);
                    foodIconView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }

        public void bindPrice() {
            // PriceFormatter builds the styled price text from the food, two sizes and the orange
            // color resource.
            priceView.setText(PriceFormatter.format(food, 12, 16, R.color.orange));
        }

        public void onEvent(CartChangedEvent cartChangedEvent) {
            // Any cart change re-reads this holder's food quantity; the sale-info line is marked
            // selected while that quantity is above zero, for example 2 but not 0.
            quantityController.update(food, shop.isInDeliveryArea(), shop.isInBusiness());
            saleInfoView.setSelected(FoodCountController.getCartQuantity(food) > 0);
        }

        public void onEvent(FoodCountChangedEvent foodCountChangedEvent) {
            // Handled exactly like a cart change: same controller refresh and same selected rule.
            quantityController.update(food, shop.isInDeliveryArea(), shop.isInBusiness());
            saleInfoView.setSelected(FoodCountController.getCartQuantity(food) > 0);
        }

        public void onEvent(FoodIdEvent event) {
            // Every holder receives each FoodIdEvent; FoodUpdater is told whether this cell's food
            // ids equal the event's ids, together with the callback and the controller's anchor.
            FoodUpdater.update(callback, quantityController.getAnchor(), food.getFoodIds().equals(event.getFoodIds()));
        }

        private void bindPromotion() {
            // Both views start GONE on every bind, because a recycled cell may still show the
            // previous food's promotion or sales.
            categoryPromotionView.setVisibility(View.GONE);
            saleInfoView.setVisibility(View.GONE);

            // The category promotion is looked up in the shop by the food's category promotion id;
            // when found, its color and the first attribute, if any, are shown on the round
            // button.
            Promotion categoryPromotion = shop.getPromotion(Promotion.Type.CATEGORY, food.getCategoryPromotionId());
            if (categoryPromotion != null) {
                categoryPromotionView.setVisibility(View.VISIBLE);
                categoryPromotionView.setBackgroundColor(ColorUtils.parseColor(categoryPromotion.getIconColor()));

                if (CollectionUtils.isNotEmpty(categoryPromotion.getAttributeList())) {
                    categoryPromotionView.setText(categoryPromotion.getAttributeList().get(0).toString());
                }
            }

            if (food.getPromotion() != null) {
                promotionAndLimitView.setVisibility(View.VISIBLE);
                // The promotion view may show its limitation icon only when the category promotion
                // button is not shown.
                promotionAndLimitView.setCanLimitationIconShow(!categoryPromotionView.isShown());
                promotionAndLimitView.update(food.getPromotion(), food.getLimitationText(), false, food.getPromotionDiscount());
            } else {
                promotionAndLimitView.setVisibility(View.GONE);
            }

            // Monthly sales fill the slot only when neither promotion row is visible and the count
            // is nonzero; a food with 0 monthly sales leaves the sale-info line hidden.
            if (categoryPromotionView.getVisibility() != View.VISIBLE && promotionAndLimitView.getVisibility() != View.VISIBLE) {
                promotionAndLimitView.setVisibility(View.GONE);
                if(food.getMonthSales()!=0){
                    saleInfoView.setVisibility(View.VISIBLE);
                    saleInfoView.setText(ResourceUtils.getString(R.string.sp_monthly_sales_food, new Object[]{food.getMonthSales()}));
                }
            }
        }

        static RecommendFoodViewHolder create(ViewGroup parent, FoodActionCallback callback) {
            // Inflates the grid cell layout and passes the adapter's callback into the holder.
            final RecommendFoodViewHolder holder = new RecommendFoodViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_food_list_grid_item, parent, false),
                    callback);
            // Each holder registers itself once and is unregistered when the parent RecyclerView
            // detaches from its window; every created holder adds one more listener to the parent.
            EventBusHolder.getInstance().register(holder);
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    EventBusHolder.getInstance().unregister(holder);
                }
            });
            return holder;
        }
    }

    /**
     * Header row naming a bought section; its only data is the title text.
     */
    public static class BoughtItem implements Item {
        private String title;

        public BoughtItem(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class BoughtViewHolder extends BaseViewHolder {

        @BindView(R.id.center_vertical)
        TextView vTitle;

        public BoughtViewHolder(View itemView) {
            super(itemView);
        }

        static BoughtViewHolder create(ViewGroup parent) {
            return new BoughtViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sp_food_item_bought, parent, false));
        }

        /**
         * Sets the title as given, with no normalization, unlike the description row.
         */
        void bind(BoughtItem item) {
            vTitle.setText(item.getTitle());
        }
    }

    /**
     * Footer marker with no data; its row only inflates a fixed layout.
     */
    public static class NoMoreItem implements Item {
    }

    public static class NoMoreViewHolder extends BaseViewHolder {

        public NoMoreViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Inflated without attaching to parent, so RecyclerView can add the view itself.
         */
        static NoMoreViewHolder create(ViewGroup parent) {
            return new NoMoreViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sp_food_item_no_more, parent, false));
        }
    }
}
