/*
 * Holds and fills one food row of a shop list. The constructor injects the views and builds a
 * FoodQuantityHelper over the add, count, minus and minimum-purchase views. The helper's callbacks
 * are forwarded to an optional outer listener, and the current quantity is reported to the
 * ColorProvider. bindFood renders every part of the row from a Food in a fixed order. create
 * registers the holder for cart and sales events and unregisters it when the parent is detached.
 * Both event handlers rebind the quantity controls for the last bound food.
 */
package me.ele.shopping.ui.shop.search;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.ele.R;
import me.ele.ColorProvider;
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
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.shopping.ui.food.FoodQuantityHelper;
import me.ele.shopping.ui.food.FoodLabelUtils;
import me.ele.shopping.ui.food.promotion.FoodPromotionAndLimitView;
import me.ele.shopping.ui.food.FoodListItem;
import me.ele.shopping.ui.shop.classic.widget.ShopLogoView;

public class FoodListItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.toolbar)
    protected TextView saleTimeTitle;

    @BindView(R.id.pay_alipay_nopass_view)
    protected TextView desView;

    @BindView(R.id.third_party_login_title_for_show)
    protected TextView nameView;

    @BindView(R.id.three)
    protected TextView priceView;

    @BindView(R.id.about_us)
    protected ImageView coldBoxDeliverView;

    @BindView(R.id.general_setting)
    protected ImageView pepperyImage;

    @BindView(R.id.pay_withou_pwd_status)
    protected TextView pepperyText;

    @BindView(R.id.pay_alipay_nopass_enabled)
    protected View featuredView;

    @BindView(R.id.pay_alipay_nopass_title)
    protected FoodPromotionAndLimitView promotionAndLimitView;

    @BindView(R.id.third_party_renren)
    protected TextView saleInfoView;

    @BindView(R.id.feedback_container)
    protected TextView stockView;

    @BindView(R.id.food_rating_starts)
    protected TextView addView;

    @BindView(me.ele.shopping.R.id.scanner_view)
    protected TextView sizeView;

    @BindView(me.ele.shopping.R.id.throw_loading_progress)
    protected View minusView;

    @BindView(me.ele.shopping.R.id.status_bar_view)
    protected TextView minPurchaseView;

    @BindView(me.ele.shopping.R.id.restaurant_infor_notice)
    protected FoodListItemView itemRootView;
    /**
     * The last food passed to bindFood; the event handlers re-read it, so they act on whatever row
     * this holder currently shows.
     */
    protected Food foodItem;

    protected FoodQuantityHelper quantityHelper;

    /**
     * Optional outer callback; while it is null, quantity actions are not forwarded anywhere.
     */
    private FoodListItem listener = null;

    /**
     * One request with the placeholder preset, reused on every bind with that row's size and url.
     */
    private final ImageRequest imageLoader;

    private Context context;

    private Shop2 shop;

    /**
     * Told the new quantity only after a spec food is added; minus and plain add actions do not
     * reach it.
     */
    private ColorProvider changeListener;

    protected FoodListItemViewHolder(View view, Shop2 shop, ColorProvider changeListener) {
        super(view);
        this.changeListener = changeListener;
        this.context = view.getContext();
        this.shop = shop;
        ViewInjector.inject(this, view);
        this.quantityHelper = new FoodQuantityHelper(this.addView, this.sizeView, this.minusView, this.minPurchaseView);
        FoodQuantityHelper foodQuantityHelper = this.quantityHelper;
        // The helper runs in its type-two mode only for a non-null shop whose type is 2. bindFood,
        // getPepperyView and the event handlers dereference shop without a check, so binding needs
        // a non-null shop.
        boolean typeTwoShop = shop != null && shop.getType() == 2;
        foodQuantityHelper.setTypeTwoShop(typeTwoShop);
        this.quantityHelper.setListener(new FoodListItem() {
            @Override
            public void onAddSpecFood(FoodItem2 specFood, FoodListItem.ActionSource actionSource) {
                if (FoodListItemViewHolder.this.listener != null) {
                    FoodListItemViewHolder.this.listener.onAddSpecFood(specFood, actionSource);
                }
                // This runs after the outer listener, so the quantity read here reflects whatever
                // the listener did.
                if (FoodListItemViewHolder.this.changeListener != null) {
                    FoodListItemViewHolder.this.changeListener.onQuantityChanged(FoodListItemViewHolder.this.quantityHelper.getQuantity());
                }
            }

            @Override
            public void onMinusSpecFood(FoodItem2 specFood, FoodListItem.ActionSource actionSource) {
                if (FoodListItemViewHolder.this.listener != null) {
                    FoodListItemViewHolder.this.listener.onMinusSpecFood(specFood, actionSource);
                }
            }

            @Override
            public void onAddFood(Food food, FoodListItem.ActionSource actionSource) {
                if (FoodListItemViewHolder.this.listener != null) {
                    FoodListItemViewHolder.this.listener.onAddFood(food, actionSource);
                }
            }
        });
        ViewUtils2.expandTouchArea(this.addView, 5, 50, 40, 40);
        ViewUtils2.expandTouchArea(this.minusView, 40, 40, 5, 40);
        this.imageLoader = ImageLoader.getInstance().placeholder(me.ele.shopping.R.drawable.sp_food_list_item_image_default);
    }

    public static FoodListItemViewHolder create(ViewGroup viewGroup, Shop2 shop, ColorProvider changeListener) {
        // The item is inflated without attaching it to the parent; RecyclerView adds item views
        // itself.
        final FoodListItemViewHolder holder = new FoodListItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(me.ele.shopping.R.layout.sp_food_list_item, viewGroup, false), shop, changeListener);
        // Receives cart events until the parent is detached from the window
        EventBus2.getInstance().register(holder);
        // A listener is added to the parent for every holder created. The attach callback is
        // empty, so a holder unregistered on detach stays unregistered if the parent is attached
        // again.
        viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewDetachedFromWindow(View view) {
                EventBus2.getInstance().unregister(holder);
            }

            @Override
            public void onViewAttachedToWindow(View view) {
            }
        });
        return holder;
    }

    public void setListener(FoodListItem listener) {
        this.listener = listener;
    }

    /**
     * The background is set before the content, and bindFood does not touch it.
     */
    public void bindWithState(Food food, boolean highlighted, boolean hideDivider) {
        setHighlighted(highlighted);
        bindFood(food, hideDivider);
    }

    /**
     * The order matters. bindImage runs first because setFoodImage resets the badge, which
     * bindAttributes may then set again. bindPromotion must come before bindFeatured, which reads
     * the promotion view's visibility.
     */
    public void bindFood(Food food, boolean hideDivider) {
        this.foodItem = food;
        bindImage();
        bindName();
        bindAttributes();
        FoodLabelUtils.bindSaleInfo(this.foodItem, this.saleInfoView, 8);
        bindPromotion();
        bindColdBoxDeliver();
        bindFeatured();
        bindPrice();
        SaleTimeRange nextSaleTimeRange = this.foodItem.getNextSaleTimeRange();
        // If the food has a next sale time range, the quantity controls are hidden and the range's
        // text is shown in their place. Otherwise the controls are bound using the shop's
        // delivery-area and business flags.
        if (nextSaleTimeRange != null) {
            this.quantityHelper.setVisibility(8);
            this.saleTimeTitle.setVisibility(0);
            this.saleTimeTitle.setText(nextSaleTimeRange.toString());
        } else {
            this.quantityHelper.setVisibility(0);
            this.saleTimeTitle.setVisibility(8);
            this.quantityHelper.bind(this.foodItem, this.shop.isInDeliveryArea(), this.shop.isInBusiness());
        }
        bindStock();
        // The flag is inverted here: a true hideDivider turns the row's divider off.
        setDividerVisible(hideDivider);
    }

    private void setHighlighted(boolean highlighted) {
        this.itemView.setBackgroundResource(highlighted ? me.ele.shopping.R.drawable.sp_selector_hightlight_food_list_item : me.ele.shopping.R.drawable.sp_selector_food_list_item);
    }

    void playHighlightAnimation() {
        // The background animates through three ARGB ints, starting and ending at the same value.
        // ArgbEvaluator blends each colour channel rather than the raw integers.
        ObjectAnimator ofInt = ObjectAnimator.ofInt(this.itemView, "backgroundColor", new int[]{-1, -1181697, -1});
        ofInt.setInterpolator(new AccelerateDecelerateInterpolator());
        ofInt.setEvaluator(new ArgbEvaluator());
        ofInt.setDuration(1000);
        ofInt.start();
    }

    private void bindColdBoxDeliver() {
        if (StringUtils.isNotEmpty(this.foodItem.getColdBoxDeliverImage())) {
            // The cold-box image is loaded at a fixed 44 by 13 size whenever its url is non-empty;
            // otherwise the view is gone.
            ImageLoader.getInstance().load(this.foodItem.getColdBoxDeliverImage()).resize(44, 13).into(this.coldBoxDeliverView);
            this.coldBoxDeliverView.setVisibility(0);
            return;
        }
        this.coldBoxDeliverView.setVisibility(8);
    }

    private void bindImage() {
        // An empty url hides the image, which also moves the text back to the base left padding.
        // Otherwise the image is shown and then loaded at the row's configured image size.
        if (StringUtils.isEmpty(this.foodItem.getImageUrl())) {
            this.itemRootView.setFoodImage(false, false);
            return;
        }
        ImageView foodImageView = this.itemRootView.getFoodImageView();
        this.itemRootView.setFoodImage(true, false);
        this.imageLoader.size(this.itemRootView.getImageSize()).load(this.foodItem.getImageUrl()).into(foodImageView);
    }

    private void bindAttributes() {
        // Null and empty attribute lists both yield an empty list. The peppery view is hidden
        // first and shown only on a match. When the NEW and SIGN texts both appear, the later
        // attribute sets the final badge.
        List attributes = CollectionUtils.isEmpty(this.foodItem.getAttributes()) ? Collections.emptyList() : new ArrayList(this.foodItem.getAttributes());
        getPepperyView().setVisibility(8);
        Iterator it = attributes.iterator();
        while (it.hasNext()) {
            FoodAttribute foodAttribute = (FoodAttribute) it.next();
            if (TextUtils.equals("新", foodAttribute.getText())) {
                this.itemRootView.setLogoType(ShopLogoView.BadgeType.NEW, false);
            } else if (TextUtils.equals("招牌", foodAttribute.getText())) {
                this.itemRootView.setLogoType(ShopLogoView.BadgeType.SIGN, false);
            } else if (TextUtils.equals("辣", foodAttribute.getText())) {
                getPepperyView().setVisibility(0);
            }
        }
    }

    private void bindPromotion() {
        this.promotionAndLimitView.bind(this.foodItem.getPromotion(), this.foodItem.getLimitationText(), false, this.foodItem.getPromotionDiscount());
    }

    private void bindFeatured() {
        // A food is shown as featured only when the promotion view is gone (8), so the two never
        // appear together.
        if (this.promotionAndLimitView.getVisibility() == 8) {
            this.featuredView.setVisibility(this.foodItem.isFeatured() ? 0 : 8);
        } else {
            this.featuredView.setVisibility(8);
        }
    }

    /**
     * This reflects the last bind: it is true only if the featured view ended up visible.
     */
    boolean isFeatured() {
        return this.featuredView.getVisibility() == 0;
    }

    public void bindName() {
        TextView textView = this.nameView;
        // Two full-width spaces indent the name while a badge is shown without a food image
        StringBuilder append = new StringBuilder().append(this.itemRootView.shouldShowLogo() ? "\u3000\u3000" : "");
        textView.setText(append.append(this.foodItem.getName()).toString());
        String description = this.foodItem.getDescription();
        if (StringUtils.isNotEmpty(description)) {
            this.desView.setVisibility(0);
            this.desView.setText(description);
            return;
        }
        this.desView.setVisibility(8);
    }

    private void bindPrice() {
        this.priceView.setText(PriceFormatter.format(this.foodItem));
    }

    private void bindStock() {
        String stockText = FoodLabelUtils.getStockText(this.foodItem);
        if (TextUtils.isEmpty(stockText)) {
            this.stockView.setVisibility(8);
            return;
        }
        this.stockView.setVisibility(0);
        this.stockView.setText(stockText);
    }

    private void setDividerVisible(boolean hideDivider) {
        this.itemRootView.setShowDivider(!hideDivider);
    }

    private View getPepperyView() {
        // Type-two shops show the text variant of the peppery mark; every other type shows the
        // image.
        return this.shop.getType() == 2 ? this.pepperyText : this.pepperyImage;
    }

    /**
     * The quantity controls are rebound even when a sale time range has hidden them. The sale info
     * view is marked selected only while the cart holds more than zero of this food.
     */
    public void onEvent(CartChangeEvent cartChangeEvent) {
        this.quantityHelper.bind(this.foodItem, this.shop.isInDeliveryArea(), this.shop.isInBusiness());
        this.saleInfoView.setSelected(FoodQuantityHelper.getCartCount(this.foodItem) > 0);
    }

    public void onEvent(SalesUpdatedEvent salesUpdatedEvent) {
        this.quantityHelper.bind(this.foodItem, this.shop.isInDeliveryArea(), this.shop.isInBusiness());
        this.saleInfoView.setSelected(FoodQuantityHelper.getCartCount(this.foodItem) > 0);
    }

    public Context getItemContext() {
        return this.context;
    }
}
