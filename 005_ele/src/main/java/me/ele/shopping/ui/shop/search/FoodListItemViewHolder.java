/*
 * Binds one FoodWithSpecs into a search result row and keeps its cart controls current. create
 * inflates the row, registers the holder on the EventBus2 singleton and unregisters it when the
 * parent view detaches from the window; in between, CartChangedEvent and EventPlaceholder both
 * rebind the operation view and the sales label's selected state. bindFood fills each part in a
 * fixed order: the root view is bound first because the spicy mark and the name icon read state it
 * derives, and the promotion view is bound before the featured mark, which hides whenever the
 * promotion view is not GONE.
 */
package me.ele.shopping.ui.shop.search;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.AddFoodAnimation;
import me.ele.CartChangedEvent;
import me.ele.CartUtils;
import me.ele.FoodOperationListener;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.ViewUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodWithSpecs;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.EventPlaceholder;
import me.ele.shopping.ui.food.FoodLabelHelper;
import me.ele.shopping.ui.food.FoodPromotionAndLimitView;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.ui.shop.choice.view.ShopMenuFoodItemView;
import me.ele.shopping.utils.PriceSpanFormatter;
import me.ele.shopping.widget.CenteredImageSpan;

public class FoodListItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.root)
    protected FoodListItemView itemRootView;

    @BindView(R.id.name)
    protected TextView nameView;

    @BindView(R.id.des)
    protected TextView desView;

    @BindView(R.id.sale_info)
    protected TextView saleInfoView;

    @BindView(R.id.promotion_and_limit)
    protected FoodPromotionAndLimitView promotionAndLimitView;

    @BindView(R.id.featured)
    protected View featuredView;

    @BindView(R.id.price)
    protected TextView priceView;

    @BindView(R.id.stock)
    protected TextView stockView;

    @BindView(R.id.cold_box_deliver)
    protected ImageView coldBoxDeliverView;

    @BindView(R.id.peppery_image)
    protected ImageView pepperyImage;

    @BindView(R.id.sp_food_operation)
    protected ShopFoodOperationView foodOperationView;

    /**
     * Set by bindFood; the event handlers reuse it, so they act on the last bound food.
     */
    protected FoodWithSpecs food;

    private Context context;
    /**
     * The constructor accepts null, but bindFood and both event handlers call methods on it, so
     * they need a non-null shop.
     */
    private Shop2 shop;
    private AddFoodAnimation addFoodAnimation;

    protected FoodListItemViewHolder(View itemView, Shop2 shop, AddFoodAnimation addFoodAnimation) {
        super(itemView);
        this.addFoodAnimation = addFoodAnimation;
        this.context = itemView.getContext();
        this.shop = shop;
        ViewInjector.inject(this, itemView);
        // Only a shop type code of 2 switches the operation view to the menu item theme; other
        // shops keep whatever theme the view already has.
        if (shop != null && shop.getType() == 2) {
            foodOperationView.setThemeProvider(ShopMenuFoodItemView.themeProvider);
        }
        foodOperationView.setAddFoodAnimation(addFoodAnimation);
        ViewUtils.expandTouchArea(foodOperationView.getAddView(), 5, 50, 40, 40);
        ViewUtils.expandTouchArea(foodOperationView.getMinusView(), 40, 40, 5, 40);
    }

    public static FoodListItemViewHolder create(ViewGroup parent, Shop2 shop, AddFoodAnimation addFoodAnimation) {
        final FoodListItemViewHolder holder = new FoodListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_food_list_item, parent, false), shop, addFoodAnimation);
        // Registration lasts until the parent leaves the window, not per bind, so one holder keeps
        // receiving events across rebinds.
        EventBus2.getInstance().register(holder);
        // One listener is added to the parent for each holder created, and each listener
        // unregisters only its own holder.
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus2.getInstance().unregister(holder);
            }
        });
        return holder;
    }

    public void bindListener(FoodOperationListener l) {
        foodOperationView.setOnFoodOperationListener(l);
    }

    public void bind(FoodWithSpecs food, boolean highlight, boolean lastItem) {
        // The background is set before the content; highlight only chooses between two selector
        // drawables.
        setHighlight(highlight);
        bindFood(food, lastItem);
    }

    public void bindFood(FoodWithSpecs food, boolean lastItem) {
        this.food = food;
        // Must run before bindPeppery and bindNameAndDescription, which read isSpicy and
        // getFoodIconResId as computed here.
        bindRootView();
        bindPeppery();
        bindNameAndDescription();
        FoodLabelHelper.bindSales(this.food, saleInfoView, View.GONE);
        // Must precede bindFeatured, which checks the promotion view's resulting visibility.
        bindPromotion();
        bindColdBox();
        bindFeatured();
        bindPrice();
        // The operation view gets the food together with the shop's delivery-area and business
        // flags.
        this.foodOperationView.bindShopFood(this.food, shop.isInDeliveryArea(), shop.isInBusiness());
        bindStock();
        bindDivider(lastItem);
    }

    private void setHighlight(boolean highlight) {
        // Runs on every bind, which also replaces the plain color background left by
        // flashBackground.
        itemView.setBackgroundResource(highlight ? R.drawable.sp_selector_hightlight_food_list_item : R.drawable.sp_selector_food_list_item);
    }

    void flashBackground() {
        // Animates the backgroundColor property through three colors over 1000 ms, starting and
        // ending on opaque white.
        ObjectAnimator animator = ObjectAnimator.ofInt(itemView, "backgroundColor", 0xffffffff, 0xffedf7ff, 0xffffffff);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // ArgbEvaluator blends each color channel; without it the packed ints would be
        // interpolated as plain numbers and pass through unrelated colors.
        animator.setEvaluator(new ArgbEvaluator());
        animator.setDuration(1000);
        // View.setBackgroundColor replaces a non-color background, so the selector from
        // setHighlight stays replaced until the next bind.
        animator.start();
    }

    private void bindColdBox() {
        if (StringUtils2.isNotEmpty(food.getColdBoxDeliverImage())) {
            ImageLoader.getInstance().load(food.getColdBoxDeliverImage()).resize(44, 13).into(coldBoxDeliverView);
            coldBoxDeliverView.setVisibility(View.VISIBLE);
        } else {
            coldBoxDeliverView.setVisibility(View.GONE);
        }
    }

    private void bindRootView() {
        itemRootView.bindFood(food);
    }

    private void bindPeppery() {
        // The spicy flag is set in itemRootView.bindFood, which runs just before this.
        pepperyImage.setVisibility(itemRootView.isSpicy() ? View.VISIBLE : View.GONE);
    }

    private void bindPromotion() {
        promotionAndLimitView.bind(food.getPromotion(), food.getLimitationText(), false, food.getPromotionDiscount());
    }

    private void bindFeatured() {
        if (promotionAndLimitView.getVisibility() == View.GONE) {
            // The featured mark shows only for a featured food whose promotion view is GONE; an
            // INVISIBLE promotion view still hides it.
            featuredView.setVisibility(food.isFeatured() ? View.VISIBLE : View.GONE);
        } else {
            featuredView.setVisibility(View.GONE);
        }
    }

    public void bindNameAndDescription() {
        // Any id other than -1 means the logo is hidden, so its badge icon moves inline before the
        // name.
        if (itemRootView.getFoodIconResId() != -1) {
            Drawable drawable = ResourceUtils.getDrawable(itemRootView.getFoodIconResId());
            // Two leading spaces: the span covers only index 0, so the first space becomes the
            // icon and the second stays as a gap, with the name starting at index 2.
            SpannableString ss = new SpannableString("  " + food.getName());
            // An image span draws within the drawable's bounds, so without setBounds the icon
            // would have zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ss.setSpan(new CenteredImageSpan(drawable), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            nameView.setText(ss);
        } else {
            nameView.setText(food.getName());
        }

        String description = food.getDescription();
        // A null or empty description hides the view instead of leaving a blank line.
        if (StringUtils2.isNotEmpty(description)) {
            desView.setVisibility(View.VISIBLE);
            desView.setText(description);
        } else {
            desView.setVisibility(View.GONE);
        }
    }

    private void bindPrice() {
        priceView.setText(PriceSpanFormatter.formatFoodPrice(food));
    }

    private void bindStock() {
        String stockLeft = FoodLabelHelper.formatStockLeft(food);
        // TextUtils.isEmpty also treats null as empty, so a null stock text hides the view.
        if (!TextUtils.isEmpty(stockLeft)) {
            stockView.setVisibility(View.VISIBLE);
            stockView.setText(stockLeft);
        } else {
            stockView.setVisibility(View.GONE);
        }
    }

    private void bindDivider(boolean lastItem) {
        // The divider is drawn under every row except the last.
        itemRootView.setShowDivider(!lastItem);
    }

    public void onEvent(CartChangedEvent event) {
        // Rebuilds the operation view from the current cart state for the last bound food, and
        // selects the sales label while the cart holds at least one unit of this food for its
        // shop.
        foodOperationView.bindShopFood(food, shop.isInDeliveryArea(), shop.isInBusiness());
        saleInfoView.setSelected(CartUtils.getCount(food, food.getShopId()) > 0);
    }

    public void onEvent(EventPlaceholder event) {
        // Does the same refresh as the cart change handler.
        foodOperationView.bindShopFood(food, shop.isInDeliveryArea(), shop.isInBusiness());
        saleInfoView.setSelected(CartUtils.getCount(food, food.getShopId()) > 0);
    }

    public Context getContext() {
        return context;
    }
}
