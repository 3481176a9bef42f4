/*
 * Binds one food into a grid cell and keeps its add/minus counter in step with the cart. A static
 * factory builds the holder subclass that matches the row type, registers it on the shared event
 * bus and unregisters it when the parent view detaches from the window. bindFood stores the food
 * and fills the image, badge icon, name, sale time, stock and price. The FoodCountController built
 * in the constructor owns the add, quantity, minus and minimum-purchase views and forwards taps to
 * the listener and callback. Cart and count events later rebind only the counter and the sale-info
 * selection, using the stored food and shop.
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

import me.ele.CartChangedEvent;
import me.ele.DisplayUtils;
import me.ele.FoodActionCallback;
import me.ele.ViewUtils;
import me.ele.ViewUtils2;
import me.ele.base.EventBusHolder;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodAttribute;
import me.ele.shopping.biz.model.FoodSpec;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.SaleTimeRange;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.event.FoodCountChangedEvent;
import me.ele.shopping.ui.food.detail.FoodLinearGridViewHolder;
import me.ele.shopping.ui.food.detail.RecommendFoodViewHolder;
import me.ele.shopping.utils.PriceFormatter;

public class FoodGridItemViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.pay_switch)
    protected ImageView imageView;
    @BindView(R.id.featured)
    protected FoodFeaturedView featuredView;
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
    @BindView(R.id.stock)
    protected TextView stockView;
    @BindView(R.id.sort_view)
    protected TextView minPurchaseView;
    protected FoodCountController foodCountController;
    private final ImageRequest imageLoader;
    /**
     * Null until bindFood runs; the event handlers and every bind step read this field.
     */
    protected Food food;
    protected Shop2 shopInfo;
    /**
     * May be set after construction: the forwarding listener built in the constructor reads this
     * field at call time, so a later setListener takes effect without rebuilding the controller.
     */
    private FoodActionListener listener = null;
    private FoodActionCallback callback;
    private Context context;

    public void setListener(FoodActionListener listener) {
        this.listener = listener;
    }

    protected FoodGridItemViewHolder(View itemView, Shop2 shopInfo, FoodActionCallback callback) {
        super(itemView);
        this.callback = callback;
        this.context = itemView.getContext();
        this.shopInfo = shopInfo;
        // Injection must run before the controller is built, because the controller is handed the
        // injected add, quantity, minus and minimum-purchase views.
        ViewInjector.inject(this, itemView);
        foodCountController = new FoodCountController(addView, sizeView, minusView, minPurchaseView);
        foodCountController.setListener(new FoodActionListener() {
            @Override
            public void onAdd(FoodSpec spec, FoodActionInfo actionInfo) {
                if (listener != null) {
                    listener.onAdd(spec, actionInfo);
                }
                // After forwarding, onAdd also hands the controller's add view to the callback;
                // minus and food actions reach only the listener.
                if (FoodGridItemViewHolder.this.callback != null) {
                    FoodGridItemViewHolder.this.callback.onFoodAdded(foodCountController.getAddView());
                }
            }

            @Override
            public void onMinus(FoodSpec spec, FoodActionInfo actionInfo) {
                if (listener != null) {
                    listener.onMinus(spec, actionInfo);
                }
            }

            @Override
            public void onFoodAction(Food food, FoodActionInfo actionInfo) {
                if (listener != null) {
                    listener.onFoodAction(food, actionInfo);
                }
            }
        });

        // shopInfo is assigned above, so isSpecialType can already read it here.
        if (isSpecialType()) {
            foodCountController.setSpecialShop(true);
        }
        ViewUtils.expandTouchArea(addView, 5, 50, 40, 40);
        ViewUtils.expandTouchArea(minusView, 40, 40, 5, 40);
        // Half the screen width sizes the request, for example 540 px on a 1080 px wide screen;
        // bindImage reuses this request and sets url, size and placeholder again on each bind.
        imageLoader = ImageLoader.create().size(DisplayUtils.getScreenWidth() / 2).placeholder(R.drawable.sp_shopping_default_food_big);

        priceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewUtils2.removeOnGlobalLayoutListener(priceView, this);
            }
        });
    }

    public static FoodGridItemViewHolder create(ViewGroup parent, final Shop2 shopInfo, FoodActionCallback callback) {

        // The view is inflated without attaching it to parent, and TYPE_RECOMMEND is passed, so
        // this always returns a RecommendFoodViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_food_list_grid_item, parent, false);
        return createWithView(parent, view, shopInfo, callback, FoodLinearGridViewHolder.ViewType.TYPE_RECOMMEND);
    }

    public static FoodGridItemViewHolder createWithView(ViewGroup parent, View view, Shop2 shopInfo, FoodActionCallback callback, FoodLinearGridViewHolder.ViewType type) {
        FoodGridItemViewHolder holder = new FoodGridItemViewHolder(view, shopInfo, callback);
        // The switch picks the subclass for the row type; a null type makes the enum switch throw
        // NullPointerException.
        switch (type) {
            case TYPE_RECOMMEND:
                holder = new RecommendFoodViewHolder(view, shopInfo, callback);
                break;
            case TYPE_SHOP_PROMOTION_FOODS:
                holder = new ShopPromotionFoodViewHolder(view, shopInfo, callback);
                break;
        }
        // Registration lets the onEvent methods receive cart and count events; it lasts until the
        // parent, not the item view, detaches, so recycling the item does not unregister it.
        EventBusHolder.getInstance().register(holder);
        final FoodGridItemViewHolder finalHolder = holder;

        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBusHolder.getInstance().unregister(finalHolder);
            }
        });

        return holder;
    }

    /**
     * Order matters: bindSaleTime must run before bindStock, which decides from saleTimeTitle's
     * visibility.
     */
    public void bindFood(Food food) {
        this.food = food;
        bindImage();
        bindFoodIcon();
        bindName();
        bindSaleTime();
        bindStock();
        bindPrice();

    }

    private void bindSaleTime() {
        // A non-null next sale range shows the range as the title and hides the counter with 4,
        // which is View.INVISIBLE and keeps its space, then disables it; otherwise the counter is
        // bound with the shop's delivery-area and in-business flags.
        SaleTimeRange time = food.getNextSaleTimeRange();
        if (time != null) {
            saleTimeTitle.setVisibility(View.VISIBLE);
            saleTimeTitle.setText(time.toString());
            foodCountController.setVisibility(4);
            foodCountController.setEnabled(false);
        } else {
            saleTimeTitle.setVisibility(View.GONE);
            foodCountController.bind(food, shopInfo.isInDeliveryArea(), shopInfo.isInBusiness());
        }
    }

    private void bindStock() {
        // Stock text shows only when no sale-time title is visible and the text is non-empty;
        // every other case falls through and hides stockView.
        if (saleTimeTitle.getVisibility() == View.GONE) {
            String stock = FoodStockUtils.getStockText(food);
            if (!TextUtils.isEmpty(stock)) {
                stockView.setVisibility(View.VISIBLE);
                stockView.setText(stock);
                return;
            }
        }

        stockView.setVisibility(View.GONE);
    }

    private void setHighlight(boolean isHighlight) {
        this.itemView.setBackgroundResource(isHighlight
                ? R.drawable.sp_selector_hightlight_food_list_item
                : R.drawable.sp_selector_food_list_item);
    }

    private void bindImage() {
        String imageUrl = food.getImageUrl();
        imageLoader.url(imageUrl).size(DisplayUtils.getScreenWidth() / 2).placeholder(R.drawable.sp_food_image_default_small).into(imageView);
    }

    public void bindName() {
        nameView.setText(food.getName());
    }

    private void bindFoodIcon() {
        // Hidden first so a recycled cell drops the previous food's icon when no attribute
        // matches.
        foodIconView.setVisibility(View.GONE);
        // The first attribute whose text equals either literal sets the icon and ends the loop, so
        // attribute order decides which icon appears when both are present.
        for (FoodAttribute attribute : food.getAttributes()) {
            if (TextUtils.equals("招牌", attribute.getText())) {
                foodIconView.setImageResource(R.drawable.sp_food_icon_sign_rect);
                foodIconView.setVisibility(View.VISIBLE);
                return;
            }
            if (TextUtils.equals("新", attribute.getText())) {
                foodIconView.setImageResource(R.drawable.sp_food_icon_new_rect);
                foodIconView.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    public void bindPrice() {
        CharSequence priceString = PriceFormatter.formatPrice(food, 12, 16, R.color.orange);
        priceView.setText(priceString);
    }

    /**
     * Both handlers ignore the event's contents and rebind from the stored food; saleInfoView is
     * marked selected when the cart holds at least one of this food.
     */
    public void onEvent(CartChangedEvent event) {
        foodCountController.bind(food, shopInfo.isInDeliveryArea(), shopInfo.isInBusiness());
        saleInfoView.setSelected(FoodCountController.getCartQuantity(food) > 0);
    }

    public void onEvent(FoodCountChangedEvent event) {
        foodCountController.bind(food, shopInfo.isInDeliveryArea(), shopInfo.isInBusiness());
        saleInfoView.setSelected(FoodCountController.getCartQuantity(food) > 0);
    }

    public Context getContext() {
        return context;
    }

    /**
     * A null shop counts as not special; only a type value of 2 turns on special mode in the
     * controller.
     */
    private boolean isSpecialType() {
        return shopInfo != null && shopInfo.getType() == 2;
    }

}
