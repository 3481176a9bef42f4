/*
 * Backs a RecyclerView list of food-related rows (spacer, description, comment section,
 * recommended foods, bought header, "no more" marker, order comments, footer, tag group) from one
 * ordered list of PriceDisplayable models. Each model class maps to a fixed view type number in
 * getItemViewType, and onCreateViewHolder turns that number back into the matching holder, which
 * onBindViewHolder then fills from the model at that position. The nested *Item classes are plain
 * data carriers and the nested *ViewHolder classes inflate their layouts and render those items.
 * Recommended-food holders also register with EventBus2 so cart and animation events refresh them,
 * and they unregister when their parent view detaches. setItems replaces the whole list, while
 * setSpaceHeight and setDescriptionExpanded change one existing row in place and rebind only that
 * row.
 */
package me.ele.shopping.ui.food;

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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.AddFoodAnimation;
import me.ele.ActivityUtils;
import me.ele.CartChangedEvent;
import me.ele.CartQuantityHelper;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorHelper;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.FoodOperationListener;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.EventBus2;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.RoundButton;
import me.ele.service.cart.model.CartEvent;
import me.ele.service.cart.model.CartFoodEvent;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.AttributeBadge;
import me.ele.cartv2.ui.food.FoodSkuRef;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.OrderComment;
import me.ele.shopping.biz.model.RatingTag;
import me.ele.shopping.biz.model.SaleTimeRange;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopActivity2;
import me.ele.shopping.event.EventPlaceholder;
import me.ele.shopping.event.StringListHolder;
import me.ele.shopping.ui.comment.FoodCommentActivity;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.ugc.CommentTagGroupView;
import me.ele.shopping.ui.ugc.OrderCommentViewHolder;
import me.ele.shopping.utils.BaseShopViewHolder;
import me.ele.shopping.utils.PriceDisplayable;
import me.ele.shopping.utils.PriceSpanFormatter;

