/*
 * Inflates a cart row for one food product, fills in its name, stock hint, sales info, price and
 * quantity control, and reports quantity changes. The holder owns the row views and the current
 * CartProduct. A nested FoodOperationController is built once in the constructor and reads that
 * product through the static getFood accessor, and setFood makes it redraw every view through
 * bindAll. Taps on the quantity control reach the controller's callback, which posts a
 * CartRefreshEvent and, for adds, sends a click tracking record. Button status reports with value
 * 0 are passed to the OperationListener as onAdd or onRemove.
 */
package me.ele.shopping.ui.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import android.support.v4.util.ArrayMap;

import me.ele.base.BaseApplication;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.operation.custom.ButtonStatusListener;
import me.ele.cart.operation.custom.ThemeProvider;
import me.ele.cart.view.widget.FoodNameView;
import me.ele.component.widget.NumTextView;
import me.ele.UserService;
import me.ele.service.cart.model.CartFood2;
import me.ele.shopping.R;
import me.ele.cart.model.CartProduct;
import me.ele.shopping.ui.food.FoodViewHelper;
import me.ele.shopping.ui.shop.ShopFoodOperationView;
import me.ele.shopping.utils.PriceFormatter;
import me.ele.shopping.utils.ShopCacheUtils;
import me.ele.shopping.utils.ShopDetail;

public class CartCouYiCouViewHolder {

    @BindView(R.id.nameView)
    public FoodNameView nameView;
    @BindView(R.id.saleInfoView)
    public TextView saleInfoView;
    @BindView(R.id.specView)
    public TextView specView;
    @BindView(R.id.priceView)
    public NumTextView priceView;
    @BindView(R.id.foodOperationView)
    public ShopFoodOperationView foodOperationView;
    /**
     * Root of the inflated row layout, which the caller gets through getItemView and attaches
     * itself.
     */
    public View itemView;
    private FoodOperationController controller;

    /**
     * Null until setFood runs; the controller's callbacks read this field at call time, so they
     * always see the latest product.
     */
    private CartProduct food;

    private Context context;

