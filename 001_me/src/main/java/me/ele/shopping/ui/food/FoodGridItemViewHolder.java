/*
 * Grid cell in a RecyclerView that shows one Food of a shop: image, name, price, attribute icon,
 * sale-time and stock labels, plus add and minus quantity controls. Holders are made through the
 * static factories, which pick a subclass by view type and hand the chosen holder to EventBus2,
 * with a second EventBus2 call when the parent detaches. bind fills the views in a fixed order,
 * and the two onEvent handlers refresh the quantity controls when cart or sales events arrive.
 * Quantity actions go through FoodQuantityHelper, whose listener forwards them to the listener
 * given to setListener and, for one action, to the ColorProvider.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.CartChangeEvent;
import me.ele.ColorProvider;
import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.Food;
import me.ele.FoodAttribute;
import me.ele.PriceFormatter;
import me.ele.R;
import me.ele.SaleTimeRange;
import me.ele.SalesUpdatedEvent;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.ViewUtils2;
import me.ele.ViewUtils3;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.ui.food.detail.FoodLinearGridViewHolder;
import me.ele.shopping.ui.food.detail.RecommendGridItemViewHolder;
import me.ele.shopping.ui.food.promotion.FoodPromotionAndLimitView;

public class FoodGridItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Stays null until setListener runs; while it is null the forwarding listener in the
     * constructor drops every action.
     */
    private FoodListItem listener = null;
    private ColorProvider callback;
    protected Food food;
    protected Shop2 shop;
    protected FoodQuantityHelper quantityController;
    private Context context;
    @BindView(R.id.iv_welcome_text_shade)
    protected ImageView imageView;
    @BindView(R.id.third_party_login_title_for_show)
    protected TextView nameView;
    @BindView(R.id.third_party_renren)
    protected TextView saleInfoView;
    @BindView(R.id.three)
    protected TextView priceView;
    @BindView(R.id.pay_alipay_nopass_title)
    protected FoodPromotionAndLimitView promotionAndLimitView;
    @BindView(R.id.account_and_secure)
    protected RoundButton categoryPromotionView;
    @BindView(R.id.food_rating_starts)
    protected TextView addView;
    @BindView(me.ele.shopping.R.id.scanner_view)
    protected TextView sizeView;
    @BindView(me.ele.shopping.R.id.throw_loading_progress)
    protected View minusView;
    @BindView(R.id.toolbar)
    protected TextView saleTimeTitle;
    @BindView(R.id.feedback_container)
    protected TextView stockView;
    @BindView(me.ele.shopping.R.id.status_bar_view)
    protected TextView minPurchaseView;
    @BindView(R.id.search_deliver_address)
    protected ImageView foodIconView;
    @BindView(R.id.pay_alipay_nopass_enabled)
    protected FoodFeaturedView featuredView;
    /**
     * Built once in the constructor and reused by loadImage for each bound food's url, so the
     * default drawable is configured only once per holder.
     */
    private final ImageRequest imageLoader;

    protected FoodGridItemViewHolder(View view, Shop2 shop, ColorProvider callback) {
        super(view);
        this.callback = callback;
        this.context = view.getContext();
        this.shop = shop;
        ViewInjector.a(this, view);

        quantityController = new FoodQuantityHelper(addView, sizeView, minusView, minPurchaseView);
        // The anonymous listener reads the listener field at each call, so setListener may run
        // after construction. Only the FoodItem2 variant of a also passes the helper's current
        // value to the ColorProvider.
        quantityController.a(new FoodListItem() {
            @Override
            public void a(FoodItem2 specFood, ActionSource source) {
                if (listener != null) {
                    listener.a(specFood, source);
                }
                if (callback != null) {
                    callback.a(quantityController.a());
                }
            }

            @Override
            public void b(FoodItem2 specFood, ActionSource source) {
                if (listener != null) {
                    listener.b(specFood, source);
                }
            }

            @Override
            public void a(Food food1, ActionSource source) {
                if (listener != null) {
                    listener.a(food1, source);
                }
            }
        });

        // Applied only when shop is non-null and its type equals 2, the same test isHighlightMode
        // makes.
        if (isHighlightMode()) {
            quantityController.b(true);
        }

        ViewUtils2.a(addView, 5, 50, 40, 40);
        ViewUtils2.a(minusView, 40, 40, 5, 40);
        imageLoader = ImageLoader.a().a(DisplayUtils.a() / 2).h(me.ele.shopping.R.drawable.sp_shopping_default_food_big);
        priceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils3.a(priceView, this);
            }
        });
    }

    /**
     * Inflates the layout with attachToRoot false, leaving attachment to the RecyclerView, and
     * always asks createHolder for the recommend subclass.
     */
    public static FoodGridItemViewHolder createRecommendHolder(ViewGroup parent, Shop2 shop, ColorProvider callback) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(me.ele.shopping.R.layout.sp_food_list_grid_item, parent, false);
        return createHolder(parent, view, shop, callback, FoodLinearGridViewHolder.ViewType.TYPE_RECOMMEND);
    }

    /**
     * Starts with the base holder and replaces it with RecommendGridItemViewHolder or
     * PromotionGridViewHolder for those two types; any other type keeps the base holder. The
     * holder returned is the same one passed to EventBus2 here and on detach.
     */
    public static FoodGridItemViewHolder createHolder(ViewGroup parent, View view, Shop2 shop, ColorProvider callback, FoodLinearGridViewHolder.ViewType type) {
        FoodGridItemViewHolder viewHolder = new FoodGridItemViewHolder(view, shop, callback);
        switch (type) {
            case TYPE_RECOMMEND:
                viewHolder = new RecommendGridItemViewHolder(view, shop, callback);
                break;
            case TYPE_SHOP_PROMOTION_FOODS:
                viewHolder = new PromotionGridViewHolder(view, shop, callback);
                break;
        }
        final FoodGridItemViewHolder viewHolder1 = viewHolder;
        EventBus2.a()
                .a(viewHolder1);
        // The detach listener is added to parent, not to the item view, so the second EventBus2
        // call runs when the whole list detaches. Each holder created adds one more listener to
        // parent.
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus2.a()
                        .c(viewHolder1);
            }
        });
        return viewHolder;
    }

    public void setListener(FoodListItem listener) {
        this.listener = listener;
    }

    /**
     * Must run before any onEvent or update method, since they all read food. updateStock has to
     * follow updateSaleTime because it checks the visibility that updateSaleTime sets.
     */
    public void bind(Food food) {
        this.food = food;
        loadImage();
        updateFoodIcon();
        updateName();
        updateSaleTime();
        updateStock();
        updatePrice();
    }

    /**
     * With an upcoming sale-time range, the title shows it and the helper gets fixed values rather
     * than the food's state. Without one, the helper is refreshed from the food and from the
     * shop's delivery-area and business flags.
     */
    private void updateSaleTime() {
        SaleTimeRange nextSaleTimeRange = food.getNextSaleTimeRange();
        if (nextSaleTimeRange != null) {
            saleTimeTitle.setVisibility(View.VISIBLE);
            saleTimeTitle.setText(nextSaleTimeRange.toString());
            quantityController.a(4);
            quantityController.a(false);
        } else {
            saleTimeTitle.setVisibility(View.GONE);
            quantityController.a(food, shop.isInDeliveryArea(),
                    shop.isInBusiness());
        }
    }

    /**
     * Shows the FoodLabelUtils text only when no sale-time title is visible and the text is not
     * empty. For example, a food with a next sale range always ends up with stockView GONE,
     * whatever its label says.
     */
    private void updateStock() {
        if (saleTimeTitle.getVisibility() == View.GONE) {
            String title = FoodLabelUtils.a(food);
            if (!TextUtils.isEmpty(title)) {
                stockView.setVisibility(View.VISIBLE);
                stockView.setText(title);
                return;
            }
        }
        stockView.setVisibility(View.GONE);
    }

    private void setHighlighted(boolean isHightlighted) {
        // A true value picks the highlight selector background, and a false value picks the plain
        // list-item selector.
        itemView.setBackgroundResource(isHightlighted ? me.ele.shopping.R.drawable.sp_selector_hightlight_food_list_item : me.ele.shopping.R.drawable.sp_selector_food_list_item);
    }

    private void loadImage() {
        String url = food.getImageUrl();
        imageLoader.a(url).a(imageView);
    }

    public void updateName() {
        nameView.setText(food.getName());
    }

    // Shows the icon of the first attribute that has one.
    private void updateFoodIcon() {
        // The icon is reset first because holders are recycled. If no attribute text equals either
        // constant, the icon stays hidden, and the breaks keep the first match in list order.
        foodIconView.setVisibility(View.GONE);
        for (FoodAttribute foodAttribute : food.getAttributes()) {
            if (TextUtils.equals("\u62db\u724c", foodAttribute.getText())) {
                foodIconView.setImageResource(me.ele.shopping.R.drawable.sp_food_icon_sign_rect);
                foodIconView.setVisibility(View.VISIBLE);
                break;
            }
            if (TextUtils.equals("\u65b0", foodAttribute.getText())) {
                foodIconView.setImageResource(me.ele.shopping.R.drawable.sp_food_icon_new_rect);
                foodIconView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    public void updatePrice() {
        priceView.setText(PriceFormatter.a(food, 12, 16, me.ele.shopping.R.color.orange));
    }

    /**
     * The event's content is not read. The helper is refreshed from the current food and shop, and
     * saleInfoView is marked selected when FoodQuantityHelper.a(food) is above zero.
     */
    public void onEvent(CartChangeEvent e) {
        quantityController.a(food, shop.isInDeliveryArea(),
                shop.isInBusiness());
        saleInfoView.setSelected(FoodQuantityHelper.a(food) > 0);
    }

    /**
     * Does the same refresh as the cart handler and also ignores the event's content.
     */
    public void onEvent(SalesUpdatedEvent e) {
        quantityController.a(food, shop.isInDeliveryArea(),
                shop.isInBusiness());
        saleInfoView.setSelected(FoodQuantityHelper.a(food) > 0);
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * True only for a non-null shop whose getType() returns 2.
     */
    private boolean isHighlightMode() {
        return shop != null && shop.getType() == 2;
    }
}
