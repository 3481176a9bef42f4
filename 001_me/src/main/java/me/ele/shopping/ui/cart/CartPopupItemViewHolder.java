/*
 * Inflates one cart popup row and wires its views, then shows either a whole cart item or a single
 * food spec through one of two binder helpers. bindDish and bindSpec each set one of cartDish and
 * cartItem and clear the other before calling their binder, so at most one is non-null after a
 * bind. Both binders receive this holder when it is constructed.
 */
package me.ele.shopping.ui.cart;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import javax.inject.Inject;

import me.ele.CartItem;
import me.ele.cart.CartManager;
import me.ele.FoodSpec;
import me.ele.QuantityStepper;
import me.ele.R;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.TouchAreaUtils;
import me.ele.base.ViewBinder;
import me.ele.base.ui.BaseActivity;
import me.ele.shopping.widget.FoodNameView;

public class CartPopupItemViewHolder {

    private static final int LIMIT_LARGE = 200;
    private static final String RESTAURANT_ID = "restaurant_id";
    private static final String DISH_ID = "dish_id";
    private static final int LIMIT_SMALL = 20;

    protected View itemView;
    private DishBinder dishBinder;
    private SpecBinder specBinder;

    @Inject
    protected CartManager cartManager;
    @InjectView(R.id.food_name)
    protected FoodNameView foodNameView;
    @InjectView(R.id.rate_container)
    protected ViewGroup rateContainer;
    @InjectView(R.id.rate_bar)
    protected RatingBar ratingBar;
    @InjectView(R.id.tips)
    protected TextView tipsView;
    @InjectView(R.id.food_spec)
    protected TextView foodSpecView;
    @InjectView(R.id.price)
    protected TextView priceView;
    @InjectView(R.id.minus)
    protected ImageView minusView;
    @InjectView(R.id.add)
    protected ImageView addView;
    @InjectView(R.id.buy_num)
    protected TextView buyNumView;

    Restaurant restaurant;
    BaseActivity context;
    QuantityStepper stepper;
    CartItem cartDish;
    FoodSpec cartItem;

    public CartPopupItemViewHolder(BaseActivity context, ViewGroup parent, Restaurant restaurant) {
        // Inflated without attaching to the parent, so the caller must add getItemView to a
        // container.
        itemView = LayoutInflater.from(context).inflate(R.layout.cart_popup_item, parent, false);
        ViewBinder.bind(this, itemView);
        ViewBinder.bind(this);
        // Must follow binding, because addView and minusView are null until then. The two calls
        // pass the smaller value in mirrored positions.
        TouchAreaUtils.expandTouchArea(addView, 5, 30, 30, 30);
        TouchAreaUtils.expandTouchArea(minusView, 30, 30, 5, 30);
        this.context = context;
        this.restaurant = restaurant;
        // One stepper is created per holder and kept across rebinds.
        stepper = new QuantityStepper(context);
        dishBinder = new DishBinder(this);
        specBinder = new SpecBinder(this);
    }

    public View getItemView() {
        return itemView;
    }

    public void bindDish(CartItem cartDish) {
        this.cartDish = cartDish;
        // Clearing the spec field leaves only the dish set.
        this.cartItem = null;
        dishBinder.bind();
    }

    public void bindSpec(FoodSpec cartItem) {
        this.cartItem = cartItem;
        // Likewise clears the dish, so the binders see only the spec.
        this.cartDish = null;
        specBinder.bind();
    }
}