public class FoodAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order: index i here is adapter position i, and each entry's class decides
     * its view type. The adapter owns this list; setItems copies into it rather than keeping the
     * caller's list.
     */
    private List<PriceDisplayable> items = new ArrayList<>();
    /**
     * One instance, built from the activity behind the constructor's context, is passed to every
     * RecommendFoodViewHolder as its add-food animation, so all recommend rows share it.
     */
    private ColorHelper cartManager;

    public FoodAdapter(Context context) {
        this.cartManager = new ColorHelper(ActivityUtils.getActivity(context));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types 1 to 9 mirror the numbers returned by getItemViewType; any other value would
        // leave holder null.
        BaseViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = SpaceViewHolder.create(parent);
                break;
            case 2:
                holder = DescriptionViewHolder.create(parent);
                break;
            case 3:
                // The section view is built here from the first FoodSectionItem in the list at
                // creation time, not at bind time, so later changes to that item do not reach a
                // holder that already exists.
                holder = FoodSectionViewHolder.create(parent, findItem(FoodSectionItem.class));
                break;
            case 4:
                // The shared cartManager instance becomes this holder's add-food animation.
                holder = RecommendFoodViewHolder.create(parent, this.cartManager);
                break;
            case 5:
                holder = BoughtViewHolder.create(parent);
                break;
            case 6:
                holder = NoMoreViewHolder.create(parent);
                break;
            case 7:
                holder = OrderCommentViewHolder.create(parent);
                break;
            case 8:
                holder = FooterViewHolder.create(parent);
                break;
            case 9:
                holder = TagGroupViewHolder.create(parent);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class. getItem's generic cast takes its type from each bind
        // parameter, so a model of the wrong class at that position would fail with
        // ClassCastException at the call.
        if (holder instanceof SpaceViewHolder) {
            ((SpaceViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof DescriptionViewHolder) {
            ((DescriptionViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof FoodSectionViewHolder) {
            // content is set up when the holder is created
        } else if (holder instanceof RecommendFoodViewHolder) {
            ((RecommendFoodViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof BoughtViewHolder) {
            ((BoughtViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof NoMoreViewHolder) {
            // nothing to bind
        } else if (holder instanceof OrderCommentViewHolder) {
            // OrderCommentViewHolder takes the comment, the order id and a comment type
            // separately, so the item is unpacked here and always marked as a FOOD comment.
            OrderCommentItem item = getItem(position);
            ((OrderCommentViewHolder) holder).bind(item.getComment(), item.getOrderId(), OrderCommentViewHolder.CommentType.FOOD);
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(getItem(position));
        } else if (holder instanceof TagGroupViewHolder) {
            ((TagGroupViewHolder) holder).bind(getItem(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An out-of-range position makes getItem return null, which matches none of the instanceof
        // checks below and reaches the exception.
        PriceDisplayable model = getItem(position);
        if (model instanceof SpaceItem) {
            return 1;
        } else if (model instanceof DescriptionItem) {
            return 2;
        } else if (model instanceof FoodSectionItem) {
            return 3;
        } else if (model instanceof RecommendFoodItem) {
            return 4;
        } else if (model instanceof BoughtItem) {
            return 5;
        } else if (model instanceof NoMoreItem) {
            return 6;
        } else if (model instanceof OrderCommentItem) {
            return 7;
        } else if (model instanceof FooterItem) {
            return 8;
        } else if (model instanceof TagGroupItem) {
            return 9;
        }
        // Any model class outside these nine is rejected, so every list entry must be one of the
        // nested item types.
        throw new RuntimeException("Unknown item type.");
    }

    /**
     * The old rows are cleared and the new ones copied in, so later edits to the caller's list do
     * not affect the adapter; a full refresh is then requested.
     */
    public void setItems(List<PriceDisplayable> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Only the first SpaceItem in the list is changed, and nothing happens when there is none. For
     * example, setSpaceHeight(120) with the spacer at index 0 stores 120 and rebinds position 0,
     * where SpaceViewHolder.bind applies the new height.
     */
    public void setSpaceHeight(int height) {
        SpaceItem item = findItem(SpaceItem.class);
        if (item != null) {
            item.height = height;
            notifyItemChanged(indexOfItem(item));
        }
    }

    /**
     * Like setSpaceHeight, this changes only the first DescriptionItem and rebinds its row, so
     * DescriptionViewHolder.bind picks up the new line limit.
     */
    public void setDescriptionExpanded(boolean expanded) {
        DescriptionItem item = findItem(DescriptionItem.class);
        if (item != null) {
            item.expanded = expanded;
            notifyItemChanged(indexOfItem(item));
        }
    }

    @Nullable
    private <T extends PriceDisplayable> T getItem(int position) {
        // A position outside 0..size-1 returns null instead of throwing. The cast is unchecked, so
        // a type mismatch only fails where the caller uses the result.
        return (position >= 0 && position < CollectionUtils.size(items)) ? (T) items.get(position) : null;
    }

    <T extends PriceDisplayable> T findItem(Class<? extends PriceDisplayable> clazz) {
        // A linear scan that returns the first entry whose class is clazz or a subclass, or null
        // when none match.
        for (PriceDisplayable item : items) {
            if (clazz.isInstance(item)) {
                return (T) item;
            }
        }
        return null;
    }

    private int indexOfItem(PriceDisplayable item) {
        // indexOf compares with equals, and the shown item classes do not override it, so this
        // finds the same instance; it returns -1 when the item is no longer in the list.
        return items.indexOf(item);
    }

    /**
     * Shows the description text, clipped to a few lines unless the item is expanded.
     */
    public static class DescriptionViewHolder extends BaseViewHolder {

        @BindView(R.id.description)
        TextView vDescription;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
        }

        void bind(DescriptionItem item) {
            vDescription.setText(StringUtils2.formatText(item.getDescription()));
            // Expanded rows allow up to 100 lines and collapsed rows show 3.
            vDescription.setMaxLines(item.isExpanded() ? 100 : 3);
        }

        static DescriptionViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new DescriptionViewHolder(
                    inflater.inflate(R.layout.sp_food_item_description, parent, false));
        }
    }

    public static class TagGroupViewHolder extends BaseShopViewHolder<TagGroupItem> {

        public static TagGroupViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new TagGroupViewHolder(
                    inflater.inflate(R.layout.sp_comment_tag_group, parent, false));
        }

        public TagGroupViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(final TagGroupItem item) {
            // The layout root must be a CommentTagGroupView for this cast to work.
            final CommentTagGroupView tagGroupView = (CommentTagGroupView) itemView;
            tagGroupView.setTags(item.getTags(), false);
            // A new listener is set on every bind, so a recycled view always reports clicks
            // against the item it currently shows.
            tagGroupView.setOnRatingTagClickedListener(new CommentTagGroupView.RatingTagClickListener() {
                @Override
                public void onTagClicked(RatingTag ratingTag) {
                    List<FoodSkuRef> list = item.getFoods();
                    // foodIds and skuIds are parallel: index i of both comes from the same
                    // FoodSkuRef. An empty foods list gives two empty arrays.
                    String[] foodIds = new String[CollectionUtils.size(list)];
                    String[] skuIds = new String[CollectionUtils.size(list)];
                    for (int i = 0, length = CollectionUtils.size(list); i < length; i++) {
                        foodIds[i] = list.get(i).getFoodId();
                        skuIds[i] = list.get(i).getSkuId();
                    }
                    // The clicked tag is passed on, whereas the footer and section listener open
                    // the same screen with no tag.
                    FoodCommentActivity.start(tagGroupView.getContext(), item.getShopId(), foodIds, skuIds, item.getFood(), item.getTags(), ratingTag);
                }

                @Override
                public void onContentOnlyChecked(boolean checked) {
                }
            });
        }
    }


    public static class SpaceViewHolder extends BaseViewHolder {

        public SpaceViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The height is applied only when it differs, so rebinding an unchanged spacer does not
         * trigger a layout pass. Nothing happens when the view has no layout params.
         */
        public void bind(SpaceItem item) {
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            if (layoutParams != null && layoutParams.height != item.getHeight()) {
                layoutParams.height = item.getHeight();
                itemView.requestLayout();
            }
        }

        static SpaceViewHolder create(ViewGroup parent) {
            Space space = new Space(parent.getContext());
            // The spacer spans the full width and starts at height 0 until bind sets the item's
            // height.
            space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            return new SpaceViewHolder(space);
        }
    }

    /**
     * A blank spacer row. Its height field is written directly by FoodAdapter.setSpaceHeight.
     */
    public static class SpaceItem implements PriceDisplayable {

        private int height;

        public SpaceItem(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

    }

    /**
     * Description text plus an expanded flag, which defaults to false and is changed through
     * FoodAdapter.setDescriptionExpanded.
     */
    public static class DescriptionItem implements PriceDisplayable {

        private String description;
        private boolean expanded;

        public DescriptionItem(String description) {
            this(description, false);
        }

        public DescriptionItem(String description, boolean expanded) {
            this.description = description;
            this.expanded = expanded;
        }

        public String getDescription() {
            return description;
        }

        public boolean isExpanded() {
            return expanded;
        }
    }


    public static class FooterViewHolder extends BaseViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        public static FooterViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new FooterViewHolder(
                    inflater.inflate(R.layout.sp_food_comment_footer, parent, false));
        }

        public void bind(final FooterItem footerItem) {
            // Each bind installs a new listener holding this footer's foods, shop id, food and
            // tags.
            itemView.setOnClickListener(new CommentClickListener(footerItem.getFoods(), footerItem.getShopId(), footerItem.getFood(), footerItem.getTags()));
        }
    }

    /**
     * Opens the food comment screen for a set of foods. The footer and the food section share this
     * listener.
     */
    private static class CommentClickListener extends SafeClickListener {
        List<FoodSkuRef> foods;
        private String shopId;
        private FoodWithSpecs food;
        private List<RatingTag> tags;

        public CommentClickListener(List<FoodSkuRef> foods, String shopId, FoodWithSpecs food, List<RatingTag> tags) {
            this.foods = foods;
            this.shopId = shopId;
            this.food = food;
            this.tags = tags;
        }

        @Override
        public void onSingleClick(View v) {
            // As in the tag group listener, both arrays are filled from the same FoodSkuRef at
            // each index.
            String[] foodIds = new String[CollectionUtils.size(foods)];
            String[] skuIds = new String[CollectionUtils.size(foods)];
            for (int i = 0, length = CollectionUtils.size(foods); i < length; i++) {
                foodIds[i] = foods.get(i).getFoodId();
                skuIds[i] = foods.get(i).getSkuId();
            }
            // Passing null as the last argument opens the screen without a preselected rating tag.
            FoodCommentActivity.start(v.getContext(), shopId, foodIds, skuIds, food, tags, null);
            TrackUtils.track(v, 2855);
            // The comment screen has already been started and tracked by this point, so a
            // ClickTracker failure is only printed and does not undo the click.
            try {
                ClickTracker.trackClick(v, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * A fixed "no more" row; it has no fields to bind.
     */
    public static class NoMoreViewHolder extends BaseViewHolder {

        public NoMoreViewHolder(View itemView) {
            super(itemView);
        }

        static NoMoreViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new NoMoreViewHolder(
                    inflater.inflate(R.layout.sp_food_item_no_more, parent, false));
        }
    }

    /**
     * Carries no data; only its class matters, mapping to view type 6.
     */
    public static class NoMoreItem implements PriceDisplayable {

    }

    /**
     * A title row showing the BoughtItem's text.
     */
    public static class BoughtViewHolder extends BaseViewHolder {

        @BindView(R.id.title)
        TextView vTitle;

        public BoughtViewHolder(View itemView) {
            super(itemView);
        }

        public static BoughtViewHolder create(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return new BoughtViewHolder(inflater.inflate(R.layout.sp_food_item_bought, parent, false));
        }

        public void bind(BoughtItem item) {
            vTitle.setText(item.getText());
        }
    }

    /**
     * Text for the bought header row.
     */
    public static class BoughtItem implements PriceDisplayable {

        private String text;

        public BoughtItem(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

    }

    /**
     * Holds a comments view that is fully built in create; the adapter never rebinds it.
     */
    public static class FoodSectionViewHolder extends BaseViewHolder {

        public FoodSectionViewHolder(View itemView) {
            super(itemView);
        }

        static FoodSectionViewHolder create(ViewGroup parent, @Nullable FoodSectionItem
                item) {
            // Without a section item the holder gets an empty Space, so the row still exists but
            // shows nothing.
            if (item == null)
                return new FoodSectionViewHolder(new Space(parent.getContext()));
            CommentClickListener commentClickListener = new CommentClickListener(item.getFoods(), item.getTitle(), item.getFood(), item.getTags());
            // The count shown is taken from the first rating tag, or 0 when there are no tags.
            // item.getFood() must be non-null because its satisfy rate is read here.
            return new FoodSectionViewHolder(
                    FoodCommentsViewFactory.createCommentsView(parent.getContext(), parent, item.getTitle(), item.getComments(), item.getFood().getSatisfyRate(), CollectionUtils.isEmpty(item.getTags()) ? 0 : item.getTags().get(0).getCount(), commentClickListener));
        }
    }

    /**
     * Data for the comments section: a title, the foods whose comments are shown, the main food,
     * the comment list and the rating tags.
     */
    public static class FoodSectionItem implements PriceDisplayable {

        private String title;

        private List<FoodSkuRef> foods;
        private FoodWithSpecs food;
        private List<OrderComment> comments;
        private List<RatingTag> tags;

        public FoodSectionItem(String title, List<FoodSkuRef> foods, FoodWithSpecs food, List<OrderComment> comments, List<RatingTag> tags) {
            this.title = title;
            this.foods = foods;
            this.food = food;
            this.comments = comments;
            this.tags = tags;
        }

        public String getTitle() {
            return title;
        }

        public List<FoodSkuRef> getFoods() {
            return foods;
        }

        public FoodWithSpecs getFood() {
            return food;
        }

        public List<OrderComment> getComments() {
            // When the stored list is not non-empty, a new empty list is returned instead of the
            // stored value.
            return CollectionUtils.isNotEmpty(comments) ? comments : new ArrayList<OrderComment>();
        }

        public List<RatingTag> getTags() {
            return tags;
        }
    }

    /**
     * A recommended food card with image, badges, promotions, sale time, stock, price and cart
     * controls, which listens for cart events through EventBus2.
     */
    public static class RecommendFoodViewHolder extends BaseViewHolder {

        @BindView(R.id.image)
        protected AppDraweeView imageView;
        @BindView(R.id.category_view)
        protected RoundButton categoryPromotionView;
        @BindView(R.id.food_icon)
        protected ImageView foodIconView;
        @BindView(R.id.name)
        protected TextView nameView;
        @BindView(R.id.sale_info)
        protected TextView saleInfoView;
        @BindView(R.id.price)
        protected TextView priceView;
        @BindView(R.id.promotion_and_limit)
        protected FoodPromotionAndLimitView promotionAndLimitView;
        @BindView(R.id.sale_time_range_title)
        protected TextView saleTimeTitle;
        @BindView(R.id.stock)
        protected TextView stockView;
        @BindView(R.id.featured)
        protected FoodFeaturedView featuredView;
        @BindView(R.id.sp_food_operation)
        protected ShopFoodOperationView foodOperationView;

        /**
         * Set on every bind. The cart listener, the click handler and the onEvent methods all read
         * these fields when they run, so they act on the food most recently bound to this holder.
         */
        protected Shop2 shop;
        protected FoodWithSpecs food;
        private AddFoodAnimation animator;

        public RecommendFoodViewHolder(final View itemView, AddFoodAnimation animator) {
            super(itemView);
            this.animator = animator;

            // The listener is installed once per holder and only sends tracking events; the
            // restaurant id comes from the currently bound food.
            foodOperationView.setOnFoodOperationListener(new FoodOperationListener() {

                @Override
                public void onIncrease(CartFoodEvent event) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("restaurant_id", food.getShopId());
                    map.put("dish_id", event.getFoodId());
                    TrackUtils.track(itemView, 102687, map);
                }

                @Override
                public void onDecrease(CartFoodEvent event) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("restaurant_id", food.getShopId());
                    map.put("dish_id", event.getFoodId());
                    TrackUtils.track(itemView, 102688, map);
                }

                @Override
                public void onAdd(CartEvent event) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    map.put("restaurant_id", food.getShopId());
                    // CartEvent carries no food id here, so the dish id is taken from the bound
                    // food instead.
                    map.put("dish_id", food.getDishId());
                    TrackUtils.track(itemView, 102687, map);
                }
            });
            foodOperationView.setAddFoodAnimation(this.animator);
        }

        /**
         * Every view is reset by the update calls, which matters because recycled holders keep the
         * state of their previous food.
         */
        public void bind(final RecommendFoodItem item) {
            shop = item.getShop();
            food = item.getFood();
            updatePromotion();
            loadImage();
            updateFoodIcon();
            updateName();
            updateSaleTime();
            // Must run after updateSaleTime, because it decides whether to show stock from the
            // sale time label's visibility.
            updateStock();
            updatePrice();

            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Opens the food detail route with the shop id, the food identities and the
                    // item's rank id; tracking runs after the route opens.
                    UrlRouter.create(v.getContext(), "eleme://food_detail")
                            .putParam("restaurant_id", shop.getId())
                            .putParam("food_identities", food.getFoodIdentitiesContent())
                            .putParam("rank_id", item.getRankId())
                            .open();
                    Map<String, String> params = new ArrayMap<>(2);
                    params.put("restaurant_id", shop.getId());
                    params.put("dish_id", food.getDishId());
                    TrackUtils.track(v, 2854, params);
                    try {
                        // Tracker failures are printed and swallowed so the click still completes.
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * When the food has an upcoming sale time range, that range is shown and the cart controls
         * are hidden. Otherwise the controls are shown and rebound to the food using the shop's
         * delivery-area and business flags.
         */
        private void updateSaleTime() {
            SaleTimeRange nextRange = food.getNextSaleTimeRange();
            if (nextRange != null) {
                saleTimeTitle.setVisibility(View.VISIBLE);
                saleTimeTitle.setText(nextRange.toString());
                // INVISIBLE rather than GONE keeps the controls' space, so the card layout stays
                // the same size.
                foodOperationView.setOperationViewsVisibility(View.INVISIBLE);
            } else {
                saleTimeTitle.setVisibility(View.GONE);
                foodOperationView.setOperationViewsVisibility(View.VISIBLE);
                foodOperationView.bindShopFood(food, shop.isInDeliveryArea(), shop.isInBusiness());
            }
        }

        /**
         * Stock is shown only when no sale time label is shown and the formatter returns non-empty
         * text. Otherwise the stock view is hidden.
         */
        private void updateStock() {
            String stock = null;
            if (saleTimeTitle.getVisibility() == View.GONE) {
                stock = FoodLabelHelper.formatStockLeft(food);
            }
            if (!TextUtils.isEmpty(stock)) {
                stockView.setVisibility(View.VISIBLE);
                stockView.setText(stock);
            } else {
                stockView.setVisibility(View.GONE);
            }
        }

        private void setHighlighted(boolean hightlight) {
            if (hightlight) {
                itemView.setBackgroundResource(R.drawable.sp_selector_hightlight_food_list_item);
            } else {
                itemView.setBackgroundResource(R.drawable.sp_selector_food_list_item);
            }
        }

        private void loadImage() {
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(ImageUrlBuilder.from(food.getImageUrl()).width(DisplayUtils.getScreenWidth() / 2).build())
                    .build();
            imageView.setController(controller);
        }

        public void updateName() {
            nameView.setText(food.getName());
        }

        private void updateFoodIcon() {
            // Hidden first, so a food without a matching attribute does not keep the icon from a
            // recycled row. The first attribute whose text matches one of the two values picks the
            // drawable, and the loop stops there.
            foodIconView.setVisibility(View.GONE);
            for (AttributeBadge attribute : food.getAttributes()) {
                if (TextUtils.equals("招牌", attribute.getText())) {
                    foodIconView.setImageResource(R.drawable.sp_food_icon_sign_rect);
                    foodIconView.setVisibility(View.VISIBLE);
                    break;
                } else if (TextUtils.equals("新", attribute.getText())) {
                    foodIconView.setImageResource(R.drawable.sp_food_icon_new_rect);
                    foodIconView.setVisibility(View.VISIBLE);
                    break;
                }
            }

        }

        public void updatePrice() {
            priceView.setText(PriceSpanFormatter.formatSpecFoodsRange(food, 12, 16, R.color.orange));
        }

        /**
         * After a cart change the controls are rebound and the sale info is marked selected when
         * the cart quantity of this food in its shop is above 0.
         */
        public void onEvent(CartChangedEvent event) {
            foodOperationView.bindShopFood(food, shop.isInDeliveryArea(), shop.isInBusiness());
            saleInfoView.setSelected(CartQuantityHelper.getQuantity(food, food.getShopId()) > 0);
        }

        /**
         * Handles this event type the same way as a cart change.
         */
        public void onEvent(EventPlaceholder event) {
            foodOperationView.bindShopFood(food, shop.isInDeliveryArea(), shop.isInBusiness());
            saleInfoView.setSelected(CartQuantityHelper.getQuantity(food, food.getShopId()) > 0);
        }

        public void onEvent(StringListHolder event) {
            // The add animation plays with true only when the food's id list equals the event's
            // list, and with false for every other holder that receives the event.
            if (food.getFoodIds().equals(event.getItems())) {
                AddViewTracker.playAddAnimation(foodOperationView, true);
            } else {
                AddViewTracker.playAddAnimation(foodOperationView, false);
            }
        }

        private void updatePromotion() {
            // Both views are hidden first, so only the promotions found below become visible.
            categoryPromotionView.setVisibility(View.GONE);
            saleInfoView.setVisibility(View.GONE);
            // The category badge appears only if the shop has a category promotion matching the
            // food's category promotion id; its text is the first attribute when there is one.
            ShopActivity2 categoryPromotion = shop.getPromotion(ShopActivity2.ActivityType.CATEGORY, food.getCategoryPromotionId());
            if (categoryPromotion != null) {
                categoryPromotionView.setVisibility(View.VISIBLE);
                categoryPromotionView.setBackgroundColor(ColorUtils.parseColor(categoryPromotion.getIconColor()));
                if (CollectionUtils.isNotEmpty(categoryPromotion.getAttributeList())) {
                    categoryPromotionView.setText(categoryPromotion.getAttributeList().get(0).toString());
                }
            }

            if (food.getPromotion() != null) {
                promotionAndLimitView.setVisibility(View.VISIBLE);
                // The limitation icon may show only when the category badge is not shown, so the
                // two do not appear together.
                promotionAndLimitView.setCanLimitationIconShow(!categoryPromotionView.isShown());
                promotionAndLimitView.bind(food.getPromotion(), food.getLimitationText(), false, food.getPromotionDiscount());
            } else {
                promotionAndLimitView.setVisibility(View.GONE);
            }

            // Monthly sales appear only when neither promotion view is visible. For example, a
            // food with no promotion of either kind and 30 monthly sales shows the sales text,
            // while 0 sales leaves the sale info hidden.
            if (categoryPromotionView.getVisibility() == View.VISIBLE || promotionAndLimitView.getVisibility() == View.VISIBLE) {
                // a promotion is shown, so the monthly sales stay hidden
            } else {
                promotionAndLimitView.setVisibility(View.GONE);

                if (food.getMonthSales() != 0) {
                    saleInfoView.setVisibility(View.VISIBLE);
                    saleInfoView.setText(ResourceUtils.getString(R.string.sp_monthly_sales_food, food.getMonthSales()));
                }
            }
        }


        public static RecommendFoodViewHolder create(ViewGroup parent, AddFoodAnimation animator) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final RecommendFoodViewHolder holder = new RecommendFoodViewHolder(
                    inflater.inflate(R.layout.sp_food_list_grid_item, parent, false), animator);
            // Each new holder registers itself for events as soon as it is created, before its
            // first bind.
            EventBus2.getDefault().register(holder);

            // stop receiving events once the list is detached
            parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {

                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    EventBus2.getDefault().unregister(holder);
                }
            });
            return holder;
        }

    }

    /**
     * Data for one recommended food: its shop, the food and a rank id that is forwarded to the
     * detail screen.
     */
    public static class RecommendFoodItem implements PriceDisplayable {

        private Shop2 shop;
        private FoodWithSpecs food;
        private String rankId;

        public RecommendFoodItem(Shop2 shop, FoodWithSpecs food, String rankId) {
            this.shop = shop;
            this.food = food;
            this.rankId = rankId;
        }

        public Shop2 getShop() {
            return shop;
        }

        public FoodWithSpecs getFood() {
            return food;
        }

        public String getRankId() {
            return rankId;
        }
    }

    /**
     * An order comment with its order id, unpacked by onBindViewHolder for OrderCommentViewHolder.
     */
    public static class OrderCommentItem implements PriceDisplayable {

        private OrderComment comment;
        private String orderId;

        public OrderCommentItem(OrderComment comment, String orderId) {
            this.comment = comment;
            this.orderId = orderId;
        }

        public String getOrderId() {

            return orderId;
        }

        public OrderComment getComment() {
            return comment;
        }
    }

    /**
     * Rating tags plus the foods, shop id and main food needed to open the comment screen when a
     * tag is tapped.
     */
    public static class TagGroupItem implements PriceDisplayable {

        List<FoodSkuRef> foods;
        private String shopId;
        private FoodWithSpecs food;
        private List<RatingTag> tags;

        public TagGroupItem(List<FoodSkuRef> foods, String shopId, FoodWithSpecs food, List<RatingTag> tags) {
            this.foods = foods;
            this.shopId = shopId;
            this.food = food;
            this.tags = tags;
        }

        public List<FoodSkuRef> getFoods() {
            return foods;
        }

        public String getShopId() {
            return shopId;
        }

        public FoodWithSpecs getFood() {
            return food;
        }

        public List<RatingTag> getTags() {
            return tags;
        }
    }

    /**
     * Holds the same fields as TagGroupItem; the footer passes them to a CommentClickListener for
     * a tap that opens the comments with no tag selected.
     */
    public static class FooterItem implements PriceDisplayable {

        List<FoodSkuRef> foods;
        private String shopId;
        private FoodWithSpecs food;
        private List<RatingTag> tags;

        public FooterItem(List<FoodSkuRef> foods, String shopId, FoodWithSpecs food, List<RatingTag> tags) {
            this.foods = foods;
            this.shopId = shopId;
            this.food = food;
            this.tags = tags;
        }

        public String getShopId() {
            return shopId;
        }

        public FoodWithSpecs getFood() {
            return food;
        }

        public List<RatingTag> getTags() {
            return tags;
        }

        public List<FoodSkuRef> getFoods() {
            return foods;
        }
    }
}
