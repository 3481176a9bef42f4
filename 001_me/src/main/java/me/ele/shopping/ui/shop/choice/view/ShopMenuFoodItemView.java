/*
 * Renders one food row of a shop menu list and keeps its quantity controls in step with the cart.
 * setItemData stores the menu item and its shop. It then calls bindWithState, which sets the
 * highlight background and lets bind fill the image, badges, name, sale info, promotion, featured
 * mark, price, sale-time text or quantity controls, stock and divider from the Food. The quantity
 * helper built in the constructor reports add and minus taps, and these are forwarded to the
 * listener set through setOnFoodOperationListener. Cart and sales events re-run the helper's
 * update against the stored food and shop, so setItemData must have run before they arrive.
 */
package me.ele.shopping.ui.shop.choice.view;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.internal.DebouncingOnClickListener;

import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.ele.R;
import me.ele.ColorProvider;
import me.ele.ProgressIndicator;
import me.ele.PindanRouter;
import me.ele.ClickTracker;
import me.ele.CartChangeEvent;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.FoodAttribute;
import me.ele.SaleTimeRange;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.Food;
import me.ele.SalesUpdatedEvent;
import me.ele.PriceFormatter;
import me.ele.CollectionUtils;
import me.ele.StringUtils;
import me.ele.ViewUtils2;
import me.ele.EventTracker;
import me.ele.ContextUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.shopping.ui.food.detail.FoodListItemBottomLayout;
import me.ele.shopping.ui.food.FoodQuantityHelper;
import me.ele.shopping.ui.food.FoodLabelUtils;
import me.ele.shopping.ui.food.FoodListItem;
import me.ele.shopping.ui.food.promotion.FoodPromotionAndLimitView;
import me.ele.shopping.ui.shop.classic.widget.ShopLogoView;
import me.ele.shopping.ui.shop.search.FoodListItemView;
import me.ele.shopping.ui.shop.view.menu.MenuItemViews;
import me.ele.shopping.ui.shop.view.menu.ShopMenuFoodItem;

public class ShopMenuFoodItemView extends FrameLayout implements MenuItemViews.ItemView<ShopMenuFoodItem> {
    @BindView(R.id.food_rating_starts)
    protected TextView addView;
    @BindView(R.id.pay_alipay_nopass_disabled)
    protected FoodListItemBottomLayout bottomLayout;
    @BindView(R.id.pay_alipay_nopass_view)
    protected TextView desView;
    @BindView(R.id.pay_alipay_nopass_enabled)
    protected View featuredView;
    protected Food food;
    private ImageRequest imageLoader;
    @BindView(me.ele.shopping.R.id.status_bar_view)
    protected TextView minPurchaseView;
    @BindView(me.ele.shopping.R.id.throw_loading_progress)
    protected View minusView;
    @BindView(R.id.third_party_login_title_for_show)
    protected TextView nameView;
    @BindView(R.id.check_upgrade)
    protected View peppery;
    @BindView(R.id.three)
    protected TextView priceView;
    @BindView(R.id.pay_alipay_nopass_title)
    protected FoodPromotionAndLimitView promotionAndLimitView;
    private ShopMenuFoodItem itemData;
    /**
     * Owns the add, count, minus and minimum-purchase views. bind and both event handlers call its
     * update with the shop's delivery-area and in-business flags.
     */
    protected FoodQuantityHelper quantityController;
    /**
     * Set only in setItemData. bind's quantity branch and the event handlers dereference it, so it
     * must be set before either runs.
     */
    private Shop2 restaurant;
    @BindView(R.id.third_party_renren)
    protected TextView saleInfoView;
    @BindView(R.id.toolbar)
    protected TextView saleTimeTitle;
    @BindView(me.ele.shopping.R.id.restaurant_infor_notice)
    protected FoodListItemView itemRootView;
    @BindView(me.ele.shopping.R.id.scanner_view)
    protected TextView sizeView;
    @BindView(R.id.feedback_container)
    protected TextView stockView;
    /**
     * The outside receiver of add and minus taps. It may stay null, and every forward checks for
     * that at call time.
     */
    private FoodListItem foodOperationListener = null;
    /**
     * Created once in the constructor and shown at the quantity helper's anchor view after a
     * spec-food add.
     */
    private ColorProvider selectionListener;