    public CartCouYiCouViewHolder(Context context, ViewGroup parent) {
        // attachToRoot is false, so the view is only sized for the parent and not added to it.
        itemView = LayoutInflater.from(context).inflate(R.layout.sp_item_cart_couyicou, parent, false);
        // Binding must come before the controller is created, because the controller's constructor
        // registers listeners on foodOperationView, which is null until this call fills it.
        ViewInjector.bind(CartCouYiCouViewHolder.this, itemView);
        ViewInjector.inject((Object) CartCouYiCouViewHolder.this);
        this.context = context;
        controller = new FoodOperationController(this);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * The food must be non-null, since bindName reads its stock straight away; a later call
     * replaces the product and redraws every view.
     */
    public void setFood(CartProduct food) {
        this.food = food;
        FoodOperationController.refreshAll(controller);
    }

    /**
     * Until a listener is set, add and remove status reports are dropped without error.
     */
    public void setOperationListener(OperationListener listener) {
        controller.setListener(listener);
    }

    public interface OperationListener {
        void onRemove(String foodId);

        void onAdd(String foodId);
    }

    /**
     * Each call posts a fresh, data-free event on the default EventBus2 instance.
     */
    private static void postCartEvent() {
        EventBus2.getDefault().post(new CartRefreshEvent());
    }

    public static class FoodOperationController {

        private CartCouYiCouViewHolder holder;
        private OperationListener listener;

        /**
         * All three callbacks are registered once here and look up the product only when they
         * fire, so one controller serves every product later passed to setFood.
         */
        private FoodOperationController(CartCouYiCouViewHolder holder) {
            this.holder = holder;
            holder.foodOperationView.setOnFoodOperationListener(new me.ele.cart.operation.custom.OperationCallback() {
                @Override
                public void onFoodAdd(CartFood2 food) {
                    super.onFoodAdd(food);
                    // The refresh event is posted for every add, while the tracking record below
                    // is sent only when the food is a CartProduct.
                    notifyCartChanged();
                    if (food instanceof CartProduct) {
                        final CartProduct cartProduct = (CartProduct) food;
                        Map<String, String> properties = new ArrayMap<>();
                        properties.put("item_id", cartProduct.getFoodId());
                        properties.put("restaurant_id", cartProduct.getShopId());
                        properties.put("module", "6");
                        properties.put("user_type", getUserType(cartProduct.getShopId()));
                        UTTrackerUtil.trackClick(holder.foodOperationView, "Button-Click_AddFood", properties, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "addFood";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }
                }

                @Override
                public void onFoodMinus(CartFood2 food) {
                    super.onFoodMinus(food);
                    notifyCartChanged();
                }

                // Collects the user type codes for tracking; "1" when no other type applies.
                private String getUserType(String restaurantId) {
                    List<String> userTypeList = new ArrayList<>();
                    // If the shop is not in the cache, detail is null and the new-customer check
                    // is skipped.
                    ShopDetail detail = (ShopDetail) ShopCacheUtils.getShop(restaurantId);
                    if (BaseApplication.getInstance(UserService.class).isVip()) {
                        userTypeList.add("2");
                    }
                    if (detail != null && detail.isNewCustomer()) {
                        userTypeList.add("3");
                    }
                    if (ListUtils.isEmpty(userTypeList)) {
                        userTypeList.add("1");
                    }
                    // List.toString gives the bracketed form, for example a VIP who is also a new
                    // customer yields "[2, 3]" and a user with neither yields "[1]".
                    return userTypeList.toString();
                }
            });

            holder.foodOperationView.setButtonStatusTracker(new ButtonStatusListener() {

                @Override
                public void trackAddButtonStatus(int i) {
                    // Only status 0 is passed on; any other value is ignored, and the minus
                    // tracker below follows the same rule.
                    if (i == 0) {
                        onAddStatus(FoodOperationController.this);
                    }
                }

                @Override
                public void trackMinusButtonStatus(int i) {
                    if (i == 0) {
                        onMinusStatus(FoodOperationController.this);
                    }
                }

            });

            holder.foodOperationView.setThemeProvider(new ThemeProvider() {
                @Override
                public int getThemeColor() {
                    // The food field is typed CartProduct, so instanceof is false only when no
                    // food has been set, and then the default theme color is used.
                    return getFood(holder) instanceof CartProduct ? ColorUtils.parseColor(getFood(holder).getTheme().getColor()) : super.getThemeColor();
                }
            });
        }

        public static void onAddStatus(FoodOperationController controller) {
            controller.notifyAdd();
        }

        public static void onMinusStatus(FoodOperationController controller) {
            controller.notifyRemove();
        }

        public void setListener(OperationListener listener) {
            this.listener = listener;
        }

        /**
         * Each step reads the current food on its own, so their order does not change the result.
         */
        private void bindAll() {
            bindName();
            hideSpec();
            bindSaleInfo();
            bindPrice();
            bindOperation();
        }

        private void bindOperation() {
            holder.foodOperationView.update(getFood(holder), true, true);
        }

        private void bindName() {
            int stock = getFood(holder).getStock();
            // For example, stock 3 formats sp_msg_stock with 3, while stock 10 or more gives an
            // empty hint; zero and negative values also get the hint.
            String stockInfo = stock < 10 ? String.format(getContext(holder).getString(R.string.sp_msg_stock), stock) : "";
            holder.nameView.update(getFood(holder).getName(), stockInfo);
        }

        private void hideSpec() {
            holder.specView.setVisibility(View.GONE);
        }

        private void bindSaleInfo() {
            FoodViewHelper.bindSaleInfo(getFood(holder), holder.saleInfoView, View.GONE);
        }

        private void bindPrice() {
            holder.priceView.setText(PriceFormatter.format(getFood(holder)));
        }


        private void notifyRemove() {
            if (listener != null) {
                // The listener gets getId, while the add tracking record uses getFoodId, so the
                // two identifiers should not be treated as interchangeable.
                listener.onRemove(getFood(holder).getId());
            }
        }

        private void notifyAdd() {
            if (listener != null) {
                listener.onAdd(getFood(holder).getId());
            }
        }

        public static void refreshAll(FoodOperationController controller) {
            controller.bindAll();
        }

    }

    /**
     * Public and static so that code outside this holder can trigger the same refresh signal.
     */
    public static void notifyCartChanged() {
        postCartEvent();
    }

    public static class CartRefreshEvent {

    }

    /**
     * Static accessors let the nested controller read the holder's private state.
     */
    public static CartProduct getFood(CartCouYiCouViewHolder holder) {
        return holder.food;
    }

    public static Context getContext(CartCouYiCouViewHolder holder) {
        return holder.context;
    }

}