    public ShopMenuFoodItemView(Context context) {
        this(context, null);
    }

    public ShopMenuFoodItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopMenuFoodItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated and the views bound before the helper below is created,
        // because the helper receives the bound add, quantity, minus and minimum-purchase views.
        inflate(context, me.ele.shopping.R.layout.sp_choice_food_list_item, this);
        ViewInjector.bindViews(this);
        this.selectionListener = new ProgressIndicator(ContextUtils.getActivity(this), me.ele.shopping.R.color.black);
        this.quantityController = new FoodQuantityHelper(this.addView, this.sizeView, this.minusView, this.minPurchaseView);
        this.quantityController.setMinPurchaseEnabled(true);
        // This wrapper reads foodOperationListener at call time, so the outside listener can be
        // set or swapped later without rebuilding the helper.
        this.quantityController.setOnFoodOperationListener(new FoodListItem() {
            @Override
            public void onAdd(FoodItem2 specFood, FoodListItem.ActionSource actionSource) {
                if (ShopMenuFoodItemView.this.foodOperationListener != null) {
                    ShopMenuFoodItemView.this.foodOperationListener.onAdd(specFood, actionSource);
                }
                // Only the spec-food add shows the indicator; the Food-level add and minus only
                // forward.
                if (ShopMenuFoodItemView.this.selectionListener != null) {
                    ShopMenuFoodItemView.this.selectionListener.show(ShopMenuFoodItemView.this.quantityController.getAnchorView());
                }
            }

            @Override
            public void onMinus(FoodItem2 specFood, FoodListItem.ActionSource actionSource) {
                if (ShopMenuFoodItemView.this.foodOperationListener != null) {
                    ShopMenuFoodItemView.this.foodOperationListener.onMinus(specFood, actionSource);
                }
            }

            @Override
            public void onAdd(Food food, FoodListItem.ActionSource actionSource) {
                if (ShopMenuFoodItemView.this.foodOperationListener != null) {
                    ShopMenuFoodItemView.this.foodOperationListener.onAdd(food, actionSource);
                }
            }
        });
        // Enlarges the tap areas of the add and minus buttons, with different padding values for
        // each side.
        ViewUtils2.expandTouchArea(this.addView, 5, 50, 40, 40);
        ViewUtils2.expandTouchArea(this.minusView, 40, 40, 5, 40);
        // One image request with the default placeholder is built here and used for every bind;
        // loadImage adds the size and URL each time.
        this.imageLoader = ImageLoader.getInstance().placeholder(me.ele.shopping.R.drawable.sp_food_list_item_image_default);
    }

    public void setOnFoodOperationListener(FoodListItem listener) {
        this.foodOperationListener = listener;
    }

    /**
     * setItemData goes through here with showDivider false; the highlight background is chosen
     * before the content is filled.
     */
    public void bindWithState(Food food, boolean highlighted, boolean showDivider) {
        setHighlighted(highlighted);
        bind(food, showDivider);
    }

    /**
     * Order matters here. updatePromotion must run before updateFeaturedVisibility, which reads
     * the promotion view's visibility. updateTags runs before updateName, which asks the root view
     * whether a logo is shown.
     */
    public void bind(Food food, boolean showDivider) {
        this.food = food;
        loadImage();
        updateTags();
        updateName();
        FoodLabelUtils.bindSaleInfo(food, this.saleInfoView, 8);
        updatePromotion();
        updateFeaturedVisibility();
        updatePrice();
        // When the food has a next sale time range, the quantity controls are hidden (8 is GONE)
        // and the range text is shown. Otherwise the controls are shown (0 is VISIBLE) and
        // refreshed from the cart and shop state.
        SaleTimeRange range = food.getNextSaleTimeRange();
        if (range != null) {
            this.quantityController.setVisibility(8);
            this.saleTimeTitle.setVisibility(0);
            this.saleTimeTitle.setText(range.toString());
        } else {
            this.quantityController.setVisibility(0);
            this.saleTimeTitle.setVisibility(8);
            this.quantityController.update(this.food, this.restaurant.isInDeliveryArea(), this.restaurant.isInBusiness());
        }
        updateStock();
        updateDivider(showDivider);
    }

    private void setHighlighted(boolean highlighted) {
        this.itemRootView.setBackgroundResource(highlighted ? me.ele.shopping.R.drawable.sp_selector_hightlight_food_list_item : me.ele.shopping.R.drawable.sp_selector_food_list_item);
    }

    /**
     * Animates the view's own background through setBackgroundColor, from startColor through
     * highlightColor to endColor, over 1000 ms. ArgbEvaluator blends each colour channel
     * separately instead of interpolating the packed int. Start and end are equal, so the row
     * returns to the colour it began with.
     */
    void flashBackground() {
        int startColor = -1;
        int highlightColor = -1181697;
        int endColor = -1;
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "backgroundColor", new int[]{startColor, highlightColor, endColor});
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(1000);
        animator.start();
    }

    private void loadImage() {
        String imageUrl = this.food.getImageUrl();
        ImageView imageView = this.itemRootView.getFoodImageView();
        // Corners are flattened on every bind, whatever the image view's own settings are.
        if (imageView instanceof RoundedImageView) {
            ((RoundedImageView) imageView).setCornerRadius(0.0f);
        }
        // A blank or missing URL skips the request entirely and tells the root view there is no
        // image.
        if (StringUtils.isBlank(imageUrl)) {
            this.itemRootView.setFoodImage(false, true);
            return;
        }
        this.itemRootView.setFoodImage(true, true);
        // The image is requested at the root view's image size, using the placeholder set in the
        // constructor.
        this.imageLoader.size(this.itemRootView.getImageSize()).url(this.food.getImageUrl()).into(imageView);
    }

    private void updateTags() {
        // Copies the attributes, or uses an empty list when there are none, so the loop never sees
        // null.
        List<FoodAttribute> tags = CollectionUtils.isEmpty(this.food.getAttributes()) ? Collections.emptyList() : new ArrayList(this.food.getAttributes());
        // Peppery is hidden first and shown again only by a matching tag, so a reused row does not
        // keep the mark from an earlier food. The badge calls below only ever pass true and are
        // not reset here.
        this.peppery.setVisibility(8);
        for (FoodAttribute tag : tags) {
            // Tags match on exact text. Unmatched tags are ignored, and a repeated tag just
            // reapplies the same state.
            if (TextUtils.equals("新", tag.getText())) {
                this.itemRootView.setLogoType(ShopLogoView.BadgeType.NEW, true);
            } else if (TextUtils.equals("招牌", tag.getText())) {
                this.itemRootView.setLogoType(ShopLogoView.BadgeType.SIGN, true);
            } else if (TextUtils.equals("辣", tag.getText())) {
                this.peppery.setVisibility(0);
            }
        }
    }

    private void updatePromotion() {
        this.promotionAndLimitView.bind(this.food.getPromotion(), this.food.getLimitationText(), false, this.food.getPromotionDiscount());
    }

    /**
     * The featured mark and the promotion view never show together. With the promotion view GONE
     * (8) and isFeatured true, the mark becomes VISIBLE (0). With the promotion view visible, the
     * mark is GONE whatever the flag says.
     */
    private void updateFeaturedVisibility() {
        int i = 8;
        if (this.promotionAndLimitView.getVisibility() == 8) {
            View view = this.featuredView;
            if (this.food.isFeatured()) {
                i = 0;
            }
            view.setVisibility(i);
            return;
        }
        this.featuredView.setVisibility(8);
    }

    /**
     * Reads the view's state rather than the food, so the result reflects the last bind.
     */
    public boolean isFeatured() {
        return this.featuredView.getVisibility() == 0;
    }

    public void updateName() {
        // Full-width spaces leave room for the logo badge drawn over the name.
        StringBuilder text = new StringBuilder();
        // For a food named X when a logo is shown, the text becomes two U+3000 characters followed
        // by X; with no logo it is just X.
        text.append(this.itemRootView.shouldShowLogo() ? "\u3000\u3000" : "").append(this.food.getName());
        this.nameView.setText(text.toString());
        String description = this.food.getDescription();
        // The description line is hidden when the description is blank or missing.
        if (StringUtils.isNotBlank(description)) {
            this.desView.setVisibility(0);
            this.desView.setText(description);
            return;
        }
        this.desView.setVisibility(8);
    }

    public void updatePrice() {
        this.priceView.setText(PriceFormatter.format(this.food, 15, 15, me.ele.shopping.R.color.orange));
    }

    public void updateStock() {
        // A null or empty stock text hides the stock view instead of leaving an empty line.
        String limit = FoodLabelUtils.getStockText(this.food);
        if (TextUtils.isEmpty(limit)) {
            this.stockView.setVisibility(8);
            return;
        }
        this.stockView.setVisibility(0);
        this.stockView.setText(limit);
    }

    public void updateDivider(boolean isLast) {
        // The divider is shown only when the argument is false. setItemData reaches here with
        // false, so rows bound that way show it.
        this.itemRootView.setShowDivider(!isLast);
    }

    /**
     * String-tag events are ignored by this row.
     */
    @Override
    public void onEvent(String tag) {
    }

    /**
     * Recomputes the controls from the cart and marks the sale info selected while the food's
     * quantity is above zero. For example, quantity 1 selects it and quantity 0 clears it.
     */
    public void onEvent(CartChangeEvent event) {
        this.quantityController.update(this.food, this.restaurant.isInDeliveryArea(), this.restaurant.isInBusiness());
        this.saleInfoView.setSelected(FoodQuantityHelper.getQuantity(this.food) > 0);
    }

    /**
     * Runs the same refresh as for cart changes, triggered when sales data is updated.
     */
    public void onEvent(SalesUpdatedEvent event) {
        this.quantityController.update(this.food, this.restaurant.isInDeliveryArea(), this.restaurant.isInBusiness());
        this.saleInfoView.setSelected(FoodQuantityHelper.getQuantity(this.food) > 0);
    }

    @Override
    public void setItemData(final ShopMenuFoodItem item) {
        this.itemData = item;
        this.restaurant = item.getRestaurant();
        // The highlight comes from the item, and the divider is always requested shown here by
        // passing false.
        bindWithState(item.getFood(), item.isHighlighted(), false);
        // Each call installs a new debouncing listener, which ignores rapid repeated taps and
        // replaces the previous listener. A recycled row therefore opens the detail for its
        // current item.
        this.itemRootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Opens the food detail route with the shop id, the food's identities content, the
                // item's rank id and show_card set to true.
                PindanRouter.with(ShopMenuFoodItemView.this.getContext(), "eleme://food_detail").param("restaurant_id", ShopMenuFoodItemView.this.restaurant.getId()).param("food_identities", ShopMenuFoodItemView.this.food.getFoodIdentitiesContent()).param("rank_id", item.getRankId()).param("show_card", Boolean.valueOf(true)).start();
                ArrayMap<String, Object> param = new ArrayMap(2);
                param.put("restaurant_id", ShopMenuFoodItemView.this.restaurant.getId());
                // dish_id is the first spec food's id, or an empty string when the food has no
                // spec foods.
                param.put("dish_id", CollectionUtils.isNotEmpty(ShopMenuFoodItemView.this.food.getSpecFoods()) ? ((FoodItem2) ShopMenuFoodItemView.this.food.getSpecFoods().get(0)).getId() : "");
                EventTracker.track(ShopMenuFoodItemView.this, 172, param);
                // Tracking failures are printed and swallowed, so they cannot interrupt the tap
                // after navigation has already started.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public ShopMenuFoodItem getItemData() {
        return this.itemData;
    }
}
